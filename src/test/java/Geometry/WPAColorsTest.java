package Geometry;

import EvbeTor.AppDriver;
import EvbeTor.Main;
import EvbeTor.StringList;

import SubFrames.ResultSubFrame;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class WPAColorsTest {

    /**
     * 14 lines (areas) drawn, the 12th and the 6th deleted, two drawn again: every line (area)
     * has a colour of its own, and the two new ones get the two freed colours.
     */
    @Test
    public void linesAndAreasDrawnAfterDeletionsGetTheFreedColours() throws Exception {
        AppDriver.start();
        int W = 384, H = 288;
        float[] ret = new float[W*H], ang = new float[W*H], s0 = new float[W*H];
        java.util.Arrays.fill(ret, 100);
        java.util.Arrays.fill(s0, 100);
        File f = AppDriver.writeRet(Files.createTempDirectory("col").resolve("flat.ret").toFile(), "flat", "", "", ret, ang, s0);
        ResultSubFrame rf = AppDriver.openActive(f, "flat");

        AppDriver.click(Main.mainframe, "jButtonLineAnalysis");
        AppDriver.waitFor("the line window", () -> Main.lineframe != null && Main.lineframe.isShowing());
        // line k runs from (150, 8 + 20 k) to (350, 8 + 20 k)
        drawDeleteDraw(rf, 0, y -> AppDriver.drag(rf.result_panel, 150, y, 350, y));
        Set<Integer> ids = new HashSet<>();
        for (WPALine l : rf.lines) ids.add(WPAColors.getLineColorID(l.UNIV_ID));
        assertEquals(14, ids.size());
        assertNotEquals(WPAColors.getLineColor(12), WPAColors.getLineColor(13));

        AppDriver.click(Main.mainframe, "jButtonAreaAnalysis");
        AppDriver.waitFor("the area window", () -> Main.areaframe != null && Main.areaframe.isShowing());
        // area k is a 6 x 6 square at (250, 8 + 20 k)
        drawDeleteDraw(rf, 3, y -> AppDriver.drag(rf.result_panel, 250, y, 256, y + 6));
        ids.clear();
        for (WPAArea a : rf.areas) ids.add(WPAColors.getAreaColorID(a.UNIV_ID));
        assertEquals(14, ids.size());
        assertNotEquals(WPAColors.getAreaColor(12), WPAColors.getAreaColor(13));
        assertEquals("", AppDriver.errorLog());
    }

    interface Draw {
        void at(int y) throws Exception;
    }

    /** Draws 14 objects at y = 8 + 20 k, deletes the 12th and the 6th (popup DEL), redraws them. */
    private static void drawDeleteDraw(ResultSubFrame rf, int dy, Draw draw) throws Exception {
        for (int k = 0; k < 14; k++) draw.at(8 + 20*k);
        for (int k : new int[] {11, 5}) {
            AppDriver.mouse(rf.result_panel, MouseEvent.MOUSE_PRESSED, 253, 8 + 20*k + dy, true);
            AppDriver.clickPopupItem(StringList.StrLst[52][StringList.LANGUAGE]);
        }
        draw.at(8 + 20*11);
        draw.at(8 + 20*5);
    }
}
