/*
 * Reads and writes retardance results in binary and text files through native calls, each run on a
 * SwingWorker while the calling thread polls the native GetProgress every 5 ms and passes the
 * value to an optional progress task. The four public read and write methods hold PA_lock for the
 * whole operation, so their native transfers and the shared progress counter never overlap. Each
 * worker hands a RetardanceResult's arrays, metadata and size to the native call and, for reads,
 * stores the returned metadata back into it. Comment line breaks become Windows line endings in
 * binary files and a marker in text files, and text reads turn the marker back into line breaks.
 */
package DataIO;

import SubFrames.ResultSubFrame;

import EvbeTor.MainFrame;

import java.io.File;

import javax.swing.SwingWorker;

public class RetIOPA {

    //constants

    public static String newline = "\n";
    public static String newline_win = "\r\n";
    public static String newline_ersatz = "\\\\";
    /**
     * Replaces each line break of a comment written by writeRetardationText; TaskReadRetTxtNative
     * turns it back into newline.
     */
    public static String newline_ersatz_txt = "///";

    /**
     * Held across the worker run and the polling loop, so a second caller blocks until the first
     * transfer has finished.
     */
    private static final Object PA_lock = new Object();

    //PATH_UTILS

    public static boolean fileExistCheck(String filepath) {
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * Called with infoIndex 0, 1 and 2 for the name, date and comment of a binary file.
     */
    private static native String GetInfoField(String filepath, int fileType, int infoIndex);

    /**
     * Polled while a worker runs; the value is truncated to int before setProgressManual receives
     * it.
     */
    private static native float GetProgress();


    //WRITE RET

    public static void writeRetardationBinary(String filepath, int fileType, DataStructures.RetardanceResult robject, float[] I, MainFrame.TaskSaveRetRetPA task) {
        // The calling thread waits here until the native write ends, reporting progress as it
        // goes.
        synchronized (PA_lock) {
            TaskWriteRetRetNative thread = new TaskWriteRetRetNative(filepath, robject, I, fileType);
            thread.execute();
            // isDone is also true when doInBackground throws, so the loop ends on failure as well,
            // and since get is never called the exception is not seen here.
            while (!thread.isDone()) {
                //query progress, every 5 msec
                float pprg = GetProgress();
                if (task != null) {
                    task.setProgressManual((int) pprg);
                }
                try {
                    // Interruption is swallowed, so the wait continues until the worker is done.
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    private static native void WriteRetardationBinary(String filepath, int fileType, float[] retardance, float[] angle, float[] I, String name, String date, String comment, int W, int H);


    /**
     * Holds the arguments for one binary write so the native call can run on the worker thread.
     */
    public static class TaskWriteRetRetNative extends SwingWorker<Void, Void> {


        String filepath = "";
        DataStructures.RetardanceResult ret;
        float[] I;
        public int fileType;


        TaskWriteRetRetNative(String new_filepath, DataStructures.RetardanceResult new_res, float[] II, int fileType) {
            filepath = new_filepath;
            ret = new_res;
            this.fileType = fileType;
            I = II;
        }


        @Override
        protected Void doInBackground() {

            // ret.comment must be non-null, otherwise replaceAll throws and the worker ends
            // without writing.
            WriteRetardationBinary(filepath, fileType, ret.retardance, ret.angle, I, ret.name, ret.date, ret.comment.replaceAll(newline, newline_win), ret.W, ret.H);
            return null;
        }

    }

    /**
     * Same locked polling pattern as writeRetardationBinary; DEMOZAIKING is passed unchanged to
     * the native text writer.
     */
    public static void writeRetardationText(String filepath, boolean DEMOZAIKING, DataStructures.RetardanceResult robject, float[] I, MainFrame.TaskSaveRetTxtPA task) {

        synchronized (PA_lock) {
            TaskWriteRetTxtNative thread = new TaskWriteRetTxtNative(filepath, robject, I, DEMOZAIKING);
            thread.execute();
            while (!thread.isDone()) {
                //query progress, every 5 msec
                float pprg = GetProgress();
                if (task != null) {
                    task.setProgressManual((int) pprg);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                }
            }
        }

    }


    private static native void WriteRetardationText(String filepath, boolean DEMOZAIKING, float[] retardance, float[] angle, float[] I, String name, String date, String comment, int W, int H);


    public static class TaskWriteRetTxtNative extends SwingWorker<Void, Void> {


        String filepath = "";
        DataStructures.RetardanceResult ret;
        float[] I;
        public boolean DEMOZAIKING;


        TaskWriteRetTxtNative(String new_filepath, DataStructures.RetardanceResult new_res, float[] II, boolean demozaiking) {
            filepath = new_filepath;
            ret = new_res;
            DEMOZAIKING = demozaiking;
            I = II;
        }


        @Override
        protected Void doInBackground() throws Exception {

            // CRLF pairs are replaced before lone newlines so each becomes a single marker; for
            // example "a\r\nb" becomes "a///b", while the other order would leave a stray carriage
            // return.
            WriteRetardationText(filepath, DEMOZAIKING, ret.retardance, ret.angle, I, ret.name, ret.date, ret.comment.replaceAll(newline_win, newline_ersatz_txt).replaceAll(newline, newline_ersatz_txt), ret.W, ret.H);
            return null;
        }

    }

    //READ RET


    public static int readRetardationBinary(String filepath, DataStructures.RetardanceResult robject, float[] I, ResultSubFrame rframe, MainFrame.TaskReadRetRetPA task) {


        synchronized (PA_lock) {

            TaskReadRetRetNative thread = new TaskReadRetRetNative(filepath, robject, I);
            thread.execute();
            while (!thread.isDone()) {
                //query progress, every 5 msec
                float pprg = GetProgress();
                if (task != null) {
                    task.setProgressManual((int) pprg);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                }
            }
            // Cleared after every read, whether or not it succeeded, so rframe must be non-null.
            rframe.S0_AVAILABLE = false;
            // Returns the file type reported by ReadRetardationBinary, or 0 if the worker failed
            // before setting it.
            return thread.fileType;
        }


    }

    private static native int ReadRetardationBinary(String filepath, float[] retardance, float[] angle, float[] I, String name, String date, String comment, int W, int H);


    public static class TaskReadRetRetNative extends SwingWorker<Void, Void> {


        String filepath = "";
        DataStructures.RetardanceResult ret;
        float[] I;
        /**
         * Still holds its default 0 when the three GetInfoField calls run; set from the
         * ReadRetardationBinary result only afterwards.
         */
        public int fileType;


        TaskReadRetRetNative(String new_filepath, DataStructures.RetardanceResult new_res, float[] II) {
            filepath = new_filepath;
            ret = new_res;
            I = II;
        }


        @Override
        protected Void doInBackground() {

            // Metadata is read first and then passed on with ret's arrays and I, which are passed
            // in rather than returned, so they must already be allocated before the read.
            ret.name = GetInfoField(filepath, fileType, 0);
            ret.date = GetInfoField(filepath, fileType, 1);
            ret.comment = GetInfoField(filepath, fileType, 2);
            fileType = ReadRetardationBinary(filepath, ret.retardance, ret.angle, I, ret.name, ret.date, ret.comment, ret.W, ret.H);

            return null;
        }

    }

    /**
     * Returns the DEMOZAIKING flag reported by the native reader after the same locked polling;
     * false also results when the worker failed before setting it.
     */
    public static boolean readRetardationText(String filepath, DataStructures.RetardanceResult robject, float[] I, ResultSubFrame rframe, MainFrame.TaskReadRetTxtPA task) {


        synchronized (PA_lock) {

            TaskReadRetTxtNative thread = new TaskReadRetTxtNative(filepath, robject, I);
            thread.execute();
            while (!thread.isDone()) {
                //query progress, every 5 msec
                float pprg = GetProgress();
                if (task != null) {
                    task.setProgressManual((int) pprg);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ex) {
                }
            }

            rframe.S0_AVAILABLE = false;
            return thread.DEMOZAIKING;
        }

    }

    private static native boolean ReadRetardationText(String filepath, float[] retardance, float[] angle, float[] I, String name, String date, String comment, int W, int H);

    /**
     * Fills infos with name, date and comment in that order, which is how TaskReadRetTxtNative
     * reads it.
     */
    private static native boolean ReadRetardationTextInfos(String filepath, float[] retardance, float[] angle, float[] I, String[] infos, int W, int H);


    public static class TaskReadRetTxtNative extends SwingWorker<Void, Void> {


        String filepath = "";
        DataStructures.RetardanceResult ret;
        float[] I;
        public boolean DEMOZAIKING;


        TaskReadRetTxtNative(String new_filepath, DataStructures.RetardanceResult new_res, float[] II) {
            filepath = new_filepath;
            ret = new_res;
            I = II;
        }


        @Override
        protected Void doInBackground() {

            // Three slots, read back as name, date and comment.
            String[] infos = new String[3];
            DEMOZAIKING = ReadRetardationTextInfos(filepath, ret.retardance, ret.angle, I, infos, ret.W, ret.H);
            ret.name = infos[0];
            ret.date = infos[1];
            // Markers become newlines; infos[2] must be non-null or this throws inside the worker.
            ret.comment = (infos[2].replace(newline_ersatz_txt, newline));
            // A trailing CRLF is dropped first and then a trailing newline, so "a///" becomes
            // "a\n" then "a", and "a\r\n" becomes "a".
            if (ret.comment.endsWith(newline_win)) {
                ret.comment = ret.comment.substring(0, ret.comment.length() - 2);
            }
            if (ret.comment.endsWith(newline)) {
                ret.comment = ret.comment.substring(0, ret.comment.length() - 1);
            }
            return null;
        }

    }


}
