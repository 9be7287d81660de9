/*
 * A fixed-size Swing row for one Geometry.WPALine that shows four statistics from
 * line.statistic_data (min, max, mean, std. dev. at indices 0 to 3) and the line's cursor value.
 * It also lets the user switch the line on or off, open its definition dialog or delete it. The
 * constructor fills the four statistics once and leaves the cursor field at "-"; updateScreen must
 * be called afterwards to refresh all five values and to bring the toggle button in line with
 * line.ENABLED. Button handlers pass the work to line.result_frame, keyed by line.ID, and to
 * EvbeTor.Main.lineframe, keyed by line.UNIV_ID.
 */
package Thumbnails;

import EvbeTor.StringList;

import java.awt.Color;

public class LineThumbnail extends javax.swing.JPanel {

    /**
     * Shared localized text table, read as StrLst[entry][StringList.LANGUAGE]. As a field
     * initializer it is set before the constructor body runs, so initComponents can already use it
     * for the button labels.
     */
    String[][] StrLst = EvbeTor.StringList.StrLst;
    /**
     * The line shown by this row. The constructor accepts null, but updateScreen and every button
     * handler dereference it without a check, so they need a non-null line.
     */
    Geometry.WPALine line;
    /**
     * A String.format pattern applied to every shown value; for example "%.2f" turns 3.14159f into
     * "3.14" in an English locale.
     */
    String format;

    public LineThumbnail(Geometry.WPALine _line, String _format) {
        initComponents();
        line = _line;
        format = _format;
        // The panel uses a null layout (set in initComponents), so it has no preferred size from a
        // layout manager and needs an explicit size.
        this.setSize(450, 30);
        // With no line, the widgets keep their initComponents placeholders: "---" in every field
        // and "ID" on the toggle.
        if (line == null) {
            return;
        }

        // -1e-05F marks a value that is shown as "-"
        float val = line.statistic_data[0];
        String str;
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldMin.setText(str);

        val = line.statistic_data[1];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldMax.setText(str);

        val = line.statistic_data[2];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldMean.setText(str);

        val = line.statistic_data[3];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldStdDev.setText(str);

        // The cursor value is not read here; only updateScreen copies line.cursor_value into this
        // field.
        jTextFieldCursorValue.setText("-");

        String ID_STRING = line.result_frame.getFrameIDString();
        // line.ID is zero-based, so the label adds 1: with ID 0 the button reads the frame's ID
        // string followed by "1".
        jToggleButtonID.setText(ID_STRING + Integer.toString(line.ID + 1));

        // The button is coloured by the global UNIV_ID, not the frame-local ID, so the row matches
        // whatever colour WPAColors gives that line.
        jToggleButtonID.setBackground(Geometry.WPAColors.getLineColor(line.UNIV_ID));
        // For lines of WPA_LINE_TYPE 3 the configure button is disabled, so
        // showLineDefinitionFrame cannot be reached from this row.
        if (line.WPA_LINE_TYPE == 3) {
            jButtonConfig.setEnabled(false);
        }
    }

    /**
     * Re-reads statistic_data and cursor_value on every call and writes no data back, so it is
     * safe to call repeatedly after the line's data changes. setSelected does not fire an
     * ActionEvent, so syncing the toggle here does not run jToggleButtonIDActionPerformed again.
     */
    public void updateScreen() {
        float val;
        String str;

        val = line.statistic_data[0];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldMin.setText(str);

        val = line.statistic_data[1];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldMax.setText(str);

        val = line.statistic_data[2];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }

        jTextFieldMean.setText(str);

        val = line.statistic_data[3];
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldStdDev.setText(str);

        val = line.cursor_value;
        if (val == -1e-05F) {
            str = "-";
        } else {
            str = String.format(format, val);
        }
        jTextFieldCursorValue.setText(str);

