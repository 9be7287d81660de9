package DataStructures;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The materials database, read from and written to a UTF-8 text file with one material per line:
 * <pre>name TAB K TAB date TAB comment</pre>
 * K is a decimal number with a dot. A line break inside a field is stored as a backslash (and a
 * backslash reads back as a line break), as in the retardation text files; a tab is stored as a
 * space. Empty lines are skipped. Entry 0, the first line, is the "none" entry that the material
 * lists show as unselected; its K is the one applied when it is chosen. It cannot be removed.
 */
public class MaterialsDataBase {

    private final ArrayList<Material> materials = new ArrayList<Material>();

    /**
     * Reads the file. A missing or unreadable file throws, and so does a line with fewer than
     * four fields or a K that is not a number.
     */
    public MaterialsDataBase(String filename) throws IOException {
        try (BufferedReader in = Files.newBufferedReader(Paths.get(filename), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                String[] f = line.split("\t", 4);
                if (f.length < 4) throw new IOException("materials database: bad line [" + line + "]");
                materials.add(new Material(_decode(f[0]), Float.parseFloat(f[1]), _decode(f[2]), _decode(f[3])));
            }
        }
    }

    /**
     * Counts entry 0 too.
     */
    public int getNumberOfMaterials() {
        return materials.size();
    }

    /**
     * Entry i (0 is the "none" entry), or null when i is out of range, e.g. -1 for no selection.
     */
    public Material getMaterial(int i) {
        if (i < 0 || i >= materials.size()) return null;
        return materials.get(i);
    }

    /**
     * Appends at the end, so the new material is entry getNumberOfMaterials()-1.
     */
    public void addMaterial(Material m) {
        materials.add(m);
    }

    /**
     * Removes entry i, the same index as getMaterial. Entry 0, the "none" entry, is no registered
     * material and is never removed; nor is anything out of range, e.g. -1 for no selection.
     */
    public void removeMaterial(int i) {
        if (i < 1 || i >= materials.size()) return;
        materials.remove(i);
    }

    /**
     * Writes every entry, entry 0 first. A write error is logged, not thrown.
     */
    public void write(String filepath) {
        try (BufferedWriter w = Files.newBufferedWriter(Paths.get(filepath), StandardCharsets.UTF_8)) {
            PrintWriter out = new PrintWriter(w);
            for (Material m : materials) {
                out.print(_encode(m.name) + "\t" + Float.toString(m.dispersion) + "\t"
                        + _encode(m.date) + "\t" + _encode(m.comment) + "\n");
            }
            if (out.checkError()) throw new IOException("materials database: write failed");
        } catch (IOException e) {
            if (Main.handler != null) ExceptionHandler.appendError(e,
                    "I/O writing error : writing error [" + filepath + "]");
        }
    }

    private static String _encode(String s) {
        return s.replace("\r\n", "\n").replace('\n', '\\').replace('\t', ' ');
    }

    private static String _decode(String s) {
        return s.replace('\\', '\n');
    }
}
