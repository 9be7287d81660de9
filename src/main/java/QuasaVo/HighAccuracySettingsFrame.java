/*
 * Modal Swing dialog with two tabs, each for editing a baseline frame count, a measurement frame
 * count and a filtering level; the first tab works with argument 4 and flag false, the second with
 * argument 5 and flag true. The constructor builds every component with absolute positions and
 * fills each field with the current value read from Main and ResultSubFrame. OK parses the four
 * text fields, passes each number to a Main setter and saves both combo selections. The dialog
 * closes only when every number was accepted. OK, Cancel and a window close all set
 * Main.mainframe.highacc_settings_frame to null, so the main frame stops holding this dialog.
 */
package QuasaVo;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import static EvbeTor.StringList.LANGUAGE;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//===============================================================================
// Class HighAccuracySettingsFrame
public class HighAccuracySettingsFrame extends JDialog {
  /**
   * Holds the same array reference as StringList.StrLst, not a copy; every lookup is
   * StrLst[stringId][LANGUAGE], so all labels follow the language index in effect when the
   * components are built.
   */
  public static String[][] StrLst = StringList.StrLst;
  /**
   * Final dialog size in pixels, applied by the constructor after initComponents has called
   * pack(), so it replaces whatever size pack chose.
   */
  public static final int W = 320;
  public static final int H = 290;  

  private JButton jButtonCancel;
  private JButton jButtonOK;
  private JComboBox jComboBoxFilteringHighAcc;
  private JComboBox jComboBoxFilteringHighAccHighRes;
  private JLabel jLabelBaselineHighAcc;
  private JLabel jLabelBaselineHighAccHighRes;
  private JLabel jLabelFilteringLevelHighAcc;
  private JLabel jLabelFilteringLevelHighAccHighRes;
  private JLabel jLabelMeasurementHighAcc1;
  private JLabel jLabelMeasurementHighAccHighRes;
  private JPanel jPanel4;
  private JPanel jPanelFilteringLevelHighAcc;
  private JPanel jPanelFilteringLevelHighAccHighRes;
  private JPanel jPanelFrameNumHighAcc;
  private JPanel jPanelFrameNumHighAccHighRes;
  private JPanel jPanelHighAcc;
  private JPanel jPanelHighAccHighRes;
  private JTabbedPane jTabbedPane;
  private JTextField jTextFieldFrameNumBaselineHighAcc;
  private JTextField jTextFieldFrameNumBaselineHighAccHighRes;
  private JTextField jTextFieldFrameNumMeasurementHighAcc;
  private JTextField jTextFieldFrameNumMeasurementHighAccHighRes;

