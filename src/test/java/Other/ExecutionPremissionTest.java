/*
 * Runs ExecutionPremission's entry point in a child JVM and waits until it has printed something.
 * It then compares the printed line and checks that a Requester now gets "Connection successful";
 * the child is destroyed whether the checks pass or not.
 */
package Other;

import EvbeTor.AppDriver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExecutionPremissionTest {

    @Test
    public void theEntryPointSaysThisInstanceMayRunAndThenHoldsThePort() throws Exception {
        File out = File.createTempFile("permission", ".txt");
        out.deleteOnExit();
        Process p = AppDriver.java(ExecutionPremission.class.getName()).redirectOutput(out).start();
        try {
            AppDriver.waitFor("its answer", () -> out.length() > 0);
            // The pause lets the rest of the output arrive before the whole file is compared.
            Thread.sleep(500);
            // printed in the platform's charset
            assertEquals(new String("PERMISSION ACCORDED: ○\n".getBytes()), new String(Files.readAllBytes(out.toPath())));
            // it is now the running instance, which answers the next start's check
            assertEquals("Connection successful", new Requester("nothing").execute());
        } finally {
            p.destroy();
        }
    }
}
