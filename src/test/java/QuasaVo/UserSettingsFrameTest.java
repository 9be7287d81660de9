/*
 * Drives the running program through its user settings window, using a result window whose left
 * quarter is dark so the display mask can be seen in its pixels. The tests check that the Display
 * tab changes the open window at once, and that Cancel, OK and Reset each leave the settings as
 * expected. They also check that the chosen values are written to data_tmp.ini and read back. The
 * settings live in static fields of Main and WindowDisplayMode, which the tests read and set
 * directly. Every test calls AppDriver.start before using Main.mainframe.
 */
package QuasaVo;

import BriveVik.DisplaySettingsPanelWPA;
import BriveVik.MeasurementSettingsPanelWPA;
import BriveVik.OperatorModeSettingsPanelPA;
import BriveVik.OperatorModeSettingsPanelWPA;

import Display.WindowDisplayMode;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import SubFrames.ResultSubFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserSettingsFrameTest {

    /**
     * W and H are the size of the synthetic image; DARK is the column sampled by waitForDark, and
     * it lies inside the dark quarter (columns 0 to 95).
     */
    private static final int W = 384, H = 288, DARK = 10;

    /** Opens a .ret whose left quarter is dark (S0 10 of 100), which the dark-area mask blacks out. */
    private static ResultSubFrame openDarkLeftRet() throws Exception {
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Retardance rises with the column, from 200 at x = 0 to 583 at x = 383, so the
            // picture is not flat; the angles stay 0.
            ret[i] = 200 + (i % W);
            // W/4 = 96, so columns 0 to 95 get S0 10 and the rest get 100.
            s0[i] = i % W < W/4 ? 10 : 100;
        }
        // A fresh temporary directory on each call keeps repeated runs from writing over one
        // another's file.
        File f = AppDriver.writeRet(Files.createTempDirectory("us").resolve("dark.ret").toFile(), "dark", "", "", ret, ang, s0);
        return AppDriver.openActive(f, "dark");
    }

    private static UserSettingsFrame openSettings() throws Exception {
        AppDriver.click(Main.mainframe, "jMenuItemUserSettings");
        // The frame is polled until it exists and shows, rather than assumed to be ready as soon
        // as the click returns.
        AppDriver.waitFor("the user settings", () -> Main.mainframe.user_settings_frame != null && Main.mainframe.user_settings_frame.isShowing());
        return Main.mainframe.user_settings_frame;
    }

    /** Waits until the window shows the dark quarter black (masked) or not. */
    private static void waitForDark(ResultSubFrame rf, boolean black) throws Exception {
        AppDriver.waitFor(black ? "the dark-area mask on" : "the dark-area mask off", () -> {
            try {
                // Reads the pixel at (10, 144) on the event thread; with the alpha byte masked
                // off, black is 0. An exception counts as not yet, so the wait keeps polling
                // instead of failing.
                return AppDriver.edt(() -> (rf.getImage(true).getRGB(DARK, H/2) & 0xffffff) == 0) == black;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theTabsApplyToTheOpenWindowsCancelResetAndAreKeptInDataTmpIni() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = openDarkLeftRet();
        // The baseline relies on the mask being on before any setting is touched.
        waitForDark(rf, true);

        UserSettingsFrame us = openSettings();
        JTabbedPane tabs = AppDriver.field(us, "jTabbedPaneUserSettings");
        // This fixes the tab order; the panels are then fetched by field name.
        assertEquals("Measurement|Display|Operator mode settings",
                AppDriver.edt(() -> tabs.getTitleAt(0) + "|" + tabs.getTitleAt(1) + "|" + tabs.getTitleAt(2)));
        MeasurementSettingsPanelWPA meas = AppDriver.field(us, "measurement_settings_panel_WPA");
        DisplaySettingsPanelWPA disp = AppDriver.field(us, "display_settings_panel_WPA");
        OperatorModeSettingsPanelWPA oper = AppDriver.field(us, "operator_mode_settings_panel_WPA");

        // the Display tab applies at once to the open window; Cancel puts everything back
        AppDriver.click(disp, "jCheckBoxDataReduction");
        // The checkbox switches the mask off before any OK, which is what "applies at once" means
        // here.
        AppDriver.waitFor("the mask off", () -> !WindowDisplayMode.BINARY_MASK);
        waitForDark(rf, false);
        AppDriver.click(meas, "jCheckBoxAlwaysOpenNewWindow");
        JComboBox<?> image = AppDriver.field(oper, "jComboBoxDisplayImage");
        // Index 2 differs from the starting value of 0, so the assertion after Cancel can tell
        // whether it was reverted.
        AppDriver.edt(() -> image.setSelectedIndex(2));
        AppDriver.click(us, "jButtonCancel");
        AppDriver.closed(us);
        // After Cancel, each of the three changes is undone: mask on, always-open off, image
        // format 0.
        assertTrue(WindowDisplayMode.BINARY_MASK);
        waitForDark(rf, true);
        assertFalse(Main.ALWAYS_OPEN_NEW_WINDOW);
        assertEquals(0, Main.IMAGE_SAVE_FORMAT_OPERATOR);

        // OK keeps the Measurement and Operator-mode choices
        UserSettingsFrame us2 = openSettings();
        AppDriver.click(AppDriver.field(us2, "measurement_settings_panel_WPA"), "jCheckBoxAlwaysOpenNewWindow");
        OperatorModeSettingsPanelWPA oper2 = AppDriver.field(us2, "operator_mode_settings_panel_WPA");
        // The .stk radio button together with combo index 1 should give data format 3 in Main;
        // image index 2 should give image format 2.
        AppDriver.click(oper2, "jRadioButtonDataFileStk");
        JComboBox<?> stk = AppDriver.field(oper2, "jComboBoxDataFileStk");
        AppDriver.edt(() -> stk.setSelectedIndex(1));
        JComboBox<?> image2 = AppDriver.field(oper2, "jComboBoxDisplayImage");
        AppDriver.edt(() -> image2.setSelectedIndex(2));
        AppDriver.click(us2, "jButtonOK");
        AppDriver.closed(us2);
        assertTrue(Main.ALWAYS_OPEN_NEW_WINDOW);
        assertEquals(3, Main.DATA_SAVE_FORMAT_OPERATOR);
        assertEquals(2, Main.IMAGE_SAVE_FORMAT_OPERATOR);

        // Reset to default: the mask comes back on in the window, the formats go to .stk/.bmp
        UserSettingsFrame us3 = openSettings();
        AppDriver.click(AppDriver.field(us3, "display_settings_panel_WPA"), "jCheckBoxDataReduction");
        AppDriver.waitFor("the mask off", () -> !WindowDisplayMode.BINARY_MASK);
        // Reset applies the defaults while the window is still open, which is why the mask comes
        // back before OK.
        AppDriver.click(us3, "jButtonReset");
        AppDriver.waitFor("the mask on", () -> WindowDisplayMode.BINARY_MASK);
        waitForDark(rf, true);
        // Reset also cleared the always-open flag that the previous OK set, so it is ticked again
        // so that data_tmp.ini shows YES.
        assertFalse(Main.ALWAYS_OPEN_NEW_WINDOW);
        AppDriver.click(AppDriver.field(us3, "measurement_settings_panel_WPA"), "jCheckBoxAlwaysOpenNewWindow");
        AppDriver.click(us3, "jButtonOK");
        AppDriver.closed(us3);
        assertEquals(1, Main.DATA_SAVE_FORMAT_OPERATOR);
        assertEquals(1, Main.IMAGE_SAVE_FORMAT_OPERATOR);

        // kept across a restart: exit writes data_tmp.ini, which the start reads back
        Main.mainframe.main.writeInitData();
        Properties ini = new Properties();
        // AppDriver.BIN is the directory the program writes data_tmp.ini into.
        try (InputStream in = new FileInputStream(new File(AppDriver.BIN, "data_tmp.ini"))) {
            ini.load(in);
        }
        assertEquals("YES", ini.getProperty("ALWAYS_OPEN_NEW_WINDOW"));
        assertEquals("1", ini.getProperty("DATA_SAVE_FORMAT_OPERATOR"));
        assertEquals("1", ini.getProperty("IMAGE_SAVE_FORMAT_OPERATOR"));
        // These two fields are cleared first so the read-back can be seen to restore them from the
        // file.
        Main.ALWAYS_OPEN_NEW_WINDOW = false;
        Main.IMAGE_SAVE_FORMAT_OPERATOR = 0;
        // The reader is private, so it is called through reflection on the program's Main
        // instance.
        Method read = Main.class.getDeclaredMethod("_readIniFileFree");
        read.setAccessible(true);
        read.invoke(Main.mainframe.main);
        assertTrue(Main.ALWAYS_OPEN_NEW_WINDOW);
        assertEquals(1, Main.IMAGE_SAVE_FORMAT_OPERATOR);
        // An empty error log means nothing was reported as an error during the whole sequence.
        assertEquals("", AppDriver.errorLog());
    }

    /** The PA Operator-mode panel opened on the old .ret format applies 4, not 0. */
    @Test
    public void thePaOperatorPanelKeepsTheOldRetFormat() throws Exception {
        AppDriver.start();
        // The shared static value is saved and put back in finally, so later tests in the same
        // program see it unchanged.
        int kept = Main.DATA_SAVE_FORMAT_OPERATOR;
        Main.DATA_SAVE_FORMAT_OPERATOR = 4;
        try {
            // A new panel reads the current format, and applySettings writes its choice back; 4
            // has to come through unchanged.
            AppDriver.edt(() -> new OperatorModeSettingsPanelPA().applySettings());
            assertEquals(4, Main.DATA_SAVE_FORMAT_OPERATOR);
        } finally {
            Main.DATA_SAVE_FORMAT_OPERATOR = kept;
        }
    }

    @Test
    public void theMaskThresholdIsKeptWithin0To100AndTheAxisChangesOnlyWhenConfirmed() throws Exception {
        AppDriver.start();
        UserSettingsFrame us = openSettings();
        DisplaySettingsPanelWPA disp = AppDriver.field(us, "display_settings_panel_WPA");
        JTextField thr = AppDriver.field(disp, "jTextFieldThreshold");
        // Each pair is the text typed and the text expected after it is committed. "120" is
        // clamped to 100.0, "-5" to 0.0, and "abc" becomes 0.0.
        for (String[] typed : new String[][] {{"120", "100.0"}, {"-5", "0.0"}, {"abc", "0.0"}, {"42", "42.0"}}) {
            AppDriver.edt(() -> {
                thr.setText(typed[0]);
                // postActionEvent commits the field as if Enter were pressed.
                thr.postActionEvent();
            });
            // The typed text serves as the failure message, so a failing case names its input.
            assertEquals(typed[0], typed[1], thr.getText().trim());
            assertEquals(typed[0], Float.parseFloat(typed[1]), WindowDisplayMode.binary_mask_threshold, 0f);
        }

        assertTrue(Main.AXIS_MODE_FAST_SLOW);
        AppDriver.click(disp, "jRadioButtonSlowAxis");
        // The confirmation dialog mentions "slow"; answering No should keep the fast axis.
        assertTrue(AppDriver.answer(JOptionPane.NO_OPTION).contains("slow"));
        // An empty task on the event thread lets the handling of the No answer finish before the
        // checks.
        AppDriver.edt(() -> { });
        assertTrue(Main.AXIS_MODE_FAST_SLOW);
        // After No, the fast radio button is selected again, not just the flag left unchanged.
        assertTrue(((javax.swing.JRadioButton) AppDriver.field(disp, "jRadioButtonFastAxis")).isSelected());
        AppDriver.click(disp, "jRadioButtonSlowAxis");
        AppDriver.answer(JOptionPane.YES_OPTION);
        AppDriver.waitFor("the slow axis", () -> !Main.AXIS_MODE_FAST_SLOW);
        AppDriver.click(us, "jButtonOK");
        Main.mainframe.main.writeInitData();
        // Once Yes and OK have been given, writing the ini file should record the slow axis.
        assertTrue(new String(Files.readAllBytes(new File(AppDriver.BIN, "data_tmp.ini").toPath()), "UTF-8").contains("AXIS_MODE=SLOW"));
        assertEquals("", AppDriver.errorLog());
    }
}
