/*
 * Modal dialog that edits two frame-number settings held in Main, a baseline count and a
 * measurement count, both read and written with argument 3. The fields are filled from Main's
 * getters when the dialog is built. OK parses and submits each field separately through Main's
 * setters. A field whose value is rejected or unparsable is reset to the stored value, and the
 * dialog stays open. The dialog closes only when both values are accepted. Cancel, a successful OK
 * and any window close all set Main.mainframe.framenumber_def_frame to null.
 */
package QuasaVo;

import EvbeTor.Main;
import EvbeTor.StringList;

public class FrameNumberSettingsFrame extends javax.swing.JDialog{

    public static String[][] StrLst=StringList.StrLst;
    
    private void initComponents(){
        jButtonOK = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jTextFieldFrameNumMeasurement = new javax.swing.JTextField();
        jTextFieldFrameNumBaseline = new javax.swing.JTextField();
        jLabelBaseline = new javax.swing.JLabel();
        jLabelMeasurement = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        getContentPane().setLayout(null);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(180, 130, 60, 22);

        jPanel4.setBackground(new java.awt.Color(51, 51, 51));
        jPanel4.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
        jPanel4.setLayout(null);

        // Titled border built from two localized strings, the second lower-cased, drawn in white
        // on the dark panel.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, StrLst[20][StringList.LANGUAGE]+" : "+StrLst[301][StringList.LANGUAGE].toLowerCase(), 0, 0, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255)));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        // Fields start with the values currently stored in Main, so an untouched OK resubmits the
        // same numbers.
        jTextFieldFrameNumMeasurement.setText(Integer.toString(Main.getMeasurementFrameNumber(3)));
        jTextFieldFrameNumMeasurement.setToolTipText(StrLst[303][StringList.LANGUAGE]);
        jPanel1.add(jTextFieldFrameNumMeasurement);
        jTextFieldFrameNumMeasurement.setBounds(185, 60, 60, 19);

        jTextFieldFrameNumBaseline.setText(Integer.toString(Main.getBaselineFrameNumber(3)));
        jTextFieldFrameNumBaseline.setToolTipText(StrLst[302][StringList.LANGUAGE]);
        jPanel1.add(jTextFieldFrameNumBaseline);
        jTextFieldFrameNumBaseline.setBounds(185, 30, 60, 19);

        jLabelBaseline.setForeground(new java.awt.Color(255, 255, 255));
        jLabelBaseline.setText(StrLst[302][StringList.LANGUAGE]);
        jPanel1.add(jLabelBaseline);
        jLabelBaseline.setBounds(20, 30, 160, 13);

        jLabelMeasurement.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMeasurement.setText(StrLst[303][StringList.LANGUAGE]);
        jPanel1.add(jLabelMeasurement);
        jLabelMeasurement.setBounds(20, 60, 160, 13);

        jPanel4.add(jPanel1);
        jPanel1.setBounds(10, 10, 270, 90);

        getContentPane().add(jPanel4);
        jPanel4.setBounds(10, 10, 290, 110);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(240, 130, 60, 22);

        pack();
        
    }
    
    /**
     * The two settings are applied independently: an accepted baseline is kept even when the
     * measurement value fails, and vice versa.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        boolean success=true;
        try{
            // Integer.valueOf throws NumberFormatException on empty text, non-digits such as
            // "12a", or values beyond int range such as "3000000000". The catch below handles all
            // of these.
            int NUM=Integer.valueOf(jTextFieldFrameNumBaseline.getText());
            success=Main.setBaselineFrameNumber(3,NUM);
            if(!success){
                // Shown only when the setter rejects a parsed number. The message is two localized
                // strings joined around the integer 1000.
                Main.showMessageDialog((javax.swing.JFrame) null, StrLst[508][StringList.LANGUAGE]+1*10*10*10+StrLst[509][StringList.LANGUAGE],StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                jTextFieldFrameNumBaseline.setText(Integer.toString(Main.getBaselineFrameNumber(3)));
            }
        }catch(Exception e){
            success=false;
            jTextFieldFrameNumBaseline.setText(Integer.toString(Main.getBaselineFrameNumber(3)));
        }
        
        try{
            int NUM=Integer.valueOf(jTextFieldFrameNumMeasurement.getText());
            boolean success2=Main.setMeasurementFrameNumber(3,NUM);
            if(!success2){
                //Error
                if(success)Main.showMessageDialog((javax.swing.JFrame) null, StrLst[508][StringList.LANGUAGE]+1*10*10*10+StrLst[509][StringList.LANGUAGE],StrLst[424][StringList.LANGUAGE],javax.swing.JOptionPane.ERROR_MESSAGE);
                jTextFieldFrameNumMeasurement.setText(Integer.toString(Main.getMeasurementFrameNumber(3)));
            }
            // success now holds only if both the baseline and measurement steps succeeded.
            success=success&&success2;
        }catch(Exception e){
            success=false;
            jTextFieldFrameNumMeasurement.setText(Integer.toString(Main.getMeasurementFrameNumber(3)));
        }
        // On failure nothing closes; the user sees the restored values and can edit again.
        if(success){
            Main.mainframe.framenumber_def_frame=null;
            dispose();
        }
    }
    
    /**
     * Discards the field contents without calling any setter, so values already stored in Main
     * remain as they were.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Main.mainframe.framenumber_def_frame=null;
        dispose();
    }
    
    /**
     * Catches closes that bypass the buttons, such as the title-bar close under DISPOSE_ON_CLOSE.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        Main.mainframe.framenumber_def_frame=null;
    }
    
    
    
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabelBaseline;
    private javax.swing.JLabel jLabelMeasurement;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTextField jTextFieldFrameNumBaseline;
    private javax.swing.JTextField jTextFieldFrameNumMeasurement;
    
    public static final int W=320,H=200;
    
    public FrameNumberSettingsFrame(javax.swing.JFrame parent,int X,int Y){
        // Modal: blocks input to the parent until the dialog is disposed.
        super(parent,true);
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
        getContentPane().setBackground(new java.awt.Color(102, 102, 102)); 
        setTitle(StrLst[19][StringList.LANGUAGE]);
        // Overrides the size chosen by pack in initComponents.
        setSize(W,H);
        setLocation(X,Y);
    }
}
