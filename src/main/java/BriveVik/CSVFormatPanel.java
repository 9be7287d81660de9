/*
 * Shows a titled pair of radio buttons for a horizontal or vertical CSV layout and exposes the
 * choice through the public MODE_HOR_VERT field, where true means horizontal. The constructor
 * builds the buttons from the field's initial value of false, so vertical starts selected. Each
 * button's handler then recomputes the field from the horizontal button's state, and writing the
 * field from outside does not move the buttons.
 */
package BriveVik;

import EvbeTor.StringList;

import java.awt.event.ActionEvent;

public class CSVFormatPanel extends javax.swing.JPanel {

    // Global Instances
    private String[][] StrLst = StringList.StrLst;
    
    // Global Constants and Variables
    public boolean MODE_HOR_VERT = false;
    
    // GUI Components
    private javax.swing.ButtonGroup buttonGroupFormat;
    private javax.swing.JPanel jPanelFormat;
    private javax.swing.JRadioButton jRadioButtonHor;
    private javax.swing.JRadioButton jRadioButtonVer;
    
    private void initComponents() {
        buttonGroupFormat = new javax.swing.ButtonGroup();
        jPanelFormat = new javax.swing.JPanel();
        jRadioButtonHor = new javax.swing.JRadioButton();
        jRadioButtonVer = new javax.swing.JRadioButton();

        jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), StrLst[379][StringList.LANGUAGE]));
        jPanelFormat.setLayout(null);
        
        buttonGroupFormat.add(jRadioButtonHor);
        // Reads MODE_HOR_VERT during construction, while it still holds its initial value of
        // false, so this button starts cleared and the vertical one selected.
        jRadioButtonHor.setSelected(MODE_HOR_VERT);
        jRadioButtonHor.setText(StrLst[380][StringList.LANGUAGE]);
        jRadioButtonHor.setToolTipText(StrLst[380][StringList.LANGUAGE]);
        jRadioButtonHor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonHorActionPerformed(evt);
            }
        });
        jPanelFormat.add(jRadioButtonHor);
        jRadioButtonHor.setBounds(10, 20, 105, 21);

        buttonGroupFormat.add(jRadioButtonVer);
        jRadioButtonVer.setSelected(!MODE_HOR_VERT);
        jRadioButtonVer.setText(StrLst[381][StringList.LANGUAGE]);
        jRadioButtonVer.setToolTipText(StrLst[381][StringList.LANGUAGE]);
        jRadioButtonVer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonVerActionPerformed(evt);
            }
        });
        jPanelFormat.add(jRadioButtonVer);
        jRadioButtonVer.setBounds(10, 40, 105, 21);

        // GroupLayout pins the format panel at 120 by 70 pixels in the top-left corner; inside it,
        // the buttons use absolute bounds because that panel has a null layout.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelFormat, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelFormat, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

    }
    
    /**
     * Both buttons call this; because they share one ButtonGroup, the horizontal button's state
     * alone settles the mode.
     */
    private void _dispatchMode() {
    	MODE_HOR_VERT = jRadioButtonHor.isSelected();
    }
    
    private void jRadioButtonHorActionPerformed(ActionEvent evt) {
    	_dispatchMode();
    }
    private void jRadioButtonVerActionPerformed(ActionEvent evt) {
    	_dispatchMode();
    }

    /**
     * CSVFormatPanel Constructor
     */
    public CSVFormatPanel() {
        initComponents();
    }
}
