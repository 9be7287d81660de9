/*
 * Shows a Stokes-parameter sphere in its own window and keeps the view angles, the chosen
 * wavelength and the displayed parameter values in step with the rest of the program. A
 * SpherePanel sits inside jPanel. Mouse drags, arrow keys and the reset button rotate it, repaint
 * it and refresh the angle fields through showAngle, while the angle text fields feed typed angles
 * back through setAngle. Callers push reference and analysed Stokes values in, either as single
 * triples or as six-entry arrays cached per wavelength index. The radio buttons set the static WL
 * index, ask Main.result_frame to redraw for its MEASUREMENT_MODE, and re-show the cached values
 * at WL. The capture button grabs the window from the screen onto the system clipboard.
 */
package SubFrames;

import Other.ImageSelection;

import PelriTix.PlotModes;
import PelriTix.SpherePanel;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Window holding one SpherePanel plus its controls. Its WL field is static, so every instance, and
 * every caller of setWavelength, shares the same selected wavelength index.
 */
public final class SubSphereFrame extends SubFrame {

    /**
     * Table of display strings, read as StrLst[index][StringList.LANGUAGE] so that each label
     * follows the selected language column.
     */
    String StrLst[][] = StringList.StrLst;
    /**
     * Created in the constructor after initComponents, so it is null until then; setVisible and
     * the drag handler check for that.
     */
    public SpherePanel plot_panel;
    /**
     * Applied by setSize in the constructor after pack, so these values, not the packed preferred
     * size, decide the frame's size.
     */
    private int W = 580;
    private int H = 400;
    /**
     * Per-wavelength cache of the reference values, indexed 0 to 5 like WL. showStokesRefTextMulti
     * fills it and reShowStokesParamText reads it back.
     */
    float S1ref[];
    float S2ref[];
    float S3ref[];
    /**
     * Per-wavelength cache of the analysed values, filled by showStokesAnaTextMulti and read by
     * reShowStokesParamText.
     */
    float S1ana[];
    float S2ana[];
    float S3ana[];
    /**
     * Index 0 to 5 of the selected wavelength button, used to index the six-entry caches; a value
     * outside that range makes reShowStokesParamText throw ArrayIndexOutOfBoundsException.
     */
    public static int WL;

    /**
     * Re-displays the cached values at the current WL in all six fields with three decimals, e.g.
     * 0.12345f shows as "0.123". Used after a wavelength change, so the fields follow the
     * selection without new data arriving.
     */
    public void reShowStokesParamText() {
        jTextFieldS1ref.setText(String.format("%5.3f", S1ref[WL]));
        jTextFieldS2ref.setText(String.format("%5.3f", S2ref[WL]));
        jTextFieldS3ref.setText(String.format("%5.3f", S3ref[WL]));
        jTextFieldS1ana.setText(String.format("%5.3f", S1ana[WL]));
        jTextFieldS2ana.setText(String.format("%5.3f", S2ana[WL]));
        jTextFieldS3ana.setText(String.format("%5.3f", S3ana[WL]));
    }

    /**
     * Writes one reference triple straight to the fields and leaves the per-wavelength cache
     * untouched, so a later wavelength change shows cached values, not these.
     */
    public void showStokesRefText(float Sa, float Sb, float Sc) {
        jTextFieldS1ref.setText(String.format("%5.3f", Sa));
        jTextFieldS2ref.setText(String.format("%5.3f", Sb));
        jTextFieldS3ref.setText(String.format("%5.3f", Sc));

    }

    /**
     * Same as showStokesRefText for the analysed triple; the cache is not updated.
     */
    public void showStokesAnaText(float Sa, float Sb, float Sc) {
        jTextFieldS1ana.setText(String.format("%5.3f", Sa));
        jTextFieldS2ana.setText(String.format("%5.3f", Sb));
        jTextFieldS3ana.setText(String.format("%5.3f", Sc));
    }

    /**
     * Copies the first six entries of each argument into the reference cache, so each array needs
     * at least six elements or an ArrayIndexOutOfBoundsException stops the copy part way. It then
     * shows the entry at WL.
     */
    public void showStokesRefTextMulti(float Sa[], float Sb[], float Sc[]) {
        S1ref[0] = Sa[0];
        S1ref[1] = Sa[1];
        S1ref[2] = Sa[2];
        S1ref[3] = Sa[3];
        S1ref[4] = Sa[4];
        S1ref[5] = Sa[5];
        S2ref[0] = Sb[0];
        S2ref[1] = Sb[1];
        S2ref[2] = Sb[2];
        S2ref[3] = Sb[3];
        S2ref[4] = Sb[4];
        S2ref[5] = Sb[5];
        S3ref[0] = Sc[0];
        S3ref[1] = Sc[1];
        S3ref[2] = Sc[2];
        S3ref[3] = Sc[3];
        S3ref[4] = Sc[4];
        S3ref[5] = Sc[5];

        // At this point the arguments and the cache hold the same values at WL, so reading from
        // either gives the same text.
        jTextFieldS1ref.setText(String.format("%5.3f", Sa[WL]));
        jTextFieldS2ref.setText(String.format("%5.3f", Sb[WL]));
        jTextFieldS3ref.setText(String.format("%5.3f", Sc[WL]));

    }

