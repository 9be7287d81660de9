/*
 * Drives the material registration window, reached from a retarder window's material settings.
 * register fills in name, K and comment and presses New; delete selects a list index and presses
 * Delete; names lists the database from index 1 on as "name K;". The first test adds three
 * materials, deletes one, checks the window's combo box and K in manual mode, and reads back the
 * materials.txt that writeInitData writes. The second test checks that index 0 and no selection
 * delete nothing and that an unreadable K becomes 1.
 */
package QuasaVo;

import DataStructures.MaterialsDataBase;

import EvbeTor.AppDriver;
import EvbeTor.Main;

import SubFrames.ResultSubFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MaterialRegistrationFrameTest {


    /** Opens a .ret and then a triple .stk window, the one registration works on, and its list. */
    private static MaterialRegistrationFrame openRegistration() throws Exception {
        File dir = Files.createTempDirectory("mat").toFile();
        float[] ret = new float[384*288], s0 = new float[384*288];
        Arrays.fill(s0, 100);
        // ret serves as both the retardance and the angle array, all zeros.
        AppDriver.openActive(AppDriver.writeRet(new File(dir, "plate.ret"), "plate", "", "", ret, ret, s0), "plate");
        ResultSubFrame rf = AppDriver.openActive(AppDriver.writeRetarderStk(new File(dir, "r.stk"), 0.3, 0.9), "retarder");
        AppDriver.click(rf, "jButtonMaterial");
        AppDriver.waitFor("the material settings", () -> rf.material_settings_frame != null && rf.material_settings_frame.isShowing());
        AppDriver.click(rf.material_settings_frame, "jButtonAddToDatabase");
        AppDriver.waitFor("the materials list", () -> Main.mainframe.material_registration_frame != null
                && Main.mainframe.material_registration_frame.isShowing());
        return Main.mainframe.material_registration_frame;
    }

    private static void register(MaterialRegistrationFrame mr, String name, String K, String comment) throws Exception {
        JTextField n = AppDriver.field(mr, "jTextFieldMaterial"), k = AppDriver.field(mr, "jTextFieldDispersion");
        JTextArea c = AppDriver.field(mr, "jTextAreaComment");
        AppDriver.edt(() -> {
            n.setText(name);
            k.setText(K);
            c.setText(comment);
        });
        AppDriver.click(mr, "jButtonNew");
        // The empty edt call waits for the events the click queued, so the database is read after
        // New has been handled.
        AppDriver.edt(() -> { });
    }

    private static void delete(MaterialRegistrationFrame mr, int index) throws Exception {
        JList<?> list = AppDriver.field(mr, "jListMaterials");
        AppDriver.edt(() -> list.setSelectedIndex(index));
        AppDriver.click(mr, "jButtonDelete");
        AppDriver.edt(() -> { });
    }

    private static String names(MaterialsDataBase db) {
        StringBuilder sb = new StringBuilder();
        // The loop starts at 1, so the first database entry never appears in the string.
        for (int i = 1; i < db.getNumberOfMaterials(); i++) sb.append(db.getMaterial(i).name).append(' ').append(db.getMaterial(i).dispersion).append(';');
        return sb.toString();
    }

    @Test
    public void materialsAreRegisteredDeletedChosenForAWindowAndKeptInMaterialsTxt() throws Exception {
        AppDriver.start();
        MaterialRegistrationFrame mr = openRegistration();
        ResultSubFrame rf = Main.result_frame;
        // n is the count before registering, so Quartz, Resin and Glass land at database indices
        // n, n+1 and n+2.
        int n = Main.mat_db.getNumberOfMaterials();
        String before = names(Main.mat_db);
        register(mr, "Quartz", "0.9", "crystal");
        register(mr, "Resin", "0.3", "soft");
        register(mr, "Glass", "0.5", "");
        assertEquals(before + "Quartz 0.9;Resin 0.3;Glass 0.5;", names(Main.mat_db));

        // Delete removes the selected material
        delete(mr, n + 1);
        // List index n+1 removed Resin, the database entry n+1, so list indices match database
        // indices.
        assertEquals(before + "Quartz 0.9;Glass 0.5;", names(Main.mat_db));
        assertEquals(n + 2, ((JList<?>) AppDriver.field(mr, "jListMaterials")).getModel().getSize());

        // the window's material settings list follows; a material chosen in manual mode sets its K
        MaterialSettingsFrame ms = rf.material_settings_frame;
        // The combo box also has n+2 entries, so it was refreshed from the database after the
        // deletion.
        assertEquals(n + 2, ms.jComboBoxMaterial.getItemCount());
        AppDriver.click(ms, "jRadioButtonManualEvaluation");
        // Index n+1 is now Glass, so its K of 0.5 becomes the window's K.
        AppDriver.edt(() -> ms.jComboBoxMaterial.setSelectedIndex(n + 1));
        assertEquals(0.5f, rf.K_dispersion_parameter, 0f);

        // kept across a restart: exit writes materials.txt, which the start reads back
        Main.mainframe.main.writeInitData();
        MaterialsDataBase read = new MaterialsDataBase(new File(AppDriver.BIN, "materials.txt").getPath());
        assertEquals(before + "Quartz 0.9;Glass 0.5;", names(read));
        assertEquals("crystal", read.getMaterial(n).comment);
        // Glass was registered with an empty comment, which comes back from materials.txt as "-".
        assertEquals("-", read.getMaterial(n + 1).comment);
        assertEquals("", AppDriver.errorLog());
    }

    @Test
    public void theNoneEntryAndNoSelectionDeleteNothingAndAnUnreadableKIsStoredAs1() throws Exception {
        AppDriver.start();
        MaterialRegistrationFrame mr = openRegistration();
        int n = Main.mat_db.getNumberOfMaterials();
        register(mr, "Odd", "K?", "x");
        assertEquals(1f, Main.mat_db.getMaterial(n).dispersion, 0f);
        delete(mr, 0);
        delete(mr, -1);
        // Neither index 0 nor -1 removed anything: the only change from n is the added material
        // Odd.
        assertEquals(n + 1, Main.mat_db.getNumberOfMaterials());
        assertEquals("Odd", Main.mat_db.getMaterial(n).name);
        assertEquals("", AppDriver.errorLog());
    }
}
