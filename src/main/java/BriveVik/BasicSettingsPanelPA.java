/*
 * A Swing panel with absolute positioning that holds two settings: an accuracy-mode combo box and
 * an auto-quick-save check box. Every visible text comes from the shared StrLst table, using row
 * numbers and the column chosen by StringList.LANGUAGE. Choosing a combo entry first shows a
 * message through Main, then passes the selected index to Main.setAccuracyMode. Toggling the check
 * box copies its state into Main.AUTO_QUICK_SAVE, but only once Main.mainframe exists.
 */
package BriveVik;

import EvbeTor.Main;
import EvbeTor.StringList;

import javax.swing.JOptionPane;

public class BasicSettingsPanelPA extends javax.swing.JPanel {
    
    /**
     * Rows are message numbers and columns are languages; because initComponents reads the texts
     * once, the panel keeps the language that was active when it was built.
     */
    String[][] StrLst = EvbeTor.StringList.StrLst;
        
    /** Creates new form BasicSettingsPanel */
    public BasicSettingsPanelPA() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroupSingleWavelength = new javax.swing.ButtonGroup();
        jPanelBGAccuracyMode = new javax.swing.JPanel();
        jComboBoxAccuracyMode = new javax.swing.JComboBox();
        jLabelAccuracyMode = new javax.swing.JLabel();
        jCheckBoxAutoQuickSave = new javax.swing.JCheckBox();

        setBackground(new java.awt.Color(204, 204, 204));
        setOpaque(false);
        // With a null layout, a component shows up only after setBounds gives it a position and
        // size, so every add below is paired with a setBounds call.
        setLayout(null);

        jPanelBGAccuracyMode.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED, new java.awt.Color(230, 230, 230), new java.awt.Color(230, 230, 230), new java.awt.Color(204, 204, 204), new java.awt.Color(204, 204, 204)));
        jPanelBGAccuracyMode.setOpaque(false);
        jPanelBGAccuracyMode.setLayout(null);

        jComboBoxAccuracyMode.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        // The entry order sets the index given to Main.setAccuracyMode: row 298 becomes 0 and row
        // 301 becomes 3, so picking the third entry (row 300) passes 2.
        jComboBoxAccuracyMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { StrLst[298][StringList.LANGUAGE],StrLst[299][StringList.LANGUAGE] ,StrLst[300][StringList.LANGUAGE] ,StrLst[301][StringList.LANGUAGE] }));
        jComboBoxAccuracyMode.setToolTipText(StrLst[333][StringList.LANGUAGE]);
        // JComboBox also fires this event on programmatic setSelectedItem or setSelectedIndex
        // calls, so code that selects an entry will also show the dialog and reapply the mode.
        jComboBoxAccuracyMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxAccuracyModeActionPerformed(evt);
            }
        });
        jPanelBGAccuracyMode.add(jComboBoxAccuracyMode);
        jComboBoxAccuracyMode.setBounds(10, 20, 130, 18);

        jLabelAccuracyMode.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabelAccuracyMode.setText(StrLst[333][StringList.LANGUAGE]);
        jPanelBGAccuracyMode.add(jLabelAccuracyMode);
        jLabelAccuracyMode.setBounds(10, 0, 120, 20);

        add(jPanelBGAccuracyMode);
        jPanelBGAccuracyMode.setBounds(7, 10, 150, 50);

        jCheckBoxAutoQuickSave.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxAutoQuickSave.setText(StrLst[376][StringList.LANGUAGE]);
        jCheckBoxAutoQuickSave.setToolTipText(StrLst[376][StringList.LANGUAGE]);
        jCheckBoxAutoQuickSave.setOpaque(false);
        jCheckBoxAutoQuickSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAutoQuickSaveActionPerformed(evt);
            }
        });
        add(jCheckBoxAutoQuickSave);
        jCheckBoxAutoQuickSave.setBounds(10, 70, 150, 21);

    }// </editor-fold>//GEN-END:initComponents

private void jComboBoxAccuracyModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxAccuracyModeActionPerformed
    // The message is shown before the new mode is passed to Main.
    Main.showMessageDialog(Main.mainframe,
        StrLst[187][StringList.LANGUAGE],
        StrLst[179][StringList.LANGUAGE],
        JOptionPane.OK_OPTION);
    
    int i= jComboBoxAccuracyMode.getSelectedIndex();
    Main.setAccuracyMode(i);
}//GEN-LAST:event_jComboBoxAccuracyModeActionPerformed

private void jCheckBoxAutoQuickSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAutoQuickSaveActionPerformed
    // When there is no main frame, the click leaves the flag as it was, so toggling the box before
    // the frame exists has no effect on the flag.
    if(Main.mainframe==null){
        return;
    }
    // The box starts unchecked and is never set from AUTO_QUICK_SAVE here, so at first it can show
    // a state that differs from the flag.
    Main.AUTO_QUICK_SAVE=jCheckBoxAutoQuickSave.isSelected();
}//GEN-LAST:event_jCheckBoxAutoQuickSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupSingleWavelength;
    private javax.swing.JCheckBox jCheckBoxAutoQuickSave;
    private javax.swing.JComboBox jComboBoxAccuracyMode;
    private javax.swing.JLabel jLabelAccuracyMode;
    private javax.swing.JPanel jPanelBGAccuracyMode;
    // End of variables declaration//GEN-END:variables

}
