/*
 * Checks the application's start through AppDriver. One test reads the main window's title, a menu
 * item's text and the empty error log. The other runs this class's main in a second JVM, where
 * Main.main starts again while a helper thread answers its two dialogs, No then OK, and prints
 * what each answer call returns. The parent waits up to 60 seconds for that process, compares its
 * output with two rows of StringList.StrLst and checks that the first window still shows.
 */
package EvbeTor;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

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

    /** A second start: answers its "already running" question with No, then its refusal. */
    public static void main(String[] args) throws Exception {
        new Thread(() -> {
            try {
                System.out.println(AppDriver.answer(JOptionPane.NO_OPTION));
                System.out.println(AppDriver.answer(JOptionPane.OK_OPTION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        // The helper thread is started first because Main.main runs on this thread and shows the
        // dialogs the helper answers.
        Main.main(args);
    }

    @Test
    public void aSecondStartIsAskedAndEndsWhenToldNo() throws Exception {
        AppDriver.start();
        File out = File.createTempFile("second", ".txt");
        out.deleteOnExit();
        Process p = AppDriver.java(StartTest.class.getName()).redirectOutput(out).start();
        assertTrue("the second start ended", p.waitFor(60, TimeUnit.SECONDS));
        String said = new String(Files.readAllBytes(out.toPath())); // in the platform's charset
        // its language comes from the registry, which has none here
        int l = said.contains(StringList.StrLst[475][1]) ? 1 : 0;
        // Round-tripping the expected text through getBytes matches output the child wrote in the
        // platform charset, so non-ASCII text in the rows still compares equal.
        assertEquals(new String(("WPA-View" + StringList.StrLst[524][l] + "\n" + StringList.StrLst[475][l] + "\n").getBytes()), said);
        assertTrue(Main.mainframe.isShowing());
        assertEquals("", AppDriver.errorLog());
    }
}
