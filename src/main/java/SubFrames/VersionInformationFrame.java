package SubFrames;

import EvbeTor.Main;
import EvbeTor.StringList;

public class VersionInformationFrame extends javax.swing.JDialog {
 String[][] StrLst = StringList.StrLst;

    /**
     * Fixed dialog size in pixels; it matches the 250 by 200 bounds of the background logo button,
     * so the image fills the window.
     */
    public static int W = 250; 
    public static int H = 200;
    /** Creates new form VersionInformationFrame */
    public VersionInformationFrame(javax.swing.JFrame parent) {
        // The false argument makes the dialog non-modal, so the parent frame stays usable while it
        // is open.
        super(parent, false);
        // Must run before initComponents, because pack there makes the dialog displayable and
        // Swing refuses to change decoration after that.
        setUndecorated(true);
        
        initComponents();
        
        // Appends the literal "1.07" and ".*" to the localized prefix, giving prefix + "1.07.*";
        // this replaces the placeholder text set in initComponents.
        jLabelVersion.setText(new StringBuilder().append(StrLst[293][StringList.LANGUAGE]).append("1.07").append(".").append("*").toString());

        int cnt = 0;
StringBuilder options = new StringBuilder("<html>(VM:").append(Main.VM_VERSION).append(")<br><b>").append(StrLst[580][StringList.LANGUAGE]).append("</b><br>");

    if (cnt==0) {options.append(StrLst[581][StringList.LANGUAGE]); 
    
                                        cnt++;
                                        }
 
    options.append("</html>");
    // Drops a line break that sits directly before the closing tag, so the list does not end in an
    // empty line.
    jLabelOptions.setText(options.toString().replaceAll("<br></html>","</html>"));
    
    // Height is 15 px per options line plus one header line and 5 px padding; with cnt 1 this
    // gives 5 + 2*15 = 35.
    jLabelOptions.setSize(190, 5+(cnt+1)*15);
    // move the header up when the option list gets long
    if(cnt >=3) {int y=40-(cnt-3)*15;
            if(y<0) {y=0;};
            jLabelVersion.setLocation(0, y);    
            jLabelOptions.setLocation(20, y+20);
    jSeparator.setLocation(20,y+20);}
    // Replaces whatever size pack chose in initComponents with the fixed W by H.
    setSize(W, H);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanelContents = new javax.swing.JPanel();
        jLabelVersion = new javax.swing.JLabel();
        jSeparator = new javax.swing.JSeparator();
        jLabelCopyright1 = new javax.swing.JLabel();
        jLabelCopyright2 = new javax.swing.JLabel();
        jButtonOK = new javax.swing.JButton();
        jLabelOptions = new javax.swing.JLabel();
        jButtonBackground = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(StrLst[294][StringList.LANGUAGE]);
        getContentPane().setLayout(null);

        jPanelContents.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Transparent, so the logo button underneath shows through the contents panel.
        jPanelContents.setOpaque(false);
        jPanelContents.setLayout(null);

        jLabelVersion.setFont(new java.awt.Font("MS UI Gothic", 1, 18));
        jLabelVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelVersion.setText("XPA-VIEW Version. XXX");
        jPanelContents.add(jLabelVersion);
        jLabelVersion.setBounds(0, 40, 230, 13);

        jPanelContents.add(jSeparator);
        jSeparator.setBounds(20, 60, 190, 2);

        jLabelCopyright1.setFont(new java.awt.Font("MS UI Gothic", 2, 11));
        jLabelCopyright1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelCopyright1.setText(StrLst[470][StringList.LANGUAGE]);
        jPanelContents.add(jLabelCopyright1);
        jLabelCopyright1.setBounds(20, 120, 190, 10);

        jLabelCopyright2.setFont(new java.awt.Font("MS UI Gothic", 2, 11));
        jLabelCopyright2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelCopyright2.setText(StrLst[471][StringList.LANGUAGE]);
        jPanelContents.add(jLabelCopyright2);
        jLabelCopyright2.setBounds(20, 130, 190, 12);

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonOK.setText(StrLst[140][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[140][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanelContents.add(jButtonOK);
        jButtonOK.setBounds(70, 150, 90, 22);

        jLabelOptions.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelOptions.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        jPanelContents.add(jLabelOptions);
        jLabelOptions.setBounds(20, 60, 190, 60);

        // Added before the background button, so it has the lower Z-order index and Swing paints
        // it on top of the logo.
        getContentPane().add(jPanelContents);
        jPanelContents.setBounds(10, 10, 230, 180);

        jButtonBackground.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/logo_WPA-middle.png"))); // NOI18N
        jButtonBackground.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Disabled, so clicks on the full-window logo button fire no action.
        jButtonBackground.setEnabled(false);
        jButtonBackground.setFocusPainted(false);
        jButtonBackground.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(jButtonBackground);
        jButtonBackground.setBounds(0, 0, 250, 200);

        pack();
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
    private javax.swing.JButton jButtonBackground;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabelCopyright1;
    private javax.swing.JLabel jLabelCopyright2;
    private javax.swing.JLabel jLabelOptions;
    private javax.swing.JLabel jLabelVersion;
    private javax.swing.JPanel jPanelContents;
    private javax.swing.JSeparator jSeparator;

}
