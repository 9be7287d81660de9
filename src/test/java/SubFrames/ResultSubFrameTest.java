/*
 * Opens a synthetic .ret file from the main window. It checks that the result window shows and
 * keeps the file's date, comment, retardance and S0 data. It also checks that the rendered image
 * follows the retardance ramp.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ResultSubFrameTest {

    @Test
    public void aRetFileOpenedFromTheMainWindowShowsInAResultWindow() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Retardance rises 0.5 per column (0 to 191.5) and the angle rises 0.5 per row, while
            // S0 stays 100, so only the retardance varies across a row.
            ret[i] = (i % W) * 0.5f;
            ang[i] = (i / W) * 0.5f;
            s0[i] = 100;
        }
        File f = AppDriver.writeRet(Files.createTempDirectory("ret").resolve("plate.ret").toFile(),
                "plate", "2026/12/01 10:00", "first sample", ret, ang, s0);

        ResultSubFrame rf = AppDriver.openActive(f, "plate");
        assertTrue(rf.isShowing());

        // The header values passed to writeRet must come back on the result object unchanged.
        assertEquals("2026/12/01 10:00", rf.result_object.date);
        assertEquals("first sample", rf.result_object.comment);
        assertTrue(rf.getTitle().contains("plate.ret"));
        assertArrayEquals(ret, rf.result_object.retardance, 1e-4f);
        assertArrayEquals(s0, rf.s0_ana, 1e-4f);
        // the image shows the retardance ramp: the left and right edges differ in colour
        BufferedImage img = AppDriver.edt(() -> rf.getImage(true));
        // Columns 2 and width-3 on the middle row sit near the two ends of the ramp, so their
        // colours should differ.
        assertNotEquals(img.getRGB(2, img.getHeight()/2), img.getRGB(img.getWidth()-3, img.getHeight()/2));
        assertEquals("", AppDriver.errorLog());
    }
}