    /**
     * Analysed counterpart of showStokesRefTextMulti: the same six-entry copy rule, then the entry
     * at WL is shown.
     */
    public void showStokesAnaTextMulti(float Sa[], float Sb[], float Sc[]) {
        S1ana[0] = Sa[0];
        S1ana[1] = Sa[1];
        S1ana[2] = Sa[2];
        S1ana[3] = Sa[3];
        S1ana[4] = Sa[4];
        S1ana[5] = Sa[5];
        S2ana[0] = Sb[0];
        S2ana[1] = Sb[1];
        S2ana[2] = Sb[2];
        S2ana[3] = Sb[3];
        S2ana[4] = Sb[4];
        S2ana[5] = Sb[5];
        S3ana[0] = Sc[0];
        S3ana[1] = Sc[1];
        S3ana[2] = Sc[2];
        S3ana[3] = Sc[3];
        S3ana[4] = Sc[4];
        S3ana[5] = Sc[5];

        jTextFieldS1ana.setText(String.format("%5.3f", Sa[WL]));
        jTextFieldS2ana.setText(String.format("%5.3f", Sb[WL]));
        jTextFieldS3ana.setText(String.format("%5.3f", Sc[WL]));
    }

    /**
     * Converts the panel's angles to the values shown in the fields, each with one decimal. For
     * example, with getAngleY() at 10 the Y field reads " 30.0".
     */
    public final void showAngle() {
        float a_y;
        float a_z;
        a_y = (float) (plot_panel.getAngleY() + 40.0);
        a_z = (float) (plot_panel.getAngleZ());
        // Net offset on Y is +20 (+40 then -20). Z is shown unchanged. setAngle applies the
        // matching -20 when reading the field back.
        a_y = (float) (a_y - 20.0);
        String str;
        str = String.format("%5.1f", a_y);
        jTextFieldAngleY.setText(str);
        str = String.format("%5.1f", a_z);
        jTextFieldAngleZ.setText(str);
    }

    /**
     * Inverse of showAngle: typing 30 in the Y field sets the panel's Y angle to 10. Each field is
     * parsed in its own try, so a bad Y entry does not stop Z from being applied.
     */
    public void setAngle() {
        float a_y;
        float a_z;
        try {
            a_y = (float) (Float.valueOf(jTextFieldAngleY.getText()));
            // Net -20, undoing the +20 that showAngle adds.
            a_y = (float) (a_y + 20.0 - 40.0);
            plot_panel.setAngleY(a_y);
        } catch (Exception e) {
            // Unparsable text is discarded and the field is rewritten from the panel's current Y
            // angle, with the same +20 display offset.
            jTextFieldAngleY.setText(String.format("%5.1f", plot_panel.getAngleY() - 20.0 + 40.0));
        }
        try {
            a_z = (float) (Float.valueOf(jTextFieldAngleZ.getText()));
            plot_panel.setAngleZ(a_z);
        } catch (Exception e) {
            // Z has no display offset, so the restored text is the panel's raw angle.
            jTextFieldAngleZ.setText(String.format("%5.1f", plot_panel.getAngleZ()));
        }
        // Repaints even when both entries failed; the view is then unchanged and the restored text
        // matches it.
        plot_panel.paint(null);
    }

    /**
     * Stores the index of the selected button in WL: button 1 gives 0 and button 6 gives 5. If no
     * button is selected, WL keeps its old value.
     */
    private void _dispatchWl() {
        if (jRadioButtonSingle1.isSelected()) {
            WL = 0;
        } else if (jRadioButtonSingle2.isSelected()) {
            WL = 1;
        } else if (jRadioButtonSingle3.isSelected()) {
            WL = 2;
        } else if (jRadioButtonSingle4.isSelected()) {
            WL = 3;
        } else if (jRadioButtonSingle5.isSelected()) {
            WL = 4;
        } else if (jRadioButtonSingle6.isSelected()) {
            WL = 5;
        }

        // Only in MEASUREMENT_MODE 1 is WL-1 passed to the sphere panel (button 3, WL 2, gives 1)
        // and the single-wavelength redraw requested. The caller requests that redraw again for
        // mode 1, so it runs twice per click.
        if (Main.result_frame != null && Main.result_frame.MEASUREMENT_MODE == 1) {
            plot_panel.setSingleWl(WL-1);
            Main.result_frame.stokesSphereActionSingleWl();
        }
        // Main.mainframe is dereferenced without a check, so the main frame must exist; its own
        // sphere panel is repainted only when present.
        if (Main.mainframe.spherepanel != null) {
            Main.mainframe.spherepanel.paint(null);
        }
    }

