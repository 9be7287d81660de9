/*
 * Opens a retarder .stk window whose halves are written with K 0.3 and 0.9, then its material
 * settings, the automatic evaluation settings and, after choosing a user area, the area definition
 * window. area types a rectangle into four fields, confirming each with an action event. recalc
 * presses Recalc and waits until the window's K matches the target. The test checks K and a
 * bottom-row retardance sample after each area, and then that OK turns the area mode off.
 */
package QuasaVo;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import SubFrames.ResultSubFrame;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MaterialParameterAutoEvaluationFrameTest {

    private static final int W = 384;

    /** Types the rectangle into the area window, as the user does, field by field with Enter. */
    private static void area(DispersionAreaDefinitionFrame da, int x, int y, int w, int h) throws Exception {
        String[] names = {"jTextFieldRectX", "jTextFieldRectY", "jTextFieldRectW", "jTextFieldRectH"};
        int[] v = {x, y, w, h};
        for (int i = 0; i < 4; i++) {
            JTextField f = AppDriver.field(da, names[i]);
            String s = Integer.toString(v[i]);
            AppDriver.edt(() -> {
                f.setText(s);
                // postActionEvent fires the field's action listeners as Enter would, so each value
                // is committed before the next field is set.
                f.postActionEvent();
            });
        }
    }

    private static void recalc(ResultSubFrame rf, float K) throws Exception {
        AppDriver.click(rf.material_settings_frame, "jButtonRecalc");
        // Waits until K is within 0.01 of the target, then lets the application go idle so the
        // redrawn data is complete before it is read.
        AppDriver.waitFor("K " + K, () -> Math.abs(rf.K_dispersion_parameter - K) < 0.01f);
        AppDriver.idle();
    }

    @Test
    public void kEvaluatedOverTheChosenAreaRecalculatesTheWindow() throws Exception {
        AppDriver.start();
        File f = AppDriver.writeRetarderStk(Files.createTempDirectory("k").resolve("r.stk").toFile(), 0.3, 0.9);
        ResultSubFrame rf = AppDriver.openActive(f, "retarder");
        JLabel k = AppDriver.field(rf, "jLabelK");
        AppDriver.waitFor("the K of the read", () -> k.getText().startsWith("Material parameter K="));

        AppDriver.click(rf, "jButtonMaterial");
        AppDriver.waitFor("the material settings", () -> rf.material_settings_frame != null && rf.material_settings_frame.isShowing());
        AppDriver.click(rf.material_settings_frame, "jButtonAutoEvalSettings");
        AppDriver.waitFor("the evaluation settings", () -> rf.material_evaluation_frame != null && rf.material_evaluation_frame.isShowing());
        MaterialParameterAutoEvaluationFrame ev = rf.material_evaluation_frame;
        AppDriver.click(ev, "jRadioButtonUserArea");
        // The empty edt call runs after the events the click queued, so the flags below are read
        // once the radio button has been handled.
        AppDriver.edt(() -> { });
        assertFalse(Main.KAUTOEVAL_FULLAREA_CUSTOMAREA);
        assertTrue(rf.DISP_CALC_MODE && rf.result_panel.DISPLAY_DISP_AREA);
        AppDriver.click(ev, "jButtonViewportSettings");
        AppDriver.waitFor("the area window", () -> ev.dispersion_area_definition_frame != null && ev.dispersion_area_definition_frame.isShowing());
        DispersionAreaDefinitionFrame da = ev.dispersion_area_definition_frame;

        // right half (K 0.9), then left half (K 0.3); each recalculation redraws the window
        area(da, 200, 72, 150, 144);
        recalc(rf, 0.9f);
        assertEquals("Material parameter K=0.900.", k.getText());
        // Index W*287 + 300 is column 300 of the bottom row, inside the rectangle's x range
        // 200..349, and it must read 1500 within 15.
        assertEquals(1500, rf.result_object.retardance[W*287 + 300], 15);
        area(da, 20, 72, 150, 144);
        // Set is pressed for the second rectangle before Recalc, while the first rectangle relied
        // on the typed fields alone.
        AppDriver.click(da, "jButtonSet");
        recalc(rf, 0.3f);
        assertEquals(1500, rf.result_object.retardance[W*287 + 50], 15);
        AppDriver.click(ev, "jButtonOK");
        AppDriver.waitFor("the evaluation settings closed", () -> !ev.isShowing());
        assertFalse(rf.DISP_CALC_MODE || rf.result_panel.DISPLAY_DISP_AREA);
        assertEquals("", AppDriver.errorLog());
    }
}
