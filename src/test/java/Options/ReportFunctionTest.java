/*
 * Builds a one-slide presentation with ReportFunction.WritePPT and reads it back through Apache
 * POI HSLF. It checks that the four header shapes stand at least 19 points apart and that the last
 * one ends by y 110.
 */
package Options;

import java.io.File;
import java.nio.file.Files;

import org.apache.poi.hslf.model.Shape;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportFunctionTest {

    /** The report slide's four 16 pt header lines stand a line apart and end above the pictures (y 110). */
    @Test
    public void theHeaderLinesOfAReportSlideDoNotOverlap() throws Exception {
        String path = new File(Files.createTempDirectory("report").toFile(), "report.ppt").getPath();
        SlideShow ppt = ReportFunction.WritePPT.createPPT(path);
        ReportFunction.WritePPT.insert4BoxesSlide(ppt, path, new File[4], new String[]{"a", "b", "c", "d"}, null);
        Shape[] header = ppt.getSlides()[0].getShapes();
        assertEquals(4, header.length);
        for (int i = 1; i < 4; i++) {
            // 19 is taken as the height of one 16 pt line; for example, a header at y 90 would end
            // at 109, still above 110.
            assertTrue("line " + i, header[i].getAnchor().y - header[i-1].getAnchor().y >= 19);
        }
        assertTrue(header[3].getAnchor().y + 19 <= 110);
    }
}