        // The toggle is inverted: selected means the line is disabled. The tool tip names the
        // state a click would switch to, so an enabled line shows "OFF".
        if (line.ENABLED) {
            jToggleButtonID.setSelected(false);
            jToggleButtonID.setForeground(Color.BLACK);
            jToggleButtonID.setToolTipText("OFF");
        } else {
            jToggleButtonID.setSelected(true);
            jToggleButtonID.setForeground(Color.GRAY);
            jToggleButtonID.setToolTipText("ON");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLayeredPane1 = new javax.swing.JLayeredPane();
        jPanel2 = new javax.swing.JPanel();
        jToggleButtonID = new javax.swing.JToggleButton();
        jTextFieldMin = new javax.swing.JTextField();
        jTextFieldMax = new javax.swing.JTextField();
        jTextFieldMean = new javax.swing.JTextField();
        jTextFieldStdDev = new javax.swing.JTextField();
        jTextFieldCursorValue = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jButtonDelete = new javax.swing.JButton();
        jButtonConfig = new javax.swing.JButton();

        setFocusable(false);
        // With a null layout every child is placed only by its setBounds call, so any new widget
        // needs explicit bounds or it stays invisible at size zero.
        setLayout(null);

        jLayeredPane1.setBackground(new java.awt.Color(204, 204, 255));
        jLayeredPane1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));

        jPanel2.setLayout(null);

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
        jPanel2.add(jToggleButtonID);
        jToggleButtonID.setBounds(0, 0, 35, 18);

        jTextFieldMin.setEditable(false);
        jTextFieldMin.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMin.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMin.setText("---");
        jTextFieldMin.setToolTipText("min.");
        jTextFieldMin.setFocusable(false);
        jPanel2.add(jTextFieldMin);
        jTextFieldMin.setBounds(40, 0, 42, 18);

        jTextFieldMax.setEditable(false);
        jTextFieldMax.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMax.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMax.setText("---");
        jTextFieldMax.setToolTipText("max.");
        jTextFieldMax.setFocusable(false);
        jPanel2.add(jTextFieldMax);
        jTextFieldMax.setBounds(82, 0, 42, 18);

        jTextFieldMean.setEditable(false);
        jTextFieldMean.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldMean.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldMean.setText("---");
        jTextFieldMean.setToolTipText("ave.");
        jTextFieldMean.setFocusable(false);
        jPanel2.add(jTextFieldMean);
        jTextFieldMean.setBounds(124, 0, 42, 18);

        jTextFieldStdDev.setEditable(false);
        jTextFieldStdDev.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldStdDev.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldStdDev.setText("---");
        jTextFieldStdDev.setToolTipText("std.dev.");
        jTextFieldStdDev.setFocusable(false);
        jPanel2.add(jTextFieldStdDev);
        jTextFieldStdDev.setBounds(166, 0, 42, 18);

        jTextFieldCursorValue.setEditable(false);
        jTextFieldCursorValue.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jTextFieldCursorValue.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jTextFieldCursorValue.setText("---");
        jTextFieldCursorValue.setToolTipText("cursor");
        jTextFieldCursorValue.setFocusable(false);
        jTextFieldCursorValue.setMargin(new java.awt.Insets(2, 0, 2, 0));
        jPanel2.add(jTextFieldCursorValue);
        jTextFieldCursorValue.setBounds(215, 0, 45, 18);

        // Offsets the statistics strip 5 pixels inside the layered pane so it clears the etched
        // border.
        jPanel2.setBounds(5, 5, 260, 20);
        jLayeredPane1.add(jPanel2, javax.swing.JLayeredPane.DEFAULT_LAYER);

        // Added before jPanel1, so it lies above jPanel1 in z-order where the two overlap (x 0 to
        // 270). jPanel1's buttons start at x 272 and stay uncovered.
        add(jLayeredPane1);
        jLayeredPane1.setBounds(0, 0, 270, 30);

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        jPanel1.setLayout(null);

        jButtonDelete.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // The icon is loaded from the class path; if the resource is missing, getResource gives
        // null and building the icon fails.
        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        // The label is read once here, so changing StringList.LANGUAGE later does not relabel rows
        // that already exist.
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
        jButtonDelete.setBounds(337, 3, 45, 24);

        jButtonConfig.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/modify.png"))); // NOI18N
        jButtonConfig.setText(StrLst[237][StringList.LANGUAGE]);
        jButtonConfig.setToolTipText(StrLst[237][StringList.LANGUAGE]);
        jButtonConfig.setFocusable(false);
        jButtonConfig.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonConfig.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonConfig);
        jButtonConfig.setBounds(272, 3, 65, 24);

        add(jPanel1);
        jPanel1.setBounds(0, 0, 385, 30);

    }

    /**
     * Opens the result frame's line definition dialog for this line; the button is disabled for
     * WPA_LINE_TYPE 3.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {
        line.result_frame.showLineDefinitionFrame(line);
    }

    /**
     * Removes the line from its result frame by local ID and from the global line frame by
     * UNIV_ID. The redraw comes last so it reflects both removals.
     */
    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        line.result_frame.deleteLine(line.ID);
        EvbeTor.Main.lineframe.deleteLine(line.UNIV_ID);
        line.result_frame.updateDisplaySimple(false, false);
    }

    /**
     * By the time the handler runs, isSelected already holds the new state, so selected means the
     * user just switched the line off. Each branch updates the line, the result frame, the line
     * frame's curve and the tool tip. Both views are then redrawn.
     */
    private void jToggleButtonIDActionPerformed(java.awt.event.ActionEvent evt) {
        if (jToggleButtonID.isSelected()) {
            line.disable();
            line.result_frame.setLineActivated(line.ID, false);
            jToggleButtonID.setForeground(Color.GRAY);
            EvbeTor.Main.lineframe.enableDisableCurve(line.UNIV_ID, false);
            jToggleButtonID.setToolTipText("ON");
        } else {
            line.enable();
            line.result_frame.setLineActivated(line.ID, true);
            jToggleButtonID.setForeground(Color.BLACK);
            EvbeTor.Main.lineframe.enableDisableCurve(line.UNIV_ID, true);
            jToggleButtonID.setToolTipText("OFF");
        }
        line.result_frame.updateScreen();
        EvbeTor.Main.lineframe.showGraph(null);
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
}
