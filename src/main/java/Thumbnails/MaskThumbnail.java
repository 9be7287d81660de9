/*
 * A Swing row for one mask area (Geometry.WPAArea) of a result frame. It offers an on/off toggle
 * and three buttons that store the combining mode in viewport.VIEWPORT_MODE: 1 for OR, 2 for AND
 * and 3 for ANDN. It also has configure and delete buttons. The constructor marks the current mode
 * with an "activated" icon and enables the mode controls only when SHOW_CONTROLS is true. update
 * brings the toggle in line with viewport.ENABLED. Every handler writes to the viewport first and
 * then asks viewport.result_frame to redraw.
 */
package Thumbnails;

import EvbeTor.StringList;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MaskThumbnail extends javax.swing.JPanel
{
    /**
     * Shared localized text table, indexed [entry][StringList.LANGUAGE]. It is set as a field
     * initializer, before initComponents reads it for the button labels.
     */
    String[][] StrLst = EvbeTor.StringList.StrLst;
    
    /**
     * The mask shown by this row. The constructor reads viewport.result_frame at once, so the area
     * and its frame must be non-null.
     */
    Geometry.WPAArea viewport;
    /**
     * Plain icons mark the inactive modes and the _activated ones the chosen mode. After the
     * constructor or any mode handler, at most one of the three buttons shows an activated icon.
     * Each row loads its own copies at construction.
     */
    public Icon icon_or = new ImageIcon(getClass().getResource("/Resources/mask_logics_or.png"));
    public Icon icon_and = new ImageIcon(getClass().getResource("/Resources/mask_logics_and.png"));
    public Icon icon_andn = new ImageIcon(getClass().getResource("/Resources/mask_logics_andn.png"));
    public Icon icon_or_activated = new ImageIcon(getClass().getResource("/Resources/mask_logics_or_activated.png"));
    public Icon icon_and_activated = new ImageIcon(getClass().getResource("/Resources/mask_logics_and_activated.png"));
    public Icon icon_andn_activated = new ImageIcon(getClass().getResource("/Resources/mask_logics_andn_activated.png"));
    
    /**
     * Hidden rows are skipped. Otherwise the toggle is inverted: selected means the mask is
     * disabled, and the tool tip names the state a click would switch to. update(getGraphics())
     * then paints the row at once instead of queuing a repaint.
     */
    public void update()
    {
        if(!isVisible()) return;
        if (viewport.ENABLED) {
            jToggleButtonID.setSelected(false);
            jToggleButtonID.setForeground(Color.BLACK);
            jToggleButtonID.setToolTipText("OFF");
        } else {
            jToggleButtonID.setSelected(true);
            jToggleButtonID.setForeground(Color.GRAY);
            jToggleButtonID.setToolTipText("ON");
        }
        update(this.getGraphics());
    }
    
    /**
     * The viewport is removed by its frame-local ID, then the multi-mask list is rebuilt, then the
     * display is redrawn; the last two steps rely on the removal having happened.
     */
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) 
    {                                              
        viewport.result_frame.deleteViewport(viewport.ID);
        viewport.result_frame.multi_mask_frame.showViewports();
        viewport.result_frame.updateDisplay(false);
    }                                             

    /**
     * Selecting and refreshing the frame before opening the definition dialog makes the dialog
     * open with this mask as the frame's current selection.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) 
    {                                              
        viewport.result_frame.selectViewport(viewport.ID);
        viewport.result_frame.updateScreen();
        viewport.result_frame.showMaskDefinitionFrame(viewport);
    }                                             

   
    /**
     * isSelected already holds the new state, so selected means the user just switched the mask
     * off. Both the viewport and the frame's activation flag are updated before the screen and
     * display are redrawn.
     */
    private void jToggleButtonIDActionPerformed(java.awt.event.ActionEvent evt) 
    {                                                
    if(jToggleButtonID.isSelected())
        {
            viewport.disable();
            viewport.result_frame.setViewportActivated(viewport.ID, false);
            jToggleButtonID.setForeground(Color.GRAY);
            jToggleButtonID.setToolTipText("ON");
            
        }
        else
        {
            viewport.enable();
            viewport.result_frame.setViewportActivated(viewport.ID, true);
            jToggleButtonID.setForeground(Color.BLACK);
            jToggleButtonID.setToolTipText("OFF");
        }
        viewport.result_frame.updateScreen();
        viewport.result_frame.updateDisplay(false);
    }                                               

    /**
     * The handler can fire only when the constructor enabled the button (SHOW_CONTROLS true),
     * because a disabled JButton sends no action events. It sets mode 1 and leaves only the OR
     * icon activated.
     */
    private void jButtonOrActionPerformed(java.awt.event.ActionEvent evt) 
    {                                          
        viewport.VIEWPORT_MODE = 1;
        jButtonOr.setIcon(icon_or_activated);
        jButtonAnd.setIcon(icon_and);
        jButtonAndn.setIcon(icon_andn);
        viewport.result_frame.updateDisplay(false);
    }                                         

    private void jButtonAndActionPerformed(java.awt.event.ActionEvent evt) 
    {                                           
        // Mode 2 (AND); the icons are swapped so that only AND shows as activated, then the
        // display is redrawn with the new mode.
        viewport.VIEWPORT_MODE = 2;
        jButtonOr.setIcon(icon_or);
        jButtonAnd.setIcon(icon_and_activated);
        jButtonAndn.setIcon(icon_andn);
        viewport.result_frame.updateDisplay(false);
    }                                          

    private void jButtonAndnActionPerformed(java.awt.event.ActionEvent evt) 
    {                                            
        // Mode 3 (ANDN); the same icon swap leaves only ANDN activated before the redraw.
        viewport.VIEWPORT_MODE = 3;
        jButtonOr.setIcon(icon_or);
        jButtonAnd.setIcon(icon_and);
        jButtonAndn.setIcon(icon_andn_activated);
        viewport.result_frame.updateDisplay(false);
    }                                           

    /**
     * Creates new form MaskThumbnail
     */
    public MaskThumbnail(Geometry.WPAArea parent_area, boolean SHOW_CONTROLS) 
    {
        // initComponents uses only StrLst and class-path resources, so it can run before viewport
        // is assigned.
        initComponents();
        viewport = parent_area;
        this.setSize(450,35);
        // The label is "MASK-", then the frame's ID string, then the zero-based ID plus 1; ID 0
        // ends in "1".
        String ID_STRING = "MASK-" + viewport.result_frame.getFrameIDString();
        jToggleButtonID.setText(ID_STRING + Integer.toString(viewport.ID+1));
        // A VIEWPORT_MODE outside 1 to 3 keeps the plain icons set in initComponents, so no mode
        // looks activated.
        switch(viewport.VIEWPORT_MODE)
        {
            case 1:
                jButtonOr.setIcon(icon_or_activated);
                // A disabled button normally shows a greyed copy of its icon. Setting the
                // activated icon as the disabled icon keeps the chosen mode drawn in full while
                // the other two appear greyed.
                if(!SHOW_CONTROLS)
                    jButtonOr.setDisabledIcon(icon_or_activated);
                jButtonAnd.setIcon(icon_and);
                jButtonAndn.setIcon(icon_andn);
                break;
            case 2:
                jButtonOr.setIcon(icon_or);
                jButtonAnd.setIcon(icon_and_activated);
                if(!SHOW_CONTROLS)
                    jButtonAnd.setDisabledIcon(icon_and_activated);
                jButtonAndn.setIcon(icon_andn);
                break;
            case 3:
                jButtonOr.setIcon(icon_or);
                jButtonAnd.setIcon(icon_and);
                jButtonAndn.setIcon(icon_andn_activated);
                if(!SHOW_CONTROLS)
                    jButtonAndn.setDisabledIcon(icon_andn_activated);
                break;    
            default:
                break;
        }
        
        // Only the three mode buttons and their labels follow SHOW_CONTROLS; the toggle, configure
        // and delete buttons stay enabled either way.
        jButtonOr.setEnabled(SHOW_CONTROLS);
        jLabelOr.setEnabled(SHOW_CONTROLS);
        jButtonAnd.setEnabled(SHOW_CONTROLS);
        jLabelAnd.setEnabled(SHOW_CONTROLS);
        jButtonAndn.setEnabled(SHOW_CONTROLS);
        jLabelAndn.setEnabled(SHOW_CONTROLS);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jToggleButtonID = new javax.swing.JToggleButton();
        jButtonAnd = new javax.swing.JButton();
        jButtonOr = new javax.swing.JButton();
        jButtonAndn = new javax.swing.JButton();
        jLabelAndn = new javax.swing.JLabel();
        jLabelOr = new javax.swing.JLabel();
        jLabelAnd = new javax.swing.JLabel();
        jButtonDelete = new javax.swing.JButton();
        jButtonConfig = new javax.swing.JButton();

        setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        jPanel1.setLayout(null);

        jLayeredPane1.setBackground(new java.awt.Color(204, 204, 255));
        jLayeredPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));

        jToggleButtonID.setBackground(new java.awt.Color(255, 255, 255));
        jToggleButtonID.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jToggleButtonID.setText("ID");
        jToggleButtonID.setToolTipText("OFF");
        jToggleButtonID.setFocusable(false);
        jToggleButtonID.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonIDActionPerformed(evt);
            }
        });
        // With the null layout, each child's position comes only from its setBounds call; the
        // toggle sits 5 pixels inside the layered pane's border.
        jToggleButtonID.setBounds(5, 5, 70, 25);
        jLayeredPane1.add(jToggleButtonID, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // This plain icon is only a starting value; the constructor replaces it to match
        // viewport.VIEWPORT_MODE.
        jButtonAnd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/mask_logics_and.png"))); // NOI18N
        jButtonAnd.setToolTipText("AND : \u00d7");
        jButtonAnd.setFocusable(false);
        jButtonAnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAndActionPerformed(evt);
            }
        });
        // Left to right the controls run OR (76), AND (130), ANDN (190). Each button is 30 pixels
        // wide and its label starts 35 pixels to its right.
        jButtonAnd.setBounds(130, 3, 30, 30);
        jLayeredPane1.add(jButtonAnd, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jButtonOr.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/mask_logics_or.png"))); // NOI18N
        jButtonOr.setToolTipText("OR : +");
        jButtonOr.setFocusable(false);
        jButtonOr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOrActionPerformed(evt);
            }
        });
        jButtonOr.setBounds(76, 3, 30, 30);
        jLayeredPane1.add(jButtonOr, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jButtonAndn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/mask_logics_andn.png"))); // NOI18N
        jButtonAndn.setToolTipText("ANDN: -");
        jButtonAndn.setFocusable(false);
        jButtonAndn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAndnActionPerformed(evt);
            }
        });
        jButtonAndn.setBounds(190, 3, 30, 30);
        jLayeredPane1.add(jButtonAndn, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabelAndn.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelAndn.setText("<html>ANDN<br>-</html>");
        jLabelAndn.setBounds(225, 3, 30, 30);
        jLayeredPane1.add(jLabelAndn, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabelOr.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelOr.setText("<html>OR<br>+</html>");
        jLabelOr.setBounds(111, 3, 30, 30);
        jLayeredPane1.add(jLabelOr, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabelAnd.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabelAnd.setText("<html>AND<br>\u00d7</html>");
        jLabelAnd.setBounds(165, 3, 30, 30);
        jLayeredPane1.add(jLabelAnd, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // The mode controls live in the layered pane inside jPanel1, which ends at x 255;
        // configure and delete begin at x 260 to its right.
        jPanel1.add(jLayeredPane1);
        jLayeredPane1.setBounds(0, 0, 255, 35);

        jButtonDelete.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonDelete.setText(StrLst[52][StringList.LANGUAGE]);
        jButtonDelete.setToolTipText(StrLst[52][StringList.LANGUAGE]);
        jButtonDelete.setFocusable(false);
        jButtonDelete.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDelete);
        jButtonDelete.setBounds(330, 5, 45, 25);

        jButtonConfig.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/modify.png"))); // NOI18N
        jButtonConfig.setText(StrLst[237][StringList.LANGUAGE]);
        jButtonConfig.setToolTipText(StrLst[237][StringList.LANGUAGE]);
        jButtonConfig.setFocusable(false);
        jButtonConfig.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonConfig);
        jButtonConfig.setBounds(260, 5, 70, 25);

        add(jPanel1);
        // The outer panel is 380 wide, inside the 450 by 35 size the constructor sets, so the rest
        // of the row on the right stays empty.
        jPanel1.setBounds(0, 0, 380, 35);
    }
    
    private javax.swing.JButton jButtonAnd;
    private javax.swing.JButton jButtonAndn;
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonOr;
    private javax.swing.JLabel jLabelAnd;
    private javax.swing.JLabel jLabelAndn;
    private javax.swing.JLabel jLabelOr;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToggleButton jToggleButtonID;
}
