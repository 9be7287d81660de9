package DataIO;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * File output stream that appends to the end of the file, creating it when missing.
 */
public class AppendFileStream extends FileOutputStream {

    public AppendFileStream(String filename) throws FileNotFoundException {
        super(filename, true);
    }
}
