/*
 * Starts the program with a .ret file path as its argument and asks that window to recalculate
 * with k = 0.5. It checks that the program refuses with a message, keeps the retardance as read,
 * and logs no error.
 */
package EvbeTor;

import SubFrames.ResultSubFrame;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class CommandLineRetRecalcTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    @Test
    public void aRetFileOpenedFromTheCommandLineIsNotRecalculatedWithAnotherK() throws Exception {
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Each row of 384 pixels is the ramp 100 to 483, so any recalculated value would fail
            // the array compare.
            ret[i] = 100 + (i % W);
            s0[i] = 100;
        }
        File f = AppDriver.writeRet(tmp.newFile("plate.ret"), "plate", "", "", ret, ang, s0);
        AppDriver.start(f.getAbsolutePath());
        AppDriver.waitFor("the window", () -> AppDriver.showsData(Main.result_frame, "plate"));
        AppDriver.idle();
        ResultSubFrame rf = Main.result_frame;

        RecalcTest.chooseK(rf, "0.5", null);
        assertEquals("Recalculation impossible (.ret/.ret.txt file)!", AppDriver.answer(JOptionPane.OK_OPTION));
        AppDriver.idle();
        assertArrayEquals(ret, rf.result_object.retardance, 1e-4f);
        assertEquals("", AppDriver.errorLog());
    }
}
