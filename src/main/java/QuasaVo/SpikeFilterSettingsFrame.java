/*
 * A modal dialog for editing six spike filter parameters held as static fields in Calculation_2:
 * three decimal t values and three whole-number r values for the min, max_g and med filters. When
 * the dialog is built it copies the current WPA values into the *_init fields. OK parses the text
 * fields back into Calculation_2. Cancel and the title-bar close write the copies back instead.
 * Each closing path also clears Main.mainframe.spikefilter_settings_frame, so the main frame drops
 * its reference to the dialog.
 */
package QuasaVo;

import Calculation.Calculation_2;

import EvbeTor.Main;
import EvbeTor.StringList;

import javax.swing.ImageIcon;

public class SpikeFilterSettingsFrame extends javax.swing.JDialog {

    /**
     * Shared table of localized strings, indexed first by string id and then by
     * StringList.LANGUAGE; the title, labels, tooltips and button texts below all take their text
     * from it.
     */
    public static String[][] StrLst = StringList.StrLst;

    /**
     * The constructor applies W and H through setSize after initComponents has run, so they
     * replace whatever size pack() worked out for the null-layout content.
     */
    public static final int W = 500;
    public static final int H = 190;

    // OK and Cancel button handling    
    private float TMin_init;
    /**
     * Together with TMin_init, these fields hold the six WPA values as they stood when the dialog
     * was constructed; _cancelAction writes them back into Calculation_2.
     */
    private int RMin_init;
    private float TMaxG_init;
    private int RMaxG_init;
    private float TMed_init;
    private int RMed_init;

    
    /**
     * Builds the components first, then takes the snapshot of the values. The text fields and the
     * snapshot both read the same static values, so before any edit they agree.
     */
    public SpikeFilterSettingsFrame(javax.swing.JFrame parent, int X, int Y) {
        // Passing true makes the dialog modal: while it is visible, input to the parent frame is
        // blocked.
        super(parent, true);
        initComponents();

        this.setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());

        this.getContentPane().setBackground(new java.awt.Color(102,102,102));
        
        this.setTitle(StrLst[547][StringList.LANGUAGE]);
        this.setSize(W,H);
        this.setLocation(X, Y);

