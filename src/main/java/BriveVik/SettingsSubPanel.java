package BriveVik;

/**
 * Base of the tabs of the user settings dialog (QuasaVo.UserSettingsFrame). Each tab lays out its
 * own controls and keeps its own snapshot of the globals it edits.
 */
@SuppressWarnings("serial")
public abstract class SettingsSubPanel extends javax.swing.JPanel {

    /** OK: writes the values of the controls to the globals. */
    public abstract void applySettings();

    /** Loads the controls from the globals, with no side effect. */
    public abstract void fillFields();

    /** Reset to default: puts back the factory values. */
    public abstract void reinitialize();

    /** Cancel or close: puts back the globals as they were when the tab was built. */
    public abstract void reset();
}
