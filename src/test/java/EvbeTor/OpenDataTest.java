/*
 * Checks that files of all four kinds, binary and text retardation and binary and text Stokes,
 * open together from one chooser selection, each into its own window with its name, date, comment
 * and data. It also checks that a file of the wrong kind, or a cut-short or empty file, brings up
 * the program's message and a log entry. window polls Main.result_frames for the window whose
 * title holds the file name in brackets and which shows the data name. The TemporaryFolder rule
 * gives each test its own folder.
 */
package EvbeTor;

import SubFrames.ResultSubFrame;

import java.awt.event.KeyEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OpenDataTest {

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    /**
     * 384 by 288 pixels, so L = 110592.
     */
    static final int W = 384, H = 288, L = W*H;

    /** The result window whose title names the file, once its data are in. */
    static ResultSubFrame window(String file, String name) throws Exception {
        // A one-element array, because the lambda cannot assign to a local variable.
        ResultSubFrame[] found = new ResultSubFrame[1];
        AppDriver.waitFor(file, () -> {
            for (ResultSubFrame f : Main.result_frames) {
                // The title must hold the file name in brackets; if several windows match, the
                // last one wins.
                if (f != null && f.getTitle().contains("[" + file + "]") && AppDriver.showsData(f, name)) found[0] = f;
            }
            return found[0] != null;
        });
        AppDriver.idle();
        return found[0];
    }

    @Test
    public void filesOfEachKindOpenTogetherEachInItsOwnWindow() throws Exception {
        AppDriver.start();
        // The log as it stands now; the final check compares against this, so entries from earlier
        // tests do not fail this one.
        String log = AppDriver.errorLog();
        File dir = tmp.newFolder("open");
        float[] ret = new float[L], ang = new float[L], s0 = new float[L];
        // At column 100 and row 10 this gives retardance 50, angle 5 and intensity 75.
        for (int i = 0; i < L; i++) {
            ret[i] = (i % W) * 0.5f;
            ang[i] = (i / W) * 0.5f;
            s0[i] = 50 + (i % W) * 0.25f;
        }
        // a retarder whose retardance grows to the right (none in the left 40 columns) and whose
        // fast axis turns downwards
        java.util.function.IntToDoubleFunction gamma = i -> i % W < 40 ? 0 : 20 + i % W, theta = i -> 10 + (i / W) * 0.5;
        float[][][] planes = AppDriver.retarder(1, gamma, theta, s0);
        File[] files = {
            AppDriver.writeRet(new File(dir, "plate.ret"), "plate", "2026/12/01 10:00", "binary", ret, ang, s0),
            AppDriver.writeRetText(new File(dir, "plate 2.ret.txt"), "plate 2", "2026/12/02 11:00", "text", ret, ang, s0),
            AppDriver.writeStk(new File(dir, "wave.stk"), "wave", "2026/12/03 12:00", "Stokes", 1, planes),
            AppDriver.writeStkText(new File(dir, "wave 2.stk.txt"), "wave 2", "2026/12/04 13:00", "Stokes text", W, planes)};

        // Opened through the Open data menu item this time, not the Open button.
        AppDriver.click(Main.mainframe, "jMenuItemOpenData");
        AppDriver.chooseFiles(null, files);

        // Each row lists file, name, date and comment.
        for (String[] w : new String[][] {{"plate.ret", "plate", "2026/12/01 10:00", "binary"}, {"plate 2.ret.txt", "plate 2", "2026/12/02 11:00", "text"}}) {
            ResultSubFrame rf = window(w[0], w[1]);
            assertEquals(w[2], rf.result_object.date);
            assertEquals(w[3], rf.result_object.comment);
            assertEquals(w[1], AppDriver.edt(() -> ((JTextField) AppDriver.field(rf, "jTextFieldName")).getText()));
            assertEquals(w[2], AppDriver.edt(() -> ((JTextField) AppDriver.field(rf, "jTextFieldDate")).getText()));
            assertArrayEquals(ret, rf.result_object.retardance, 1e-4f);
            assertArrayEquals(ang, rf.result_object.angle, 1e-4f);
            assertArrayEquals(s0, rf.s0_ana, 1e-4f);
        }
        // the Stokes files give the retarder back, away from the edges that the program's Stokes
        // pre-filter (radius 6) blurs: the retardance at the middle wavelength and the fast axis,
        // which the program shows; none (0, no angle) where there is no retarder
        assertTrue(Main.AXIS_MODE_FAST_SLOW);
        for (String[] w : new String[][] {{"wave.stk", "wave", "2026/12/03 12:00", "Stokes"}, {"wave 2.stk.txt", "wave 2", "2026/12/04 13:00", "Stokes text"}}) {
            ResultSubFrame rf = window(w[0], w[1]);
            assertEquals(w[2], rf.result_object.date);
            assertEquals(w[3], rf.result_object.comment);
            assertEquals(w[3], AppDriver.edt(() -> ((javax.swing.JTextArea) AppDriver.field(rf, "jTextAreaComment")).getText()));
            // the material parameter evaluated from the data
            String k = AppDriver.edt(() -> ((javax.swing.JLabel) AppDriver.field(rf, "jLabelK")).getText());
            // The label is StringList entries 329 and 330 around K formatted as %5.3f, for example
            // " 1.000".
            assertEquals(StringList.StrLst[329][StringList.LANGUAGE] + String.format("%5.3f", rf.K_dispersion_parameter) + StringList.StrLst[330][StringList.LANGUAGE], k);
            assertEquals(1, rf.K_dispersion_parameter, 0.01);
            // A 12-pixel margin keeps clear of the blurred image edges.
            for (int y = 12; y < H-12; y++) {
                for (int x = 12; x < W-12; x++) {
                    int i = y*W + x;
                    // The step sits at column 40, so columns up to 28 and from 52 on are at least
                    // 12 columns away from it.
                    if (x <= 28) {
                        assertEquals(0, rf.result_object.retardance[i], 0);
                        // -1e-5 is the angle value for "no angle".
                        assertEquals(-1e-5f, rf.result_object.angle[i], 0);
                    } else if (x >= 52) {
                        // Within 0.5 nm and 0.5 degrees of the retarder that was written.
                        assertEquals(gamma.applyAsDouble(i), rf.result_object.retardance[i], 0.5);
                        assertEquals(theta.applyAsDouble(i), rf.result_object.angle[i], 0.5);
                    }
                }
            }
            assertArrayEquals(s0, rf.s0_ana, 0.01f);
        }
        assertEquals(log, AppDriver.errorLog());
    }

    @Test
    public void aFileOfTheWrongKindOrADamagedFileGivesTheProgramsMessage() throws Exception {
        AppDriver.start();
        File dir = tmp.newFolder("bad");
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), "hello".getBytes());
        // The window count before; each bad file must leave it unchanged.
        int windows = Main.N_RESULT_FRAMES;
        // opened with Ctrl+R
        AppDriver.later(() -> javax.swing.SwingUtilities.processKeyBindings(new KeyEvent(Main.mainframe.getRootPane(), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_R, KeyEvent.CHAR_UNDEFINED)));
        // The Ctrl+R binding opens the chooser that this call answers.
        AppDriver.chooseFiles(null, notes);
        // answer presses OK on the message box and returns its text, here StringList entry 370.
        assertEquals(StringList.StrLst[370][StringList.LANGUAGE], AppDriver.answer(JOptionPane.OK_OPTION));

        // cut short or empty files of each kind
        File ret = new File(dir, "cut.ret"), stk = new File(dir, "cut.stk"), rettxt = new File(dir, "empty.ret.txt"), stktxt = new File(dir, "cut.stk.txt");
        // A valid header followed by a single float, far fewer than a whole plane.
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(ret))) {
            d.writeUTF("WPA_RET_DATA ver1.06");
            d.writeUTF("cut");
            d.writeUTF("");
            d.writeUTF("");
            d.writeFloat(1);
        }
        // Header, K, the three wavelength slots and then one short where whole planes should
        // follow.
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(stk))) {
            d.writeUTF("WPA_STK_DATA ver1.01");
            d.writeUTF("");
            d.writeUTF("cut");
            d.writeUTF("");
            d.writeDouble(1);
            for (int wl = 1; wl <= 3; wl++) d.writeShort(wl);
            d.writeShort(1);
        }
        Files.write(rettxt.toPath(), new byte[0]);
        // A Stokes text header and one data row.
        Files.write(stktxt.toPath(), "WPA_STK_1.06\ncut\n\n\n123\nREF: S0 1\n1.0,1.0\n".getBytes());
        for (File f : new File[] {ret, stk, rettxt, stktxt}) {
            AppDriver.click(Main.mainframe, "jButtonOpen");
            AppDriver.chooseFiles(null, f);
            String msg = AppDriver.answer(JOptionPane.OK_OPTION);
            // The message must name the file in brackets and contain StringList entry 423.
            assertTrue(msg, msg.contains("[" + f.getName() + "]") && msg.contains(StringList.StrLst[423][StringList.LANGUAGE]));
            // Any window begun for the bad file must be gone again.
            AppDriver.waitFor("the window to close", () -> Main.N_RESULT_FRAMES == windows);
        }
        String log = AppDriver.errorLog();
        // Each bad file must have its own "I/O reading error : " entry naming it.
        for (File f : new File[] {ret, stk, rettxt, stktxt}) assertTrue(log, log.contains("I/O reading error : ") && log.contains(f.getName()));
    }
}
