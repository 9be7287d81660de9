package SubFrames;

import Calculation.Calculation_2;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;

import java.awt.Dimension;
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

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubAreaAnalysisFrameTest {

    static final int W = 384, H = 288;

    /** A .ret file with retardance r1 and angle a1 left of x = 192, r2 and a2 from there on. */
    static File step(File dir, String name, float r1, float r2, float a1, float a2) throws Exception {
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            boolean left = i % W < 192;
            ret[i] = left ? r1 : r2;
            ang[i] = left ? a1 : a2;
            s0[i] = 100;
        }
        return AppDriver.writeRet(new File(dir, name + ".ret"), name, "2026/12/01 10:00", "c " + name, ret, ang, s0);
    }

    static SubAreaAnalysisFrame openAreaWindow() throws Exception {
        AppDriver.click(Main.mainframe, "jButtonAreaAnalysis");
        AppDriver.waitFor("the area window", () -> Main.areaframe != null && Main.areaframe.isShowing());
        return Main.areaframe;
    }

    static float[] curve(SubAreaAnalysisFrame af, int n) {
        float[] h = new float[100];
        af.plot_panel.getPlot2DData(h, n);
        return h;
    }

    @Test
    public void a_areasDrawnOnTwoWindowsGiveHistogramsSavedAsCsv() throws Exception {
        AppDriver.start();
        File dir = Files.createTempDirectory("areas").toFile();
        // with no result window the button does nothing
        AppDriver.click(Main.mainframe, "jButtonAreaAnalysis");
        AppDriver.edt(() -> { });
        assertNull(Main.areaframe);
        ResultSubFrame[] rf = SubLineAnalysisFrameTest.open(step(dir, "stepA", 10, 30, 40, 60), step(dir, "stepB", 20, 20, 90, 90));
        SubAreaAnalysisFrame af = openAreaWindow();
        // a 40 x 40 rectangle across the step of A, a circle of radius 20 on B
        AppDriver.drag(rf[0].result_panel, 172, 100, 190, 120, 212, 140);
        AppDriver.click(af, "jRadioButtonCirc");
        AppDriver.drag(rf[1].result_panel, 100, 144, 110, 144, 120, 144);
        AppDriver.waitFor("two areas", () -> af.getNumberOfAreas() == 2);
        AppDriver.edt(() -> { });

        // 100 classes over 0..30 (the largest value of the windows): 10 falls in class 33, 30 in
        // the last, 20 in 66; the rectangle holds 20 x 41 pixels of 10 and 21 x 41 of 30, the
        // circle 1257 pixels
        float[] h = new float[100];
        h[33] = 820;
        h[99] = 861;
        assertArrayEquals(h, curve(af, 0), 0);
        h = new float[100];
        h[66] = 1257;
        assertArrayEquals(h, curve(af, 1), 0);
        assertArrayEquals(new float[] {10, 30, 20.2439f, 9.9970f}, af.areas.get(0).statistic_data, 1e-3f);

        File csv = new File(dir, "histograms.csv");
        AppDriver.click(af, "jButtonSaveData");
        AppDriver.chooseFiles(".csv", csv);
        AppDriver.waitFor("the CSV file", () -> csv.length() > 0);
        AppDriver.edt(() -> { });
        List<String> rows = Files.readAllLines(csv.toPath());
        // each column named by the window its area lies on
        assertEquals(",stepA,stepB,", rows.get(0));
        assertEquals("Ave.[nm],20.244,20.000,,Ave.[°],50.254,90.000", rows.get(6));
        assertEquals("Class [nm],area No.A:1[RET],area No.B:2[RET],,Class [°],area No.A:1[ANG],area No.B:2[ANG]", rows.get(8));
        // angles over 0..180: 40 falls in class 22, 60 in 33, 90 in 50
        assertEquals(" 6.60- 6.90,  0.0,  0.0,,39.60-41.40,820.0,  0.0", rows.get(9 + 22));
        assertEquals(" 9.90-10.20,820.0,  0.0,,59.40-61.20,861.0,  0.0", rows.get(9 + 33));
        assertEquals("15.00-15.30,  0.0,  0.0,,90.00-91.80,  0.0,1257.0", rows.get(9 + 50));
        assertEquals("29.70-30.00,861.0,  0.0,,178.20-180.00,  0.0,  0.0", rows.get(9 + 99));
        assertEquals(109, rows.size());
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void b_anAreaOffTheImageCountsTheImagePartAndClosingTheWindowKeepsTheLines() throws Exception {
        AppDriver.start();
        ResultSubFrame rf = SubLineAnalysisFrameTest.open(step(Files.createTempDirectory("areas").toFile(), "stepC", 10, 30, 40, 60))[0];
        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        AppDriver.waitFor("the line window", () -> Main.lineframe != null && Main.lineframe.isShowing());
        AppDriver.drag(rf.result_panel, 20, 50, 100, 50, 150, 50);
        SubAreaAnalysisFrame af = openAreaWindow();
        // a click on the area window makes it the one drawn for
        AppDriver.edt(() -> af.dispatchEvent(new java.awt.event.WindowEvent(af, java.awt.event.WindowEvent.WINDOW_ACTIVATED)));
        AppDriver.click(af, "jRadioButtonRect");
        int n = af.getNumberOfAreas();
        AppDriver.drag(rf.result_panel, 350, 250, 400, 300, 420, 320);
        AppDriver.waitFor("the area", () -> af.getNumberOfAreas() == n + 1);
        AppDriver.edt(() -> { });
        // only x = 350..383, y = 250..287 lie on the image, all of them 30
        float[] h = new float[100];
        h[99] = 34*38;
        assertArrayEquals(h, curve(af, n), 0);

        int line = AppDriver.edt(() -> rf.result_panel.getDisplayedImage().getRGB(100, 50));
        AppDriver.close(af);
        AppDriver.edt(() -> { });
        // the result window still shows the line of the open line window
        assertEquals(line, (int)AppDriver.edt(() -> rf.result_panel.getDisplayedImage().getRGB(100, 50)));
        assertEquals("", AppDriver.errorLog());
    }

    /**
     * The histograms of Calculation_2 over the whole image, a rotated rectangle and a ring count
     * the pixels that the areas' own isPointInside takes in.
     */
    @Test
    public void c_histogramsOfAKnownImageTakeThePixelsInsideTheArea() throws Exception {
        AppDriver.start();
        int w = 40, h = 30;
        float[] z = new float[w*h];
        for (int i = 0; i < w*h; i++) z[i] = i % w;          // the value is the column, 0..39
        float[] hist = new float[w], info = new float[4];
        Calculation_2.calcHistogram(z, false, hist, info, new Dimension(w, h), w, 0, w);
        float[] all = new float[w];
        java.util.Arrays.fill(all, h);
        assertArrayEquals(all, hist, 0);
        assertArrayEquals(new float[] {0, 39, 19.5f, 11.5434f}, info, 1e-3f);

        WPAAreaRectangle r = new WPAAreaRectangle(10, 12, 20, 6);
        r.angle = (float)(Math.PI/6);
        r.INCLINATED = true;
        WPAAreaCircle c = new WPAAreaCircle(20, 15, 12);
        c.R_in = 5;
        c.DONUTS = true;
        for (WPAArea a : new WPAArea[] {r, c}) {
            float[] expected = new float[w];
            int n = 0;
            for (int i = 0; i < w*h; i++) {
                if (a.isPointInside(i % w, i / w)) {
                    expected[i % w]++;
                    n++;
                }
            }
            Calculation_2.calcHistogram(z, false, hist, a, w, h, w, 0, w);
            assertArrayEquals(expected, hist, 0);
            assertTrue(n > 100 && n < 400);
        }
    }

    /** More classes than the 4000 rows that Save data starts from: each class has its row. */
    @Test
    public void d_moreClassesThanTheRowsASaveStartsFromAreAllSaved() throws Exception {
        AppDriver.start();
        File dir = Files.createTempDirectory("classes").toFile();
        ResultSubFrame rf = SubLineAnalysisFrameTest.open(step(dir, "stepD", 10, 30, 40, 60))[0];
        SubAreaAnalysisFrame af = openAreaWindow();
        AppDriver.edt(() -> af.dispatchEvent(new java.awt.event.WindowEvent(af, java.awt.event.WindowEvent.WINDOW_ACTIVATED)));
        int n = af.getNumberOfAreas();
        AppDriver.drag(rf.result_panel, 172, 100, 190, 120, 212, 140);
        AppDriver.waitFor("the area", () -> af.getNumberOfAreas() == n + 1);
        AppDriver.type(af, "jTextFieldClassNum", "5000");
        AppDriver.waitFor("5000 classes", () -> af.plot_panel.getPlot2DDataLength(n) == 5000);
        File fine = new File(dir, "fine.csv");
        AppDriver.click(af, "jButtonSaveData");
        AppDriver.chooseFiles(".csv", fine);
        AppDriver.waitFor("the CSV file", () -> fine.length() > 0);
        AppDriver.edt(() -> { });
        assertEquals(9 + 5000, Files.readAllLines(fine.toPath()).size());
    }
}