  /**
   * Builds the whole component tree; the two tabs are laid out the same way and differ only in the
   * argument (4 or 5) and flag (false or true) used to read their current values. Every container
   * uses a null layout, so each child appears only through its explicit setBounds call.
   */
  private void initComponents() {
    jButtonOK = new JButton();
    jPanel4 = new JPanel();
    jTabbedPane = new JTabbedPane();
    jPanelHighAcc = new JPanel();
    jPanelFrameNumHighAcc = new JPanel();
    jTextFieldFrameNumMeasurementHighAcc = new JTextField();
    jTextFieldFrameNumBaselineHighAcc = new JTextField();
    jLabelBaselineHighAcc = new JLabel();
    jLabelMeasurementHighAcc1 = new JLabel();
    jPanelFilteringLevelHighAcc = new JPanel();
    jLabelFilteringLevelHighAcc = new JLabel();
    jComboBoxFilteringHighAcc = new JComboBox<>();
    jPanelHighAccHighRes = new JPanel();
    jPanelFrameNumHighAccHighRes = new JPanel();
    jTextFieldFrameNumMeasurementHighAccHighRes = new JTextField();
    jTextFieldFrameNumBaselineHighAccHighRes = new JTextField();
    jLabelBaselineHighAccHighRes = new JLabel();
    jLabelMeasurementHighAccHighRes = new JLabel();
    jPanelFilteringLevelHighAccHighRes = new JPanel();
    jLabelFilteringLevelHighAccHighRes = new JLabel();
    jComboBoxFilteringHighAccHighRes = new JComboBox<>();
    jButtonCancel = new JButton();

    // DISPOSE_ON_CLOSE makes the title-bar close fire windowClosed, which formWindowClosed uses to
    // clear the main frame's reference.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosed(java.awt.event.WindowEvent evt) {
            formWindowClosed(evt);
        }
    });
    // With no layout manager, a component added without setBounds keeps a zero size and stays
    // invisible.
    getContentPane().setLayout(null);

    jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
    jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG")));
    jButtonOK.setText(StrLst[354][LANGUAGE]);
    jButtonOK.setToolTipText(StrLst[354][LANGUAGE]);
    jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jButtonOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            jButtonOKActionPerformed(evt);
        }
    });
    getContentPane().add(jButtonOK);
    // OK (x 180) and Cancel (x 240) sit side by side at y 220, just below jPanel4, which spans y
    // 10 to 210.
    jButtonOK.setBounds(180, 220, 60, 22);

    jPanel4.setBackground(new java.awt.Color(51, 51, 51));
    jPanel4.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
    jPanel4.setLayout(null);

    jPanelHighAcc.setOpaque(false);
    jPanelHighAcc.setLayout(null);

    jPanelFrameNumHighAcc.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[20][LANGUAGE]));
    jPanelFrameNumHighAcc.setOpaque(false);
    jPanelFrameNumHighAcc.setLayout(null);

    // Prefilled with the stored value, so pressing OK without editing writes the same numbers
    // back.
    jTextFieldFrameNumMeasurementHighAcc.setText(java.lang.Integer.toString(Main.getMeasurementFrameNumber(4)));
    jTextFieldFrameNumMeasurementHighAcc.setToolTipText(StrLst[303][LANGUAGE]);
    jPanelFrameNumHighAcc.add(jTextFieldFrameNumMeasurementHighAcc);
    jTextFieldFrameNumMeasurementHighAcc.setBounds(185, 60, 60, 19);

    jTextFieldFrameNumBaselineHighAcc.setText(java.lang.Integer.toString(Main.getBaselineFrameNumber(4)));
    jTextFieldFrameNumBaselineHighAcc.setToolTipText(StrLst[302][LANGUAGE]);
    jPanelFrameNumHighAcc.add(jTextFieldFrameNumBaselineHighAcc);
    jTextFieldFrameNumBaselineHighAcc.setBounds(185, 30, 60, 19);

    jLabelBaselineHighAcc.setText(StrLst[302][LANGUAGE]);
    jPanelFrameNumHighAcc.add(jLabelBaselineHighAcc);
    jLabelBaselineHighAcc.setBounds(20, 30, 160, 13);

    jLabelMeasurementHighAcc1.setText(StrLst[303][LANGUAGE]);
    jPanelFrameNumHighAcc.add(jLabelMeasurementHighAcc1);
    jLabelMeasurementHighAcc1.setBounds(20, 60, 160, 13);

    jPanelHighAcc.add(jPanelFrameNumHighAcc);
    jPanelFrameNumHighAcc.setBounds(0, 0, 260, 90);

    jPanelFilteringLevelHighAcc.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[540][LANGUAGE]));
    jPanelFilteringLevelHighAcc.setOpaque(false);
    jPanelFilteringLevelHighAcc.setLayout(null);

    // This label reuses string 303, the same text as the measurement label above it.
    jLabelFilteringLevelHighAcc.setText(StrLst[303][LANGUAGE]);
    jPanelFilteringLevelHighAcc.add(jLabelFilteringLevelHighAcc);
    jLabelFilteringLevelHighAcc.setBounds(20, 30, 120, 13);

    jComboBoxFilteringHighAcc.setModel(new DefaultComboBoxModel<String>(new String[]{StrLst[537][LANGUAGE], StrLst[538][LANGUAGE], StrLst[539][LANGUAGE]} ));
    // JComboBox throws IllegalArgumentException for an index below -1 or past the end, so
    // getFilteringLevel must return 0, 1 or 2 to match the three entries.
    jComboBoxFilteringHighAcc.setSelectedIndex(ResultSubFrame.getFilteringLevel(false));
    jComboBoxFilteringHighAcc.setToolTipText(StrLst[303][LANGUAGE]);
    jPanelFilteringLevelHighAcc.add(jComboBoxFilteringHighAcc);
    jComboBoxFilteringHighAcc.setBounds(140, 30, 110, 19);

    jPanelHighAcc.add(jPanelFilteringLevelHighAcc);
    jPanelFilteringLevelHighAcc.setBounds(0, 90, 260, 60);

    jTabbedPane.addTab(StrLst[544][LANGUAGE], jPanelHighAcc);

    jPanelHighAccHighRes.setOpaque(false);
    jPanelHighAccHighRes.setLayout(null);

    jPanelFrameNumHighAccHighRes.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0 ,0, 0)), StrLst[20][LANGUAGE]));
    jPanelFrameNumHighAccHighRes.setOpaque(false);
    jPanelFrameNumHighAccHighRes.setLayout(null);

    // Same construction as the first tab, but reading the values stored for argument 5.
    jTextFieldFrameNumMeasurementHighAccHighRes.setText(java.lang.Integer.toString(Main.getMeasurementFrameNumber(5)));
    jTextFieldFrameNumMeasurementHighAccHighRes.setToolTipText(StrLst[303][LANGUAGE]);
    jPanelFrameNumHighAccHighRes.add(jTextFieldFrameNumMeasurementHighAccHighRes);
    jTextFieldFrameNumMeasurementHighAccHighRes.setBounds(185, 60, 60, 19);

    jTextFieldFrameNumBaselineHighAccHighRes.setText(java.lang.Integer.toString(Main.getBaselineFrameNumber(5)));
    jTextFieldFrameNumBaselineHighAccHighRes.setToolTipText(StrLst[302][LANGUAGE]);
    jPanelFrameNumHighAccHighRes.add(jTextFieldFrameNumBaselineHighAccHighRes);
    jTextFieldFrameNumBaselineHighAccHighRes.setBounds(185, 30, 60, 19);

    jLabelBaselineHighAccHighRes.setText(StrLst[302][LANGUAGE]);
    jPanelFrameNumHighAccHighRes.add(jLabelBaselineHighAccHighRes);
    jLabelBaselineHighAccHighRes.setBounds(20, 30, 160, 13);

    jLabelMeasurementHighAccHighRes.setText(StrLst[303][LANGUAGE]);
    jPanelFrameNumHighAccHighRes.add(jLabelMeasurementHighAccHighRes);
    jLabelMeasurementHighAccHighRes.setBounds(20, 60, 160, 13);

    jPanelHighAccHighRes.add(jPanelFrameNumHighAccHighRes);
    jPanelFrameNumHighAccHighRes.setBounds(0, 0, 260, 90);

    jPanelFilteringLevelHighAccHighRes.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), StrLst[540][LANGUAGE]));
    jPanelFilteringLevelHighAccHighRes.setOpaque(false);
    jPanelFilteringLevelHighAccHighRes.setLayout(null);

    jLabelFilteringLevelHighAccHighRes.setText(StrLst[303][LANGUAGE]);
    jPanelFilteringLevelHighAccHighRes.add(jLabelFilteringLevelHighAccHighRes);
    jLabelFilteringLevelHighAccHighRes.setBounds(20, 30, 120, 13);

    jComboBoxFilteringHighAccHighRes.setModel(new DefaultComboBoxModel<String>(new String[]{StrLst[537][LANGUAGE], StrLst[538][LANGUAGE], StrLst[539][LANGUAGE]} ));
    // The flag true selects the filtering level for the second tab; false was used for the first
    // tab.
    jComboBoxFilteringHighAccHighRes.setSelectedIndex(ResultSubFrame.getFilteringLevel(true));
    jComboBoxFilteringHighAccHighRes.setToolTipText(StrLst[303][LANGUAGE]);
    jPanelFilteringLevelHighAccHighRes.add(jComboBoxFilteringHighAccHighRes);
    jComboBoxFilteringHighAccHighRes.setBounds(140, 30, 110, 19);

    jPanelHighAccHighRes.add(jPanelFilteringLevelHighAccHighRes);
    jPanelFilteringLevelHighAccHighRes.setBounds(0, 90, 260, 60);

    jTabbedPane.addTab(StrLst[545][LANGUAGE], jPanelHighAccHighRes);

    jPanel4.add(jTabbedPane);
    jTabbedPane.setBounds(10, 10, 270, 180);

    // The accessible name is a fixed literal rather than a StrLst entry, so it does not change
    // with LANGUAGE.
    jTabbedPane.getAccessibleContext().setAccessibleName("ddd");

    getContentPane().add(jPanel4);
    jPanel4.setBounds(10, 10, 290, 200);

    jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
    jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG")));
    jButtonCancel.setText(StrLst[355][LANGUAGE]);
    jButtonCancel.setToolTipText(StrLst[355][LANGUAGE]);
    jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jButtonCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            jButtonCancelActionPerformed(evt);
        }
    });
    getContentPane().add(jButtonCancel);
    jButtonCancel.setBounds(240, 220, 60, 22);

    // pack() sizes the dialog from its components, but the constructor's setSize(W, H) then
    // overrides that size.
    pack();
  }

  /**
   * Validates the four frame-number fields in a fixed order and keeps one flag, success, that
   * turns false at the first rejection. The error dialog appears only while success is still true,
   * so one click shows at most one message. Example: baseline text "abc" throws, the message
   * appears, success becomes false and the field is reset. If the measurement setter then also
   * refuses, only its field is reset, with no second dialog. The dialog then stays open.
   */
  private void jButtonOKActionPerformed(ActionEvent evt) {
    boolean success=true;
    try {
      // Integer.valueOf throws NumberFormatException for empty or non-numeric text; the catch
      // below treats that the same way as a value the setter refused.
      int NUM = Integer.valueOf(jTextFieldFrameNumBaselineHighAcc.getText());
      success = Main.setBaselineFrameNumber(4, NUM);
      if (!success) {
        // The message is built from two localized strings with the integer 1000 placed between
        // them; the same text is used for every field.
        Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
        // A rejected field is reset to the value Main still holds, so the user sees what is really
        // stored.
        jTextFieldFrameNumBaselineHighAcc.setText(Integer.toString(Main.getBaselineFrameNumber(4)));
      }
    }
    catch(Exception e) {
      Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
      success = false;
      jTextFieldFrameNumBaselineHighAcc.setText(Integer.toString(Main.getBaselineFrameNumber(4)));
    }

    try {
      int NUM = Integer.valueOf(jTextFieldFrameNumMeasurementHighAcc.getText());
      boolean success2 = Main.setMeasurementFrameNumber(4, NUM);
      if (!success2){
        if (success) {
          Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
        }
        jTextFieldFrameNumMeasurementHighAcc.setText(Integer.toString(Main.getMeasurementFrameNumber(4)));
      }
      // Folds this field's result into the overall flag so that later blocks know whether an error
      // has already been shown.
      success=success && success2;
    }
    catch(Exception e) {
      if (success) Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
      success = false;
      jTextFieldFrameNumMeasurementHighAcc.setText(Integer.toString(Main.getMeasurementFrameNumber(4)));
    }
    // Saved without checking success, so the filtering level is written even when a frame number
    // on this tab was rejected.
    ResultSubFrame.setFilteringLevel(jComboBoxFilteringHighAcc.getSelectedIndex(), false);

    // Same parse, set and reset pattern as above, now for argument 5; the shared success flag
    // still suppresses repeat dialogs.
    try {
      int NUM = Integer.valueOf(jTextFieldFrameNumBaselineHighAccHighRes.getText());
      boolean success2 = Main.setBaselineFrameNumber(5, NUM);
      if (!success2) {
        if (success) {
          Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
        }
        jTextFieldFrameNumBaselineHighAccHighRes.setText(Integer.toString(Main.getBaselineFrameNumber(5)));
      }
      success=success && success2;
    }
    catch(Exception e) {
      if (success) Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
      success = false;
      jTextFieldFrameNumBaselineHighAccHighRes.setText(Integer.toString(Main.getBaselineFrameNumber(5)));
    }

    try {
      int NUM = Integer.valueOf(jTextFieldFrameNumMeasurementHighAccHighRes.getText());
      boolean success2 = Main.setMeasurementFrameNumber(5, NUM);
      if (!success2){
        if (success) {
          Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
        }
        jTextFieldFrameNumMeasurementHighAccHighRes.setText(Integer.toString(Main.getMeasurementFrameNumber(5)));
      }
      success=success && success2;
    }
    catch(Exception e) {
      if (success) Main.showMessageDialog((JFrame) null, StrLst[508][LANGUAGE]+1000+StrLst[509][LANGUAGE], StrLst[424][LANGUAGE], JOptionPane.ERROR_MESSAGE);
      success = false;
      jTextFieldFrameNumMeasurementHighAccHighRes.setText(Integer.toString(Main.getMeasurementFrameNumber(5)));
    }
    // Like the first tab's filtering level, saved whatever happened to the frame numbers.
    ResultSubFrame.setFilteringLevel(jComboBoxFilteringHighAccHighRes.getSelectedIndex(), true);

    // Closes only when all four numbers were accepted; otherwise the dialog remains open, with any
    // rejected fields already reset.
    if (success) {
      // Clearing the main frame's reference before dispose lets it open a new dialog later;
      // windowClosed will set it to null again.
      Main.mainframe.highacc_settings_frame = null;
      dispose();
    }
  }

  /**
   * Discards every edit, because values are written only in the OK handler.
   */
  private void jButtonCancelActionPerformed(ActionEvent evt) {
    Main.mainframe.highacc_settings_frame = null;
    dispose();
  }

  /**
   * Runs for a title-bar close and also after dispose() from OK or Cancel, so the reference is
   * always null once the window is gone.
   */
  private void formWindowClosed(java.awt.event.WindowEvent evt) {
    Main.mainframe.highacc_settings_frame = null;
  }

  /**
   * super(parent, true) makes the dialog modal over parent; X and Y are the screen position passed
   * to setLocation after sizing.
   */
  public HighAccuracySettingsFrame(JFrame parent, int X, int Y) {
    super(parent, true);
    initComponents();
    setIconImage((new ImageIcon(getClass().getResource("/Resources/settings_icon.gif"))).getImage());
    getContentPane().setBackground(new Color(102, 102, 102));
    
    setTitle(StrLst[543][LANGUAGE]);
    setSize(W, H);
    setLocation(X, Y);
  }

}
