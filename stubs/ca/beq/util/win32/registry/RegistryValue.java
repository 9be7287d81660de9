/*
 * Stand-in for a value of the Windows registry library that Other.RegistryIO uses: a named value
 * read from the file that RegistryKey keeps.
 */
package ca.beq.util.win32.registry;

import java.nio.charset.StandardCharsets;

public class RegistryValue {

    private final String name;
    private final String data;

    RegistryValue(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getStringValue() {
        return data;
    }

    /** The value as bytes, one byte a character (ISO-8859-1), as a binary value is kept. */
    public Object getData() {
        return data.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public String toString() {
        return name + "=" + data;
    }
}
