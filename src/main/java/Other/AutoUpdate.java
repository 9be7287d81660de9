/*
 * Checks a remote version file against the version built into the program. When the server offers
 * a higher version and the user agrees, it downloads an update file, decrypts it into a jar in the
 * program folder, renames three native libraries aside and closes the application. doAutoUpdate
 * drives the path: _checkVersion reads the remote text through _readRemoteFile and stores both
 * version strings in static fields. _downloadFileThread then starts a TaskDownloadFile worker
 * whose background step calls _downloadFile, and the caller polls it. MainFrame.ABORT_OPERATION is
 * the shared flag that stops the byte loop, and the worker resets it to false once the download
 * returns.
 */
package Other;

import Cryptography.Cryptography_2;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Cursor;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

public class AutoUpdate
{

    /**
     * Copies the resource at address byte by byte into local_file_path, overwriting any file
     * already there. Returns true only when the end of the stream is reached; a malformed address,
     * an I/O failure or an abort all yield false. When task is non-null, progress is pushed to it
     * and an abort also marks it as failed.
     */
    private static boolean _downloadFile(String address, String local_file_path, TaskDownloadFile task)
    {
        boolean REPORT = (task != null) ? true : false;

        URL url = null;
        URLConnection connection = null;
        try
        {
            url = new URL(address);
            // A malformed address fails here; network errors usually surface later, when headers
            // or the stream are first read, and end in the IOException catch.
            connection = url.openConnection();
        } catch (Exception e)
        {
            return false;
        }

        if (VERBOSE)
        {
            System.out.println("Date: " + new Date(connection.getDate()));
            System.out.println("Content-Type: " + connection.getContentType());
            System.out.println("Expires: " + connection.getExpiration());
            System.out.println("Last-Modified: " + new Date(connection.getLastModified()));
        }

        // getContentLength gives -1 when the server sends no length, which turns off progress
        // reporting in the loop below.
        int len = connection.getContentLength();
        if (VERBOSE)
        {
            System.out.println("Content-Length: " + len);
        }

        ///////////////////////////////////////////////////////////////////

        DataOutputStream dos = null;
        InputStream input = null;
        try
        {
            File file = new File(local_file_path);
            FileOutputStream fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);
            input = connection.getInputStream();
            int i = 0;
            float P;
            // The abort flag is checked once per byte, so raising it from another thread stops the
            // copy right after the current byte is written.
            do
            {
                int c;
                // End of stream is the only successful exit: both streams are closed and true is
                // returned.
                if ((c = input.read()) == -1)
                {
                    dos.close();
                    input.close();
                    return true;
                }
                i++;
                // Percentage of bytes received, e.g. len = 2000 and i = 500 give 100.0 * 500 /
                // 2000 = 25. The min against 100 below caps it when more bytes arrive than the
                // declared length.
                P = (float) (100.0 * i / len);
                if (VERBOSE && (i % (len / 10)) == 0)
                {
                    System.out.print("-");
                }
                // progress is only known when the server sent a content length
                if (REPORT && len > 0)
                {
                    task.setProgressManual((int) Math.min(P, 100));
                }
                dos.writeByte(c);
            } while (!MainFrame.ABORT_OPERATION);
            dos.close();
            input.close();

            // download aborted by the user
            if (REPORT)
            {
                // An abort leaves a partial file behind; marking the task failed lets the polling
                // caller treat it as a failed download and delete the file.
                task.error();
            }
            return false;
        } catch (IOException e)
        {
            return false;
        } finally
        {
            // Runs on every exit, including the early returns above, so the streams are also
            // released when an IOException interrupts the copy.
            try
            {
                if (dos != null)
                {
                    dos.close();
                }
            } catch (IOException e)
            {
            }
            try
            {
                if (input != null)
                {
                    input.close();
                }
            } catch (IOException e)
            {
            }
        }
    }

    /**
     * Turns on console tracing of headers, content and progress in the download, read and
     * version-check methods.
     */
    private static boolean VERBOSE = false;

    public static final boolean PA_WPA = false;

    /**
     * Returns the whole body at address as a string, or null when the URL cannot be opened or
     * reading fails. Each byte becomes one char with the same value 0 to 255, so only single-byte
     * text comes through as sent.
     */
    private static String _readRemoteFile(String address)
    {
        URL url = null;
        URLConnection connection = null;
        try
        {
            url = new URL(address);
            connection = url.openConnection();
        } catch (Exception e)
        {
            return null;
        }

        if (VERBOSE)
        {
            System.out.println("Date: " + new Date(connection.getDate()));
            System.out.println("Content-Type: " + connection.getContentType());
            System.out.println("Expires: " + connection.getExpiration());
            System.out.println("Last-Modified: " + new Date(connection.getLastModified()));
        }

        int len = connection.getContentLength();
        if (VERBOSE)
        {
            System.out.println("Content-Length: " + len);
            System.out.println("-------------------");
        }

        ///////////////////////////////////////////////////////////////////
        try
        {
            InputStream input = connection.getInputStream();

            StringBuilder buffer = new StringBuilder();
            int i = 0;
            for (int c;
                    (c = input.read()) != -1;)
            {
                // When a length was sent, bytes past it are still read but not kept; with no
                // length (-1) everything is kept.
                if (len < 0 || i < len)
                    buffer.append((char) c);
                i++;
                if (VERBOSE)
                    System.out.print((char) c);
            }
            input.close();

            if (VERBOSE)
            {
                System.out.println();
                System.out.println("-------------------");
            }

            return buffer.toString();
        } catch (IOException e)
        {
            return null;
        }
    }
    /**
     * Product name used in dialog titles and in the traced version messages.
     */
    public static String soft_name = "WPA-View";
    ///////////////////////////////////////////////////////
    public static final String URL_version_information
            = "https://updates.example/cgi-bin/version_info_WPA-View.ver";

    //**************************************************
    public static final int CURRENT_VERSION_EQUAL = 0;
    /**
     * NEWER and OLDER describe the local copy relative to the server: OLDER means the server has a
     * higher version, which is the only state that leads to an update offer.
     */
    public static final int CURRENT_VERSION_NEWER = 1;
    public static final int CURRENT_VERSION_OLDER = 2;
    /**
     * Returned when the remote version text cannot be read.
     */
    public static final int CURRENT_VERSION_UNKNOWN = -1;
    //**************************************************

    private static String NEW_VERSION;
    /**
     * NEW_VERSION and CURRENT_VERSION are filled by _checkVersion and read by doAutoUpdate for the
     * dialog and file names, so the check has to run first.
     */
    private static String CURRENT_VERSION;

    /**
     * Base of the update file URL; doAutoUpdate appends the prefix, the server's version text and
     * the suffix.
     */
    public static final String URL_update = "https://updates.example/cgi-bin/";

    /**
     * Compares the server's version text with the built-in one and returns one of the
     * CURRENT_VERSION_* codes; the message it builds is only printed when VERBOSE is set.
     */
    private static int _checkVersion()
    {
        int VERSION_STATE = -1; //-1:error, 0:equal, 1:newer(unlikely), 2:older
        String new_version = null;
        try
        {
            // The raw remote text is also kept in NEW_VERSION, since the download URL and local
            // file names use it verbatim.
            new_version = NEW_VERSION = _readRemoteFile(URL_version_information);
        } catch (Exception e)
        {
            if (VERBOSE)
            {
                System.out.println("failed to retrieve server! abort...");
            }
            return VERSION_STATE;
        }

        if (new_version == null)
        {
            if (VERBOSE)
            {
                System.out.println("failed to retrieve server! abort...");
            }
            return VERSION_STATE;
        }
        String current_version = "1.07.*";
        CURRENT_VERSION = current_version;

        char OLD = '.', NEW = '-';
        // Dots become dashes before splitting because split takes a regular expression, in which a
        // bare dot matches any character. For example "1.08.2" becomes "1-08-2" and then {"1",
        // "08", "2"}.
        String[] new_version_elements = new_version.replace(OLD, NEW).split("-");
        String[] current_version_elements = current_version.replace(OLD, NEW).split("-");
        boolean VERSION_PARSE_FAILED = true;
        VERSION_STATE = CURRENT_VERSION_EQUAL;
        // Elements are compared left to right only when both sides have exactly three, and the
        // first difference decides. Tracing server "1.08.2" against "1.07.*": 1 equals 1, then 8 >
        // 7 gives CURRENT_VERSION_OLDER and the loop stops. An element that is not a number throws
        // inside the try and is skipped, leaving the state as it was.
        if (new_version_elements.length == current_version_elements.length && new_version_elements.length == 3)
        {
            for (int i = 0; i < 3; i++)
            {
                try
                {
                    int new_ver_ele = Integer.valueOf(new_version_elements[i]);
                    int cur_ver_ele = Integer.valueOf(current_version_elements[i]);
                    if (new_ver_ele > cur_ver_ele)
                    {
                        VERSION_STATE = CURRENT_VERSION_OLDER;
                        break;
                    } else if (new_ver_ele < cur_ver_ele)
                    {
                        VERSION_STATE = CURRENT_VERSION_NEWER;
                        break;
                    }
                } catch (Exception e)
                {
                    VERSION_PARSE_FAILED = true;
                }
            }
            // Set after the loop whatever happened inside it, so the fallback below is taken only
            // when the element counts differ or are not three.
            VERSION_PARSE_FAILED = false;
        }

        if (VERBOSE)
        {
            System.out.println(soft_name + " current version: " + current_version);
            System.out.println(soft_name + " available update: " + new_version);
        }
        String message = "";
        // In the fallback the returned state stays CURRENT_VERSION_EQUAL; only the traced message
        // depends on a plain string comparison.
        if (VERSION_PARSE_FAILED)
        {
            if (VERBOSE)
            {
                System.out.println(" > parse failed ! <");
            }
            if (current_version.equals(new_version))
            {
                message = " →no update needed.";
            } else
            {
                message = " →update required!";
            }
        } else
        {
            switch (VERSION_STATE)
            {
                case CURRENT_VERSION_EQUAL:
                    message = " →no update needed.";
                    break;
                case CURRENT_VERSION_NEWER:
                    message = " →no update needed (newer than server version).";
                    break;
                case CURRENT_VERSION_OLDER:
                    message = " →update required!";
                    break;
            }
        }
        if (VERBOSE)
        {
            System.out.println(message);
        }
        return VERSION_STATE;
    }

    ////////////////////////////////////////////////////////////////////
    public static final String local_folder = Main.BIN_FOLDER;
    /**
     * Remote and local files share the pattern prefix + version + suffix, e.g. "_update_" +
     * "1.08.2" + "_WPA_VIEW_VIEWER.upd"; the decrypted jar uses local_file_suffix instead.
     */
    public static final String update_file_prefix = "_update_";
    public static final String update_file_suffix = "_WPA_VIEW_VIEWER.upd";
    public static final String local_file_suffix = "_WPA_VIEW_VIEWER.jar";

    /**
     * Localized text table: the first index picks a message and the second, StringList.LANGUAGE,
     * picks the language.
     */
    public static String[][] StrLst = StringList.StrLst;

    /**
     * Runs on the caller's thread and blocks it while the download is polled. It returns early
     * when no update is offered, the user declines, the download fails or decryption fails; on
     * success it shows a message and calls Main.close().
     */
    public static void doAutoUpdate()
    {
        //*****************************//
        MainFrame mainframe = Main.mainframe;
        //*****************************//
        int VERSION_STATE = _checkVersion();
        if (VERSION_STATE == CURRENT_VERSION_OLDER)
        {
            int res = Main.showMessageDialog(mainframe, StrLst[516][StringList.LANGUAGE] + " Ver. " + NEW_VERSION + " ("
                    + StrLst[519][StringList.LANGUAGE] + CURRENT_VERSION + ")\n" + StrLst[517][StringList.LANGUAGE],
                    soft_name + " " + StrLst[518][StringList.LANGUAGE], 1);

            // Only a dialog result of 0 starts the download; any other answer leaves every file
            // untouched.
            if (res == 0)
            {
                String URL_update_file = URL_update + update_file_prefix + NEW_VERSION + update_file_suffix;
                String local_update_file = local_folder + update_file_prefix + NEW_VERSION + update_file_suffix;
                //////////////////////DOWNLOAD////////////////////////////////
                TaskDownloadFile t = _downloadFileThread(URL_update_file, local_update_file);
                //*****************************//
                if (mainframe != null)
                {
                    mainframe.showProgressDialog(true, false, StrLst[523][StringList.LANGUAGE], StrLst[522][StringList.LANGUAGE]);
                }
                //*****************************//
                int c = 0;
                // Polls once per second; after 3600 polls, about an hour, it raises the shared
                // abort flag that the byte loop in _downloadFile checks, and stops waiting.
                while (!t.isDone())
                {
                    try
                    {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex)
                    {
                        Logger.getLogger(AutoUpdate.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (++c >= 3600)
                    {
                        MainFrame.ABORT_OPERATION = true;
                        break;
                    }
                }
                // The download counts as failed when the worker reported an error or had not
                // finished when the wait ended; the update file is deleted in either case.
                if (t.ERR || !t.isDone())
                {
                    Main.showMessageDialog(mainframe, StrLst[520][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], 0);

                    File file = new File(local_update_file);
                    if (file.exists())
                    {
                        file.delete();
                    }
                    return;
                }
                ////////////////////////////////////////////////////////////////
                String local_file = local_folder + update_file_prefix + NEW_VERSION + local_file_suffix;
                // success gates every later step: the library renames, the closing message, or
                // else the removal of the jar.
                boolean success = Cryptography_2.decryptFile(local_update_file, local_file, true);
                // The encrypted download is removed whether or not decryption succeeded.
                File file = new File(local_update_file);
                if (file.exists())
                {
                    file.delete();
                }
                //////////////////////////////////////////////////////////////////
                String DLL_NAME = "WPA_CALC.dll";
                // Each existing library is renamed to "_old_" + CURRENT_VERSION + "_" + its name,
                // and only after a successful decryption.
                File file_lib = new File(local_folder + DLL_NAME);
                if (success && file_lib.exists())
                {
                    file_lib.renameTo(new File(local_folder + "_old_" + CURRENT_VERSION + "_" + DLL_NAME));
                }
                DLL_NAME = "3DPC_MS.dll";
                file_lib = new File(local_folder + DLL_NAME);
                if (success && file_lib.exists())
                {
                    file_lib.renameTo(new File(local_folder + "_old_" + CURRENT_VERSION + "_" + DLL_NAME));
                }
                DLL_NAME = "CAMERACONTROL.dll";
                file_lib = new File(local_folder + DLL_NAME);
                if (success && file_lib.exists())
                {
                    file_lib.renameTo(new File(local_folder + "_old_" + CURRENT_VERSION + "_" + DLL_NAME));
                }
                //////////////////////////////////////////////////////////////////
                if (success)
                {
                    //************************************************//
                    Main.showMessageDialog(mainframe, StrLst[521][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 1, -1);
                    Main.close();

                } else
                {
                    // Removes any jar left by the failed decryption.
                    file = new File(local_file);
                    if (file.exists())
                    {
                        file.delete();
                    }
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////
    private static TaskDownloadFile _downloadFileThread(String URL_file, String local_filepath)
    {
        // Starts the download on a SwingWorker thread and returns at once. With a main window
        // present it sets the wait cursor and registers the window for property changes, so each
        // setProgress value from the worker reaches it; without one the worker runs unobserved.
        MainFrame mainframe = Main.mainframe;
        if (mainframe != null)
        {
            //*********************************************//
            mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            //*********************************************//
            TaskDownloadFile thread = new TaskDownloadFile(URL_file, local_filepath);
            thread.addPropertyChangeListener(mainframe);
            thread.execute();
            return thread;
        } else
        {
            TaskDownloadFile thread = new TaskDownloadFile(URL_file, local_filepath);
            thread.execute();
            return thread;
        }
    }

    /**
     * Background download job; its progress property carries 0 to 100, and ERR tells the polling
     * caller whether the copy failed.
     */
    public static class TaskDownloadFile extends SwingWorker<Void, Void>
    {

        String URL_file;
        String local_filepath;

        public TaskDownloadFile(String _URL_file, String _local_filepath)
        {
            this.URL_file = _URL_file;
            this.local_filepath = _local_filepath;
        }

        /**
         * Public bridge to the protected setProgress so _downloadFile can report progress;
         * SwingWorker rejects values outside 0 to 100, which the min against 100 and the
         * non-negative counts keep within range.
         */
        public void setProgressManual(int p)
        {
            this.setProgress(p);
        }

        @Override
        public Void doInBackground()
        {
            // ERR follows the return value, so any false result marks the task failed even when
            // error() was not called. ABORT_OPERATION is then reset so the next operation does not
            // start already aborted.
            ERR = !_downloadFile(URL_file, local_filepath, this);
            //******************************************************************//
            MainFrame.ABORT_OPERATION = false;
            if (Main.mainframe != null)
            {
                Main.mainframe.showHideProgress(false, true);
            }
            //******************************************************************//
            return null;
        }

        @Override
        public void done()
        {
            // done runs on the event dispatch thread after doInBackground finishes and sets the
            // progress to 100 even after a failure.
            this.setProgress(100);

            //******************************************************************//
            if (Main.mainframe != null)
            {
                Main.mainframe.showHideProgress(false, true);
            }
            //******************************************************************//
        }

        private boolean ERR = false;

        /**
         * Called from _downloadFile when the copy is aborted.
         */
        public void error()
        {
            ERR = true;
        }
    }
}
