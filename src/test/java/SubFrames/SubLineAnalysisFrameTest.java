/*
 * Exercises the line-analysis window through the GUI. ramp writes .ret files whose retardance and
 * angle grow linearly with pixel position, and open shows them as result windows. Lines dragged on
 * those windows are then checked in the window's statistics, plot data and saved CSV against
 * values worked out from the ramps. Each test starts the program with AppDriver.start and ends by
 * checking that the error log stayed empty, and SubSphereFrameTest reuses open.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import Geometry.WPALine;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Name order runs a_ before b_.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubLineAnalysisFrameTest {

    /**
     * Image size of every ramp file; b_ relies on W = 384, so the image's last column is x = 383.
     */
    static final int W = 384, H = 288;

    /**
     * Opens the files from the main window and returns their result windows, in the files' order,
     * once the last one has become the active window.
     */
    static ResultSubFrame[] open(File... files) throws Exception {
        ResultSubFrame[] rf = AppDriver.open(files);
        // Returns only after Main.result_frame is the active window, so callers go on with a
        // settled active result window.
        AppDriver.waitFor("the last window active", () -> Main.result_frame != null && Main.result_frame.isActive());
        return rf;
    }

    /** A .ret file whose retardance and angle at (x, y) are a*x + b*y and c*x + d*y. */
    static File ramp(File dir, String name, float a, float b, float c, float d) throws Exception {
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Pixels are stored row by row, so pixel i lies at x = i % W, y = i / W; for example i
            // = 385 is x 1, y 1.
            ret[i] = a*(i % W) + b*(i / W);
            ang[i] = c*(i % W) + d*(i / W);
            s0[i] = 100;
        }
        return AppDriver.writeRet(new File(dir, name + ".ret"), name, "2026/12/01 10:00", "c " + name, ret, ang, s0);
    }

    @Test
    public void a_linesDrawnOnTwoWindowsArePlottedAndSavedAsCsv() throws Exception {
        AppDriver.start();
        File dir = Files.createTempDirectory("lines").toFile();
        // with no result window the button does nothing
        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        // An empty task on the event thread returns only once the click queued before it has been
        // handled, so the assertion sees its effect.
        AppDriver.edt(() -> { });
        assertNull(Main.lineframe);

        // A has retardance x/2 and angle y/2; B has retardance y/4 and angle x/4.
        ResultSubFrame[] rf = open(ramp(dir, "plateA", 0.5f, 0, 0, 0.5f), ramp(dir, "plateB", 0, 0.25f, 0.25f, 0));
        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        AppDriver.waitFor("the line window", () -> Main.lineframe != null && Main.lineframe.isShowing());
        SubLineAnalysisFrame lf = Main.lineframe;
        // a straight line on A, an arc (full circle of radius 40) on B
        AppDriver.drag(rf[0].result_panel, 50, 100, 150, 100, 250, 100);
        AppDriver.click(lf, "jRadioButtonArc");
        AppDriver.drag(rf[1].result_panel, 150, 150, 170, 150, 190, 150);
        AppDriver.waitFor("two lines", () -> lf.getNumberOfLines() == 2);
        AppDriver.edt(() -> { });

        WPALine a = lf.lines.get(0), b = lf.lines.get(1);
        // A runs over x = 50..250 at y = 100, so retardance x/2 gives min 25, max 125 and mean 75;
        // 29.0115 is the population standard deviation of 201 values 0.5 apart,
        // 0.5*sqrt((201*201-1)/12).
        assertArrayEquals(new float[] {25, 125, 75, 29.0115f}, a.statistic_data, 1e-3f);
        // The arc is centred at (150, 150) with radius 40, so B's retardance y/4 over y = 110..190
        // spans 27.5..47.5 with mean 37.5.
        assertArrayEquals(new float[] {27.5f, 47.5f, 37.5f}, java.util.Arrays.copyOf(b.statistic_data, 3), 0.1f);
        float[] p = new float[201], q = new float[201];
        // Sample s of A's profile is at x = 50 + s, so its retardance is (50 + s)/2.
        for (int s = 0; s <= 200; s++) q[s] = 25 + 0.5f*s;
        assertEquals(201, lf.plot_panel.getPlot2DDataLength(0));
        assertEquals(252, lf.plot_panel.getPlot2DDataLength(1));  // 2*pi*40 samples
        lf.plot_panel.getPlot2DData(p, 0);
        assertArrayEquals(q, p, 1e-4f);

        File csv = new File(dir, "profiles.csv");
        AppDriver.click(lf, "jButtonSaveData");
        AppDriver.chooseFiles(".csv", csv);
        AppDriver.waitFor("the CSV file", () -> csv.length() > 0);
        AppDriver.edt(() -> { });
        List<String> rows = Files.readAllLines(csv.toPath());
        assertEquals(",plateA,plateB,", rows.get(0));
        // Minimum row: A's angle y/2 at y = 100 is 50, and B's angle x/4 over x = 110..190 has its
        // minimum at 27.5.
        assertEquals("Min.[nm],25.000,27.500,Min.[°],50.000,27.500", rows.get(4));
        // the same line names above the retardance and the angle columns
        assertEquals("Position,line No.A:1[RET],line No.B:1[RET],,line No.A:1[ANG],line No.B:1[ANG]", rows.get(8));
        // Data row 10 holds position 0; B starts at retardance 37.5 and angle 47.5, which puts its
        // start at (190, 150).
        assertEquals("0,25.00,37.50,,50.00,47.50", rows.get(10));
        // Position s sits in row 10 + s; at position 200 A ends at 125.00 while B goes on.
        assertTrue(rows.get(210).startsWith("200,125.00,47.00,,50.00,"));
        // Past A's 201 samples its columns are empty, while B still has its last sample at
        // position 251.
        assertTrue(rows.get(261).startsWith("251,,"));
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void b_aClickDrawsNoLineAndALineOffTheImageHasNoValuesThere() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = open(ramp(Files.createTempDirectory("lines").toFile(), "plateC", 0.5f, 0, 0, 0.5f))[0];
        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        AppDriver.waitFor("the line window", () -> Main.lineframe != null && Main.lineframe.isShowing());
        SubLineAnalysisFrame lf = Main.lineframe;
        AppDriver.click(lf, "jRadioButtonStraightLine");
        // The count is taken first, so the checks below do not depend on lines already held by the
        // window.
        int n = lf.getNumberOfLines();
        // Press and release at one point; waiting for more than n lines and then asserting exactly
        // n + 1 shows that this drag added none.
        AppDriver.drag(rf.result_panel, 300, 50, 300, 50);
        AppDriver.drag(rf.result_panel, 300, 50, 400, 50, 450, 50);
        AppDriver.waitFor("the line", () -> lf.getNumberOfLines() > n);
        AppDriver.edt(() -> { });
        assertEquals(n + 1, lf.getNumberOfLines());
        // inside the image the profile runs over x = 300..383 (retardance x/2), outside it has no value
        assertArrayEquals(new float[] {150, 191.5f, 170.75f}, java.util.Arrays.copyOf(lf.lines.get(n).statistic_data, 3), 1e-3f);
        float[] p = new float[151];
        // There are 151 samples for x = 300..450, one per pixel.
        assertEquals(151, lf.plot_panel.getPlot2DData(p, n));
        assertEquals(191.5f, p[83], 1e-4f);
        // p[84] is x = 384, just past the image, and holds exactly -1e-5.
        assertEquals(-1e-5f, p[84], 0);
        assertEquals("", AppDriver.errorLog());
    }
}
