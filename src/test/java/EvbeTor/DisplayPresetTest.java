/*
 * Drives the display-preset toolbar button, menu items and combo box of a running program, and
 * checks the results against the preset files in the installed cfg folder. Each test opens ramp
 * windows from temporary .ret files and sets their display mode through each window's combo box.
 * It then saves, adds, chooses, resets or deletes presets, answering each confirmation or name
 * dialog in the order the program raises them. Results are read from the windows' modes, from the
 * DISPLAY_MODE key of each NAME.cfg file (polled until it matches), and from the settings file
 * that writeInitData writes.
 */
package EvbeTor;

import Display.WindowDisplayMode;

import SubFrames.ResultSubFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DisplayPresetTest {

    /**
     * One NAME.cfg properties file per preset lives here; the tests read DISPLAY_MODE from these
     * files and watch for a deleted one.
     */
    private static final File CFG = new File(AppDriver.INSTALL, "cfg");

    /** A window of a ramp from offset to offset + 383 nm. */
    private static ResultSubFrame open(String name, int offset) throws Exception {
        // The image is 384 by 288 and i % 384 is the column, so offset 0 gives every row 0..383
        // and offset 100 gives 100..483; s0 is a flat 100 and the angles stay zero.
        float[] ret = new float[384*288], ang = new float[384*288], s0 = new float[384*288];
        Arrays.fill(s0, 100);
        for (int i = 0; i < ret.length; i++) ret[i] = offset + i % 384;
        // Each call writes into a new temporary folder, so two windows never share a file.
        File f = AppDriver.writeRet(Files.createTempDirectory("dp").resolve(name + ".ret").toFile(), name, "", "", ret, ang, s0);
        return AppDriver.openActive(f, name);
    }

    /** Sets the mode on the windows; a save takes the conditions of whichever one is active. */
    private static void setDisplayMode(int mode, ResultSubFrame... frames) throws Exception {
        for (ResultSubFrame rf : frames) {
            // The mode constant is used directly as the combo index, and every window given is
            // set, so a save sees this mode whichever window is active.
            JComboBox<?> c = AppDriver.field(rf, "jComboBoxDisplayMode");
            AppDriver.edt(() -> c.setSelectedIndex(mode));
        }
    }

    /** Answers the program's name dialog with the name (null: Cancel). */
    private static void inputName(String name) throws Exception {
        // No button is pressed: the value is set on the pane and its dialog is disposed, which
        // closes the modal name dialog.
        JOptionPane op = AppDriver.showing(JOptionPane.class);
        AppDriver.edt(() -> {
            if (name != null) op.setInputValue(name);
            op.setValue(name != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
            ((JDialog) SwingUtilities.getWindowAncestor(op)).dispose();
        });
    }

    private static String displayMode(String preset) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(CFG, preset + ".cfg"))) {
            p.load(in);
        }
        // Gives null when the key is absent; a missing file throws instead.
        return p.getProperty("DISPLAY_MODE");
    }

    /** Waits until the preset's file is written with the display mode. */
    private static void waitForFile(String preset, String mode) throws InterruptedException {
        AppDriver.waitFor(preset + ".cfg", () -> {
            try {
                // Any read failure, such as the file not existing yet, counts as not written, so
                // the wait keeps polling.
                return mode.equals(displayMode(preset));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static void choose(int index) throws Exception {
        JComboBox<?> c = AppDriver.field(Main.mainframe, "jComboBoxDisplayConfigFile");
        // Uses later rather than edt because this selection raises the confirmation that is
        // answered on the next line.
        AppDriver.later(() -> c.setSelectedIndex(index));
        assertEquals("Change Display Configuration?", AppDriver.answer(JOptionPane.YES_OPTION));
    }

    private static void waitForMode(int mode, ResultSubFrame... frames) throws InterruptedException {
        // Every window given must reach the mode, since a chosen preset applies to all open
        // windows.
        AppDriver.waitFor("display mode " + mode, () -> Arrays.stream(frames).allMatch(f -> f.getDisplayMode() == mode));
    }

    @Test
    public void presetsAreSavedAddedChosenResetAndDeletedForAllWindowsAndKeptInTheirFiles() throws Exception {
        AppDriver.start();
        // Window a shows 0..383 and b shows 100..483, so their auto-scale ranges differ.
        ResultSubFrame a = open("first", 0), b = open("second", 100);
        JComboBox<?> combo = AppDriver.field(Main.mainframe, "jComboBoxDisplayConfigFile");

        // save (toolbar): the current window's conditions overwrite the current preset after asking
        setDisplayMode(WindowDisplayMode.DISPLAY_MONOCHROME, a, b);
        AppDriver.click(Main.mainframe, "jButtonConditions");
        // Saving onto the current preset, default, asks before overwriting; after YES its file
        // must hold DISPLAY_MODE 0, the monochrome value.
        assertTrue(AppDriver.answer(JOptionPane.YES_OPTION).startsWith("File already exists."));
        waitForFile("default", "0");

        // add: a new preset from the window, saved at once and made current
        setDisplayMode(WindowDisplayMode.DISPLAY_STEP, a, b);
        AppDriver.click(Main.mainframe, "jMenuItemConfigAdd");
        inputName("steps");
        // The new preset is written at once with mode 2, the step value, becomes entry 1 of two,
        // and default.cfg still reads 0.
        waitForFile("steps", "2");
        assertEquals(2, combo.getItemCount());
        assertEquals(1, Main.CFGFILE_CURRENT);
        assertEquals("0", displayMode("default"));
        // Written settings must carry the preset list: two presets, the second named steps, and
        // index 1 current.
        Main.mainframe.main.writeInitData();
        Properties ini = new Properties();
        try (InputStream in = new FileInputStream(new File(AppDriver.BIN, "data_tmp.ini"))) {
            ini.load(in);
        }
        assertEquals("2", ini.getProperty("CFGFILE_NUM"));
        assertEquals("steps", ini.getProperty("CFGFILE1"));
        assertEquals("1", ini.getProperty("CFGFILE_CURRENT"));

        // choose: the chosen preset applies to every window
        choose(0);
        // Index 0 is default (monochrome) and 1 is steps (step); choose answers the YES
        // confirmation for each.
        waitForMode(WindowDisplayMode.DISPLAY_MONOCHROME, a, b);
        choose(1);
        waitForMode(WindowDisplayMode.DISPLAY_STEP, a, b);

        // reinitialize: back to the default preset; auto-scale shows each window's own range,
        // not the one saved from the other window
        AppDriver.click(Main.mainframe, "jMenuItemConfigReset");
        // After the confirmed reset, preset 0 and its monochrome mode apply.
        AppDriver.answer(JOptionPane.YES_OPTION);
        waitForMode(WindowDisplayMode.DISPLAY_MONOCHROME, a, b);
        assertEquals(0, Main.CFGFILE_CURRENT);
        // An empty task on the event thread lets the work the reset queued there finish before the
        // scale fields are read.
        AppDriver.edt(() -> { });
        assertTrue(a.display_mode.AUTO_SCALE);
        assertEquals(0f, a.display_mode.min, 0f);
        // Min 0 and max 383 are exactly the ends of window a's ramp; b's values would give 100 and
        // 483.
        assertEquals(383f, a.display_mode.max, 0f);

        // delete: the chosen preset and its file go, the default applies
        choose(1);
        waitForMode(WindowDisplayMode.DISPLAY_STEP, a, b);
        // Steps is chosen first, so delete acts on a preset that is not the default; afterward the
        // windows fall back to monochrome and the list shrinks to one.
        AppDriver.click(Main.mainframe, "jMenuItemConfigDelete");
        assertEquals("Delete the config file?", AppDriver.answer(JOptionPane.YES_OPTION));
        waitForMode(WindowDisplayMode.DISPLAY_MONOCHROME, a, b);
        AppDriver.waitFor("steps.cfg deleted", () -> !new File(CFG, "steps.cfg").exists());
        assertEquals(1, combo.getItemCount());
        assertEquals(1, Main.CFGFILE_NUM);
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void addLeavesTheCurrentPresetAloneWhenCancelledOrTheNameExistsAndTheDefaultCannotBeDeleted() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = open("third", 0);
        setDisplayMode(WindowDisplayMode.DISPLAY_THRESHOLD, rf);
        // The preset count and the current preset's bytes are kept to compare after the cancelled
        // add and the add with a taken name.
        int n = Main.CFGFILE_NUM;
        byte[] current = Files.readAllBytes(new File(CFG, Main.cfgfile_names[Main.CFGFILE_CURRENT] + ".cfg").toPath());

        AppDriver.click(Main.mainframe, "jMenuItemConfigAdd");
        inputName(null);
        AppDriver.click(Main.mainframe, "jMenuItemConfigAdd");
        inputName("default");
        // A name that is already a preset is refused, and the current preset's file stays byte for
        // byte as it was, even though the window now shows threshold mode.
        assertEquals("Same Name already exists", AppDriver.answer(JOptionPane.OK_OPTION));
        AppDriver.edt(() -> { });
        assertEquals(n, Main.CFGFILE_NUM);
        assertArrayEquals("the current preset is not overwritten", current,
                Files.readAllBytes(new File(CFG, Main.cfgfile_names[Main.CFGFILE_CURRENT] + ".cfg").toPath()));

        // The default preset is still selected at index 0, so delete is tried on it and must be
        // refused, keeping default.cfg.
        assertEquals(0, ((JComboBox<?>) AppDriver.field(Main.mainframe, "jComboBoxDisplayConfigFile")).getSelectedIndex());
        AppDriver.click(Main.mainframe, "jMenuItemConfigDelete");
        assertEquals("Can't delete default file", AppDriver.answer(JOptionPane.OK_OPTION));
        assertTrue(new File(CFG, "default.cfg").exists());
        assertEquals("", AppDriver.errorLog());
    }
}
