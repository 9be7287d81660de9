package DataIO;

import DataStructures.RetardanceResult;
import EvbeTor.AppDriver;
import EvbeTor.Main;
import SubFrames.ResultSubFrame;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class RetIOWPATest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    /**
     * At the full camera size (W_AFTER x H_AFTER = 1024 x 768) the progress that the retardation
     * readers and the writer report to the program's tasks stays within SwingWorker's 0..100, so
     * the files are read and written to the end.
     */
    @Test
    public void retardationFilesOfTheFullCameraSizeAreReadAndWrittenToTheEnd() throws Exception {
        AppDriver.start();
        int W = 1024, H = 768, L = W*H;
        RetardanceResult src = new RetardanceResult(W, H);
        src.name = "full";
        float[] s0 = new float[L];
        for (int i = 0; i < L; i++) {
            src.retardance[i] = (i % W) * 0.25f;
            src.angle[i] = (i / W) * 0.2f;
            s0[i] = 1 + i % 7;
        }
        File dir = tmp.newFolder("full");
        ResultSubFrame frame = AppDriver.edt(() -> Main.mainframe.createNewResultFrame(false));
        for (File f : new File[] {AppDriver.writeRet(new File(dir, "full.ret"), "full", "", "", src.retardance, src.angle, s0),
                AppDriver.writeRetText(new File(dir, "full.ret.txt"), "full", "", "", src.retardance, src.angle, s0)}) {
            RetardanceResult r = new RetardanceResult(W, H);
            float[] I = new float[L];
            if (f.getName().endsWith(".txt")) RetIOWPA.readRetardationText(f.getPath(), r, I, frame, Main.mainframe.new TaskReadRetTxtWPA(f.getPath(), r, frame));
            else RetIOWPA.readRetardationBinary(f.getPath(), r, I, frame, Main.mainframe.new TaskReadRetRetWPA(f.getPath(), r, frame));
            assertArrayEquals(src.retardance, r.retardance, 0);
            assertArrayEquals(s0, I, 0);
        }
        File out = new File(dir, "out.ret");
        RetIOWPA.writeRetardationBinary(out.getPath(), src, s0, frame, Main.mainframe.new TaskSaveRetRetWPA(out.getPath(), src, frame));
        assertEquals(new File(dir, "full.ret").length(), out.length());
    }
}
