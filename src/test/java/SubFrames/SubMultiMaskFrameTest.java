/*
 * The three tests share one program and one result window. a_ opens a .ret whose retardance is 50
 * + x/2, then stores that window in rf and its temporary directory in dir, so b_ and c_ depend on
 * a_ running first. Masks are drawn by dragging on the result panel, and their rows are reached
 * through the mask window's private thumbs array. Each mask's effect is checked by sampling the
 * rendered image with assertShown and by the display range. Mask files in the [COMPOSITE MASK
 * FILE] text format are written, hand-made and read back, and c_ finally clears the masks and
 * moves on to the line and area definition dialogs.
 */
package SubFrames;

import EvbeTor.AppDriver;
import EvbeTor.Main;
import EvbeTor.StringList;

import Geometry.WPAAreaCircle;
import Geometry.WPAAreaPolygon;
import Geometry.WPALineStraight;

import QuasaVo.MaskDefinitionFrame;

import Thumbnails.MaskThumbnail;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;


import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Masks and the mask / line / area definition dialogs of a result window. The
 * methods run in name order on one program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubMultiMaskFrameTest {

    /**
     * Set by a_ and reused by b_, c_, thumb and assertShown.
     */
    private static ResultSubFrame rf;
    /**
     * Temporary directory of a_, where b_ also writes its hand-made mask files.
     */
    private static Path dir;

    @Test
    public void a_masksDrawnCombinedEditedSavedAndOpenedAgain() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        for (int i = 0; i < W*H; i++) {
            // Retardance runs from 50 at x = 0 to 241.5 at x = 383, and the angle stays 0.
            ret[i] = 50 + (i % W)*0.5f;
            s0[i] = 100;
        }
        dir = Files.createTempDirectory("msk");
        File f = AppDriver.writeRet(dir.resolve("plate.ret").toFile(), "plate", "", "", ret, ang, s0);
        rf = AppDriver.openActive(f, "plate");

        AppDriver.click(rf, "jButtonMask");
        AppDriver.waitFor("the mask window", () -> rf.multi_mask_frame != null && rf.multi_mask_frame.isShowing());
        SubMultiMaskFrame mf = rf.multi_mask_frame;
        // The first rectangle spans (20, 20)-(120, 100) and is 100 wide; the second spans (200,
        // 150)-(300, 250).
        AppDriver.drag(rf.result_panel, 20, 20, 120, 100);
        AppDriver.drag(rf.result_panel, 200, 150, 300, 250);
        assertEquals(2, rf.VIEWPORTS_NUM);
        // The second drag leaves its mask pending; the saved file later counts it as the third
        // mask.
        assertTrue(rf.VIEWPORT_PENDING);
        // mask 2 (the first drawn) AND, mask 3 (pending) OR: only the two rectangles show
        AppDriver.click(thumb(1), "jButtonAnd");
        // Mode 2 is AND, which the saved file writes as VIEWPORT_MODE=AND.
        AppDriver.waitFor("the AND mode", () -> rf.viewports[1].VIEWPORT_MODE == 2);
        assertShown(true, 50, 50);
        assertShown(true, 250, 200);
        assertShown(false, 350, 20);
        // x = 150 lies between the two rectangles, since 120 < 150 < 200.
        assertShown(false, 150, 50);
        // Over the rectangles, x 20..120 gives 60..110 and x 200..300 gives 150..200, so the range
        // is 60 to 200.
        assertEquals(60f, rf.display_mode.min, 0f);
        assertEquals(200f, rf.display_mode.max, 0f);

        // its definition dialog widens mask 2 to 150 pixels
        AppDriver.click(thumb(1), "jButtonConfig");
        AppDriver.waitFor("the mask definition", () -> rf.mask_definition_frame != null && rf.mask_definition_frame.isShowing());
        MaskDefinitionFrame md = rf.mask_definition_frame;
        // The width comes from the drag, 120 - 20.
        assertEquals("100", AppDriver.text(md, "jTextFieldRectW"));
        AppDriver.type(md, "jTextFieldRectW", "150");
        AppDriver.click(md, "jButtonSet");
        // Set closes the dialog, which clears rf.mask_definition_frame.
        AppDriver.waitFor("the mask definition to close", () -> rf.mask_definition_frame == null);
        AppDriver.closed(md);
        // size1 holds the width; at 150 the mask covers x = 20..170, so x = 150 now shows.
        assertEquals(150f, rf.viewports[1].size1, 0f);
        assertShown(true, 150, 50);

        // saved, deleted, opened again
        AppDriver.click(mf, "jButtonSave");
        // Only the base name is chosen, and .msk.txt is appended to the saved file, as the next
        // line expects.
        AppDriver.chooseFiles(null, dir.resolve("two").toFile());
        File saved = dir.resolve("two.msk.txt").toFile();
        // Waiting for the last section and the closing blank line ensures the whole file is
        // written before it is read.
        AppDriver.waitFor("the mask file", () -> read(saved).contains("[MASK 3]") && read(saved).endsWith("\n\n"));
        String txt = read(saved);
        // N_MASKS=3 counts the pending mask as well.
        assertTrue(txt, txt.contains("N_MASKS=3") && txt.contains("VIEWPORT_MODE=AND") && txt.contains("W=150.0"));
        AppDriver.click(mf, "jButtonDeleteAll");
        AppDriver.waitFor("the masks to go", () -> rf.VIEWPORTS_NUM == 1);
        // With the drawn masks gone, the whole image shows again, even at (350, 20).
        assertShown(true, 350, 20);
        // 241.5 is the retardance at x = 383, 50 + 383/2.
        assertEquals("auto-scale: the whole image's range", 241.5f, rf.display_mode.max, 0f);
        AppDriver.click(mf, "jButtonOpen");
        AppDriver.chooseFiles(null, saved);
        AppDriver.waitFor("the masks from the file", () -> rf.VIEWPORTS_NUM == 3);
        // The AND mode and the width of 150 both survive the round trip through the file.
        assertEquals(2, rf.viewports[1].VIEWPORT_MODE);
        assertEquals(150f, rf.viewports[1].size1, 0f);
        assertShown(false, 350, 20);
        assertShown(true, 150, 50);
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void b_maskFileWithAnUnknownShapeAndBadDefinitionValues() throws Exception {
        // the second mask has a shape the reader does not know: only the first is loaded, and
        // drawing the next mask still works
        File bad = dir.resolve("bad.msk.txt").toFile();
        // The first section is a 200 by 100 rectangle at (10, 10); the second has an unknown TYPE
        // and stops after W.
        Files.write(bad.toPath(), ("[COMPOSITE MASK FILE]\nN_MASKS=2\n\n[MASK 1]\nTYPE=RECTANGULAR\nVIEWPORT_MODE=OR\n"
                + "INVERTED=FALSE\nW=200.0\nH=100.0\nX=10.0\nY=10.0\n\n[MASK 2]\nTYPE=ELLIPTIC\nVIEWPORT_MODE=OR\n"
                + "INVERTED=FALSE\nW=10.0\n").getBytes("UTF-8"));
        AppDriver.click(rf.multi_mask_frame, "jButtonOpen");
        AppDriver.chooseFiles(null, bad);
        // The loaded rectangle goes into viewports[0], and its width of 200 marks the open as
        // done.
        AppDriver.waitFor("the mask from the file", () -> rf.viewports[0].size1 == 200f);
        AppDriver.edt(() -> { });
        assertEquals(1, rf.VIEWPORTS_NUM);
        assertEquals("", AppDriver.errorLog());
        // Two drags again leave two viewports with the second pending; (270, 170) lies inside the
        // first, (250, 150)-(300, 200).
        AppDriver.drag(rf.result_panel, 250, 150, 300, 200);
        AppDriver.drag(rf.result_panel, 250, 20, 300, 60);
        assertEquals(2, rf.VIEWPORTS_NUM);
        assertShown(true, 270, 170);

        // mask definition: a negative value becomes 0, text is replaced by the mask's value,
        // Close puts the mask back as it was
        AppDriver.click(thumb(1), "jButtonConfig");
        AppDriver.waitFor("the mask definition", () -> rf.mask_definition_frame != null && rf.mask_definition_frame.isShowing());
        MaskDefinitionFrame md = rf.mask_definition_frame;
        // Typing applies at once: -20 shows as 0, and the mask's X is already 0 before any Set.
        AppDriver.type(md, "jTextFieldRectX", "-20");
        assertEquals("0", AppDriver.text(md, "jTextFieldRectX"));
        assertEquals(0f, rf.viewports[1].X, 0f);
        // 50 is the width of the drag from 250 to 300.
        AppDriver.type(md, "jTextFieldRectW", "abc");
        assertEquals("50", AppDriver.text(md, "jTextFieldRectW"));
        AppDriver.click(md, "jButtonClose");
        AppDriver.waitFor("the mask definition to close", () -> rf.mask_definition_frame == null);
        // Close restores X to 250, the value from the drag.
        assertEquals(250f, rf.viewports[1].X, 0f);

        // made a circle, its row's ANDN acts on the circle
        AppDriver.click(thumb(1), "jButtonConfig");
        AppDriver.waitFor("the mask definition", () -> rf.mask_definition_frame != null && rf.mask_definition_frame.isShowing());
        md = rf.mask_definition_frame;
        AppDriver.click(md, "jRadioButtonCircle");
        AppDriver.click(md, "jButtonSet");
        AppDriver.waitFor("the mask definition to close", () -> rf.mask_definition_frame == null);
        AppDriver.closed(md);
        // Set puts a new WPAAreaCircle object in place of the rectangle.
        assertTrue(rf.viewports[1] instanceof WPAAreaCircle);
        AppDriver.click(thumb(1), "jButtonAndn");
        // Mode 3 is ANDN; the first rectangle's centre, (275, 175), then no longer shows.
        AppDriver.waitFor("the ANDN mode", () -> rf.viewports[1].VIEWPORT_MODE == 3);
        assertShown(false, 275, 175);

        // a polygon from a file: + doubles its first vertex, and the mask keeps its shape, also
        // saved and opened again
        File poly = dir.resolve("poly.msk.txt").toFile();
        // A square with corners spanning x 100..200 and y 50..150.
        Files.write(poly.toPath(), ("[COMPOSITE MASK FILE]\nN_MASKS=1\n\n[MASK 1]\nTYPE=POLYGONAL\nVIEWPORT_MODE=OR\n"
                + "INVERTED=FALSE\nN=4\nX=100,200,200,100\nY=50,50,150,150\n\n").getBytes("UTF-8"));
        AppDriver.click(rf.multi_mask_frame, "jButtonOpen");
        AppDriver.chooseFiles(null, poly);
        AppDriver.waitFor("the polygon", () -> rf.viewports[0] instanceof WPAAreaPolygon);
        AppDriver.edt(() -> { }); // the open ends by building the new rows
        AppDriver.click(thumb(0), "jButtonConfig");
        AppDriver.waitFor("the mask definition", () -> rf.mask_definition_frame != null && rf.mask_definition_frame.isShowing());
        md = rf.mask_definition_frame;
        javax.swing.JTable vertices = AppDriver.field(md, "jTablePolygonXY");
        // With row 0 selected, Add line duplicates the first vertex, so 4 vertices become 5.
        AppDriver.edt(() -> vertices.setRowSelectionInterval(0, 0));
        AppDriver.click(md, "jButtonAddLine");
        AppDriver.click(md, "jButtonSet");
        AppDriver.waitFor("the mask definition to close", () -> rf.mask_definition_frame == null);
        AppDriver.closed(md);
        assertEquals(5, ((WPAAreaPolygon) rf.viewports[0]).LENGTH);
        AppDriver.click(rf.multi_mask_frame, "jButtonSave");
        AppDriver.chooseFiles(null, dir.resolve("poly5").toFile());
        File saved = dir.resolve("poly5.msk.txt").toFile();
        AppDriver.waitFor("the mask file", () -> read(saved).endsWith("\n\n"));
        // Kept so that the wait below can tell the polygon read from poly5 apart from the edited
        // one.
        Object edited = rf.viewports[0];
        AppDriver.click(rf.multi_mask_frame, "jButtonOpen");
        AppDriver.chooseFiles(null, saved);
        AppDriver.waitFor("the polygon from the file", () -> rf.viewports[0] != edited && rf.viewports[0] instanceof WPAAreaPolygon);
        AppDriver.edt(() -> { });
        // (150, 100) is the square's centre, and (300, 200) lies outside it.
        assertShown(true, 150, 100);
        assertShown(false, 300, 200);
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void c_lineAndAreaDefinitionDialogsFromTheResultWindow() throws Exception {
        // DeleteAll then OK empties and closes the mask window; rf's result panel is then reused
        // for lines and areas.
        AppDriver.click(rf.multi_mask_frame, "jButtonDeleteAll");
        AppDriver.click(rf.multi_mask_frame, "jButtonOK");
        AppDriver.waitFor("the mask window to close", () -> rf.multi_mask_frame == null);

        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        AppDriver.waitFor("the line window", () -> Main.lineframe != null && Main.lineframe.isShowing());
        // Straight line from (40, 40) to (240, 40); the press at (140, 40) below lands on its
        // midpoint, and the popup item is then picked from the menu it brings up.
        AppDriver.drag(rf.result_panel, 40, 40, 240, 40);
        AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_PRESSED, 140, 40, true);
        // The item is picked by its StringList text in the current language, so the test holds in
        // any language.
        AppDriver.clickPopupItem(StringList.StrLst[231][StringList.LANGUAGE]);
        AppDriver.waitFor("the line definition", () -> Main.lineframe.line_definition_frame != null);
        Object ld = Main.lineframe.line_definition_frame;
        // X2 is the line's end x, 240 from the drag.
        assertEquals("240", AppDriver.text(ld, "jTextFieldRectX2"));
        AppDriver.type(ld, "jTextFieldRectX2", "300");
        AppDriver.click(ld, "jButtonSet");
        AppDriver.waitFor("the line definition to close", () -> Main.lineframe.line_definition_frame == null);
        // Set changes the line held by rf itself, so its x_stop is now 300.
        assertEquals(300f, ((WPALineStraight) rf.lines.get(0)).x_stop, 0f);

        AppDriver.click(Main.mainframe, "jButtonAreaAnalysis");
        AppDriver.waitFor("the area window", () -> Main.areaframe != null && Main.areaframe.isShowing());
        // The area spans (100, 120)-(200, 200).
        AppDriver.drag(rf.result_panel, 100, 120, 200, 200);
        AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_PRESSED, 150, 160, true);
        AppDriver.clickPopupItem(StringList.StrLst[230][StringList.LANGUAGE]);
        AppDriver.waitFor("the area definition", () -> Main.areaframe.area_definition_frame != null);
        Object ad = Main.areaframe.area_definition_frame;
        AppDriver.click(ad, "jRadioButtonCircle");
        // The radio button alone already turns the area into a circle, before Set is pressed.
        AppDriver.waitFor("a circle", () -> rf.areas.get(0) instanceof WPAAreaCircle);
        AppDriver.click(ad, "jButtonSet");
        AppDriver.waitFor("the area definition to close", () -> Main.areaframe.area_definition_frame == null);
        assertTrue(rf.areas.get(0) instanceof WPAAreaCircle);
        // The circle keeps the rectangle's centre x, (100 + 200)/2 = 150.
        assertEquals(150f, rf.areas.get(0).X, 0f);
        assertEquals("", AppDriver.errorLog());
    }

    /**
     * thumbs is private to the mask window and is read through AppDriver.field; in a_, index 1 is
     * the row of the first drawn mask.
     */
    private static MaskThumbnail thumb(int i) throws Exception {
        MaskThumbnail[] t = AppDriver.field(rf.multi_mask_frame, "thumbs");
        return t[i];
    }

    /** Whether image pixel (x, y) shows a colour (inside the composite mask) or black. */
    private static void assertShown(boolean shown, int x, int y) throws Exception {
        // The image is built on the event thread and then sampled here.
        BufferedImage img = AppDriver.edt(() -> rf.result_panel.getImage(false));
        // Alpha is masked off, so a pixel counts as shown when any colour channel is non-zero.
        assertEquals("pixel " + x + "," + y, shown, (img.getRGB(x, y) & 0xffffff) != 0);
    }


    /**
     * Returns an empty string while the file cannot be read, so the waitFor conditions can poll
     * before the file exists.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
