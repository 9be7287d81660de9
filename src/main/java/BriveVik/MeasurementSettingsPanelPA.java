/*
 * Shows one checkbox that edits the global Main.ALWAYS_OPEN_NEW_WINDOW flag. The constructor
 * builds the widgets, remembers the flag's value at that moment and copies it into the checkbox.
 * applySettings writes the checkbox back to the flag and asks Main to update the result frames.
 * reinitialize and reset change the flag itself and then refresh the checkbox through fillFields.
 */
package BriveVik;

import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MeasurementSettingsPanelPA extends SettingsSubPanel{
    
    private String[][] StrLst = EvbeTor.StringList.StrLst;
    
    private JCheckBox jCheckBoxAlwaysOpenNewWindow;
    private JPanel jPanelAlwaysOpenNewWindow;
    
    /**
     * Flag value seen when the panel was built; reset restores it, and applySettings does not
     * refresh it.
     */
    boolean ALWAYS_OPEN_NEW_WINDOW_INIT;

    private void initComponents() {

        jPanelAlwaysOpenNewWindow = new JPanel();
        jCheckBoxAlwaysOpenNewWindow = new JCheckBox();

        setOpaque(false);
        // Null layout: every child is placed by the setBounds calls below, so resizing the panel
        // does not move them.
        setLayout(null);

        jPanelAlwaysOpenNewWindow.setBackground(EvbeTor.MainFrame.color_selected_tab_WPA);
        jPanelAlwaysOpenNewWindow.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[467][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 10)));
        jPanelAlwaysOpenNewWindow.setOpaque(false);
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
        EvbeTor.Main.ALWAYS_OPEN_NEW_WINDOW = this.jCheckBoxAlwaysOpenNewWindow.isSelected();
        
        //update the result frames
        EvbeTor.Main.updateResultFrames(null);
    }

    @Override
    public final void fillFields() {
        // Reads the global, so the box shows whatever Main holds now, including values set outside
        // this panel.
        jCheckBoxAlwaysOpenNewWindow.setSelected(EvbeTor.Main.ALWAYS_OPEN_NEW_WINDOW);
    }

    @Override
    public void reinitialize() {
        // Writes the global at once rather than only the checkbox, so the cleared flag holds even
        // if applySettings is never called.
        EvbeTor.Main.ALWAYS_OPEN_NEW_WINDOW = false;
        fillFields();

        repaint();
    }

    @Override
    public void reset() {
        // Goes back to the value captured at construction, not to the last applied one.
        EvbeTor.Main.ALWAYS_OPEN_NEW_WINDOW = ALWAYS_OPEN_NEW_WINDOW_INIT;
        fillFields();

        repaint();
    }

    //////////////////////////////////////////////////////////////////////////
    public MeasurementSettingsPanelPA() {
        // initComponents must run first because fillFields uses the checkbox it creates.
        initComponents();
        ALWAYS_OPEN_NEW_WINDOW_INIT = EvbeTor.Main.ALWAYS_OPEN_NEW_WINDOW;
        fillFields();
    }

    //////////////////////////////////////////////////////////////////////////
}
