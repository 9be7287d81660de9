package EvbeTor;

import SubFrames.ResultSubFrame;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

public class RecalcTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    static final int W = 384, H = 288, L = W*H;
    static final float[] S0 = new float[L];
    static {
        Arrays.fill(S0, 100);
    }

    /** A Stokes file of a uniform retarder (K = 1) with the flags after the version in its header. */
    static File stk(File dir, String name, String flags, double K, java.util.function.IntToDoubleFunction gamma) throws Exception {
        File f = AppDriver.writeStk(new File(dir, name + ".stk"), name, "2026/12/10 18:00", "", K, AppDriver.retarder(K, gamma, i -> 30, S0));
        byte[] b = Files.readAllBytes(f.toPath());
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        d.writeUTF("WPA_STK_DATA ver1.01" + flags);
        d.write(b, 22, b.length - 22);
        Files.write(f.toPath(), o.toByteArray());
        return f;
    }

    /**
     * The retardance that the dispersion model with K fits to the phases of a retarder of gamma nm
     * (K = 1) at the three wavelengths: least squares over the unwrapped phases.
     */
    static double fitted(double gamma, double K) {
        double cu = 0, cc = 0;
        for (int slot = 1; slot <= 3; slot++) {
            double lambda = Main.wavelengthWPA(slot), q = Main.wavelengthWPA(2) / lambda;
            double c = 2 * Math.PI * ((1 - K) + K * q * q) / lambda, phase = 2 * Math.PI * gamma * q * q / lambda;
            cu += c * phase;
            cc += c * c;
        }
        return cu / cc;
    }

    /** Sets K by hand in the window's material parameter window and presses OK, which recalculates. */
    static void setK(ResultSubFrame rf, String K, ResultSubFrame active) throws Exception {
        float before = rf.result_object.retardance[L/2];
        chooseK(rf, K, active);
        AppDriver.waitFor("the recalculation", () -> rf.result_object.retardance[L/2] != before);
        AppDriver.idle();
    }

    /** Types K by hand in the window's material parameter window and presses OK. */
    static void chooseK(ResultSubFrame rf, String K, ResultSubFrame active) throws Exception {
        AppDriver.click(rf, "jButtonMaterial");
        AppDriver.waitFor("the material window", () -> rf.material_settings_frame != null && rf.material_settings_frame.isShowing());
        Object mf = rf.material_settings_frame;
        if (active != null) {
            // the user clicks into another window's image
            AppDriver.edt(() -> active.result_panel.dispatchEvent(new MouseEvent(active.result_panel, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
            assertSame(active, Main.result_frame);
        }
        AppDriver.edt(() -> {
            ((javax.swing.AbstractButton) AppDriver.field(mf, "jRadioButtonManualEvaluation")).doClick();
            ((JTextField) AppDriver.field(mf, "jTextFieldDispersion")).setText(K);
            return null;
        });
        AppDriver.click(mf, "jButtonOK");
    }

    @Test
    public void aWindowFromAStokesFileRecalculatesWithTheKSetInItsMaterialWindow() throws Exception {
        AppDriver.start();
        String log = AppDriver.errorLog();
        ResultSubFrame rf = AppDriver.open(stk(tmp.newFolder("k"), "plate", "", 1, i -> 300))[0];
        assertEquals(300, rf.result_object.retardance[L/2], 0.1);

        setK(rf, "2", null);
        assertEquals(2, rf.K_dispersion_parameter, 0);
        assertEquals(fitted(300, 2), rf.result_object.retardance[L/2], 0.1);
        assertNotEquals(300, fitted(300, 2), 1);
        assertEquals(log, AppDriver.errorLog());
    }

    @Test
    public void aWindowRecalculatedFromItsMaterialWindowUsesItsOwnKNotThatOfTheActiveWindow() throws Exception {
        AppDriver.start();
        String log = AppDriver.errorLog();
        File dir = tmp.newFolder("two");
        ResultSubFrame[] w = AppDriver.open(stk(dir, "one", "", 1, i -> 300), stk(dir, "two", "", 2, i -> 300));
        assertEquals(2, w[1].K_dispersion_parameter, 0.01);

        setK(w[0], "0.5", w[1]);
        assertEquals(fitted(300, 0.5), w[0].result_object.retardance[L/2], 0.05);
        assertEquals(log, AppDriver.errorLog());
    }

    @Test
    public void theLowPassOfHighAccuracyAndTheSpikeFilterChangeTheRetardanceAsDescribed() throws Exception {
        AppDriver.start();
        String log = AppDriver.errorLog();
        File dir = tmp.newFolder("filters");
        // a step from 100 to 300 nm, read plain and with high accuracy, which smooths the
        // retardance with a Gaussian low-pass (sigma = radius/2, weights normalised)
        ResultSubFrame[] w = AppDriver.open(stk(dir, "plain", "", 1, i -> i % W < W/2 ? 100 : 300), stk(dir, "smooth", " [high-accuracy]", 1, i -> i % W < W/2 ? 100 : 300));
        assertEquals(2, w[1].ACCURACY_MODE);
        int r = ResultSubFrame.getFilteringRadius(false);
        assertNotEquals(ResultSubFrame.FILTERING_LEVELS_HIGH_ACC[0], r);
        int row = H/2*W;
        for (int x = W/2 - 3*r; x < W/2 + 3*r; x++) {
            double sum = 0, norm = 0;
            for (int j = -r; j <= r; j++) {
                double k = Math.exp(-2.0*j*j/(r*r));
                sum += k * w[0].result_object.retardance[row + x + j];
                norm += k;
            }
            assertEquals(sum / norm, w[1].result_object.retardance[row + x], 0.05);
        }
        assertEquals(100, w[1].result_object.retardance[row + 10], 0.1);
        assertEquals(300, w[1].result_object.retardance[row + W - 10], 0.1);

        // a retardance file with one pixel off by more than the spike filter's threshold: the
        // filter (on at start) puts the median of the 8 neighbours there; off, the file's value shows
        float[] ret = new float[L], ang = new float[L];
        Arrays.fill(ret, 100);
        Arrays.fill(ang, 30);
        ret[row + W/2] = 100 + ResultSubFrame.SPIKE_REMOVAL_THRESHOLD + 50;
        File spike = AppDriver.writeRet(new File(dir, "spike.ret"), "spike", "", "", ret, ang, S0);
        assertEquals(100, AppDriver.open(spike)[0].result_object.retardance[row + W/2], 0);
        AppDriver.click(Main.mainframe.detailed_settings_panel_WPA, "jCheckBoxApplyFilter");
        AppDriver.waitFor("the filter off", () -> !Main.SPIKE_FILTER_DEFAULT);
        assertArrayEquals(ret, AppDriver.open(spike)[0].result_object.retardance, 0);
        assertEquals(log, AppDriver.errorLog());
    }
}
