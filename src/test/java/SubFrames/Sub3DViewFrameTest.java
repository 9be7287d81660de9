/*
 * Checks the 3D view window. Its button does nothing without a result window; otherwise the view
 * takes its height range from whichever result window was activated last and follows later
 * activations. A mouse drag on the plot turns the view and Reset restores the starting angles. The
 * windows come from helpers of the line and area analysis tests.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Sub3DViewFrameTest {

    /**
     * Reads a text field by name on the event thread and trims it, since the fields may carry
     * padding.
     */
    static String text(Object o, String field) throws Exception {
        return AppDriver.edt(() -> ((JTextField)AppDriver.field(o, field)).getText().trim());
    }

    @Test
    public void theViewShowsTheActiveWindowAndTurnsWithTheMouse() throws Exception {
        AppDriver.start();
        // with no result window the button does nothing
        AppDriver.click(Main.mainframe, "jButton3DView");
        // An empty event-thread task lets the button's handler run before the check that no view
        // was created.
        AppDriver.edt(() -> { });
        assertNull(Main.frame3D);

        File dir = Files.createTempDirectory("view3d").toFile();
        ResultSubFrame[] rf = SubLineAnalysisFrameTest.open(SubLineAnalysisFrameTest.ramp(dir, "plateA", 0.5f, 0, 0, 0.5f),
                SubAreaAnalysisFrameTest.step(dir, "stepB", 10, 30, 40, 60));
        // Activating the second window makes it the one the view reads when it opens.
        AppDriver.edt(() -> rf[1].dispatchEvent(new WindowEvent(rf[1], WindowEvent.WINDOW_ACTIVATED)));
        AppDriver.click(Main.mainframe, "jButton3DView");
        AppDriver.waitFor("the 3D view", () -> Main.frame3D != null && Main.frame3D.isShowing());
        Sub3DViewFrame v = Main.frame3D;
        AppDriver.edt(() -> { });
        // the height axis spans the data of the active window
        assertEquals("10.0", text(v, "jTextFieldZmin"));
        assertEquals("30.0", text(v, "jTextFieldZmax"));
        // Activating the other window updates the open view without opening it again.
        AppDriver.edt(() -> rf[0].dispatchEvent(new WindowEvent(rf[0], WindowEvent.WINDOW_ACTIVATED)));
        AppDriver.edt(() -> { });
        assertEquals("0.0", text(v, "jTextFieldZmin"));
        assertEquals("191.5", text(v, "jTextFieldZmax"));

        // dragging turns the view, Reset turns it back
        assertEquals("45.0", text(v, "jTextFieldAngleY"));
        assertEquals("0.0", text(v, "jTextFieldAngleZ"));
        // The drag goes from (100, 100) through (120, 110) to (140, 120): 40 pixels right and 20
        // pixels down in all.
        AppDriver.drag(v.plot_panel, 100, 100, 120, 110, 140, 120);
        // down by 20 and right by 40 of the panel turn by 180 degrees per panel height and width
        java.awt.Dimension d = AppDriver.edt(() -> ((javax.swing.JPanel)AppDriver.field(v, "jPanelPlot")).getSize());
        // For example, with a panel 400 high, 20 pixels down turn the view by 9 degrees, from 45
        // to 54.
        assertEquals(45 + 180f*20/d.height, Float.valueOf(text(v, "jTextFieldAngleY")), 0.05f);
        assertEquals(180f*40/d.width, Float.valueOf(text(v, "jTextFieldAngleZ")), 0.05f);
        AppDriver.click(v, "jButtonReset");
        AppDriver.edt(() -> { });
        assertEquals("45.0", text(v, "jTextFieldAngleY"));
        assertEquals("0.0", text(v, "jTextFieldAngleZ"));
        assertEquals("", AppDriver.errorLog());
    }
}
