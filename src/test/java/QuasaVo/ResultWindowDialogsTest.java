/*
 * Tests three dialogs of a result window through AppDriver: arrow settings, the monochrome colour
 * chooser and manual material settings. openRet writes and opens a .ret whose retardance rises by
 * one per column. type sets a text field, fires its action and returns the text the dialog leaves
 * there, so an altered value shows up in what it returns. press moves the focus to a button before
 * clicking it, and closeBox sends a window-closing event. Each test checks that changes apply
 * while the dialog is open, that Cancel, Reset or Close undo them as tested, and that OK keeps
 * them.
 */
package QuasaVo;

import Display.WindowDisplayMode;

import EvbeTor.AppDriver;

import SubFrames.ResultSubFrame;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The per-window dialogs of a result window: arrows, monochrome colour, material settings. */
public class ResultWindowDialogsTest {

    /**
     * Image size of the .ret files; getRGB reads whole W x H images, and W/2, H/2 is the centre
     * pixel.
     */
    private static final int W = 384, H = 288;


    private static ResultSubFrame openRet() throws Exception {
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        // Retardance equals the column, 0..383, and the angles stay 0, so the image changes only
        // across columns.
        for (int i = 0; i < W*H; i++) ret[i] = i % W;
        Arrays.fill(s0, 100);
        return AppDriver.openActive(AppDriver.writeRet(Files.createTempDirectory("rd").resolve("p.ret").toFile(), "p", "", "", ret, ang, s0), "p");
    }

    private static String type(Object dialog, String field, String text) throws Exception {
        JTextField f = AppDriver.field(dialog, field);
        return AppDriver.edt(() -> {
            f.setText(text);
            f.postActionEvent();
            // The text is read back after the action handler has run; for example, typing "2" into
            // the interval field returns "5".
            return f.getText().trim();
        });
    }

    /** Clicks a button of a dialog as the mouse does: the button takes the focus first. */
    private static void press(Object dialog, String button) throws Exception {
        javax.swing.JButton b = AppDriver.field(dialog, button);
        // Focus moves to the button first, so the previously focused field loses focus before the
        // button's action runs, as it does with a real mouse press.
        AppDriver.edt(() -> b.requestFocusInWindow());
        AppDriver.waitFor(button + " focused", b::isFocusOwner);
        AppDriver.click(dialog, button);
    }

