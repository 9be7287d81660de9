package EvbeTor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts the program the way a user does (Main.main under the display) on a fresh copy of the
 * installed folder, and answers its dialogs. ProgramFiles points the tests at
 * target/test-install (see pom.xml); each test class runs in a JVM of its own.
 */
public class AppDriver {

    public static final File INSTALL = new File(System.getenv("ProgramFiles"), "WPA-View");
    public static final File BIN = new File(INSTALL, "bin");

    private static boolean started;

    /**
     * Lays out a fresh installed folder, as the build does, from src/main/install and the stand-ins
     * of the system libraries in target/WPA-View/bin, and starts the program once.
     */
    public static synchronized void start(String... args) throws Exception {
        if (started) return;
        started = true;
        Path dst = INSTALL.toPath();
        assertTrue("ProgramFiles must be the tests' own folder", dst.toString().contains("test-install"));
        if (Files.exists(dst)) {
            try (Stream<Path> s = Files.walk(dst)) {
                s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(dst.getParent());
        Path src = new File("src/main/install").toPath();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Files.copy(p, dst.resolve(src.relativize(p).toString()));
            }
        }
        for (String lib : new String[] {"jawt.dll", "GLU32.DLL", "glut32.dll", "OPENGL32.dll"}) {
            Files.copy(new File("target/WPA-View/bin", lib).toPath(), BIN.toPath().resolve(lib));
        }
        String settings = System.getenv("DATA_TMP_INI");   // the settings of an earlier run, if a test gives them
        if (settings != null) Files.write(BIN.toPath().resolve("data_tmp.ini"), settings.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        Main.main(args);
        waitFor("main window", () -> Main.mainframe != null && Main.mainframe.isShowing());
    }

    /**
     * A JVM of its own for the class's main, with this JVM's class path, environment and registry
     * file; its output is discarded unless redirected.
     */
    public static ProcessBuilder java(String mainClass, String... args) {
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "-Dregistry.file=" + System.getProperty("registry.file"), mainClass));
        cmd.addAll(java.util.Arrays.asList(args));
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
    }

    /** The error log the program appends to; empty when nothing went wrong. */
    public static String errorLog() throws IOException {
        File f = new File(BIN, "ERROR_LOG.txt");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                res.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) throw err.get();
        return res.get();
    }

    /** Runs an action that opens a modal dialog, later on the event thread, as a click does. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** The first showing dialog that holds a component of the given type. */
    public static <T extends Component> T showing(Class<T> type) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor("a showing " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    T c = find(w, type);
                    if (c != null) {
                        found.set(c);
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return (T) c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Waits for the program's file dialog, picks the files (and the filter whose description
     * contains filterText, when given) and approves it.
     */
    public static void chooseFiles(String filterText, File... files) throws Exception {
        JFileChooser fc = showing(JFileChooser.class);
        edt(() -> {
            pickFilter(fc, filterText);
            if (fc.isMultiSelectionEnabled()) fc.setSelectedFiles(files);
            else fc.setSelectedFile(files[0]);
            fc.approveSelection();
        });
    }

    /** Picks the dialog's filter whose description contains filterText, when that is given. */
    private static void pickFilter(JFileChooser fc, String filterText) {
        if (filterText == null) return;
        for (FileFilter ff : fc.getChoosableFileFilters()) {
            if (ff.getDescription().contains(filterText)) fc.setFileFilter(ff);
        }
    }

    /**
     * Answers the program's file dialog as a user types the names: picks the filter whose
     * description contains filterText (when given), goes to the files' folder, types their quoted
     * names into the name field and presses the approve button. Unlike chooseFiles, the dialog's
     * list, when it already shows that folder, cannot trim a multiple choice.
     */
    public static void typeFiles(String filterText, File... files) throws Exception {
        JFileChooser fc = showing(JFileChooser.class);
        edt(() -> {
            pickFilter(fc, filterText);
            fc.setCurrentDirectory(files[0].getParentFile());
            StringBuilder names = new StringBuilder();
            for (File f : files) names.append(files.length > 1 ? "\"" + f.getName() + "\" " : f.getName());
            find(fc, javax.swing.JTextField.class).setText(names.toString().trim());
        });
        edt(() -> {
            for (javax.swing.AbstractButton b : all(fc, javax.swing.JButton.class)) {
                if (fc.getApproveButtonText().equals(b.getText())) b.doClick();
            }
        });
    }

    /**
     * Opens the files with the main window's Open button, typing their names, and returns their
     * new result windows, in the files' order, once they show their data.
     */
    public static SubFrames.ResultSubFrame[] open(File... files) throws Exception {
        java.util.List<SubFrames.ResultSubFrame> old = java.util.Arrays.asList(Main.result_frames.clone());
        click(Main.mainframe, "jButtonOpen");
        typeFiles(null, files);
        SubFrames.ResultSubFrame[] opened = new SubFrames.ResultSubFrame[files.length];
        for (int k = 0; k < files.length; k++) {
            String title = "[" + files[k].getName() + "]";
            int n = k;
            waitFor(title, () -> {
                for (SubFrames.ResultSubFrame f : Main.result_frames) {
                    if (f != null && !old.contains(f) && f.getTitle().endsWith(title) && f.result_object.name.length() > 0
                            && showsData(f, f.result_object.name)) opened[n] = f;
                }
                return opened[n] != null;
            });
        }
        idle();
        return opened;
    }

    /** Opens the file with the Open button; returns the new active window once it shows the named data. */
    public static SubFrames.ResultSubFrame openActive(File f, String name) throws Exception {
        java.util.List<SubFrames.ResultSubFrame> old = java.util.Arrays.asList(Main.result_frames.clone());
        click(Main.mainframe, "jButtonOpen");
        chooseFiles(null, f);
        waitFor(name, () -> !old.contains(Main.result_frame) && showsData(Main.result_frame, name));
        idle();
        return Main.result_frame;
    }

    /** Whether the window holds the named data and shows them (its name field is filled last). */
    public static boolean showsData(SubFrames.ResultSubFrame f, String name) {
        return f != null && name.equals(f.result_object.name) && name.equals(((javax.swing.JTextField) fieldOrNull(f, "jTextFieldName")).getText());
    }

    /** The trimmed text of the window's text field. */
    public static String text(Object o, String field) throws Exception {
        javax.swing.text.JTextComponent t = field(o, field);
        return edt(() -> t.getText().trim());
    }

    /** Types the text into the window's text field and presses Enter. */
    public static void type(Object o, String field, String s) throws Exception {
        javax.swing.JTextField t = field(o, field);
        edt(() -> {
            t.setText(s);
            t.postActionEvent();
        });
    }

    /** All components of the type inside c. */
    public static <T extends Component> java.util.List<T> all(Component c, Class<T> type) {
        java.util.List<T> l = new java.util.ArrayList<>();
        if (type.isInstance(c)) l.add(type.cast(c));
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) l.addAll(all(k, type));
        }
        return l;
    }

    /** Waits for the program's message dialog, answers it with the option and returns its text. */
    public static String answer(int option) throws Exception {
        JOptionPane op = showing(JOptionPane.class);
        return edt(() -> {
            String msg = String.valueOf(op.getMessage());
            op.setValue(option);
            Window w = SwingUtilities.getWindowAncestor(op);
            if (w instanceof JDialog && w.isShowing()) w.dispose();
            return msg;
        });
    }

    /** A field of the object (or of a superclass), private or not, as the window holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Waits until the window is disposed and the closed event that dispose posts, whose handlers
     * clear the program's reference to the window, has run: a window opened next is not cleared.
     */
    public static void closed(Window w) throws Exception {
        waitFor("the window to close", () -> !w.isDisplayable());
        edt(() -> { });   // the event that disposed it ends, having posted the closed event
        edt(() -> { });   // the closed event has run
    }

    /** Waits until the main window's task has ended: no progress dialog, no wait cursor. */
    public static void idle() throws InterruptedException {
        waitFor("the task to end", () -> {
            java.awt.Window d = fieldOrNull(Main.mainframe, "progress_dialog");
            return (d == null || !d.isShowing()) && Main.mainframe.getCursor().getType() != java.awt.Cursor.WAIT_CURSOR;
        });
        try {
            edt(() -> { });   // the task's last event ends first
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The field's value, or null when the object has no such field. */
    public static <T> T fieldOrNull(Object o, String name) {
        try {
            return field(o, name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Clicks a button or menu item of the object, found by its field name, on the event thread. */
    public static void click(Object o, String name) throws Exception {
        javax.swing.AbstractButton b = field(o, name);
        later(b::doClick);
    }

    /** Drags the left mouse button over the component through the points x0, y0, x1, y1, ... */
    public static void drag(Component c, int... xy) throws Exception {
        int n = xy.length/2;
        for (int i = 0; i < n; i++) {
            int id = i == 0 ? java.awt.event.MouseEvent.MOUSE_PRESSED : java.awt.event.MouseEvent.MOUSE_DRAGGED;
            mouse(c, id, xy[2*i], xy[2*i + 1]);
        }
        mouse(c, java.awt.event.MouseEvent.MOUSE_RELEASED, xy[2*n - 2], xy[2*n - 1]);
    }

    /** Dispatches one left-button mouse event at (x, y) of the component, on the event thread. */
    public static void mouse(Component c, int id, int x, int y) throws Exception {
        mouse(c, id, x, y, false);
    }

    /** Closes the window as its close box does. */
    public static void close(Window w) throws Exception {
        edt(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    }

    /**
     * Dispatches a mouse event (MouseEvent.MOUSE_PRESSED, _DRAGGED, _RELEASED, _MOVED, _CLICKED)
     * at (x, y) of the component on the event thread; right selects the right button.
     */
    public static void mouse(Component c, int id, int x, int y, boolean right) throws Exception {
        boolean down = id == java.awt.event.MouseEvent.MOUSE_PRESSED || id == java.awt.event.MouseEvent.MOUSE_DRAGGED;
        int mods = !down ? 0 : right ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
        int button = id == java.awt.event.MouseEvent.MOUSE_MOVED ? java.awt.event.MouseEvent.NOBUTTON
                : right ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1;
        edt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button)));
    }

    /** Clicks the item with the given text of the popup menu that is open. */
    public static void clickPopupItem(String text) throws Exception {
        edt(() -> {
            for (javax.swing.MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()) {
                for (javax.swing.MenuElement i : e.getSubElements()) {
                    if (i instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) i).getText())) {
                        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
                        ((javax.swing.JMenuItem) i).doClick();
                        return;
                    }
                }
            }
            fail("no open popup item " + text);
        });
    }

    /**
     * Writes a binary retardation file as the format has it: the "WPA_RET_DATA ver1.06" header,
     * name, date, comment, then retardance, angle and intensity planes as float32, big-endian.
     */
    public static File writeRet(File f, String name, String date, String comment, float[] ret, float[] ang, float[] s0) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(f))) {
            d.writeUTF("WPA_RET_DATA ver1.06");
            d.writeUTF(name);
            d.writeUTF(date);
            d.writeUTF(comment);
            for (float v : ret) d.writeFloat(v);
            for (float v : ang) d.writeFloat(v);
            for (float v : s0) d.writeFloat(v);
        }
        return f;
    }

    /**
     * Writes a binary Stokes file (v1.01): header, date, name, comment, K, the three wavelength
     * slots 1, 2, 3, then per slot the reference planes S0..S3 and the analysed planes S0..S3 as
     * int16 (S0 x64, S1..S3 x10000). planes[slot-1][0..3] are ref, [4..7] ana.
     */
    public static File writeStk(File f, String name, String date, String comment, double K, float[][][] planes) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(f))) {
            d.writeUTF("WPA_STK_DATA ver1.01");
            d.writeUTF(date);
            d.writeUTF(name);
            d.writeUTF(comment);
            d.writeDouble(K);
            for (int wl = 1; wl <= 3; wl++) d.writeShort(wl);
            for (float[][] slot : planes) {
                for (int p = 0; p < 8; p++) {
                    float scale = p % 4 == 0 ? 64f : 10000f;
                    for (float v : slot[p]) d.writeShort(Math.round(v*scale));
                }
            }
        }
        return f;
    }

    /**
     * Writes a triple-wavelength Stokes file (writeStk) of a linear retarder with its axis at 30°
     * seen in circular light: the retardance at 543 nm runs from 300 nm (top row) to 1500 nm
     * (bottom row), the dispersion constant is kLeft on the left half and kRight on the right
     * half, S0 is 100 (see retarder).
     */
    public static File writeRetarderStk(File f, double kLeft, double kRight) throws IOException {
        int W = 384, H = 288;
        float[] s0 = new float[W*H];
        java.util.Arrays.fill(s0, 100);
        java.util.function.IntToDoubleFunction gamma = k -> 300 + 1200.0*(k/W)/(H-1);
        float[][][] p = retarder(kLeft, gamma, k -> 30, s0), right = retarder(kRight, gamma, k -> 30, s0);
        for (int s = 0; s < 3; s++) {
            for (int q = 0; q < 8; q++) {
                for (int k = 0; k < W*H; k++) if (k % W >= W/2) p[s][q][k] = right[s][q][k];
            }
        }
        return writeStk(f, "retarder", "2026/12/02 11:00", "", 1.0, p);
    }

    /**
     * Writes a retardation text file as the format has it: the "WPA_RET_1.06" header, name, date,
     * comment, then one value per line for the retardance, angle and intensity planes.
     */
    public static File writeRetText(File f, String name, String date, String comment, float[] ret, float[] ang, float[] s0) throws IOException {
        try (java.io.PrintWriter o = new java.io.PrintWriter(f, "UTF-8")) {
            o.println("WPA_RET_1.06");
            o.println(name);
            o.println(date);
            o.println(comment);
            for (float[] plane : new float[][] {ret, ang, s0}) {
                for (float v : plane) o.println(v);
            }
        }
        return f;
    }

    /**
     * Writes a Stokes text file: the "WPA_STK_1.06" header, name, date, comment, the slot line
     * "123", then per slot the labelled planes as writeStk orders them, each as rows of W
     * comma-separated values "%5.3f" and an empty line.
     */
    public static File writeStkText(File f, String name, String date, String comment, int W, float[][][] planes) throws IOException {
        try (java.io.PrintWriter o = new java.io.PrintWriter(new java.io.BufferedWriter(new java.io.FileWriter(f)))) {
            o.println("WPA_STK_1.06");
            o.println(name);
            o.println(date);
            o.println(comment);
            o.println("123");
            for (int slot = 1; slot <= 3; slot++) {
                for (int p = 0; p < 8; p++) {
                    o.println((p < 4 ? "REF" : "ANA") + ": S" + p % 4 + " \u03bb" + slot);
                    float[] v = planes[slot-1][p];
                    for (int i = 0; i < v.length; i++) o.print(String.format("%5.3f", v[i]) + (i % W == W-1 ? "\n" : ","));
                    o.println();
                }
            }
        }
        return f;
    }

    /**
     * The Stokes planes (as writeStk takes them) that a linear retarder gives: in each slot 1..3 the
     * reference (S1, S2, S3) = (0, 0, 1) of pixel i turned right-handedly about (cos 2θ, sin 2θ, 0)
     * by 2πΓ(λ)/λ, where λ = Main.wavelengthWPA(slot), Γ(λ) = Γ·((1-K) + K·(λm/λ)²) with λm the
     * middle wavelength (slot 2), and Γ (nm), θ (degrees) are given per pixel. S0 is 100 in the
     * reference and s0 in the analysed planes.
     */
    public static float[][][] retarder(double K, java.util.function.IntToDoubleFunction gamma, java.util.function.IntToDoubleFunction theta, float[] s0) {
        int L = s0.length;
        float[][][] planes = new float[3][8][L];
        for (int slot = 1; slot <= 3; slot++) {
            double lambda = Main.wavelengthWPA(slot), q = Main.wavelengthWPA(2) / lambda;
            float[][] p = planes[slot-1];
            for (int i = 0; i < L; i++) {
                double a = 2 * Math.toRadians(theta.applyAsDouble(i)), nx = Math.cos(a), ny = Math.sin(a);
                double phi = 2 * Math.PI * gamma.applyAsDouble(i) * ((1 - K) + K * q * q) / lambda;
                p[0][i] = 100;
                p[3][i] = 1;
                p[4][i] = s0[i];
                // (0, 0, 1) turned about n: v cos + (n x v) sin + n (n.v)(1 - cos), with n.v = 0
                p[5][i] = (float) (ny * Math.sin(phi));
                p[6][i] = (float) (-nx * Math.sin(phi));
                p[7][i] = (float) Math.cos(phi);
            }
        }
        return planes;
    }
}
