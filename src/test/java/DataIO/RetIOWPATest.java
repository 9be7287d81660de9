/*
 * Checks the retardation reader and writer on files that AppDriver builds in a temporary folder. A
 * full 1024 x 768 image, written in binary and in text form, is read back into fresh results and
 * compared exactly, and the program's own binary output must match the length of the driver's
 * file. A 100 x 80 image is written by the program and read back. Each call takes a result window
 * made on the event thread and a task of the main window, so AppDriver.start runs first.
 */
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
        // L is 786432 pixels, so each plane takes 3145728 bytes as float32 in the binary file.
        int W = 1024, H = 768, L = W*H;
        RetardanceResult src = new RetardanceResult(W, H);
        src.name = "full";
        float[] s0 = new float[L];
        for (int i = 0; i < L; i++) {
            // Retardance follows the column and angle the row: column 1023 gives 255.75 and row
            // 767 gives about 153.4, while s0 cycles through 1..7.
            src.retardance[i] = (i % W) * 0.25f;
            src.angle[i] = (i / W) * 0.2f;
            s0[i] = 1 + i % 7;
        }
        File dir = tmp.newFolder("full");
        // The window is made on the event thread; edt returns it or rethrows what the call threw.
        ResultSubFrame frame = AppDriver.edt(() -> Main.mainframe.createNewResultFrame(false));
        // Both files hold the same three planes, and the loop tells the text one apart by its
        // ".txt" ending.
        for (File f : new File[] {AppDriver.writeRet(new File(dir, "full.ret"), "full", "", "", src.retardance, src.angle, s0),
                AppDriver.writeRetText(new File(dir, "full.ret.txt"), "full", "", "", src.retardance, src.angle, s0)}) {
            RetardanceResult r = new RetardanceResult(W, H);
            float[] I = new float[L];
            if (f.getName().endsWith(".txt")) RetIOWPA.readRetardationText(f.getPath(), r, I, frame, Main.mainframe.new TaskReadRetTxtWPA(f.getPath(), r, frame));
            else RetIOWPA.readRetardationBinary(f.getPath(), r, I, frame, Main.mainframe.new TaskReadRetRetWPA(f.getPath(), r, frame));
            // A tolerance of 0 asks for exact values; the angle plane is not compared in this
            // loop.
            assertArrayEquals(src.retardance, r.retardance, 0);
            assertArrayEquals(s0, I, 0);
        }
        File out = new File(dir, "out.ret");
        RetIOWPA.writeRetardationBinary(out.getPath(), src, s0, frame, Main.mainframe.new TaskSaveRetRetWPA(out.getPath(), src, frame));
        // The writer is given the same planes as writeRet, so equal lengths mean it wrote all
        // three planes to the end.
        assertEquals(new File(dir, "full.ret").length(), out.length());
    }

    /** A small camera size (here 100 x 80) gives a file under 500000 bytes: it holds floats all the same. */
    @Test
    public void aSmallRetardationFileWrittenByTheProgramIsReadBackAsFloats() throws Exception {
        AppDriver.start();
        // 8000 pixels in three float planes take 96000 bytes plus the header.
        int W = 100, H = 80, L = W*H;
        RetardanceResult src = new RetardanceResult(W, H);
        float[] s0 = new float[L];
        for (int i = 0; i < L; i++) {
            src.retardance[i] = 12.5f + i % W;
            src.angle[i] = 45.25f;
            s0[i] = 100;
        }
        File out = tmp.newFile("small.ret");
        ResultSubFrame frame = AppDriver.edt(() -> Main.mainframe.createNewResultFrame(false));
        RetIOWPA.writeRetardationBinary(out.getPath(), src, s0, frame, Main.mainframe.new TaskSaveRetRetWPA(out.getPath(), src, frame));
        RetardanceResult r = new RetardanceResult(W, H);
        float[] I = new float[L];
        RetIOWPA.readRetardationBinary(out.getPath(), r, I, frame, Main.mainframe.new TaskReadRetRetWPA(out.getPath(), r, frame));
        // Unlike the full-size test, the angle plane is compared here too.
        assertArrayEquals(src.retardance, r.retardance, 0);
        assertArrayEquals(src.angle, r.angle, 0);
        assertArrayEquals(s0, I, 0);
    }
}