    private static void closeBox(java.awt.Window w) throws Exception {
        // The closing event runs the window's closing listeners, the same path as the close box,
        // instead of disposing the window directly.
        AppDriver.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    public void arrowSettingsApplyLiveAndCancelPutsThemBack() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = openRet();
        // ticked, arrows are drawn on the image of a retardation file, which holds no S0 reference
        AppDriver.click(rf, "jCheckBoxArrows");
        AppDriver.waitFor("arrows on", rf::isArrowEnabled);
        // getImage(true) returns the image with arrows and getImage(false) the plain one, each
        // read as an array of W*H packed RGB values.
        int[] plain = AppDriver.edt(() -> rf.getImage(false).getRGB(0, 0, W, H, null, 0, W));
        int[] arrows = AppDriver.edt(() -> rf.getImage(true).getRGB(0, 0, W, H, null, 0, W));
        assertFalse(Arrays.equals(plain, arrows));
        // drawn on a copy: the window's own image stays plain
        assertArrayEquals(plain, AppDriver.edt(() -> rf.getImage(false).getRGB(0, 0, W, H, null, 0, W)));
        AppDriver.click(rf, "jButtonArrowSettings");
        AppDriver.waitFor("the arrow settings", () -> rf.arr_def_frame != null && rf.arr_def_frame.isShowing());
        ArrowSettingsFrame as = rf.arr_def_frame;
        int interval = rf.getArrowInterval();
        // Typing 2 is not taken: the field shows 5 and the window's interval is 5.
        assertEquals("5", type(as, "jTextFieldInterval", "2"));
        assertEquals(5, rf.getArrowInterval());
        // A negative factor comes back positive: -2.5 is shown as 2.500 and the window's factor is
        // 2.5.
        assertEquals("2.500", type(as, "jTextFieldFactor", "-2.5"));
        assertEquals(2.5f, rf.getArrowFactor(), 0f);
        AppDriver.click(as, "jRadioButtonManuThreshold");
        assertEquals("30.0", type(as, "jTextFieldArrowThreshold", "30"));
        // The empty edt call flushes pending events before the threshold is read.
        AppDriver.edt(() -> { });
        assertEquals(30f, rf.getArrowThreshold(), 0f);
        press(as, "jButtonCancel");
        AppDriver.waitFor("closed", () -> rf.arr_def_frame == null);
        AppDriver.closed(as);
        // Cancel restored the interval from before the dialog and turned manual thresholding off
        // again.
        assertEquals(interval, rf.getArrowInterval());
        assertFalse(rf.isArrowThresholded());

        AppDriver.click(rf, "jButtonArrowSettings");
        AppDriver.waitFor("the arrow settings", () -> rf.arr_def_frame != null && rf.arr_def_frame.isShowing());
        ArrowSettingsFrame as2 = rf.arr_def_frame;
        AppDriver.click(as2, "jRadioButtonProp");
        JTextField interval2 = AppDriver.field(as2, "jTextFieldInterval");
        // The text is set without an action event, so the OK press itself must read the field for
        // 40 to apply.
        AppDriver.edt(() -> interval2.setText("40"));
        AppDriver.click(as2, "jButtonOK");
        AppDriver.waitFor("closed", () -> rf.arr_def_frame == null);
        assertEquals(40, rf.getArrowInterval());
        // Choosing jRadioButtonProp before OK leaves the arrow length not fixed.
        assertFalse(rf.isArrowLengthFixed());
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void theMonochromeColourPreviewsLiveClosingRevertsAndOkKeeps() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = openRet();
        JComboBox<?> mode = AppDriver.field(rf, "jComboBoxDisplayMode");
        // Monochrome mode is selected first; old and oldPixel keep its colour and centre pixel for
        // the revert check.
        AppDriver.edt(() -> mode.setSelectedIndex(WindowDisplayMode.DISPLAY_MONOCHROME));
        Color old = rf.getMonochromeColor();
        int oldPixel = AppDriver.edt(() -> rf.getImage(true).getRGB(W/2, H/2));

        AppDriver.click(rf, "jButtonColor");
        AppDriver.waitFor("the colour window", () -> rf.color_definition_frame != null && rf.color_definition_frame.isShowing());
        ColorSelectionFrame cs = rf.color_definition_frame;
        JColorChooser ch = AppDriver.field(cs, "jColorChooser");
        // Setting the chooser's colour updates the window at once, before any OK.
        AppDriver.edt(() -> ch.setColor(Color.BLUE));
        assertEquals(Color.BLUE, rf.getMonochromeColor());
        int bluePixel = AppDriver.edt(() -> rf.getImage(true).getRGB(W/2, H/2));
        // Bits 0..7 (blue) must exceed bits 16..23 (red), and the pixel must differ from the one
        // before.
        assertTrue("blue", (bluePixel & 0xff) > (bluePixel >> 16 & 0xff) && bluePixel != oldPixel);
        // Closing through the close box rather than OK must restore the colour and the centre
        // pixel and clear color_definition_frame.
        closeBox(cs);
        AppDriver.closed(cs);
        assertEquals(old, rf.getMonochromeColor());
        assertEquals(oldPixel, (int) AppDriver.edt(() -> rf.getImage(true).getRGB(W/2, H/2)));
        assertNull(rf.color_definition_frame);

        AppDriver.click(rf, "jButtonColor");
        AppDriver.waitFor("the colour window", () -> rf.color_definition_frame != null && rf.color_definition_frame.isShowing());
        ColorSelectionFrame cs2 = rf.color_definition_frame;
        JColorChooser ch2 = AppDriver.field(cs2, "jColorChooser");
        AppDriver.edt(() -> ch2.setColor(Color.GREEN));
        AppDriver.click(cs2, "jButtonOK");
        AppDriver.waitFor("closed", () -> rf.color_definition_frame == null);
        assertEquals(Color.GREEN, rf.getMonochromeColor());
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void aManualKRecalculatesTheWindowAndCloseRestoresTheKOfOpening() throws Exception {
        AppDriver.start();
        // Both K values given to writeRetarderStk are 0.3, and the wait checks that the K read at
        // opening lands near 0.3.
        ResultSubFrame rf = AppDriver.openActive(AppDriver.writeRetarderStk(Files.createTempDirectory("rd").resolve("r.stk").toFile(), 0.3, 0.3), "retarder");
        AppDriver.waitFor("the K of the read", () -> Math.abs(rf.K_dispersion_parameter - 0.3f) < 0.01f);
        float K0 = rf.K_dispersion_parameter;
        AppDriver.click(rf, "jButtonMaterial");
        AppDriver.waitFor("the material settings", () -> rf.material_settings_frame != null && rf.material_settings_frame.isShowing());
        MaterialSettingsFrame ms = rf.material_settings_frame;
        AppDriver.click(ms, "jRadioButtonManualEvaluation");
        // In manual mode the typed 1.5 is shown as 1.500 and set on the window at once, before OK.
        assertEquals("1.500", type(ms, "jTextFieldDispersion", "1.5"));
        assertEquals(1.5f, rf.K_dispersion_parameter, 0f);
        // right holds the bottom-row retardance at column 50 from before OK, and the recalculation
        // is detected when that value changes.
        float right = rf.result_object.retardance[W*287 + 50];
        AppDriver.click(ms, "jButtonOK");
        AppDriver.idle();
        AppDriver.waitFor("the recalculation", () -> rf.result_object.retardance[W*287 + 50] != right);
        assertEquals(1.5f, rf.K_dispersion_parameter, 0f);

        // Reset sets K to 1, not to the opening value; only Close restores K0.
        AppDriver.click(ms, "jButtonReset");
        AppDriver.edt(() -> { });
        assertEquals(1f, rf.K_dispersion_parameter, 0f);
        AppDriver.click(ms, "jButtonClose");
        AppDriver.waitFor("closed", () -> rf.material_settings_frame == null);
        assertEquals(K0, rf.K_dispersion_parameter, 0f);
        assertEquals("", AppDriver.errorLog());
    }
}
