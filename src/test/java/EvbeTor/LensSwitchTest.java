/*
 * Checks that changing the lens in the main window's combo rescales the ruler and the lengths
 * shown in settings windows. It opens an all-zero window, switches units to mm, and opens the
 * material parameter's user-area window with its X field. Choosing the zoom lens sets
 * HOSEI_CURRENT to 1, the ruler scale to 0.25 and the field with it; choosing the standard lens
 * again restores the field.
 */
package EvbeTor;

import Display.WindowDisplayMode;

import Geometry.WPARuler;

import QuasaVo.DispersionAreaDefinitionFrame;
import QuasaVo.UserSettingsFrame;

import SubFrames.ResultSubFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LensSwitchTest {

    @Test
    public void switchingTheLensChangesTheScaleOfTheResultAnalysisAndSettingsWindows() throws Exception {
        AppDriver.start();
        float[] ret = new float[384*288], s0 = new float[384*288];
        Arrays.fill(s0, 100);
        // The all-zero array serves as both retardance and angle; no data value is read later.
        File f = AppDriver.writeRet(Files.createTempDirectory("lens").resolve("l.ret").toFile(), "l", "", "", ret, ret, s0);
        ResultSubFrame rf = AppDriver.openActive(f, "l");

        // lengths in mm (user settings, Display tab)
        AppDriver.click(Main.mainframe, "jMenuItemUserSettings");
        AppDriver.waitFor("the user settings", () -> Main.mainframe.user_settings_frame != null && Main.mainframe.user_settings_frame.isShowing());
        UserSettingsFrame us = Main.mainframe.user_settings_frame;
        // The mm choice sits on a panel inside the settings frame, so the button is looked up on
        // that panel.
        AppDriver.click(AppDriver.field(us, "display_settings_panel_WPA"), "jRadioButtonUnitMm");
        AppDriver.click(us, "jButtonOK");
        AppDriver.waitFor("mm", () -> WindowDisplayMode.UNIT_MM_PIX && !us.isShowing());

        // a settings window that shows lengths: the evaluation area of the material parameter
        AppDriver.click(rf, "jButtonMaterial");
        AppDriver.waitFor("the material settings", () -> rf.material_settings_frame != null && rf.material_settings_frame.isShowing());
        AppDriver.click(rf.material_settings_frame, "jButtonAutoEvalSettings");
        AppDriver.waitFor("the evaluation settings", () -> rf.material_evaluation_frame != null && rf.material_evaluation_frame.isShowing());
        // The user area is chosen first, then its viewport settings open the area window with the
        // rectangle fields.
        AppDriver.click(rf.material_evaluation_frame, "jRadioButtonUserArea");
        AppDriver.click(rf.material_evaluation_frame, "jButtonViewportSettings");
        AppDriver.waitFor("the area window", () -> rf.material_evaluation_frame.dispersion_area_definition_frame != null);
        DispersionAreaDefinitionFrame da = rf.material_evaluation_frame.dispersion_area_definition_frame;
        JTextField x = AppDriver.field(da, "jTextFieldRectX");
        assertEquals("96.000", x.getText().trim());

        JComboBox<?> lens = AppDriver.field(Main.mainframe, "jComboBoxLensType");
        assertEquals("Standard lens|Zoom lens", lens.getItemAt(0) + "|" + lens.getItemAt(1));
        AppDriver.edt(() -> lens.setSelectedIndex(1));
        assertEquals(1, Main.HOSEI_CURRENT);
        assertEquals("the ruler scale of the result and analysis windows", 0.25f, WPARuler.scale(), 0f);
        // Under the zoom lens the same X reads 24.000, which is 96 × 0.25, the ruler scale just
        // checked.
        assertEquals("24.000", x.getText().trim());
        AppDriver.edt(() -> lens.setSelectedIndex(0));
        // Back on the standard lens it reads 96.000 again, so the rescale does not compound.
        assertEquals("96.000", x.getText().trim());
        assertEquals("", AppDriver.errorLog());
    }
}
