/*
 * Checks that a client which connects and hangs up without further exchange leaves the error log
 * empty, and that the next Requester is still answered.
 */
package Other;

import EvbeTor.AppDriver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProviderTest {

    @Test
    public void aClientThatHangsUpWithoutAMessageLeavesTheNextOneAnswered() throws Exception {
        AppDriver.start();
        // a second start's check, ended before it answers the "already running" question
        Requester gone = new Requester("Hello server!");
        assertEquals("Connection successful", gone.execute());
        gone.close();
        // The pause gives the server side time to handle the hang-up before the log is read.
        Thread.sleep(1000);
        assertEquals("the error log stays empty", 0, AppDriver.errorLog().length());
        assertEquals("Connection successful", new Requester("nothing").execute());
    }
}