    /**
     * Selects the button for w without changing WL. setSelected fires no ActionEvent, so
     * _dispatchWl and the redraw chain do not run. Values outside 0 to 5 select nothing.
     */
    public void setWL(int w) {
        if (w == 0) {
            jRadioButtonSingle1.setSelected(true);
        } else if (w == 1) {
            jRadioButtonSingle2.setSelected(true);
        } else if (w == 2) {
            jRadioButtonSingle3.setSelected(true);
        } else if (w == 3) {
            jRadioButtonSingle4.setSelected(true);
        } else if (w == 4) {
            jRadioButtonSingle5.setSelected(true);
        } else if (w == 5) {
            jRadioButtonSingle6.setSelected(true);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify
     * this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form with null layouts and fixed pixel bounds. The sphere host jPanel is on
        // the left; the angle, Stokes and wavelength panels, the capture button and the
        // colour-swap check box are to its right. plot_panel does not exist yet, but the
        // frame-level handlers wired here dereference it.
        buttonGroupWavelength = new javax.swing.ButtonGroup();
        jPanel = new javax.swing.JPanel();
        jPanelSingleWavelength = new javax.swing.JPanel();
        jRadioButtonSingle1 = new javax.swing.JRadioButton();
        jRadioButtonSingle2 = new javax.swing.JRadioButton();
        jRadioButtonSingle3 = new javax.swing.JRadioButton();
        jRadioButtonSingle6 = new javax.swing.JRadioButton();
        jRadioButtonSingle5 = new javax.swing.JRadioButton();
        jRadioButtonSingle4 = new javax.swing.JRadioButton();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabelWavelength = new javax.swing.JLabel();
        jButtonCapture = new javax.swing.JButton();
        jCheckBoxWBchange = new javax.swing.JCheckBox();
        jPanelAngle = new javax.swing.JPanel();
        jTextFieldAngleY = new javax.swing.JTextField();
        jTextFieldAngleZ = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanelStokesParam = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        jTextFieldS3ana = new javax.swing.JTextField();
        jTextFieldS2ana = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jTextFieldS1ana = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jTextFieldS3ref = new javax.swing.JTextField();
        jTextFieldS2ref = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jTextFieldS1ref = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();

        setResizable(false);
        // Mouse clicks, mouse entry, window activation and window-state changes only repaint the
        // sphere panel. Window closing runs formWindowClosing instead.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        addWindowStateListener(new java.awt.event.WindowStateListener() {
            public void windowStateChanged(java.awt.event.WindowEvent evt) {
                formWindowStateChanged(evt);
            }
        });
        // Every child below is placed by setBounds. With setResizable(false), the frame keeps the
        // fixed size these positions assume.
        getContentPane().setLayout(null);

