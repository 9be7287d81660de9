/*
 * Saves the active window in all four formats through File > Save and opens the saved files again,
 * checking name, date, comment and data within what each format keeps. It also checks that a save
 * that cannot be written leaves the window's title unchanged, and that a two-stage high-accuracy
 * high-resolution Stokes file survives a round trip as Stokes text. save picks a format by its
 * filter description and the base name "saved", then waits until the file exists and the active
 * window's title ends with that file's name in brackets.
 */
package EvbeTor;

import DataStructures.StokesParamSingleWavelengthSet;
import SubFrames.ResultSubFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;


import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SaveDataTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    static final int W = 384, H = 288, L = W*H;

    /** Saves the active window with File > Save, choosing the format by its filter. */
    static File save(String filter, File file) throws Exception {
        AppDriver.click(Main.mainframe, "jMenuItemSave");
        // Only the base name is chosen; the program adds the extension of the chosen format, so
        // the caller's file must carry that same extension.
        AppDriver.chooseFiles(filter, new File(file.getParent(), "saved"));
        // The title change shows that the window now belongs to the saved file.
        AppDriver.waitFor(file.getName(), () -> file.exists() && Main.result_frame.getTitle().endsWith("[" + file.getName() + "]"));
        AppDriver.idle();
        return file;
    }

    static void assertSameStokes(ResultSubFrame a, ResultSubFrame b, float tolerance) {
        for (int slot = 1; slot <= 3; slot++) {
            // Compares wavelength slots 1 to 3; slot 0 is not compared.
            StokesParamSingleWavelengthSet sa = a.stokes_data_set.wl_sets[slot], sb = b.stokes_data_set.wl_sets[slot];
            // All four Stokes parameters, in both the reference set and the analysed set.
            for (int p = 0; p < 4; p++) {
                assertArrayEquals(sa.ref.s[p], sb.ref.s[p], tolerance);
                assertArrayEquals(sa.ana.s[p], sb.ana.s[p], tolerance);
            }
        }
    }

    @Test
    public void theActiveWindowSavedInEachFormatOpensAgainToTheSameValues() throws Exception {
        AppDriver.start();
        String log = AppDriver.errorLog();
        File dir = tmp.newFolder("save");
        float[] s0 = new float[L];
        // Intensity 40 at column 0, rising 0.5 per column.
        for (int i = 0; i < L; i++) s0[i] = 40 + (i % W) * 0.5f;
        // Retardance 30 + 0.75x and angle 20 + 0.25y, with K = 1.
        ResultSubFrame src = AppDriver.open(AppDriver.writeStk(new File(dir, "sample.stk"), "sample", "2026/12/06 15:00", "to be saved", 1,
                AppDriver.retarder(1, i -> 30 + (i % W) * 0.75, i -> 20 + (i / W) * 0.25, s0)))[0];

        File ret = save("Retardation data file", new File(dir, "saved.ret"));
        File rettxt = save("Text file (retardation)", new File(dir, "saved.ret.txt"));
        // Save again offers the format saved last
        AppDriver.click(Main.mainframe, "jMenuItemSave");
        // After the text retardation save, the chooser preselects that format.
        javax.swing.JFileChooser fc = AppDriver.showing(javax.swing.JFileChooser.class);
        assertEquals(new FileFilters.TextRetFileFilter().getDescription(), AppDriver.edt(() -> fc.getFileFilter().getDescription()));
        java.awt.Window chooser = AppDriver.edt(() -> javax.swing.SwingUtilities.getWindowAncestor(fc));
        AppDriver.edt(fc::cancelSelection);
        // Cancelling must close the chooser before the next save opens a new one.
        AppDriver.closed(chooser);
        File stk = save("Stokes parameters data file", new File(dir, "saved.stk"));
        File stktxt = save("Text file (Stokes parameters)", new File(dir, "saved.stk.txt"));
        // The windows come back in the order given, from w[0] to w[3].
        ResultSubFrame[] w = AppDriver.open(ret, rettxt, stk, stktxt);

        for (ResultSubFrame rf : w) {
            assertEquals("sample", rf.result_object.name);
            assertEquals("2026/12/06 15:00", rf.result_object.date);
            assertEquals("to be saved", rf.result_object.comment);
        }
        // the binary files hold the values as they are, the text files to 0.001 (intensity 0.1)
        assertArrayEquals(src.result_object.retardance, w[0].result_object.retardance, 0);
        assertArrayEquals(src.result_object.angle, w[0].result_object.angle, 0);
        assertArrayEquals(src.s0_ana, w[0].s0_ana, 0);
        // 0.0006 allows for rounding to 0.001 (at most 0.0005 off); 0.06 does the same for
        // intensity kept to 0.1.
        assertArrayEquals(src.result_object.retardance, w[1].result_object.retardance, 0.0006f);
        assertArrayEquals(src.result_object.angle, w[1].result_object.angle, 0.0006f);
        assertArrayEquals(src.s0_ana, w[1].s0_ana, 0.06f);
        // the Stokes files hold the Stokes parameters, from which the same retardance follows
        assertSameStokes(src, w[2], 0);
        // The same Stokes parameters give exactly the same retardance and angle.
        assertArrayEquals(src.result_object.retardance, w[2].result_object.retardance, 0);
        assertArrayEquals(src.result_object.angle, w[2].result_object.angle, 0);
        assertSameStokes(src, w[3], 0.0006f);
        // Stokes rounded to 0.001 moves the recomputed retardance, so 0.5 nm is allowed.
        assertArrayEquals(src.result_object.retardance, w[3].result_object.retardance, 0.5f);
        assertEquals(log, AppDriver.errorLog());
    }

    /** A save that cannot be written says so and leaves the window's name: it is not saved. */
    @Test
    public void aFailedSaveSaysSoAndLeavesTheWindowUnsaved() throws Exception {
        AppDriver.start();
        File dir = tmp.newFolder("failed");
        float[] s0 = new float[L];
        java.util.Arrays.fill(s0, 90);
        // The one plane serves as retardance, angle and intensity.
        ResultSubFrame rf = AppDriver.open(AppDriver.writeRet(new File(dir, "kept.ret"), "kept", "", "", s0, s0, s0))[0];
        String title = rf.getTitle();
        for (String filter : new String[] {"Retardation data file", "Text file (retardation)"}) {
            AppDriver.click(Main.mainframe, "jMenuItemSave");
            // The folder does not exist, so the write fails.
            AppDriver.chooseFiles(filter, new File(dir, "no such folder/saved"));
            String said = AppDriver.answer(javax.swing.JOptionPane.OK_OPTION);
            // The message must end with StringList entry 425.
            assertTrue(said, said.endsWith(StringList.StrLst[425][StringList.LANGUAGE]));
            AppDriver.idle();
            // The filter is the assertion message, so a failure shows which format went wrong.
            assertEquals(filter, title, rf.getTitle());
        }
    }

    @Test
    public void aHighAccuracyHighResolutionWindowSavesAsStokesTextToTheEndAndOpensAgain() throws Exception {
        AppDriver.start();
        String log = AppDriver.errorLog();
        File dir = tmp.newFolder("hahr");
        float[] s0 = new float[L];
        java.util.Arrays.fill(s0, 90);
        float[][][] planes = AppDriver.retarder(1, i -> 250, i -> 70, s0);
        // the header flag, and after the planes the analysed planes of the reference set (here
        // the reference itself: the first stage finds no retardance)
        File f = new File(dir, "fine.stk");
        // Written by hand, because the header flag and the extra planes must be set directly.
        try (java.io.DataOutputStream d = new java.io.DataOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(f)))) {
            d.writeUTF("WPA_STK_DATA ver1.01 [high-accuracy high-resolution]");
            d.writeUTF("2026/12/07 16:00");
            d.writeUTF("fine");
            d.writeUTF("two stages");
            // K = 1, followed by the slot numbers 1, 2 and 3.
            d.writeDouble(1);
            for (int wl = 1; wl <= 3; wl++) d.writeShort(wl);
            // Pass 0 writes planes 0 to 7 of each slot. Pass 1 writes planes 4 to 7 again from
            // planes 0 to 3, the reference set's analysed planes.
            for (int extra = 0; extra < 2; extra++) {
                for (float[][] slot : planes) {
                    for (int p = extra == 0 ? 0 : 4; p < 8; p++) {
                        // The first plane of each group of four is scaled by 64 (90 becomes 5760),
                        // the rest by 10000, and each is stored as a rounded short.
                        float scale = p % 4 == 0 ? 64f : 10000f;
                        for (float v : slot[extra == 0 ? p : p - 4]) d.writeShort(Math.round(v*scale));
                    }
                }
            }
        }
        ResultSubFrame src = AppDriver.open(f)[0];
        assertEquals(3, src.ACCURACY_MODE);
        // L/2 + W/2 is row 144, column 192, the middle of the image.
        assertEquals(250, src.result_object.retardance[L/2 + W/2], 0.5);

        // With H = 288 the expected line count is 5 + 36*290 = 10445.
        File txt = save("Text file (Stokes parameters)", new File(dir, "saved.stk.txt"));
        // header, name, date, comment, slots; 24 planes and the reference set's 12, each a label,
        // H rows and an empty line
        assertEquals(5 + 36*(H+2), Files.readAllLines(txt.toPath()).size());
        ResultSubFrame rf = AppDriver.open(txt)[0];
        // The mode survives the text round trip.
        assertEquals(3, rf.ACCURACY_MODE);
        assertSameStokes(src, rf, 0.0006f);
        assertArrayEquals(src.result_object.retardance, rf.result_object.retardance, 0.5f);
        assertEquals(log, AppDriver.errorLog());
    }
}
