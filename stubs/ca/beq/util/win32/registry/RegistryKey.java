/*
 * Stand-in for a key of the Windows registry library that Other.RegistryIO uses. No registry
 * serves that library, and this machine has no Windows registry: this small replacement keeps
 * the keys and their values in a properties file on this machine, one line
 * "<ROOT>\<key path>\<value name>=<data>" a value. The file is the system property
 * "registry.file", or ~/.win32-registry.properties. A value that is in the file reads back; one
 * that is not reads as absent. Failures are thrown as exceptions, never as errors.
 */
package ca.beq.util.win32.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class RegistryKey {

    private static File file;

    private final String path;

    public static void initialize() {
        file = new File(System.getProperty("registry.file",
                System.getProperty("user.home") + File.separator + ".win32-registry.properties"));
    }

    public RegistryKey(RootKey root, String path) {
        if (file == null) initialize();
        this.path = root.name() + "\\" + path + "\\";
    }

    private static Properties load() {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    public boolean hasValue(String name) {
        return load().containsKey(path + name);
    }

    public RegistryValue getValue(String name) {
        String data = load().getProperty(path + name);
        if (data == null) throw new IllegalArgumentException("no value " + path + name);
        return new RegistryValue(name, data);
    }

    /** Deletes this key with its values and subkeys. */
    public void delete() {
        Properties p = load();
        if (!p.keySet().removeIf(k -> ((String) k).startsWith(path)))
            throw new IllegalArgumentException("no key " + path);
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
