/*
 * Non-modal dialog for choosing where reports are saved. It shows the current ReportFunction
 * folder and file name, lets the user browse for a folder, and on OK writes both back into
 * ReportFunction's static fields. OK, Cancel and closing the window all clear
 * Main.mainframe.rep_def_frame, but only OK changes a setting. Components are placed by absolute
 * bounds on null layouts.
 */
package Options;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ReportFunctionSettingsFrame extends JDialog {
    /**
     * Localized text table; labels, tooltips and messages use StrLst[index][StringList.LANGUAGE].
     */
    String [][] StrLst = StringList.StrLst;

    /**
     * Applied by setSize after initComponents, which replaces the size pack() chose.
     */
    public static final int W=300, H=270; // FRAME SIZE
    /**
     * Working copies of the inputs. OK rereads both from the text fields, so a folder picked in
     * the chooser counts only through the folder field.
     */
    private String save_folder="", file_name="";

    /**
     * super(parent, false) makes the dialog non-modal, so the main window stays usable while the
     * dialog is open.
     */
    public ReportFunctionSettingsFrame(JFrame parent, int X, int Y){
        super(parent, false);
        initComponents();
        setSize(W, H);
        setLocation(X,Y);
        getContentPane().setBackground(new Color(102,102,102));
        
        setTitle(StrLst[318][StringList.LANGUAGE] + ":" + StrLst[72][StringList.LANGUAGE]);
        
        // The fields start from the current ReportFunction values, so pressing OK unchanged keeps
        // the same file and its report count.
        if(ReportFunction.REPORT_SAVE_FILENAME!=null) jTextFieldFilename.setText(ReportFunction.REPORT_SAVE_FILENAME);
        if(ReportFunction.REPORT_SAVE_FOLDER!=null) jTextFieldFolderName.setText(ReportFunction.REPORT_SAVE_FOLDER);
    }
    private JButton jButtonCancel;
    private JButton jButtonFolderSetting;
    private JButton jButtonOK;
    private JLabel jLabelFileName, jLabelFolderName;
    private JPanel jPanel3;
    private JPanel jPanelFileName, jPanelFolderName;
    private JTextField jTextFieldFilename, jTextFieldFolderName;

    /**
     * Builds the two titled input panels inside jPanel3 and the OK and Cancel buttons below it.
     * Each listener forwards to a private handler method.
     */
    private void initComponents() {
        jPanel3 = new JPanel();
        jPanelFileName = new JPanel();
        jTextFieldFilename = new JTextField();
        jLabelFileName = new JLabel();
        jPanelFolderName = new JPanel();
        jButtonFolderSetting = new JButton();
        jTextFieldFolderName = new JTextField();
        jLabelFolderName = new JLabel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Swing disposes the dialog on close; the listener added next only clears the main frame's
        // reference.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        jPanel3.setBackground(new Color(51, 51, 51));
        jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        jPanelFileName.setBorder(BorderFactory.createTitledBorder(
            null, StrLst[62][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanelFileName.setForeground(new Color(255, 255, 255));
        jPanelFileName.setOpaque(false);
        jPanelFileName.setLayout(null);

        jTextFieldFilename.setToolTipText(StrLst[63][StringList.LANGUAGE]);
        jPanelFileName.add(jTextFieldFilename);
        jTextFieldFilename.setBounds(10, 40, 230, 19);

        jLabelFileName.setForeground(new Color(255, 255, 255));
        jLabelFileName.setText(StrLst[63][StringList.LANGUAGE]);
        jPanelFileName.add(jLabelFileName);
        jLabelFileName.setBounds(20, 20, 79, 13);

        jPanel3.add(jPanelFileName);
        jPanelFileName.setBounds(10, 10, 250, 70);

        jPanelFolderName.setBorder(BorderFactory.createTitledBorder(
            null, StrLst[207][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanelFolderName.setOpaque(false);
        jPanelFolderName.setLayout(null);

        jButtonFolderSetting.setText("..."); // NOI18N
        jButtonFolderSetting.setToolTipText(StrLst[127][StringList.LANGUAGE]);
        jButtonFolderSetting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFolderSettingActionPerformed(evt);
            }
        });
        jPanelFolderName.add(jButtonFolderSetting);
        jButtonFolderSetting.setBounds(200, 40, 39, 21);

        jTextFieldFolderName.setBackground(new Color(236, 233, 216));
        jTextFieldFolderName.setToolTipText(StrLst[208][StringList.LANGUAGE]);
        jPanelFolderName.add(jTextFieldFolderName);
        jTextFieldFolderName.setBounds(10, 40, 180, 19);

        jLabelFolderName.setForeground(new Color(255, 255, 255));
        jLabelFolderName.setText(StrLst[208][StringList.LANGUAGE]);
        jPanelFolderName.add(jLabelFolderName);
        jLabelFolderName.setBounds(20, 20, 79, 13);

        jPanel3.add(jPanelFolderName);
        jPanelFolderName.setBounds(10, 90, 250, 80);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(10, 10, 270, 180);

        jButtonOK.setFont(new Font("MS UI Gothic", 0, 10)); // NOI18N
        // The button icons are loaded from the classpath under /Resources.
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(160, 200, 60, 22);

        jButtonCancel.setFont(new Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(220, 200, 60, 22);

        pack();
    }

    /**
     * Both fields must be non-empty. Otherwise one message lists the missing items, one per line,
     * and the dialog stays open. Example: an empty folder with a filled name gives the folder
     * message followed by an empty line.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {                                          
        save_folder = jTextFieldFolderName.getText();
        file_name = jTextFieldFilename.getText();
        boolean error_folder=save_folder.equals("");
        boolean error_filename=file_name.equals("");
        
        if(error_folder||error_filename){
            String message = (error_folder?StrLst[209][StringList.LANGUAGE]:"")+"\n"+
                             (error_filename?StrLst[268][StringList.LANGUAGE]:"");
            Main.showMessageDialog((JFrame) null, message, StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
        }else{
            // ReportFunction joins folder and file name by plain concatenation, so a separator is
            // appended. On Windows, data becomes data\ and data\ is kept as it is.
            if(!save_folder.endsWith(File.separator)) save_folder+=File.separator;
            ReportFunction.REPORT_SAVE_FOLDER = save_folder;
            // Only a new file name resets N_REPORT, so the next report starts a new file. A
            // changed folder alone keeps the count, and the next report writes the presentation
            // held in memory, earlier slides included, into the new folder.
            if(!ReportFunction.REPORT_SAVE_FILENAME.equals(file_name)){
                ReportFunction.REPORT_SAVE_FILENAME = file_name;
                ReportFunction.N_REPORT = 0; // 新規ファイルの場合、ppt書き込みはこれまでの流れと異なる
            }
            ReportFunction.REPORT_SAVE_SETTINGS_OVER = true;
            // This reference is cleared before dispose on every way out: OK, Cancel and closing
            // the window.
            Main.mainframe.rep_def_frame = null;   
            dispose();
        }
    }                                         

    /**
     * Leaves every ReportFunction setting unchanged.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {                                              
        Main.mainframe.rep_def_frame = null;   
        dispose();
    }                                             

    /**
     * Opens a directory chooser that starts in Main.DATA_FOLDER. An approved choice only fills the
     * folder field, which OK validates and stores later.
     */
    private void jButtonFolderSettingActionPerformed(ActionEvent evt) {                                                     
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(true);
        fc.setApproveButtonText(StrLst[141][StringList.LANGUAGE]); // SELECT
        fc.setDialogTitle(StrLst[207][StringList.LANGUAGE]);
        int returnVal = fc.showOpenDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            save_folder = file.getAbsolutePath();
            jTextFieldFolderName.setText(save_folder);
        } else {
            // Cancelling leaves the field as it was and only prints a console line.
            System.out.println("フォルダー指定がキャンセルされました");
        }
    }

    /**
     * Runs when the window is closed from its title bar. Settings are not applied, and
     * DISPOSE_ON_CLOSE disposes the dialog.
     */
    private void formWindowClosing(WindowEvent evt) {                                   
        Main.mainframe.rep_def_frame = null;   
    }                                  
}
