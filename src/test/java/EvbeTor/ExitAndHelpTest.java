package EvbeTor;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs whose program must end: each runs the program in a JVM of its own. */
public class ExitAndHelpTest {

    /** The program: starts it and clicks the main window's items named, one a second. */
    public static void main(String[] items) throws Exception {
        AppDriver.start();
        for (String item : items) {
            Thread.sleep(1000);
            if (item.equals("close box")) AppDriver.edt(() -> Main.mainframe.dispatchEvent(new WindowEvent(Main.mainframe, WindowEvent.WINDOW_CLOSING)));
            else AppDriver.click(Main.mainframe, item);
        }
    }

    /**
     * Runs the program with the PATH given in front and the settings given (else the installed
     * ones), and waits for it to end by itself.
     */
    private static void run(String path, String settings, String... items) throws Exception {
        ProcessBuilder pb = AppDriver.java(ExitAndHelpTest.class.getName(), items);
        if (path != null) pb.environment().put("PATH", path + File.pathSeparator + System.getenv("PATH"));
        if (settings != null) pb.environment().put("DATA_TMP_INI", settings);
        Process p = pb.start();
        assertTrue("the program ended", p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        assertEquals("", AppDriver.errorLog());
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(AppDriver.BIN, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void fileExitWritesTheMaterialsAndSettingsAndEndsTheProgram() throws Exception {
        run(null, null, "jCheckBoxMenuItemOperatorMode", "jMenuItemExit");
        assertTrue(read("data_tmp.ini").contains("OPERATOR_MODE=ON"));
        assertEquals(read("materials.txt"), new String(Files.readAllBytes(new File("src/main/install/bin/materials.txt").toPath()), StandardCharsets.UTF_8));
        // written at the end, not laid out at the start: the splash alone takes 4 s
        assertTrue(new File(AppDriver.BIN, "materials.txt").lastModified() > new File(AppDriver.BIN, "WPA-VIEW.ini").lastModified() + 3000);
    }

    @Test
    public void theCloseBoxEndsTheProgramTheSameWay() throws Exception {
        run(null, null, "close box");
        assertTrue(read("data_tmp.ini").startsWith("#Temporaly Data"));
    }

    /** Settings of an earlier run without the data format, and with a third lens set that has no title. */
    @Test
    public void olderSettingsStartTheProgramAndTheCloseBoxEndsIt() throws Exception {
        String settings = new String(Files.readAllBytes(new File("src/main/install/bin/data_tmp.ini").toPath()), StandardCharsets.ISO_8859_1).replace("DATA_SAVE_FORMAT=1\n", "").replace("HOSEI_FOLDER_NUM=2", "HOSEI_FOLDER_NUM=3");
        run(null, settings, "close box");
        assertTrue(read("data_tmp.ini").contains("DATA_SAVE_FORMAT=1"));
    }

    @Test
    public void helpHandsTheHelpFileToTheSystemsOpener() throws Exception {
        // the system's opener, which the stand-in cmd hands the file to
        File dir = Files.createTempDirectory("opener").toFile();
        File opener = new File(dir, "xdg-open"), opened = new File(dir, "opened");
        for (File f : new File[] {dir, opener, opened}) f.deleteOnExit();
        Files.write(opener.toPath(), ("#!/bin/sh\necho \"$@\" > " + opened + "\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(opener.setExecutable(true));
        run(dir.getPath(), null, "jMenuItemHelp", "jMenuItemExit");
        File help = new File(AppDriver.BIN, "WPA_View_help.chm");
        assertEquals(help.getPath() + "\n", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
        assertTrue(help.isFile());
    }
}
