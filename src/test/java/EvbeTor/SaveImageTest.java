package EvbeTor;

import SubFrames.ResultSubFrame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SaveImageTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    /** Clicks the button or menu item, answers the image dialog with the format and returns the file written. */
    static BufferedImage save(String button, String format, File file) throws Exception {
        AppDriver.click(Main.mainframe, button);
        AppDriver.chooseFiles(format, new File(file.getParent(), file.getName().replaceAll("\\.[a-z]+$", "")));
        AppDriver.waitFor(file.getName(), () -> file.exists());
        AppDriver.edt(() -> null);  // the writing ends before the next event
        return ImageIO.read(file);
    }

    /** Largest difference of a colour channel between the images, which must be of one size. */
    static int difference(BufferedImage a, BufferedImage b) {
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(a.getHeight(), b.getHeight());
        int d = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                for (int s = 0; s < 24; s += 8) d = Math.max(d, Math.abs((a.getRGB(x, y) >> s & 255) - (b.getRGB(x, y) >> s & 255)));
            }
        }
        return d;
    }

    @Test
    public void theDisplayedImageAndTheCameraS0ImageSaveAsPngBmpAndJpg() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        BufferedImage gray = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < W*H; i++) {
            ret[i] = (i % W) * 0.5f;
            ang[i] = 45;
            s0[i] = (i % W) - 60.5f;   // the S0 image is cut to 0..255
            int g = Math.max(0, Math.min(255, (int) s0[i]));
            gray.setRGB(i % W, i / W, g << 16 | g << 8 | g);
        }
        File dir = tmp.newFolder("image");
        ResultSubFrame rf = AppDriver.openActive(AppDriver.writeRet(new File(dir, "plate.ret"), "plate", "2026/12/09 17:00", "", ret, ang, s0), "plate");
        BufferedImage shown = AppDriver.edt(() -> rf.getImage(true));

        // the displayed image: from the toolbar and from the File menu; jpg compresses with loss
        assertEquals(0, difference(shown, save("jButtonSaveDisplayImage", "PNG", new File(dir, "shown.png"))));
        assertEquals(0, difference(shown, save("jMenuItemSaveDisplayImage", "BMP", new File(dir, "shown.bmp"))));
        assertTrue(difference(shown, save("jButtonSaveDisplayImage", "JPEG", new File(dir, "shown.jpg"))) < 40);
        // the camera S0 image, grey (the File menu item is disabled in this program)
        assertEquals(0, difference(gray, save("jButtonSaveRawImage", "PNG", new File(dir, "s0.png"))));
        assertEquals(0, difference(gray, save("jButtonSaveRawImage", "BMP", new File(dir, "s0.bmp"))));
        assertTrue(difference(gray, save("jButtonSaveRawImage", "JPEG", new File(dir, "s0.jpg"))) < 40);
        assertEquals("", AppDriver.errorLog());
    }
}