        //
        // OK and Cancel button handling
        //
        TMin_init = Calculation_2.t_min_WPA;
        // The snapshot is taken only here. Cancel therefore returns the values to what they were
        // at construction, not to what they were at some later moment.
        RMin_init = Calculation_2.r_min_WPA;
        TMaxG_init = Calculation_2.t_max_g_WPA;
        RMaxG_init = Calculation_2.r_max_g_WPA;
        TMed_init = Calculation_2.t_med_WPA;
        RMed_init = Calculation_2.r_med_WPA;
        
    }                            

    /**
     * Reloads all six fields from the current WPA values. Floats are shown five characters wide
     * with one decimal, so 2.46 appears as "  2.5". Because _setAction parses the field text,
     * pressing OK after this stores 2.5 even if the user edited nothing.
     */
    public void update() {

        // PA_WPA chooses between the PA and WPA fields of Calculation_2; with false, each ternary
        // below takes the WPA value.
        boolean PA_WPA = false; // select WPA
        
        jTextFieldTMin.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_min_PA : Calculation_2.t_min_WPA)));
        jTextFieldTMaxG.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_max_g_PA : Calculation_2.t_max_g_WPA)));
        jTextFieldTMed.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_med_PA : Calculation_2.t_med_WPA)));
        
        jTextFieldRMin.setText(String.format("%d", (PA_WPA ? Calculation_2.r_min_PA : Calculation_2.r_min_WPA)));
        jTextFieldRMaxG.setText(String.format("%d", (PA_WPA ? Calculation_2.r_max_g_PA : Calculation_2.r_max_g_WPA)));
        jTextFieldRMed.setText(String.format("%d", (PA_WPA ? Calculation_2.r_med_PA : Calculation_2.r_med_WPA)));
        
    }
            

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButtonOK = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabelMin = new javax.swing.JLabel();
        jLabelMaxG = new javax.swing.JLabel();
        jLabelMed = new javax.swing.JLabel();
        jLabelTMed = new javax.swing.JLabel();
        jLabelTMaxG = new javax.swing.JLabel();
        jLabelTMin = new javax.swing.JLabel();
        jTextFieldTMin = new javax.swing.JTextField();
        jTextFieldTMaxG = new javax.swing.JTextField();
        jTextFieldTMed = new javax.swing.JTextField();
        jLabelRMed = new javax.swing.JLabel();
        jLabelRMaxG = new javax.swing.JLabel();
        jLabelRMin = new javax.swing.JLabel();
        jTextFieldRMin = new javax.swing.JTextField();
        jTextFieldRMaxG = new javax.swing.JTextField();
        jTextFieldRMed = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // With DISPOSE_ON_CLOSE, closing from the title bar first runs the windowClosing listener
        // below (formWindowClosing) and then disposes the dialog, so the values are restored
        // before it goes away.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // With no layout manager, every component is placed by setBounds using absolute pixel
        // coordinates; moving a component means editing its bounds by hand.
        getContentPane().setLayout(null);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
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
        jButtonOK.setBounds(360, 120, 60, 22);

        jPanel4.setBackground(new java.awt.Color(51, 51, 51));
        jPanel4.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel4.setLayout(null);

        jLabelMin.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMin.setText(StrLst[551][StringList.LANGUAGE]);
        jPanel4.add(jLabelMin);
        jLabelMin.setBounds(10, 10, 100, 13);

        jLabelMaxG.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMaxG.setText(StrLst[552][StringList.LANGUAGE]);
        jPanel4.add(jLabelMaxG);
        jLabelMaxG.setBounds(10, 40, 100, 13);

        jLabelMed.setForeground(new java.awt.Color(255, 255, 255));
        jLabelMed.setText(StrLst[553][StringList.LANGUAGE]);
        jPanel4.add(jLabelMed);
        jLabelMed.setBounds(10, 70, 100, 13);

        jLabelTMed.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelTMed.setForeground(new java.awt.Color(255, 255, 255));
        jLabelTMed.setText(StrLst[549][StringList.LANGUAGE] + " t_m");
        jPanel4.add(jLabelTMed);
        jLabelTMed.setBounds(180, 70, 60, 11);

        jLabelTMaxG.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelTMaxG.setForeground(new java.awt.Color(255, 255, 255));
        jLabelTMaxG.setText(StrLst[549][StringList.LANGUAGE] + "t_g");
        jPanel4.add(jLabelTMaxG);
        jLabelTMaxG.setBounds(180, 40, 60, 11);

        jLabelTMin.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelTMin.setForeground(new java.awt.Color(255, 255, 255));
        jLabelTMin.setText(StrLst[549][StringList.LANGUAGE] + " t");
        jPanel4.add(jLabelTMin);
        jLabelTMin.setBounds(180, 10, 60, 11);

        // The first fill uses Float.toString at full precision (for example "2.46"), unlike the
        // one-decimal format that update and _fillFields use.
        jTextFieldTMin.setText(Float.toString(Calculation_2.t_min_WPA));
        jTextFieldTMin.setToolTipText(StrLst[549][StringList.LANGUAGE] +" t");
        jPanel4.add(jTextFieldTMin);
        jTextFieldTMin.setBounds(240, 10, 60, 19);

        jTextFieldTMaxG.setText(Float.toString(Calculation_2.t_max_g_WPA));
        jTextFieldTMaxG.setToolTipText(StrLst[549][StringList.LANGUAGE] +"t_g");
        jPanel4.add(jTextFieldTMaxG);
        jTextFieldTMaxG.setBounds(240, 40, 60, 19);

        jTextFieldTMed.setText(Float.toString(Calculation_2.t_med_WPA));
        jTextFieldTMed.setToolTipText(StrLst[549][StringList.LANGUAGE] +" t_m");
        jPanel4.add(jTextFieldTMed);
        jTextFieldTMed.setBounds(240, 70, 60, 19);

        jLabelRMed.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelRMed.setForeground(new java.awt.Color(255, 255, 255));
        jLabelRMed.setText(StrLst[550][StringList.LANGUAGE] +" r_m");
        jPanel4.add(jLabelRMed);
        jLabelRMed.setBounds(320, 70, 60, 11);

        jLabelRMaxG.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelRMaxG.setForeground(new java.awt.Color(255, 255, 255));
        jLabelRMaxG.setText(StrLst[550][StringList.LANGUAGE] +" r_g");
        jPanel4.add(jLabelRMaxG);
        jLabelRMaxG.setBounds(320, 40, 60, 11);

        jLabelRMin.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelRMin.setForeground(new java.awt.Color(255, 255, 255));
        jLabelRMin.setText(StrLst[550][StringList.LANGUAGE] +" r");
        jPanel4.add(jLabelRMin);
        jLabelRMin.setBounds(320, 10, 60, 11);

        // Integers are shown without padding, so Integer.valueOf in _setAction reads them back
        // unchanged; Integer.valueOf does not strip spaces, unlike Float.valueOf.
        jTextFieldRMin.setText(Integer.toString(Calculation_2.r_min_WPA));
        jTextFieldRMin.setToolTipText(StrLst[550][StringList.LANGUAGE] +" r");
        jPanel4.add(jTextFieldRMin);
        jTextFieldRMin.setBounds(380, 10, 60, 19);

        jTextFieldRMaxG.setText(Integer.toString(Calculation_2.r_max_g_WPA));
        jTextFieldRMaxG.setToolTipText(StrLst[550][StringList.LANGUAGE] +" r_g");
        jPanel4.add(jTextFieldRMaxG);
        jTextFieldRMaxG.setBounds(380, 40, 60, 19);

        jTextFieldRMed.setText(Integer.toString(Calculation_2.r_med_WPA));
        jTextFieldRMed.setToolTipText(StrLst[550][StringList.LANGUAGE] +" r_m");
        jPanel4.add(jTextFieldRMed);
        jTextFieldRMed.setBounds(380, 70, 60, 19);

        // The three icon buttons sit at x=120 beside the rows they accompany: med at y=70, min at
        // y=10 and max_g at y=40.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/spike_filter_med.png"))); // NOI18N
        jButton1.setBorder(null);
        jButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel4.add(jButton1);
        jButton1.setBounds(120, 70, 34, 24);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/spike_filter_min.png"))); // NOI18N
        jButton2.setBorder(null);
        jButton2.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel4.add(jButton2);
        jButton2.setBounds(120, 10, 34, 24);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/spike_filter_max_g.png"))); // NOI18N
        jButton3.setBorder(null);
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel4.add(jButton3);
        jButton3.setBounds(120, 40, 34, 24);

        getContentPane().add(jPanel4);
        jPanel4.setBounds(10, 10, 470, 100);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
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
        jButtonCancel.setBounds(420, 120, 60, 22);

        // The size pack() chooses here is replaced by the constructor's setSize(W, H).
        pack();
    }
    

    /**
     * Parses each of the six fields inside its own try block, so one bad entry does not stop the
     * others. For example, "abc" in the TMin field raises NumberFormatException and leaves
     * t_min_WPA unchanged, while the other five are still stored.
     */
    private void _setAction() {
        boolean PA_WPA = false; // select WPA

        try {
            // Float.valueOf strips leading and trailing whitespace, so the padded "  2.5" written
            // by the "%5.1f" format parses as 2.5.
            float t = Float.valueOf(jTextFieldTMin.getText());
            if (PA_WPA)
                Calculation_2.t_min_PA = t;
            else
                Calculation_2.t_min_WPA = t;
        }
        catch (Exception e) { };
        try {
            float t = Float.valueOf(jTextFieldTMaxG.getText());
            if (PA_WPA)
                Calculation_2.t_max_g_PA = t;
            else
                Calculation_2.t_max_g_WPA = t;
        }
        catch (Exception e) { };
        try {
            float t = Float.valueOf(jTextFieldTMed.getText());
            if (PA_WPA)
                Calculation_2.t_med_PA = t;
            else
                Calculation_2.t_med_WPA = t;
        }
        catch (Exception e) { };
        try {
            // Integer.valueOf rejects surrounding spaces: " 5" throws, and r_min_WPA keeps its
            // previous value.
            int r = Integer.valueOf(jTextFieldRMin.getText());
            if (PA_WPA)
                Calculation_2.r_min_PA = r;
            else
                Calculation_2.r_min_WPA = r;
        }
        catch (Exception e) { };
        try {
            int r = Integer.valueOf(jTextFieldRMaxG.getText());
            if (PA_WPA)
                Calculation_2.r_max_g_PA = r;
            else
                Calculation_2.r_max_g_WPA = r;
        }
        catch (Exception e) { };
        try {
            int r = Integer.valueOf(jTextFieldRMed.getText());
            if (PA_WPA)
                Calculation_2.r_med_PA = r;
            else
                Calculation_2.r_med_WPA = r;
        }
        catch (Exception e) { };

        // Rewrites every field from what was actually stored. Text that failed to parse is
        // replaced by the value that stayed in effect.
        _fillFields();

    }
    

    /**
     * Applies the edits, clears the main frame's reference and disposes the dialog. dispose() does
     * not raise windowClosing, so formWindowClosing, and with it the restore, does not run after
     * OK.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {

        _setAction();

        // Clears the main frame's reference so it no longer points at a dialog that is being
        // disposed.
        Main.mainframe.spikefilter_settings_frame = null;
        this.dispose();
  
    }

    /**
     * Same refresh as update, except the integers are converted with Integer.toString rather than
     * "%d".
     */
    private void _fillFields() {
        boolean PA_WPA = false; // select WPA

        jTextFieldTMin.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_min_PA : Calculation_2.t_min_WPA)));
        jTextFieldTMaxG.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_max_g_PA : Calculation_2.t_max_g_WPA)));
        jTextFieldTMed.setText(String.format("%5.1f", (PA_WPA ? Calculation_2.t_med_PA : Calculation_2.t_med_WPA)));
        jTextFieldRMin.setText(Integer.toString(PA_WPA ? Calculation_2.r_min_PA : Calculation_2.r_min_WPA));
        jTextFieldRMaxG.setText(Integer.toString(PA_WPA ? Calculation_2.r_max_g_PA : Calculation_2.r_max_g_WPA));
        jTextFieldRMed.setText(Integer.toString(PA_WPA ? Calculation_2.r_med_PA : Calculation_2.r_med_WPA));
    }

    /**
     * Writes the six construction-time WPA values back into Calculation_2 and refreshes the
     * fields. The PA fields are not touched.
     */
    private void _cancelAction() {
        Calculation_2.t_min_WPA = TMin_init;
        Calculation_2.r_min_WPA = RMin_init;
        Calculation_2.t_max_g_WPA = TMaxG_init;
        Calculation_2.r_max_g_WPA = RMaxG_init;
        Calculation_2.t_med_WPA = TMed_init;
        Calculation_2.r_med_WPA = RMed_init;
        _fillFields();

    }
    
    
    /**
     * Restores the snapshot, clears the main frame's reference and disposes the dialog.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {

        _cancelAction();

        Main.mainframe.spikefilter_settings_frame = null;
        this.dispose();

    }


    /**
     * Handles closing from the title bar, which counts as Cancel. No dispose call is needed here
     * because DISPOSE_ON_CLOSE disposes the dialog after this listener returns.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {

        _cancelAction();

        Main.mainframe.spikefilter_settings_frame = null;

    }


    // Variables declaration
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabelMaxG;
    private javax.swing.JLabel jLabelMed;
    private javax.swing.JLabel jLabelMin;
    private javax.swing.JLabel jLabelRMaxG;
    private javax.swing.JLabel jLabelRMed;
    private javax.swing.JLabel jLabelRMin;
    private javax.swing.JLabel jLabelTMaxG;
    private javax.swing.JLabel jLabelTMed;
    private javax.swing.JLabel jLabelTMin;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTextField jTextFieldRMaxG;
    private javax.swing.JTextField jTextFieldRMed;
    private javax.swing.JTextField jTextFieldRMin;
    private javax.swing.JTextField jTextFieldTMaxG;
    private javax.swing.JTextField jTextFieldTMed;
    private javax.swing.JTextField jTextFieldTMin;
    // End of variables declaration                   





}
