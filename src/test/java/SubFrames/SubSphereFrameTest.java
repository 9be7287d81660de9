/*
 * Checks the rotating sphere panel in the main window and the sphere window that shows the active
 * result window's Stokes points. stk writes .stk files with three wavelength slots of eight
 * constant planes each, and the sample turns further with each slot. SubLineAnalysisFrameTest.open
 * shows these files, and stokes reads the window's six text fields through
 * Sub3DViewFrameTest.text. Turns from drags are checked against the panel widths they scale with.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import PelriTix.SpherePanel;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SubSphereFrameTest {

    /** A .stk file of three wavelengths; at slot k the sample turns (1, 0, 0) to (cos d, 0, sin d), d = d0 + k/10. */
    static File stk(File dir, String name, float d0) throws Exception {
        int n = 384*288;
        // planes[k] is slot k; planes 0, 1, 4, 5 and 7 are filled, and the rest stay 0.
        float[][][] planes = new float[3][8][n];
        for (int k = 0; k < 3; k++) {
            java.util.Arrays.fill(planes[k][0], 100);
            java.util.Arrays.fill(planes[k][1], 1);
            java.util.Arrays.fill(planes[k][4], 100);
            // For d0 = 0.5, slot 1 has d = 0.6, giving cos 0.825 and sin 0.565.
            java.util.Arrays.fill(planes[k][5], (float)Math.cos(d0 + k/10f));
            java.util.Arrays.fill(planes[k][7], (float)Math.sin(d0 + k/10f));
        }
        return AppDriver.writeStk(new File(dir, name + ".stk"), name, "2026/12/02 11:00", "c " + name, 1, planes);
    }

    static String stokes(SubSphereFrame s) throws Exception {
        String t = "";
        // Reference then sample, S1 to S3; the leading space of the first entry is trimmed on
        // return.
        for (String f : new String[] {"S1ref", "S2ref", "S3ref", "S1ana", "S2ana", "S3ana"}) {
            t += " " + Sub3DViewFrameTest.text(s, "jTextField" + f);
        }
        return t.trim();
    }

    @Test
    public void theSpherePanelTurnsAndTheSphereWindowShowsTheActiveWindowsStokesPoints() throws Exception {
        AppDriver.start();
        SpherePanel sp = Main.mainframe.spherepanel;
        JCheckBox expand = AppDriver.field(Main.mainframe, "jCheckBoxSphereEnlargement");
        // a click on the logo leaves the logo mode and shows the check box of the sphere window
        assertTrue(AppDriver.field(sp, "LOGO"));
        // A click inside the sphere icon button.
        AppDriver.mouse(AppDriver.field(Main.mainframe, "jButtonSphereIcon"), MouseEvent.MOUSE_CLICKED, 5, 5);
        assertFalse(AppDriver.field(sp, "LOGO"));
        assertTrue(expand.isVisible());
        // dragging turns the sphere, F12 takes the next texture
        float z = sp.getAngleZ();
        AppDriver.drag(sp, 50, 50, 90, 50);
        int w = AppDriver.edt(() -> ((JComponent)AppDriver.field(Main.mainframe, "jPanelTopMenu")).getWidth());
        // A 40-pixel drag lowers angle Z by 450*40/w, where w is the top menu width; w = 900 would
        // give 20.
        assertEquals(z - 450f*40/w, sp.getAngleZ(), 1e-3f);
        JComponent menu = AppDriver.field(Main.mainframe, "jPanelTopMenu");
        AppDriver.edt(() -> menu.dispatchEvent(new KeyEvent(menu, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED)));
        // F12 on the top menu sets TEX_ID to 1.
        assertEquals(1, (int)AppDriver.field(sp, "TEX_ID"));

        // with no result window the check box does not stay ticked
        AppDriver.click(Main.mainframe, "jCheckBoxSphereEnlargement");
        AppDriver.edt(() -> { });
        assertFalse(expand.isSelected());
        assertNull(Main.sphereframe);

        File dir = Files.createTempDirectory("sphere").toFile();
        ResultSubFrame[] rf = SubLineAnalysisFrameTest.open(stk(dir, "plateA", 0.5f), stk(dir, "plateB", 1));
        // A is made the active window so that the sphere window opens on its data.
        AppDriver.edt(() -> rf[0].dispatchEvent(new WindowEvent(rf[0], WindowEvent.WINDOW_ACTIVATED)));
        AppDriver.click(Main.mainframe, "jCheckBoxSphereEnlargement");
        AppDriver.waitFor("the sphere window", () -> Main.sphereframe != null && Main.sphereframe.isShowing());
        SubSphereFrame s = Main.sphereframe;
        AppDriver.edt(() -> { });
        // reference and sample of the middle wavelength (543 nm) of A, then of its first (523 nm)
        assertEquals("1.000 0.000 0.000 0.825 0.000 0.565", stokes(s));
        AppDriver.click(s, "jRadioButtonSingle2");
        AppDriver.edt(() -> { });
        // Slot 0 of A has d = 0.5, giving cos 0.878 and sin 0.479.
        assertEquals("1.000 0.000 0.000 0.878 0.000 0.479", stokes(s));
        // B made active
        AppDriver.edt(() -> rf[1].dispatchEvent(new WindowEvent(rf[1], WindowEvent.WINDOW_ACTIVATED)));
        AppDriver.edt(() -> { });
        // The first-wavelength choice carries over, so B's slot 0 has d = 1, giving cos 0.540 and
        // sin 0.841.
        assertEquals("1.000 0.000 0.000 0.540 0.000 0.841", stokes(s));

        // dragging turns the sphere of the window
        String phi = Sub3DViewFrameTest.text(s, "jTextFieldAngleZ");
        AppDriver.drag(s.plot_panel, 50, 50, 90, 50);
        int pw = AppDriver.edt(() -> ((JComponent)AppDriver.field(s, "jPanel")).getWidth());
        // The window's own sphere turns 360*40/pw for the same drag, where pw is the width of its
        // jPanel; for example pw = 480 gives 30.
        assertEquals(Float.valueOf(phi) - 360f*40/pw, Float.valueOf(Sub3DViewFrameTest.text(s, "jTextFieldAngleZ")), 0.05f);
        assertEquals("", AppDriver.errorLog());
    }
}
