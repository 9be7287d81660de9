/*
 * Renders one row of statistics for a measured area: read-only fields for its min, max, mean and
 * standard deviation plus the value under the cursor, a toggle that switches the area on or off,
 * and buttons to edit or delete it. The constructor fills the fields once from the area, and
 * updateScreen later refreshes them and the toggle from the area's current data. The toggle and
 * delete handlers push changes both to the owning result frame, addressed by the area's local ID,
 * and to the shared Main.areaframe, addressed by its UNIV_ID.
 */
package Thumbnails;

import Geometry.WPAArea;
import Geometry.WPAColors;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;

import javax.swing.SwingUtilities;

public class AreaThumbnail extends javax.swing.JPanel {
       String[][] StrLst= StringList.StrLst; 


    /**
     * The constructor accepts null here, in which case the fields keep their "---" placeholders.
     */
    WPAArea area;
    /** Creates new form AreaThumbnail */
    public AreaThumbnail(WPAArea _area, String _format) {
	initComponents();
	area = _area;
	format = _format;
	setSize(450,30);
	if (area != null) {
	    // Indexes 0 to 3 fill min, max, mean and std. dev., matching the tooltips of those fields.
	    float val = area.statistic_data[0];
	    // A value exactly equal to -0.00001f is shown as "-" instead of a number.
	    String str = (val == -0.00001f) ? "-" : String.format(format,val);

	    jTextFieldMin.setText(str);
	    val = area.statistic_data[1];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldMax.setText(str);
	    val = area.statistic_data[2];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldMean.setText(str);
	    val = area.statistic_data[3];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldStdDev.setText(str);
	    // Stays "-" until updateScreen supplies a cursor value.
	    jTextFieldCursorValue.setText
		("-");
	    String ID_STRING = area.result_frame.getFrameIDString();
	    // The area ID is shown one-based after the frame's ID string, so area ID 0 gets suffix 1.
	    jToggleButtonID.setText(ID_STRING+Integer.toString(area.ID+1));
	    // The colour is keyed by UNIV_ID, not by the local ID.
	    jToggleButtonID.setBackground(WPAColors.getAreaColor(area.UNIV_ID));
	    // Type 3 areas still get a row, but their config button cannot open the definition dialog.
	    if (area.WPA_AREA_TYPE == 3) {
		jButtonConfig.setEnabled(false);
	    }
	}
    }

    public void updateScreen() {
	// Skipped while hidden; since every value is read fresh from the area, the next call after the
	// row is shown catches up.
	if (!isVisible()) return;
	float val = area.statistic_data[0];
	String str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldMin.setText(str);
	    val = area.statistic_data[1];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldMax.setText(str);
	    val = area.statistic_data[2];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldMean.setText(str);
	    val = area.statistic_data[3];
	    str = (val == -0.00001f) ? "-" : String.format(format,val);
	    jTextFieldStdDev.setText(str);
	val = area.cursor_value;

	// Cast to int and printed with "%d", so the fraction is dropped toward zero: 12.9 shows as 12,
	// and -3.7 as -3.
	str = (val == -0.00001f) ? "-" : String.format(format_cursor,(int)val);
	    jTextFieldCursorValue.setText(str);

	
	// Re-syncs the toggle with area.ENABLED; selected means disabled, and the tooltip names the
	// state the next click switches to.
	if (area.ENABLED) {
	    jToggleButtonID.setSelected(false);
	    jToggleButtonID.setForeground(Color.BLACK);
	    jToggleButtonID.setToolTipText("OFF");
	} else {
	    jToggleButtonID.setSelected(true);
	    jToggleButtonID.setForeground(Color.GRAY);
	    jToggleButtonID.setToolTipText("ON");
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jPanel2 = new javax.swing.JPanel();
        jToggleButtonID = new javax.swing.JToggleButton();
        jTextFieldCursorValue = new javax.swing.JTextField();
        jTextFieldStdDev = new javax.swing.JTextField();
        jTextFieldMean = new javax.swing.JTextField();
        jTextFieldMax = new javax.swing.JTextField();
        jTextFieldMin = new javax.swing.JTextField();
        jButtonDelete = new javax.swing.JButton();
        jButtonConfig = new javax.swing.JButton();

        setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        jPanel1.setLayout(null);

        jLayeredPane1.setBackground(new java.awt.Color(204, 204, 255));
        jLayeredPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));

        jPanel2.setLayout(null);

