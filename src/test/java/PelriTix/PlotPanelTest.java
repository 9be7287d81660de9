/*
 * Starts PlotPanel's entry point in a child JVM and polls its output file until a line of the form
 * [min.: …,max.: …,mean: …,std.dev.: …] appears. It then destroys the process and checks that the
 * four numbers are plausible.
 */
package PelriTix;

import EvbeTor.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class PlotPanelTest {

    @Test
    public void theEntryPointPlotsRandomDataAndPrintsItsStatistics() throws Exception {
        File out = File.createTempFile("plot", ".txt");
        out.deleteOnExit();
        ProcessBuilder pb = AppDriver.java(PlotPanel.class.getName()).redirectOutput(out);
        pb.environment().put("ProgramFiles", new File("target").getAbsolutePath()); // the README start's
        Process p = pb.start();
        Pattern stats = Pattern.compile("\\[min\\.: *([\\d.]+),max\\.: *([\\d.]+),mean: *([\\d.]+),std\\.dev\\.: *([\\d.]+)\\]");
        try {
            AppDriver.waitFor("the statistics", () -> {
                try {
                    // A failed read counts as not found yet, so polling carries on until the wait
                    // gives up.
                    return stats.matcher(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8)).find();
                } catch (Exception e) {
                    return false;
                }
            });
        } finally {
            p.destroy();
        }
        Matcher m = stats.matcher(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        assertTrue(m.find());
        // Groups 1 to 4 are min, max, mean and standard deviation in pattern order; because [\d.]+
        // has no sign, a negative value would not match at all.
        double min = Double.parseDouble(m.group(1)), max = Double.parseDouble(m.group(2));
        double mean = Double.parseDouble(m.group(3)), std = Double.parseDouble(m.group(4));
        // 100 values drawn from 0..100
        assertTrue(0 <= min && min < mean && mean < max && max <= 100 && std > 10 && std < 50);
    }
}
