/*
 * Drives the running program's main window through AppDriver the way a user would, and checks
 * operator mode, the Display menu, the version window and the limit on open data windows. Each
 * test starts the program and opens retardation files through open. open writes each file into its
 * own temporary folder, clicks Open, picks the files in the chooser and waits until a showing
 * window displays each name; frame finds that window in Main.result_frames. The tests share Main's
 * static state, so each one that opens windows ends with closeAll, which waits until
 * N_RESULT_FRAMES is back to zero.
 */
package EvbeTor;

import FileFilters.RetFileFilter;

import SubFrames.ResultSubFrame;
import SubFrames.VersionInformationFrame;

import Thumbnails.ResultThumbnail;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainFrameTest {

    /** A retardation file in a new folder of its own; both go when the JVM ends. */
    private static File ret(String name) throws Exception {
        // A folder per file lets tests reuse a name without clashing. deleteOnExit removes entries
        // in the reverse order of registration, so the file registered below goes before this
        // folder, which by then is empty.
        File dir = Files.createTempDirectory("ret").toFile();
        dir.deleteOnExit();
        // One plane of the 384 by 288 image size that the other tests also use.
        float[] plane = new float[384*288];
        // Every pixel holds the name's length, so "sample" gives 6.0 everywhere and windows from
        // names of different lengths hold different data.
        Arrays.fill(plane, name.length());
        new File(dir, name + ".ret").deleteOnExit();
        // The same plane goes in as all three planes; the empty string is the comment.
        return AppDriver.writeRet(new File(dir, name + ".ret"), name, "2026/12/01", "", plane, plane, plane);
    }

    /** Opens retardation files through the Open button and returns their windows. */
    private static ResultSubFrame[] open(String... names) throws Exception {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) files[i] = ret(names[i]);
        AppDriver.click(Main.mainframe, "jButtonOpen");
        AppDriver.chooseFiles(null, files);
        ResultSubFrame[] frames = new ResultSubFrame[names.length];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // Waits for each name in turn. A window that exists but is not yet on screen does not
            // count.
            AppDriver.waitFor(name, () -> frame(name) != null && frame(name).isShowing());
            frames[i] = frame(name);
        }
        // Lets pending events settle before the caller inspects the windows.
        AppDriver.idle();
        return frames;
    }

    private static ResultSubFrame frame(String name) {
        for (ResultSubFrame f : Main.result_frames) {
            if (AppDriver.showsData(f, name)) return f;
        }
        // null while no window shows the name, which the waitFor in open keeps polling.
        return null;
    }

    private static void closeAll() throws Exception {
        AppDriver.click(Main.mainframe, "jMenuItemCloseAll");
        // Close all leaves minimised windows open, so a caller restores those first or this wait
        // never ends.
        AppDriver.waitFor("no data window", () -> Main.N_RESULT_FRAMES == 0);
    }

    private static boolean visible(Object o, String name) throws Exception {
        JComponent c = AppDriver.field(o, name);
        // Reads visibility on the event thread through AppDriver.edt and returns the value.
        return AppDriver.edt(c::isVisible);
    }

    @Test
    public void operatorModeHidesTheSettingsAndSavesInTheOperatorFormat() throws Exception {
        AppDriver.start();
        ResultSubFrame f = open("sample")[0];
        // The same menu item toggles the mode on and off; the static MainFrame.OPERATOR_MODE flag
        // shows when the switch has happened.
        AppDriver.click(Main.mainframe, "jCheckBoxMenuItemOperatorMode");
        AppDriver.waitFor("operator mode", () -> MainFrame.OPERATOR_MODE);
        assertFalse(visible(Main.mainframe, "jTabbedPaneSettings"));
        assertFalse(visible(Main.mainframe, "jMenuSettings"));
        assertFalse(visible(f, "jPanelControls"));

        // the save dialog offers only the operator format (data_tmp.ini: .ret)
        File out = new File(ret("op").getParentFile(), "saved");
        // The chosen name has no extension; the program adds ".ret", and that is the file this
        // test waits for.
        new File(out.getPath() + ".ret").deleteOnExit();
        AppDriver.click(Main.mainframe, "jButtonSave");
        JFileChooser fc = AppDriver.showing(JFileChooser.class);
        // A one-element expected array means the chooser must list exactly the RetFileFilter
        // format.
        assertArrayEquals(new String[] {new RetFileFilter().getDescription()},
                AppDriver.edt(() -> Arrays.stream(fc.getChoosableFileFilters()).map(ff -> ff.getDescription()).toArray()));
        AppDriver.chooseFiles(null, out);
        AppDriver.waitFor("the saved file", () -> new File(out.getPath() + ".ret").length() > 0);
        AppDriver.idle();

        // A second click on the same item returns to normal mode.
        AppDriver.click(Main.mainframe, "jCheckBoxMenuItemOperatorMode");
        AppDriver.waitFor("normal mode", () -> !MainFrame.OPERATOR_MODE);
        assertTrue(visible(Main.mainframe, "jTabbedPaneSettings"));
        assertTrue(visible(f, "jPanelControls"));
        closeAll();
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void displayMenuArrangesMinimisesAndClosesTheDataWindows() throws Exception {
        AppDriver.start();
        ResultSubFrame[] f = open("first", "second");
        AppDriver.click(Main.mainframe, "jMenuItemRearrange");
        // Rearrange puts the first window at the left edge and the second ResultSubFrame.W - 140
        // to the right and 85 down.
        AppDriver.waitFor("the windows side by side", () -> f[0].getX() == 0 && f[1].getX() == ResultSubFrame.W - 140 && f[1].getY() == 85);

        AppDriver.click(Main.mainframe, "jMenuItemMinimizeAll");
        AppDriver.waitFor("the windows in the album", () -> !f[0].isShowing() && !f[1].isShowing());
        // The album's "thumbs" field is the head of a chain of thumbnails in minimising order,
        // walked with nextElement.
        ResultThumbnail first = AppDriver.field(Main.data_album_panel, "thumbs");
        assertSame(f[0], first.result_frame);
        assertSame(f[1], first.nextElement().result_frame);
        // a click on its thumbnail brings the first window back and takes it out of the album
        AppDriver.edt(() -> first.dispatchEvent(new MouseEvent(first, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)));
        AppDriver.waitFor("the first window", f[0]::isShowing);
        // With the first thumbnail gone, the second window's thumbnail is now the head.
        assertSame(f[1], ((ResultThumbnail) AppDriver.field(Main.data_album_panel, "thumbs")).result_frame);

        // Close all closes the windows on screen
        AppDriver.click(Main.mainframe, "jMenuItemCloseAll");
        // Close all empties the slot at the window's ID. The second window is still minimised, so
        // its slot keeps it.
        AppDriver.waitFor("the first window closed", () -> Main.result_frames[f[0].ID] == null);
        assertFalse(f[0].isDisplayable());
        assertSame(f[1], Main.result_frames[f[1].ID]);
        ResultThumbnail second = AppDriver.field(Main.data_album_panel, "thumbs");
        // Restores the second window so that closeAll can bring the count to zero.
        AppDriver.edt(() -> second.dispatchEvent(new MouseEvent(second, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)));
        AppDriver.waitFor("the second window", f[1]::isShowing);
        closeAll();
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void helpVersionShowsTheVersionWindow() throws Exception {
        AppDriver.start();
        AppDriver.click(Main.mainframe, "jMenuItemVersion");
        AppDriver.waitFor("the version window", () -> version() != null);
        VersionInformationFrame v = version();
        assertEquals("WPA-VIEW ver. 1.07.*", AppDriver.edt(() -> ((JLabel) AppDriver.field(v, "jLabelVersion")).getText()));
        AppDriver.click(v, "jButtonOK");
        // OK disposes the window, which this wait checks through isDisplayable.
        AppDriver.waitFor("the version window to close", () -> !v.isDisplayable());
    }

    @Test
    public void withEverySlotTakenNoWindowIsOverwritten() throws Exception {
        AppDriver.start();
        // One name per slot fills every slot with names w0, w1 and so on.
        String[] names = new String[Main.MAX_N_RESULT_FRAMES];
        for (int i = 0; i < names.length; i++) names[i] = "w" + i;
        ResultSubFrame[] f = open(names);
        assertEquals(Main.MAX_N_RESULT_FRAMES, Main.N_RESULT_FRAMES);
        // a thirteenth file handed to the running program over its single-instance port
        File more = ret("more");
        // Sends "open::" and the path to the running program; the reply string only confirms the
        // connection, not that a window opened.
        assertEquals("Connection successful", new Other.Requester("open::" + more).execute());
        // Stops on whichever comes first, an extra window or a log entry, so that the asserts
        // below decide which it was.
        AppDriver.waitFor("the program's answer", () -> Main.N_RESULT_FRAMES > Main.MAX_N_RESULT_FRAMES || !errorLog().isEmpty());
        assertEquals(Main.MAX_N_RESULT_FRAMES, Main.N_RESULT_FRAMES);
        // Every slot still holds the same window as before.
        assertArrayEquals(f, Main.result_frames);
        assertTrue(errorLog().contains("Unable to create retardance window."));
        closeAll();
        // Removes the log file this test filled with the expected message, since the other tests
        // expect an empty error log.
        new File(AppDriver.BIN, "ERROR_LOG.txt").delete();
    }

    /**
     * Returns the first showing version window, or null, which waitFor keeps polling.
     */
    private static VersionInformationFrame version() {
        for (Window w : Window.getWindows()) {
            if (w instanceof VersionInformationFrame && w.isShowing()) return (VersionInformationFrame) w;
        }
        return null;
    }

    /**
     * Wraps AppDriver.errorLog, which throws a checked exception, so that a waitFor lambda can
     * call it.
     */
    private static String errorLog() {
        try {
            return AppDriver.errorLog();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
