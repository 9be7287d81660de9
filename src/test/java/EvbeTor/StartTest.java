package EvbeTor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void startShowsTheMainWindowInEnglishWithNothingLogged() throws Exception {
        AppDriver.start();
        assertEquals(1, StringList.LANGUAGE);
        assertTrue(Main.mainframe.getTitle().startsWith("WPA-VIEW"));
        assertEquals("Open data (R)", AppDriver.edt(() -> ((javax.swing.JMenuItem) AppDriver.field(Main.mainframe, "jMenuItemOpenData")).getText()));
        assertEquals("", AppDriver.errorLog());
    }
}