        jPanel.setBackground(new java.awt.Color(51, 51, 51));
        jPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel.setPreferredSize(new java.awt.Dimension(400, 300));
        // Press and drag on jPanel drive rotation. The constructor forwards the same events from
        // plot_panel, which covers almost all of jPanel.
        jPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanelMousePressed(evt);
            }
        });
        jPanel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanelMouseDragged(evt);
            }
        });
        jPanel.setLayout(null);
        getContentPane().add(jPanel);
        // 350×350 host area. The constructor insets plot_panel by 2 px on each side, giving
        // 346×346.
        jPanel.setBounds(10, 10, 350, 350);

        jPanelSingleWavelength.setBackground(new java.awt.Color(51, 51, 51));
        jPanelSingleWavelength.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelSingleWavelength.setOpaque(false);
        jPanelSingleWavelength.setLayout(null);

        // All six buttons share this group, so selecting one clears the others and _dispatchWl
        // finds at most one selected.
        buttonGroupWavelength.add(jRadioButtonSingle1);
        jRadioButtonSingle1.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle1.setText("1");
        // Buttons 1, 5 and 6 start disabled, and the constructor later hides them, leaving 2, 3
        // and 4 visible. setWavelengthChangeable can still enable all six.
        jRadioButtonSingle1.setEnabled(false);
        jRadioButtonSingle1.setOpaque(false);
        jRadioButtonSingle1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle1ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle1);
        jRadioButtonSingle1.setBounds(160, 0, 80, 21);

        buttonGroupWavelength.add(jRadioButtonSingle2);
        jRadioButtonSingle2.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jRadioButtonSingle2.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle2.setText("2");
        jRadioButtonSingle2.setOpaque(false);
        jRadioButtonSingle2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle2ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle2);
        jRadioButtonSingle2.setBounds(5, 20, 80, 21);

        buttonGroupWavelength.add(jRadioButtonSingle3);
        jRadioButtonSingle3.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jRadioButtonSingle3.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle3.setText("3");
        jRadioButtonSingle3.setOpaque(false);
        jRadioButtonSingle3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle3ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle3);
        jRadioButtonSingle3.setBounds(5, 40, 80, 21);

        buttonGroupWavelength.add(jRadioButtonSingle6);
        jRadioButtonSingle6.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle6.setText("6");
        jRadioButtonSingle6.setEnabled(false);
        jRadioButtonSingle6.setOpaque(false);
        jRadioButtonSingle6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle6ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle6);
        jRadioButtonSingle6.setBounds(160, 100, 80, 21);

        buttonGroupWavelength.add(jRadioButtonSingle5);
        jRadioButtonSingle5.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle5.setText("5");
        jRadioButtonSingle5.setEnabled(false);
        jRadioButtonSingle5.setOpaque(false);
        jRadioButtonSingle5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle5ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle5);
        jRadioButtonSingle5.setBounds(160, 80, 80, 20);

        buttonGroupWavelength.add(jRadioButtonSingle4);
        jRadioButtonSingle4.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jRadioButtonSingle4.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSingle4.setText("4");
        jRadioButtonSingle4.setOpaque(false);
        jRadioButtonSingle4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSingle4ActionPerformed(evt);
            }
        });
        jPanelSingleWavelength.add(jRadioButtonSingle4);
        jRadioButtonSingle4.setBounds(5, 60, 80, 21);

        // Coloured marks beside buttons 2, 3 and 4, set by their blue, green and red foregrounds.
        jLabel17.setBackground(new java.awt.Color(51, 51, 51));
        jLabel17.setForeground(new java.awt.Color(0, 0, 255));
        jLabel17.setText("\u25cf");
        jPanelSingleWavelength.add(jLabel17);
        jLabel17.setBounds(70, 25, 20, 13);

        jLabel18.setBackground(new java.awt.Color(51, 51, 51));
        jLabel18.setForeground(new java.awt.Color(0, 255, 0));
        jLabel18.setText("\u25cf");
        jPanelSingleWavelength.add(jLabel18);
        jLabel18.setBounds(70, 45, 20, 13);

        jLabel19.setBackground(new java.awt.Color(51, 51, 51));
        jLabel19.setForeground(new java.awt.Color(255, 0, 0));
        jLabel19.setText("\u25cf");
        jPanelSingleWavelength.add(jLabel19);
        jLabel19.setBounds(70, 65, 20, 13);

        jLabelWavelength.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabelWavelength.setForeground(new java.awt.Color(255, 255, 255));
        // Label text comes from the string table column for the current language, like the other
        // localised texts here.
        jLabelWavelength.setText(StrLst[198][StringList.LANGUAGE]);
        jPanelSingleWavelength.add(jLabelWavelength);
        jLabelWavelength.setBounds(10, 5, 80, 12);

        getContentPane().add(jPanelSingleWavelength);
        jPanelSingleWavelength.setBounds(480, 120, 90, 90);

        jButtonCapture.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonCapture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_camera_small.gif"))); // NOI18N
        jButtonCapture.setText(StrLst[37][StringList.LANGUAGE]);
        jButtonCapture.setToolTipText(StrLst[37][StringList.LANGUAGE]);
        jButtonCapture.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCapture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCaptureActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCapture);
        jButtonCapture.setBounds(370, 290, 100, 20);

        // Drives the sphere panel's REVERSE_WHITE_BLACK flag through
        // jCheckBoxWBchangeActionPerformed. setVisible copies the flag back into this box each
        // time the window is shown or hidden.
        jCheckBoxWBchange.setBackground(new java.awt.Color(51, 51, 51));
        jCheckBoxWBchange.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxWBchange.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxWBchange.setText(StrLst[182][StringList.LANGUAGE]);
        jCheckBoxWBchange.setToolTipText(StrLst[182][StringList.LANGUAGE]);
        jCheckBoxWBchange.setOpaque(false);
        jCheckBoxWBchange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxWBchangeActionPerformed(evt);
            }
        });
        getContentPane().add(jCheckBoxWBchange);
        jCheckBoxWBchange.setBounds(370, 320, 100, 21);

        jPanelAngle.setBackground(new java.awt.Color(51, 51, 51));
        jPanelAngle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelAngle.setOpaque(false);
        jPanelAngle.setLayout(null);

        // Both Enter and focus loss go through setAngle, which re-reads both angle fields, not
        // only this one.
        jTextFieldAngleY.setToolTipText("\u03b8");
        jTextFieldAngleY.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldAngleYActionPerformed(evt);
            }
        });
        jTextFieldAngleY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldAngleYFocusLost(evt);
            }
        });
        jPanelAngle.add(jTextFieldAngleY);
        jTextFieldAngleY.setBounds(30, 25, 50, 19);

        jTextFieldAngleZ.setToolTipText("\u03c6");
        jTextFieldAngleZ.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldAngleZActionPerformed(evt);
            }
        });
        jTextFieldAngleZ.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldAngleZFocusLost(evt);
            }
        });
        jPanelAngle.add(jTextFieldAngleZ);
        jTextFieldAngleZ.setBounds(30, 45, 50, 20);

        // Reset button: jButton3ActionPerformed sets all three panel angles to zero.
        jButton3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButton3.setText(StrLst[36][StringList.LANGUAGE]);
        jButton3.setToolTipText(StrLst[36][StringList.LANGUAGE]);
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanelAngle.add(jButton3);
        jButton3.setBounds(30, 70, 50, 20);

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setText(StrLst[185][StringList.LANGUAGE]);
        jPanelAngle.add(jLabel5);
        jLabel5.setBounds(5, 5, 80, 11);

        jLabel20.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel20.setForeground(new java.awt.Color(255, 255, 255));
        jLabel20.setText("\u00b0");
        jPanelAngle.add(jLabel20);
        jLabel20.setBounds(85, 30, 20, 11);

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("\u00b0");
        jPanelAngle.add(jLabel6);
        jLabel6.setBounds(85, 50, 20, 11);

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("\u03c6");
        jLabel2.setToolTipText("");
        jPanelAngle.add(jLabel2);
        jLabel2.setBounds(10, 45, 20, 11);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("\u03b8");
        jLabel3.setToolTipText("");
        jPanelAngle.add(jLabel3);
        jLabel3.setBounds(10, 25, 20, 11);

        getContentPane().add(jPanelAngle);
        jPanelAngle.setBounds(370, 10, 100, 100);

        jPanelStokesParam.setBackground(new java.awt.Color(51, 51, 51));
        jPanelStokesParam.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelStokesParam.setOpaque(false);
        jPanelStokesParam.setLayout(null);

        jLabel14.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel14.setForeground(new java.awt.Color(255, 255, 255));
        jLabel14.setText("S3'");
        jPanelStokesParam.add(jLabel14);
        jLabel14.setBounds(10, 130, 20, 12);

        // The Stokes value fields are read-only; only the show and reShow methods write them.
        jTextFieldS3ana.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS3ana.setEditable(false);
        jTextFieldS3ana.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS3ana.setToolTipText("S3");
        jTextFieldS3ana.setBorder(null);
        jPanelStokesParam.add(jTextFieldS3ana);
        jTextFieldS3ana.setBounds(35, 130, 45, 13);

        jTextFieldS2ana.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS2ana.setEditable(false);
        jTextFieldS2ana.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS2ana.setToolTipText("S2");
        jTextFieldS2ana.setBorder(null);
        jPanelStokesParam.add(jTextFieldS2ana);
        jTextFieldS2ana.setBounds(35, 115, 45, 13);

        jLabel13.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel13.setForeground(new java.awt.Color(255, 255, 255));
        jLabel13.setText("S2'");
        jPanelStokesParam.add(jLabel13);
        jLabel13.setBounds(10, 115, 20, 12);

        jLabel15.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel15.setForeground(new java.awt.Color(255, 255, 255));
        jLabel15.setText("S1'");
        jPanelStokesParam.add(jLabel15);
        jLabel15.setBounds(10, 100, 20, 12);

        jTextFieldS1ana.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS1ana.setEditable(false);
        jTextFieldS1ana.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS1ana.setToolTipText("S1");
        jTextFieldS1ana.setBorder(null);
        jPanelStokesParam.add(jTextFieldS1ana);
        jTextFieldS1ana.setBounds(35, 100, 45, 13);

        jLabel12.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel12.setForeground(new java.awt.Color(255, 255, 255));
        jLabel12.setText(StrLst[197][StringList.LANGUAGE]);
        jPanelStokesParam.add(jLabel12);
        jLabel12.setBounds(10, 80, 80, 13);

        jLabel10.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel10.setForeground(new java.awt.Color(255, 255, 255));
        jLabel10.setText("S3");
        jPanelStokesParam.add(jLabel10);
        jLabel10.setBounds(10, 60, 20, 12);

        jTextFieldS3ref.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS3ref.setEditable(false);
        jTextFieldS3ref.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS3ref.setToolTipText("S3");
        jTextFieldS3ref.setBorder(null);
        jPanelStokesParam.add(jTextFieldS3ref);
        jTextFieldS3ref.setBounds(35, 60, 45, 13);

        jTextFieldS2ref.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS2ref.setEditable(false);
        jTextFieldS2ref.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS2ref.setToolTipText("S2");
        jTextFieldS2ref.setBorder(null);
        jPanelStokesParam.add(jTextFieldS2ref);
        jTextFieldS2ref.setBounds(35, 45, 45, 13);

        jLabel9.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel9.setForeground(new java.awt.Color(255, 255, 255));
        jLabel9.setText("S2");
        jPanelStokesParam.add(jLabel9);
        jLabel9.setBounds(10, 45, 20, 12);

        jLabel11.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabel11.setForeground(new java.awt.Color(255, 255, 255));
        jLabel11.setText("S1");
        jPanelStokesParam.add(jLabel11);
        jLabel11.setBounds(10, 30, 20, 12);

        jTextFieldS1ref.setBackground(new java.awt.Color(102, 102, 102));
        jTextFieldS1ref.setEditable(false);
        jTextFieldS1ref.setForeground(new java.awt.Color(255, 255, 255));
        jTextFieldS1ref.setToolTipText("S1");
        jTextFieldS1ref.setBorder(null);
        jPanelStokesParam.add(jTextFieldS1ref);
        jTextFieldS1ref.setBounds(35, 30, 45, 13);

        jLabel16.setFont(new java.awt.Font("MS UI Gothic", 1, 12));
        jLabel16.setForeground(new java.awt.Color(255, 255, 255));
        jLabel16.setText(StrLst[196][StringList.LANGUAGE]);
        jPanelStokesParam.add(jLabel16);
        jLabel16.setBounds(10, 10, 80, 13);

        getContentPane().add(jPanelStokesParam);
        jPanelStokesParam.setBounds(370, 120, 100, 160);

        // Sizes the frame to its preferred size. The constructor's later setSize(W, H) replaces
        // that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Last mouse position in the coordinates of whichever component sent the event. Each drag step
     * measures from here and then moves it, so rotation accumulates in small increments.
     */
    private int i_start, j_start;
    private int i_cur, j_cur;
    /**
     * Records where a drag begins. It is also called for presses on plot_panel, so both components
     * share one start point.
     */
    private void jPanelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelMousePressed
        i_start = evt.getX();
        j_start = evt.getY();
    }//GEN-LAST:event_jPanelMousePressed

    /**
     * Turns the pixel step since the last event into degrees. A full jPanel width of horizontal
     * travel is -360° about Z, and a full height of vertical travel is +360° about Y. On the
     * 350-px panel, 35 px to the right gives -36° about Z.
     */
    private void jPanelMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelMouseDragged
        if (plot_panel == null) {
            return;
        }
        i_cur = evt.getX();
        j_cur = evt.getY();
        // Only differences between positions are used, so the 2-px offset between plot_panel and
        // jPanel coordinates cancels out.
        float angle_z = (float) (-360.0 * (i_cur - i_start) / jPanel.getWidth());
        float angle_y = (float) (360.0 * (j_cur - j_start) / jPanel.getHeight());
        plot_panel.rotationZ(angle_z);
        plot_panel.rotationY(angle_y);
        // Reads angles that the rotation calls above have already changed, so the fields match the
        // new view.
        showAngle();
        // Moving the start point makes each event apply only its own step. Without it, every event
        // would re-apply the whole distance from the original press.
        i_start = evt.getX();
        j_start = evt.getY();
        plot_panel.paint(null);
    }//GEN-LAST:event_jPanelMouseDragged

    /**
     * Enter in the Y field applies both angle fields.
     */
    private void jTextFieldAngleYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldAngleYActionPerformed
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleYActionPerformed

    /**
     * Enter in the Z field applies both angle fields.
     */
    private void jTextFieldAngleZActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldAngleZActionPerformed
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleZActionPerformed

    /**
     * Zeros X, Y and Z. The Y field then reads 20.0 because of showAngle's display offset.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        float a_x = 0.0f, a_y = 0.0f, a_z = 0.0f;
        plot_panel.setAngleX(a_x);
        plot_panel.setAngleY(a_y);
        plot_panel.setAngleZ(a_z);
        showAngle();
        plot_panel.paint(null);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Enables or disables all six buttons together. The three hidden in the constructor stay
     * hidden, even when enabled.
     */
    public void setWavelengthChangeable(boolean state) {
        jRadioButtonSingle1.setEnabled(state);
        jRadioButtonSingle2.setEnabled(state);
        jRadioButtonSingle3.setEnabled(state);
        jRadioButtonSingle4.setEnabled(state);
        jRadioButtonSingle5.setEnabled(state);
        jRadioButtonSingle6.setEnabled(state);
    }

    /**
     * Sets the static WL first, then selects its button. No action event follows, so the result
     * frame is not asked to redraw and the value fields are not refreshed. An index outside 0 to 5
     * is stored but selects nothing.
     */
    public void setWavelength(int _WL) {
        this.WL = _WL;
        switch (this.WL) {
            case 0:
                jRadioButtonSingle1.setSelected(true);
                break;
            case 1:
                jRadioButtonSingle2.setSelected(true);
                break;
            case 2:
                jRadioButtonSingle3.setSelected(true);
                break;
            case 3:
                jRadioButtonSingle4.setSelected(true);
                break;
            case 4:
                jRadioButtonSingle5.setSelected(true);
                break;
            case 5:
                jRadioButtonSingle6.setSelected(true);
                break;
        }
    }

    /**
     * All six radio buttons call this. With no result frame, or in modes other than 1, 3 and 4,
     * the result frame is not asked to refresh, and only the cached values are shown again.
     */
    private void _changeDisplayedWavelengthStokesParameters() {
        // Must run first: reShowStokesParamText below reads the WL that _dispatchWl sets.
        _dispatchWl();
        if (Main.result_frame == null) {
            // Without a result frame only the cached values are shown again.
        } else if (Main.result_frame.MEASUREMENT_MODE == 1) {
            Main.result_frame.stokesSphereActionSingleWl();
        } else if (Main.result_frame.MEASUREMENT_MODE == 3) {
            Main.result_frame.stokesSphereActionTripleWl();
        } else if (Main.result_frame.MEASUREMENT_MODE == 4) {
            Main.result_frame.stokesSphereActionQuadrupleWl();
        }
        // Shows the cached values for the new WL. These are 0.000 if the Multi methods have not
        // filled that index, because new float arrays start at zero.
        reShowStokesParamText();
    }

    /**
     * Each of the six button handlers takes this same path; the new index comes from the button
     * group, not from the event.
     */
    private void jRadioButtonSingle1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle1ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle1ActionPerformed

    private void jRadioButtonSingle2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle2ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle2ActionPerformed

    private void jRadioButtonSingle3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle3ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle3ActionPerformed

    private void jRadioButtonSingle6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle6ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle6ActionPerformed

    private void jRadioButtonSingle5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle5ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle5ActionPerformed

    private void jRadioButtonSingle4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonSingle4ActionPerformed
        _changeDisplayedWavelengthStokesParameters();
    }//GEN-LAST:event_jRadioButtonSingle4ActionPerformed

    /**
     * Pointer movement over the frame repaints the sphere. Like the handlers below, it needs
     * plot_panel to have been created.
     */
    private void formMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseMoved
        plot_panel.paint(null);
    }//GEN-LAST:event_formMouseMoved

    private void formMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseEntered
        plot_panel.paint(null);
    }//GEN-LAST:event_formMouseEntered

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        plot_panel.paint(null);
    }//GEN-LAST:event_formWindowActivated

    private void formWindowStateChanged(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowStateChanged
        plot_panel.paint(null);
    }//GEN-LAST:event_formWindowStateChanged

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        plot_panel.paint(null);
    }//GEN-LAST:event_formMouseClicked

    /**
     * Also shows or hides the sphere panel and copies its REVERSE_WHITE_BLACK flag into the check
     * box. The null check covers any call made before the constructor creates plot_panel.
     */
    @Override
    public void setVisible(boolean iv) {
        super.setVisible(iv);
        if (plot_panel != null) {
            plot_panel.setVisible(iv);
            jCheckBoxWBchange.setSelected(plot_panel.REVERSE_WHITE_BLACK);
        }
    }
    /**
     * Unticks the main frame's enlargement box that the constructor ticked, then calls
     * SpherePanel's cleanup and hides the panel.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        Main.mainframe.jCheckBoxSphereEnlargement.setSelected(false);
        plot_panel.cleanup();
        plot_panel.setVisible(false);
    }//GEN-LAST:event_formWindowClosing

    /**
     * Copies a screen grab of the whole window, border included, to the system clipboard.
     */
    private void jButtonCaptureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCaptureActionPerformed
        BufferedImage capture_image = getCapture(false);
        copyToClipboard(capture_image);
    }//GEN-LAST:event_jButtonCaptureActionPerformed

    /**
     * Copies the tick into the panel flag, then repaints so the new colours show at once.
     */
    private void jCheckBoxWBchangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxWBchangeActionPerformed
        plot_panel.REVERSE_WHITE_BLACK = jCheckBoxWBchange.isSelected();
        plot_panel.paint(null);
    }//GEN-LAST:event_jCheckBoxWBchangeActionPerformed

    /**
     * Leaving the Y field applies both angle fields, as pressing Enter does.
     */
    private void jTextFieldAngleYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldAngleYFocusLost
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleYFocusLost

    /**
     * Leaving the Z field applies both angle fields, as pressing Enter does.
     */
    private void jTextFieldAngleZFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldAngleZFocusLost
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleZFocusLost

    /*
     MODE=false: capture this frame on screen, including its border
     MODE=true:  render the content pane into an image
     */
    public BufferedImage getCapture(boolean MODE) {
        // Repaints first so the image shows the current view. MODE true draws the content pane
        // into an image made by createImage. MODE false uses Robot to grab the window's screen
        // area, so anything covering the window is captured too. If no Robot can be created, the
        // AWTException is logged and null is returned.
        try {
            plot_panel.paint(null);
            if (MODE) {
                BufferedImage img = (BufferedImage) createImage(getContentPane().getWidth(), getContentPane().getHeight());
                this.getContentPane().update(img.getGraphics());
                return img;
            } else {
                BufferedImage image = null;

                Robot robot = new Robot();
                Rectangle rect = this.getBounds();

                // Keeps the window's width and height but takes the origin from
                // getLocationOnScreen, the screen coordinates createScreenCapture expects; this
                // requires the window to be showing.
                Point loc = getLocationOnScreen();
                rect.setLocation(loc);

                image = robot.createScreenCapture(rect);
                return image;
            }
        } catch (AWTException ex) {
            // Logged under SubLineAnalysisFrame's logger name, not this class's.
            Logger.getLogger(SubLineAnalysisFrame.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Wraps the image in ImageSelection for the system clipboard. The null owner means this frame
     * is not notified when other contents replace it.
     */
    public void copyToClipboard(BufferedImage image) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Clipboard clip = kit.getSystemClipboard();
        ImageSelection is = new ImageSelection(image);
        clip.setContents(is, null);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupWavelength;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButtonCapture;
    private javax.swing.JCheckBox jCheckBoxWBchange;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelWavelength;
    /**
     * Host for plot_panel, source of drag events and owner of the arrow-key bindings.
     */
    private javax.swing.JPanel jPanel;
    private javax.swing.JPanel jPanelAngle;
    private javax.swing.JPanel jPanelSingleWavelength;
    private javax.swing.JPanel jPanelStokesParam;
    private javax.swing.JRadioButton jRadioButtonSingle1;
    private javax.swing.JRadioButton jRadioButtonSingle2;
    private javax.swing.JRadioButton jRadioButtonSingle3;
    private javax.swing.JRadioButton jRadioButtonSingle4;
    private javax.swing.JRadioButton jRadioButtonSingle5;
    private javax.swing.JRadioButton jRadioButtonSingle6;
    private javax.swing.JTextField jTextFieldAngleY;
    private javax.swing.JTextField jTextFieldAngleZ;
    private javax.swing.JTextField jTextFieldS1ana;
    private javax.swing.JTextField jTextFieldS1ref;
    private javax.swing.JTextField jTextFieldS2ana;
    private javax.swing.JTextField jTextFieldS2ref;
    private javax.swing.JTextField jTextFieldS3ana;
    private javax.swing.JTextField jTextFieldS3ref;
    // End of variables declaration//GEN-END:variables

    /**
     * Creates new form SubSphereFrame
     */
    public SubSphereFrame(javax.swing.JFrame parent) {
        // The form must exist before anything below touches its components; plot_panel and the
        // caches are created afterwards.
        super(parent, false);
        initComponents();

        setIconImage(new ImageIcon(getClass().getResource("/Resources/button_sphere.gif")).getImage());

        // Ticks the main frame's enlargement box; formWindowClosing unticks it.
        Main.mainframe.jCheckBoxSphereEnlargement.setSelected(true);

        setTitle(StrLst[203][StringList.LANGUAGE]);
        getContentPane().setBackground(new Color(51, 51, 51));

        // FRAME_TYPE is a SubFrame field; this frame sets it to 6.
        FRAME_TYPE = 6;

        setSize(W, H);

        plot_panel = new SpherePanel();
        // Inset 2 px from jPanel's 350×350 size, giving 346×346. jPanel has a null layout, so
        // these bounds stand as set.
        plot_panel.setBounds(2, 2, jPanel.getSize().width - 4, jPanel.getSize().height - 4);
        plot_panel.g_scale = 1.5;
        plot_panel.setMode(PlotModes.DEFAULT_DISPLAY_SETTINGS);
        // Defaults to index 2 unless a result frame exists, in which case its ww_wl is used
        // unchecked.
        WL = 2;
        if (Main.result_frame != null) {
            WL = Main.result_frame.ww_wl;
        }
        // Passes 3 - WL to the panel: WL 2 gives 1 and WL 1 gives 2. _dispatchWl passes WL - 1 on
        // later button clicks.
        plot_panel.setSingleWl(2-(WL-1));
        jPanel.add(plot_panel);
        plot_panel.paint(null);
        showAngle();
        // Asks for focus for this window, where the WHEN_IN_FOCUSED_WINDOW arrow-key bindings
        // below take effect.
        requestFocus();

        String str;
        // Each button shows Main.wavelengthWPA for its index, truncated by the int cast, e.g.
        // 532.9 shows as "532nm".
        str = String.format("%d", (int) Main.wavelengthWPA(0));
        str = str + "nm";
        jRadioButtonSingle1.setText(str);
        jRadioButtonSingle1.setToolTipText(str);

        str = String.format("%d", (int) Main.wavelengthWPA(1));
        str = str + "nm";
        jRadioButtonSingle2.setText(str);
        jRadioButtonSingle2.setToolTipText(str);

        str = String.format("%d", (int) Main.wavelengthWPA(2));
        str = str + "nm";
        jRadioButtonSingle3.setText(str);
        jRadioButtonSingle3.setToolTipText(str);

        str = String.format("%d", (int) Main.wavelengthWPA(3));
        str = str + "nm";
        jRadioButtonSingle4.setText(str);
        jRadioButtonSingle4.setToolTipText(str);

        str = String.format("%d", (int) Main.wavelengthWPA(4));
        str = str + "nm";
        jRadioButtonSingle5.setText(str);
        jRadioButtonSingle5.setToolTipText(str);

        str = String.format("%d", (int) Main.wavelengthWPA(5));
        str = str + "nm";
        jRadioButtonSingle6.setText(str);
        jRadioButtonSingle6.setToolTipText(str);

        // Selects the starting button without firing its handler, so no redraw is requested here.
        setWavelength(WL);

        // Buttons are changeable only when the result frame is in a mode other than 1. With no
        // result frame, the enable states from initComponents remain.
        if (Main.result_frame != null) {
            setWavelengthChangeable((Main.result_frame.MEASUREMENT_MODE != 1));
        }

        // Each cache holds six floats starting at 0.0, one per wavelength index.
        S1ref = new float[6];
        S2ref = new float[6];
        S3ref = new float[6];
        S1ana = new float[6];
        S2ana = new float[6];
        S3ana = new float[6];

        // Leaves buttons 2, 3 and 4 as the only visible choices.
        jRadioButtonSingle1.setVisible(false);
        jRadioButtonSingle5.setVisible(false);
        jRadioButtonSingle6.setVisible(false);

        // Because plot_panel now has mouse listeners, Swing delivers presses and drags over the
        // sphere to it rather than to jPanel, so they are forwarded to the same handlers.
        plot_panel.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                jPanelMouseDragged(evt);
            }
        });

        plot_panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jPanelMousePressed(evt);
            }
        });

        // Up arrow turns the sphere -10° about X. showAngle displays only Y and Z, so the fields
        // do not show this X change.
        AbstractAction act_up = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plot_panel.rotationX(-10.0f);
                plot_panel.paint(null);
                showAngle();
            }
        };
        // The action map names this action; the input map below binds the key to that name.
        this.jPanel.getActionMap().put("name_up", act_up);
        //キーを取得（↑）
        InputMap im = this.jPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW makes the key work while any component in this window has focus.
        // A focused component's own WHEN_FOCUSED binding for the same key, such as a text field's
        // left and right caret keys, comes first.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "name_up");

        // Down arrow turns the sphere +10° about X, the opposite of the up arrow.
        AbstractAction act_down = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plot_panel.rotationX(10.0f);
                plot_panel.paint(null);
                showAngle();
            }
        };
        this.jPanel.getActionMap().put("name_down", act_down);
        im = this.jPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "name_down");

        // Left arrow turns the sphere -10° about Y, the same axis a vertical mouse drag uses.
        AbstractAction act_left = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plot_panel.rotationY(-10.0f);
                plot_panel.paint(null);
                showAngle();
            }
        };
        this.jPanel.getActionMap().put("name_left", act_left);
        im = this.jPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "name_left");

        // Right arrow turns the sphere +10° about Y. The Y field then changes by 10.
        AbstractAction act_right = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plot_panel.rotationY(10.0f);
                plot_panel.paint(null);
                showAngle();
            }
        };
        this.jPanel.getActionMap().put("name_right", act_right);
        im = this.jPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "name_right");
    }
}