        jToggleButtonID.setFont(new java.awt.Font("Arial", 0, 12));
        jToggleButtonID.setText("ID");
        jToggleButtonID.setToolTipText("OFF");
        jToggleButtonID.setFocusable(false);
        jToggleButtonID.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToggleButtonID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonIDActionPerformed(evt);
            }
        });
        jPanel2.add(jToggleButtonID);
        jToggleButtonID.setBounds(0, 0, 35, 18);

        jTextFieldCursorValue.setEditable(false);
        jTextFieldCursorValue.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldCursorValue.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldCursorValue.setText("---");
        jTextFieldCursorValue.setToolTipText("cursor");
        jTextFieldCursorValue.setFocusable(false);
        jTextFieldCursorValue.setMargin(new java.awt.Insets(2, 0, 2, 0));
        jPanel2.add(jTextFieldCursorValue);
        // Fields sit side by side at x 40, 82, 124 and 166, each 42 px wide, with the cursor field
        // at 215; the toggle takes the first 35 px.
        jTextFieldCursorValue.setBounds(215, 0, 45, 18);

        jTextFieldStdDev.setEditable(false);
        jTextFieldStdDev.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldStdDev.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldStdDev.setText("---");
        jTextFieldStdDev.setToolTipText("std.dev.");
        jTextFieldStdDev.setFocusable(false);
        jPanel2.add(jTextFieldStdDev);
        jTextFieldStdDev.setBounds(166, 0, 42, 18);

        jTextFieldMean.setEditable(false);
        jTextFieldMean.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMean.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMean.setText("---");
        jTextFieldMean.setToolTipText("ave.");
        jTextFieldMean.setFocusable(false);
        jPanel2.add(jTextFieldMean);
        jTextFieldMean.setBounds(124, 0, 42, 18);

        jTextFieldMax.setEditable(false);
        jTextFieldMax.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMax.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMax.setText("---");
        jTextFieldMax.setToolTipText("max.");
        jTextFieldMax.setFocusable(false);
        jPanel2.add(jTextFieldMax);
        jTextFieldMax.setBounds(82, 0, 42, 18);

        jTextFieldMin.setEditable(false);
        jTextFieldMin.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMin.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMin.setText("---");
        jTextFieldMin.setToolTipText("min.");
        jTextFieldMin.setFocusable(false);
        jPanel2.add(jTextFieldMin);
        jTextFieldMin.setBounds(40, 0, 42, 18);

        // jPanel2 sits in a layered pane inside jPanel1, and the config and delete buttons follow
        // at x 270 and 335.
        jPanel2.setBounds(5, 5, 260, 20);
        jLayeredPane1.add(jPanel2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jPanel1.add(jLayeredPane1);
        jLayeredPane1.setBounds(0, 0, 270, 30);

        jButtonDelete.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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
        jButtonDelete.setBounds(335, 3, 43, 24);

        jButtonConfig.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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
        jButtonConfig.setBounds(270, 3, 65, 24);

        add(jPanel1);
        jPanel1.setBounds(0, 0, 380, 30);
    }

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
	// The refresh is posted with invokeLater, so it runs after this event handler and both
	// removals have finished.
	area.result_frame.deleteArea(area.ID);
	Main.areaframe.deleteArea(area.UNIV_ID);
	SwingUtilities.invokeLater(area.result_frame.update_display_false_runnable);
    }

    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {
	area.result_frame.showAreaDefinitionFrame(area);
    }

    private void jToggleButtonIDActionPerformed(java.awt.event.ActionEvent evt) {
	// The button's new selected state picks the direction: selected disables the area and
	// unselected enables it, the same mapping updateScreen uses.
	if (jToggleButtonID.isSelected()) {
	    area.disable();
	    area.result_frame.setAreaActivated(area.ID,false);
	    jToggleButtonID.setForeground
		(Color.GRAY);	    
	    Main.areaframe.enableDisableCurve
			(area.UNIV_ID,false);
	    jToggleButtonID.setToolTipText("ON");
	} else {
	    area.enable();
	    area.result_frame.setAreaActivated(area.ID,true);
	    jToggleButtonID.setForeground
		(Color.BLACK);
	    Main.areaframe.enableDisableCurve
			(area.UNIV_ID,true);
	    jToggleButtonID.setToolTipText("OFF");
	}
	// After either branch, the result frame and the shared graph are redrawn so both show the
	// change.
	area.result_frame.updateScreen();
	Main.areaframe.showGraph(null);
    }

    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextFieldCursorValue;
    private javax.swing.JTextField jTextFieldMax;
    private javax.swing.JTextField jTextFieldMean;
    private javax.swing.JTextField jTextFieldMin;
    private javax.swing.JTextField jTextFieldStdDev;
    private javax.swing.JToggleButton jToggleButtonID;
/**
 * Set only by the constructor; updateScreen also formats floats with it.
 */
String format;

    /**
     * Used only for the cursor value, which updateScreen passes as an int.
     */
    String format_cursor = "%d";
}
