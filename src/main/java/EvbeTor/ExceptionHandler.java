/*
 * Formats error reports and appends them to ERROR_LOG.txt in the binary folder. Each report opens
 * with a dashed header carrying the VM version, then has a date-time stamp and, when an exception
 * is given, its text and at most ten stack frames. Every variant ends in _appendError, which opens
 * the file for appending, writes the text and closes it. uncaughtException acts as a thread's
 * uncaught-exception handler. When no main window has been shown yet, it also shows a message
 * dialog and exits the JVM.
 */
package EvbeTor;

import DataIO.AppendFileStream;

import Other.Time;

import java.io.PrintStream;

import javax.swing.JFrame;

// Handles uncaught exceptions and writes them to the error log
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Separator written between report parts; it is CRLF on every platform.
     */
    static String space = "\r\n";
    static final String fname = "ERROR_LOG.txt";
    public static final Object lock_native_recovery = new Object(); // Sync for native recovery
    public static final int delay_recovery = 500;

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // Builds Message
        StringBuilder message = new StringBuilder("--------------"
                + "*"
                + " (VM:" + Main.VM_VERSION + ")"
                + "--------------"
                + space
                + space
                + Time.now_date() + "-" + Time.now_hour_second());

        // The thread name is added only when a thread is passed, so a null thread or throwable
        // still logs a stamped header.
        if (t != null) {
            message.append(space).append(t.getName());
        }
        if (e != null) {
            message.append(space).append(e.toString()).append(space).append(space);
            StackTraceElement[] s_t = e.getStackTrace();
            int l = s_t.length;
            // Caps the trace at ten frames, so a 250-frame stack logs only its ten innermost
            // frames.
            if (l > 10) {
                l = 10;
            }
            for (int i = 0; i < l; i++) {
                message.append(s_t[i].toString()).append(space);
            }
        }
        message.append(space);

        // Appends ERROR_LOG file
        ExceptionHandler._appendError(Main.BIN_FOLDER + fname, message.toString());

        // Specifics : If NO GUI
        if (!MainFrame.GUI_DISPLAYED) {
            // Reached only while the main window is not shown, such as during startup;
            // System.exit(0) follows, so the handler does not return in this case.
            Main.showMessageDialog((JFrame) null, // parent
                    StringList.StrLst[431][StringList.LANGUAGE], // text, caption
                    StringList.StrLst[424][StringList.LANGUAGE], 0);
            // END SOFTWARE
            System.exit(0);
        }
    }

    /**
     * Logs free text with no trace; the content comes before the timestamp, whereas
     * uncaughtException puts the stamp first.
     */
    public static void appendError(String content) {
        StringBuilder message = new StringBuilder("--------------"
                + "*"
                + " (VM:" + Main.VM_VERSION + ")"
                + "--------------"
                + space
                + space
                + content
                + space
                + Time.now_date() + "-" + Time.now_hour_second());
        message.append(space).append(space);

        ExceptionHandler._appendError(Main.BIN_FOLDER + fname, message.toString());
    }

    /**
     * Same layout as appendError(String) plus the trace of e, capped at ten frames. A null e logs
     * only the content and the stamp. In development builds the report is also echoed to standard
     * out.
     */
    public static void appendError(Exception e, String content) {
        StringBuilder message = new StringBuilder("--------------"
                + "*"
                + " (VM:" + Main.VM_VERSION + ")"
                + "--------------"
                + space
                + space
                + content
                + space
                + Time.now_date() + "-" + Time.now_hour_second());
        if (e != null) {
            message.append(space).append(e.toString()).append(space).append(space);
            StackTraceElement[] s_t = e.getStackTrace();
            int l = s_t.length;
            if (l > 10) {
                l = 10;
            }
            for (int i = 0; i < l; i++) {
                message.append(s_t[i].toString()).append(space);
            }
        }
        message.append(space);

        if (Main.DEV_VERSION) {
            System.out.println(message);
        }

        ExceptionHandler._appendError(Main.BIN_FOLDER + fname, message.toString());
    }

    // ----- PRIVATE ----------------------------------------------------------
    private static void _appendError(String filename, String content) {
        // Any failure to open or write the log is printed to standard out and swallowed, so
        // logging never throws back into its caller.
        try {
            PrintStream out = new PrintStream(
                    new AppendFileStream(filename));
            out.print(content);
            out.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
