/*
 * Exercises UserMessageHandler's licence dialog, both in this JVM and in a child JVM. press waits
 * for a showing JDialog and collects, on the event thread, a leading label text and then the
 * button captions. It then clicks the button whose caption matches a StringList row, or disposes
 * the dialog for -1. The tests run the handler's blocking calls on a separate thread and answer
 * from the test thread; main does the reverse, so a child JVM can press a chosen button and the
 * parent can read the process's exit value.
 */
package GalvaVia;

import EvbeTor.AppDriver;
import EvbeTor.StringList;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserMessageHandlerTest {

    private static String text(int row) {
        return StringList.StrLst[row][StringList.LANGUAGE];
    }

    /**
     * Waits for the licence dialog and returns its message and button captions; presses the button
     * of the row given, or closes the dialog for -1.
     */
    private static List<String> press(int row) throws Exception {
        AppDriver.waitFor("the licence dialog", () -> dialog() != null);
        JDialog d = dialog();
        List<String> seen = new ArrayList<>();
        AppDriver.edt(() -> {
            for (Component c : d.getContentPane().getComponents()) {
                if (c instanceof AbstractButton) seen.add(((AbstractButton) c).getText());
                else if (c instanceof JLabel && ((JLabel) c).getText() != null && seen.isEmpty()) seen.add(((JLabel) c).getText());
                // A row of -1 clicks nothing, and a caption that matches no button leaves the
                // dialog open.
                if (c instanceof AbstractButton && row >= 0 && text(row).equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
            }
            if (row < 0) d.dispose();
        });
        return seen;
    }

    /**
     * Takes the first showing JDialog in Window.getWindows order, or null, so any other open
     * dialog would be mistaken for the licence dialog.
     */
    private static JDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
        }
        return null;
    }

    /** The entry point in a JVM of its own, with the button of the row given pressed. */
    public static void main(String[] args) throws Exception {
        new Thread(() -> {
            try {
                press(Integer.parseInt(args[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        UserMessageHandler.main(args);
    }

    @Test
    public void theEntryPointShowsTheNoLicenceDialogAndRetryReturns() throws Exception {
        // main runs on its own thread because it returns only after the dialog is answered; the 10
        // second join then checks that it ended.
        Thread run = new Thread(() -> UserMessageHandler.main(new String[0]));
        run.start();
        assertEquals(List.of(text(567), text(568), text(569)), press(569));
        run.join(10000);
        assertFalse(run.isAlive());
    }

    @Test
    public void theButtonPressedIsReturnedAndAbortEndsTheProcess() throws Exception {
        UserMessageHandler h = new UserMessageHandler();
        AtomicInteger res = new AtomicInteger(-1);
        Thread run = new Thread(() -> res.set(h.errorRuntimeCheck("", "", 1)));
        run.start();
        assertEquals(List.of(text(567), text(568), text(569), text(570)), press(570));
        run.join(10000);
        assertEquals(UserMessageHandler.mknIgnore, res.get());
        // no retries left: Abort only, and Abort ends the process
        new Thread(() -> h.errorNoLicense("", "", 0)).start();
        // With 0 as the last argument the dialog holds the message and a single button. Closing it
        // instead of pressing keeps this JVM alive; the child JVM below presses row 568 and must
        // exit with status 1.
        assertEquals(List.of(text(567), text(568)), press(-1));
        Process p = AppDriver.java(UserMessageHandlerTest.class.getName(), "568").start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
    }
}
