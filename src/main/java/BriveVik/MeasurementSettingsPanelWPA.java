/*
 * Lets the user toggle the shared Main.ALWAYS_OPEN_NEW_WINDOW flag with a single checkbox.
 * Construction builds the widgets, keeps the flag's current value for reset and shows it in the
 * checkbox. applySettings copies the checkbox into the flag and then calls Main.updateResultFrames
 * with null. reinitialize clears the flag and reset restores the kept value; both write Main
 * directly before fillFields refreshes the box.
 */
package BriveVik;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MeasurementSettingsPanelWPA extends SettingsSubPanel{
    
    private String[][] StrLst = EvbeTor.StringList.StrLst;
    
    private JCheckBox jCheckBoxAlwaysOpenNewWindow;
    private JPanel jPanelAlwaysOpenNewWindow;
    
    /**
     * Snapshot taken in the constructor; only reset reads it.
     */
    boolean ALWAYS_OPEN_NEW_WINDOW_INIT;

    private void initComponents() {

        jPanelAlwaysOpenNewWindow = new JPanel();
        jCheckBoxAlwaysOpenNewWindow = new JCheckBox();

        setOpaque(false);
        // Absolute positioning: the bounds given below (group at 10,10 sized 250 by 60, checkbox
        // at 10,20 inside it) fix the layout.
        setLayout(null);

        jPanelAlwaysOpenNewWindow.setBackground(MainFrame.color_selected_tab_WPA);
        jPanelAlwaysOpenNewWindow.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), 
                StrLst[467][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                new Font("MS UI Gothic", 0, 10)));
        jPanelAlwaysOpenNewWindow.setLayout(null);

        jCheckBoxAlwaysOpenNewWindow.setFont(new Font("MS UI Gothic", 0, 11));
        jCheckBoxAlwaysOpenNewWindow.setText(StrLst[466][StringList.LANGUAGE]);
        jCheckBoxAlwaysOpenNewWindow.setToolTipText(StrLst[466][StringList.LANGUAGE]);
        jCheckBoxAlwaysOpenNewWindow.setOpaque(false);
        jPanelAlwaysOpenNewWindow.add(jCheckBoxAlwaysOpenNewWindow);
        jCheckBoxAlwaysOpenNewWindow.setBounds(10, 20, 230, 21);

        add(jPanelAlwaysOpenNewWindow);
        jPanelAlwaysOpenNewWindow.setBounds(10, 10, 250, 60);
    }

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void applySettings() {
        //Applies the settings from the fields, if the user wants to use them
        Main.ALWAYS_OPEN_NEW_WINDOW = this.jCheckBoxAlwaysOpenNewWindow.isSelected();
        
        //update the result frames
        Main.updateResultFrames(null);
    }

    @Override
    public final void fillFields() {
        jCheckBoxAlwaysOpenNewWindow.setSelected(Main.ALWAYS_OPEN_NEW_WINDOW);
    }

    @Override
    public void reinitialize() {
        // Changes Main immediately and then syncs the checkbox from it, so box and flag agree
        // without applySettings.
        Main.ALWAYS_OPEN_NEW_WINDOW = false;
        fillFields();

        repaint();
    }

    @Override
    public void reset() {
        // Restores the construction-time value, which may differ from the value last applied.
        Main.ALWAYS_OPEN_NEW_WINDOW = ALWAYS_OPEN_NEW_WINDOW_INIT;
        fillFields();

        repaint();
    }

    //////////////////////////////////////////////////////////////////////////
    public MeasurementSettingsPanelWPA() {
        // Order matters: the widgets must exist before fillFields touches them, and the snapshot
        // is read from Main before the box is filled.
        initComponents();
        ALWAYS_OPEN_NEW_WINDOW_INIT = Main.ALWAYS_OPEN_NEW_WINDOW;
        fillFields();
    }

    //////////////////////////////////////////////////////////////////////////
}
