/*
 * Tests the enlargement window, the ruler and the ruler settings on one running program. The
 * methods run in name order and share state, so c depends on b. b leaves the ruler settings window
 * open in Main.rulerframe and stores the result window in rf, and c goes on from both. The ruler
 * scale lives in WPARuler and is written to data_tmp.ini.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;
import EvbeTor.StringList;

import Geometry.WPARuler;

import PelriTix.ImagePanel;

import QuasaVo.RulerSettingsFrame;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Enlargement window and ruler. The methods run in name order on one program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubEnlargementFrameTest {

    /**
     * Set in b and used again in c, so c cannot run on its own.
     */
    private static ResultSubFrame rf;

    @Test
    public void a_withoutAResultWindowEnlargementAndRulerDoNothingAndRulerSettingsSaySo() throws Exception {
        AppDriver.start();
        AppDriver.click(Main.mainframe, "jButtonEnlargement");
        AppDriver.click(Main.mainframe, "jButtonRuler");
        AppDriver.click(Main.mainframe, "jMenuItemRulerSettings");
        // The dialog text is compared with entry 317 of the string table for the current language.
        assertEquals(StringList.StrLst[317][StringList.LANGUAGE], AppDriver.answer(JOptionPane.OK_OPTION));
        assertNull(Main.enlargement_frame);
        assertNull(Main.rulerframe);
        // Besides no windows opening, the ruler function must not be left marked as started.
        assertFalse(Main.functionIsStarted(Main.FUNCTION_RULER));
    }

    @Test
    public void b_theEnlargementFollowsTheMouseAndTheRulerMeasuresInMmKeptInDataTmpIni() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Retardance equals the column and the angle is half the row, so the labels are
            // predictable: at (100, 50), ret is 100.0 and ang is 25.0.
            ret[i] = i % W;
            ang[i] = (i / W)*0.5f;
            s0[i] = 100;
        }
        File f = AppDriver.writeRet(Files.createTempDirectory("enl").resolve("ramp.ret").toFile(), "ramp", "", "", ret, ang, s0);
        rf = AppDriver.openActive(f, "ramp");

        // the enlargement window looks at the 40 x 40 pixels around the mouse and labels the value
        AppDriver.click(Main.mainframe, "jButtonEnlargement");
        AppDriver.waitFor("the enlargement window", () -> Main.enlargement_frame != null && Main.enlargement_frame.isShowing());
        ImagePanel ip = Main.enlargement_frame.impanel;
        AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_MOVED, 100, 50, false);
        // The view centre is the pixel plus 0.5, that is, the middle of the pixel under the mouse.
        assertEquals(100.5f, ip.getViewCenterX(), 1e-3f);
        assertEquals(50.5f, ip.getViewCenterY(), 1e-3f);
        assertEquals("100.0", ip.ret);
        assertEquals("25.0", ip.ang);
        AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_MOVED, 250, 200, false);
        assertEquals(250.5f, ip.getViewCenterX(), 1e-3f);
        assertEquals("250.0", ip.ret);

        // ruler on: a 200-pixel ruler drawn with the mouse, set to 50 mm in the ruler settings
        AppDriver.click(Main.mainframe, "jButtonRuler");
        AppDriver.waitFor("ruler mode", () -> Main.CURRENT_FUNCTION == Main.FUNCTION_RULER && rf.result_panel.DISPLAY_RULE);
        // A drag along row 100 from x = 50 to x = 250 gives a ruler 200 pixels long.
        AppDriver.drag(rf.result_panel, 50, 100, 250, 100);
        assertEquals(200f, rf.ruler.getLength(), 1e-3f);
        RulerSettingsFrame rs = openRulerSettings();
        assertEquals("200.0", AppDriver.text(rs, "jTextFieldPixel"));
        AppDriver.type(rs, "jTextFieldMm", "50");
        AppDriver.click(rs, "jButtonSet");
        AppDriver.waitFor("the ruler settings to close", () -> Main.rulerframe == null);
        AppDriver.closed(rs);
        // 50 mm over 200 pixels gives 0.25 mm per pixel.
        assertEquals(0.25f, WPARuler.scale(), 1e-6f);
        // Set ends ruler mode as well as closing the settings window.
        assertFalse(Main.functionIsStarted(Main.FUNCTION_RULER));

        // opened again, the same ruler reads 50 mm; the scale is written to data_tmp.ini on exit
        rs = openRulerSettings();
        assertEquals("50.0", AppDriver.text(rs, "jTextFieldMm"));
        AppDriver.<EvbeTor.Main>field(Main.mainframe, "main").writeInitData();
        // The ini file is read as ISO-8859-1 and the whole text serves as the failure message.
        String ini = new String(Files.readAllBytes(new File(AppDriver.BIN, "data_tmp.ini").toPath()), "ISO-8859-1");
        assertTrue(ini, ini.contains("SCALE_0=0.25"));
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void c_rulerSettingsRejectTextAndCancelRestoresTheScaleTheCursorStaysOnTheImage() throws Exception {
        // This is the settings window that b opened a second time and left open.
        RulerSettingsFrame rs = Main.rulerframe;
        AppDriver.type(rs, "jTextFieldMm", "abc");
        // Non-numeric text is rejected, and the field shows the previous value with three
        // decimals.
        assertEquals("50.000", AppDriver.text(rs, "jTextFieldMm"));
        assertEquals(0.25f, WPARuler.scale(), 1e-6f);
        AppDriver.type(rs, "jTextFieldMm", "100");
        // A valid entry applies at once: 100 mm over 200 pixels is 0.5.
        assertEquals(0.5f, WPARuler.scale(), 1e-6f);
        // the button labelled Cancel goes back to the scale the window opened with
        AppDriver.click(rs, "jButtonOK");
        AppDriver.waitFor("the ruler settings to close", () -> Main.rulerframe == null);
        AppDriver.closed(rs);
        assertEquals(0.25f, WPARuler.scale(), 1e-6f);

        // the mouse beyond the bottom right corner: cursor and enlargement stay on the last pixel
        AppDriver.click(Main.mainframe, "jButtonEnlargement");
        AppDriver.waitFor("the enlargement window", () -> Main.ENLARGE && Main.enlargement_frame.isShowing());
        AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_MOVED, 500, 400, false);
        // The mouse is past the image, so the cursor is held at W-1 = 383 and H-1 = 287.
        assertEquals(383f, rf.result_panel.cursor_x, 0f);
        assertEquals(287f, rf.result_panel.cursor_y, 0f);
        assertEquals(383.5f, Main.enlargement_frame.impanel.getViewCenterX(), 1e-3f);
        assertEquals("383.0", Main.enlargement_frame.impanel.ret);
        assertEquals("", AppDriver.errorLog());
    }

    private static RulerSettingsFrame openRulerSettings() throws Exception {
        AppDriver.click(Main.mainframe, "jMenuItemRulerSettings");
        AppDriver.waitFor("the ruler settings", () -> Main.rulerframe != null && Main.rulerframe.isShowing());
        return Main.rulerframe;
    }

}
