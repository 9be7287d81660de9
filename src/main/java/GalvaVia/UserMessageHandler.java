/*
 * Shows license-related messages as modal Swing dialogs in the language held by
 * StringList.LANGUAGE, which the constructor sets from an ini file before any dialog is built.
 * Each public message method builds its text and a list of button labels, then calls
 * messageDialog, which lays out the dialog, blocks until a button is pressed, and returns
 * mnStatus. actionPerformed is the shared listener for every button: it matches the action command
 * against localized labels, stores a result in mnStatus and disposes the dialog, which lets the
 * blocked setVisible call in messageDialog return.
 */
package GalvaVia;

import EvbeTor.StringList;

import com.wibu.xpm.MessageHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class UserMessageHandler extends MessageHandler implements ActionListener {

    /**
     * Alias of the shared table indexed as StrLst[id][language]; LANGUAGE is read at each lookup,
     * so labels follow whatever value the constructor set.
     */
    private static final String[][] StrLst = StringList.StrLst;

    /**
     * A JButton's action command defaults to its text, so each button is identified by the label
     * it was created with. Labels 569 and 354 both yield mknOk, and label 568 also ends the
     * process with status 1 after closing the dialog. A command that matches no label leaves
     * mnStatus and the dialog unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        if (StrLst[354][StringList.LANGUAGE].equals(e.getActionCommand())) {
            mnStatus = mknOk;
            mjDlg.dispose();
        } else if (StrLst[71][StringList.LANGUAGE].equals(e.getActionCommand())) {
            mnStatus = mknCancel;
            mjDlg.dispose();
        } else if (StrLst[570][StringList.LANGUAGE].equals(e.getActionCommand())) {
            mnStatus = mknIgnore;
            mjDlg.dispose();
        } else if (StrLst[569][StringList.LANGUAGE].equals(e.getActionCommand())) {
            mnStatus = mknOk;
            mjDlg.dispose();
        } else if (StrLst[568][StringList.LANGUAGE].equals(e.getActionCommand())) {
            mnStatus = mknOk;
            mjDlg.dispose();
            System.exit(1);
        }
    }

    /**
     * Reads the language from the ini file in the bin folder under the ProgramFiles environment
     * path; any failure, such as a missing file, is caught and leaves LANGUAGE at its prior value.
     */
    private void _readLanguageFromIniFile() {
        try {
            java.util.Properties prop = new java.util.Properties();
            String pgrm_files_location = System.getenv("ProgramFiles");
            String BIN_FOLDER = pgrm_files_location + File.separator + "WPA-View" + File.separator + "bin" + File.separator;
            prop.load(new FileInputStream(BIN_FOLDER + "WPA-VIEW.ini"));

            // A missing key defaults to English; matching uses contains, so a value such as
            // LANG_JAPANESE selects index 0, and anything unrecognised falls back to index 1.
            String str = prop.getProperty("LANGUAGE", "ENGLISH");
            /*   Set the language */
            if (str.contains("ENGLISH")) {
                StringList.LANGUAGE = 1;
            } else if (str.contains("JAPANESE")) {
                StringList.LANGUAGE = 0;
            } else {
                StringList.LANGUAGE = 1;
            }

        } catch (Exception e) {
        }
    }

    public UserMessageHandler() {
        _readLanguageFromIniFile();
    }

    /**
     * Builds and shows a modal dialog with one to three buttons and returns mnStatus as set by
     * actionPerformed; strButtons must hold at least one entry, since strButtons[0] is read
     * unconditionally.
     */
    protected int messageDialog(String strMessage, String title, String[] strButtons) {

        int PA_WPA_MODE = 2;
        int PA_MODE = 1;

        mjDlg = new JDialog();
        // Modal, so setVisible(true) below blocks until a button handler disposes the dialog.
        mjDlg.setModal(true);
        mjDlg.setTitle(title);
        mjDlg.getContentPane().setBackground(Color.white);
        // With the local values 2 and 1 the comparison is false, so the WPA variant of each logo
        // is loaded.
        mjDlg.setIconImage(new ImageIcon(this.getClass().getResource("/Resources/logo_" + (PA_WPA_MODE == PA_MODE ? "PA" : "WPA") + "-middle.png")).getImage());
        mjDlg.getContentPane().setLayout(new GridBagLayout());
        Insets inset = new Insets(5, 5, 5, 5);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.insets = inset;
        c.weightx = 1;
        c.weighty = 1;

        // Logo to the right of the message and buttons
        try {
            JLabel lblImage = new JLabel(
                    new ImageIcon(this.getClass().getResource("/Resources/" + (PA_WPA_MODE == PA_MODE ? "logo_neg-PA-small.png" : "logo_neg-WPA-small.png"))));
            lblImage.setBackground(Color.black);
            // The column index equals the button count, one past the last button column, and the
            // logo spans five rows so it sits beside the message, the buttons and the footer. Any
            // exception while loading or adding the logo is ignored, and the dialog is built
            // without it.
            c.gridx = strButtons.length;
            c.gridy = 0;
            c.gridheight = 5;
            mjDlg.getContentPane().add(lblImage, c);
            c.gridheight = 1;
        } catch (Exception ex) {
        }
        JLabel label = new JLabel(strMessage);
        label.setFont(new java.awt.Font("Courier", 0, 13));
        c.gridx = 0;
        c.gridy = 0;
        // The message spans all button columns in row 0.
        c.gridwidth = strButtons.length;
        mjDlg.getContentPane().add(label, c);
        c.gridwidth = 1;
        // One column per button: with n buttons they occupy columns 0 to n-1. Only the first three
        // entries of strButtons get a button.
        int nPosButton1 = 0;
        int nPosButton2 = 1;
        int nPosButton3 = 3;

        switch (strButtons.length) {
            case 1:
                nPosButton1 = 0;
                break;
            case 2:
                nPosButton1 = 0;
                nPosButton2 = 1;
                break;
            case 3:
                nPosButton1 = 0;
                nPosButton2 = 1;
                nPosButton3 = 2;
                break;
        }
        JButton buttonOk = new JButton(strButtons[0]);
        buttonOk.setToolTipText(strButtons[0]);
        buttonOk.addActionListener(this);
        c.gridx = nPosButton1;
        c.gridy = 1;
        mjDlg.getContentPane().add(buttonOk, c);

        if (strButtons.length > 1) {
            JButton buttonTwo = new JButton(strButtons[1]);
            buttonTwo.setToolTipText(strButtons[1]);
            buttonTwo.addActionListener(this);
            c.gridx = nPosButton2;
            c.gridy = 1;
            mjDlg.getContentPane().add(buttonTwo, c);
        }
        if (strButtons.length > 2) {
            JButton buttonThree = new JButton(strButtons[2]);
            buttonThree.setToolTipText(strButtons[2]);
            buttonThree.addActionListener(this);
            c.gridx = nPosButton3;
            c.gridy = 1;
            mjDlg.getContentPane().add(buttonThree, c);
        }

        // Footer text from the string table in row 2, again spanning the button columns.
        JLabel label2 = new JLabel(StrLst[383][StringList.LANGUAGE]);
        label2.setFont(new java.awt.Font("Courier", 0, 10));
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = strButtons.length;
        mjDlg.getContentPane().add(label2, c);

        mjDlg.pack();

        //Get the screen dimensions
        java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
        // Centres the dialog on the full screen: a 400x200 dialog on a 1920x1080 screen lands at
        // (760, 440).
        Dimension d = toolkit.getScreenSize();

        //Center the dialog box
        mjDlg.setLocation(d.width / 2 - mjDlg.getWidth() / 2,
                d.height / 2 - mjDlg.getHeight() / 2);
        // Blocks here until actionPerformed disposes the dialog; mnStatus then holds that button's
        // result.
        mjDlg.setVisible(true);

        return mnStatus;
    }

    public void messageStart() {
    }



    /**
     * Returns mknOk regardless of the dialog outcome; only one button, label 354, is offered.
     */
    public int warningExpirationTime(String strDaysLeft, String strWarning) {
        String strText = "<html><p>Your license will expire<br>in " + strDaysLeft + " day(s)!</p>"
                + "<p>Please press 'Ok' to continue <br>"
                + "starting or 'Cancel' to exit<br>"
                + "this application.</p>"
                + "</html>";


        messageDialog(strText, "warning expiration time", new String[]{StringList.StrLst[354][StringList.LANGUAGE]});

        return mknOk;
    }

    /**
     * Shows nValue in the text and likewise returns mknOk unconditionally.
     */
    public int warningUnitCounter(String strWarning, int nValue) {
        String strText = "<html><h2>Warning</h2><p>You have only " + Integer.toString(nValue) + " Units<br>"
                + "left!</p>"
                + "</html>";


        messageDialog(strText, "warning unit counter", new String[]{StringList.StrLst[354][StringList.LANGUAGE]});

        return mknOk;
    }

    /**
     * With no retries left only the label 568 button is offered, and it exits the process.
     * Otherwise label 569 is added, which returns mknOk; for example, nNumRetries 2 gives two
     * buttons.
     */
    public int errorNoLicense(String strRequiredLicenses, String strDetails, int nNumRetries) {

        String strText = StringList.StrLst[567][StringList.LANGUAGE];

        if (0 == nNumRetries) {
            return messageDialog(strText, StringList.StrLst[124][StringList.LANGUAGE],
                    new String[]{StringList.StrLst[568][StringList.LANGUAGE]});
        } else {
            return messageDialog(strText, StringList.StrLst[124][StringList.LANGUAGE],
                    new String[]{StringList.StrLst[568][StringList.LANGUAGE], StringList.StrLst[569][StringList.LANGUAGE]});
        }
    }

    /**
     * Same as errorNoLicense, except that when retries remain a third button, label 570, returns
     * mknIgnore (1).
     */
    public int errorRuntimeCheck(String strRequiredLicenses, String strDetails, int nNumRetries) {

        String strText = StringList.StrLst[567][StringList.LANGUAGE];

        if (0 == nNumRetries) {
            return messageDialog(strText, StringList.StrLst[124][StringList.LANGUAGE],
                    new String[]{StringList.StrLst[568][StringList.LANGUAGE]});
        } else {
            return messageDialog(strText, StringList.StrLst[124][StringList.LANGUAGE],
                    new String[]{StringList.StrLst[568][StringList.LANGUAGE], StringList.StrLst[569][StringList.LANGUAGE], StringList.StrLst[570][StringList.LANGUAGE]});
        }
    }

    /**
     * The message is wrapped in HTML so the label renders the heading; the result is the status
     * from the single-button dialog.
     */
    public int errorUnspecified(String strMessage) {
        String strText = "<html><h2>Fatal Error</h2>"
                + "<p>" + strMessage + "</p>"
                + "</html>";

        return messageDialog(strText, "error unspecified", new String[]{StringList.StrLst[354][StringList.LANGUAGE]});
    }
    /**
     * Dialog currently shown; actionPerformed disposes it, and each messageDialog call replaces
     * it.
     */
    protected JDialog mjDlg = null;
    /**
     * Result of the last button press; it starts at 0 and is not reset between dialogs.
     */
    protected int mnStatus = 0;
    /**
     * mknOk and mknRetry share 0, and mknCancel and mknIgnore share 1, so the returned value
     * cannot tell either pair apart.
     */
    static final int mknOk = 0;
    static final int mknRetry = 0;
    static final int mknCancel = 1;
    static final int mknIgnore = 1;

    /**
     * Manual check: shows the no-license dialog with two retries, hence two buttons.
     */
    public static void main(String[] args) {

        UserMessageHandler testDlg = new UserMessageHandler();
        testDlg.errorNoLicense("", "", 2);

    }
}
