/*
 * Opens a synthetic retardance ramp in a result window, fills in its name, date and comment, and
 * opens the full-screen view twice through the window's button. The first view is checked for
 * screen size, for the text reaching the result object and for its painting, which is rendered
 * offscreen into a BufferedImage; an Escape key press then closes it. A mouse click closes the
 * second view. open searches all windows for the view after the click, and type sets a text field
 * on the event thread.
 */
package PelriTix;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import SubFrames.ResultSubFrame;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FullScreenPanelTest {

    /**
     * The full-screen button of a result window shows its image over the whole screen with the
     * name, date and comment typed in the window; a key closes it, and so does a click.
     */
    @Test
    public void theResultImageShowsFullScreenWithItsInfoUntilAKeyOrAClick() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Retardance rises by 0.5 per column, from 0 at the left edge to 191.5 at column 383,
            // so the centre pixel differs from the edges.
            ret[i] = (i % W)*0.5f;
            s0[i] = 100;
        }
        File f = AppDriver.writeRet(Files.createTempDirectory("fs").resolve("ramp.ret").toFile(), "ramp", "", "", ret, ang, s0);
        ResultSubFrame rf = AppDriver.openActive(f, "ramp");
        type(rf, "jTextFieldName", "Lens 7");
        type(rf, "jTextFieldDate", "2026/12/17");
        type(rf, "jTextAreaComment", "edge stress");

        FullScreenPanel fs = open(rf);
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        assertEquals(screen.getSize(), fs.getSize());
        assertEquals("Lens 7", rf.result_object.name);
        assertEquals("edge stress", rf.result_object.comment);
        // painted: the image scaled to the screen around its centre, the info box white at the
        // image's top left corner
        BufferedImage img = AppDriver.edt(() -> rf.getImage(false));
        BufferedImage shown = AppDriver.edt(() -> {
            BufferedImage b = new BufferedImage(fs.getWidth(), fs.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting into an offscreen image reads the view's pixels without a screen capture,
            // and it runs on the event thread as a real paint does.
            fs.paint(b.getGraphics());
            return b;
        });
        assertEquals(img.getRGB(W/2, H/2), shown.getRGB(shown.getWidth()/2, shown.getHeight()/2));
        // (the test screen, 1280 x 1024, is narrower than the image: black bars above and below)
        int top = (shown.getHeight() - shown.getWidth()*H/W)/2;
        // On the 1280 x 1024 screen the image is scaled to 1280 x 960 (1280*288/384), so top =
        // (1024 - 960)/2 = 32. Row 31 is a black bar, and row 44 at x 7 lies inside the white info
        // box.
        assertEquals(0, shown.getRGB(7, top - 1) & 0xffffff);
        assertEquals(0xffffff, shown.getRGB(7, top + 12) & 0xffffff);

        // The key event is dispatched straight to the view, and the wait tests isDisplayable, so
        // the view must be disposed, not merely hidden.
        AppDriver.edt(() -> fs.dispatchEvent(new KeyEvent(fs, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        AppDriver.waitFor("the full screen view to close", () -> !fs.isDisplayable());
        assertTrue(rf.isShowing());

        FullScreenPanel fs2 = open(rf);
        AppDriver.mouse(fs2, MouseEvent.MOUSE_CLICKED, 100, 100, false);
        AppDriver.waitFor("the full screen view to close", () -> !fs2.isDisplayable());
        assertFalse(fs2.isShowing());
        assertEquals("", AppDriver.errorLog());
    }

    private static FullScreenPanel open(ResultSubFrame rf) throws Exception {
        AppDriver.click(rf, "jButtonFullScreen");
        AppDriver.waitFor("the full screen view", () -> {
            for (Window w : Window.getWindows()) if (w instanceof FullScreenPanel && w.isShowing()) return true;
            return false;
        });
        for (Window w : Window.getWindows()) if (w instanceof FullScreenPanel && w.isShowing()) return (FullScreenPanel) w;
        return null;
    }

    private static void type(Object o, String field, String s) throws Exception {
        JTextComponent t = AppDriver.field(o, field);
        AppDriver.edt(() -> t.setText(s));
    }
}
