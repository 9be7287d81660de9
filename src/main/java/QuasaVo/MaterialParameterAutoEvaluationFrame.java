/*
 * A non-modal dialog that lets the user choose whether material parameter auto-evaluation uses the
 * full result screen or a user-defined area, and applies that choice to the result frame. The
 * constructor sets the radio buttons from the global flag Main.KAUTOEVAL_FULLAREA_CUSTOMAREA and
 * pushes the derived display flags onto the result frame. Each radio click rewrites the global
 * flag, resets the same two result flags and redraws. The viewport settings button opens, or
 * brings forward, a single dispersion area definition window at the result frame's top-right
 * corner. OK, Cancel and the closing event each turn the result frame's area mode off, copy
 * DRAWING_ENABLED into DRAWING_ENABLED_OLD and clear the main frame's reference to this dialog.
 */
package QuasaVo;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

//--------------------------------------------------------------------------------
//	MaterialParameterAutoEvaluationFrame
//--------------------------------------------------------------------------------
public class MaterialParameterAutoEvaluationFrame extends javax.swing.JDialog {
    /**
     * Shared localized string table, indexed as [message id][StringList.LANGUAGE]; every label,
     * title and tooltip in this dialog reads from it.
     */
    public static String [][] StrLst = StringList.StrLst;
    
    /**
     * W and H are applied by setSize in the constructor after pack, so they, not the packed
     * layout, decide the final dialog size.
     */
    public static final int W = 320;    //width of the frame
    public static final int H = 200;    //height of the frame
    
    /**
     * Result window whose display flags this dialog toggles; the constructor and _dispatchMode
     * dereference it without a null check, while the close paths test it first.
     */
    ResultSubFrame result_frame;  //parent frame
    
    /**
     * Holds at most one area definition window, reused by the viewport button instead of opening
     * another. Only the viewport handler assigns it, so once created it stays non-null for the
     * life of this dialog.
     */
    public DispersionAreaDefinitionFrame dispersion_area_definition_frame; //dispersion area frame
    
    /**
     * Groups the two radio buttons so that selecting one clears the other; the constructor selects
     * exactly one of them.
     */
    private ButtonGroup buttonGroupAreaMode;
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JButton jButtonViewportSettings;
    private JPanel jPanel1;
    private JPanel jPanelBig;
    private JRadioButton jRadioButtonFullScreen;
    private JRadioButton jRadioButtonUserArea;
    // End of variables declaration                   

    private void initComponents() {
        buttonGroupAreaMode = new ButtonGroup();
        jButtonOK = new JButton();
        jPanelBig = new JPanel();
        jPanel1 = new JPanel();
        jRadioButtonFullScreen = new JRadioButton();
        jRadioButtonUserArea = new JRadioButton();
        jButtonViewportSettings = new JButton();
        jButtonCancel = new JButton();

        // With DISPOSE_ON_CLOSE the title-bar close fires windowClosing and then windowClosed, so
        // both handlers below run in that case.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Null layout: every component is placed only by the explicit setBounds calls that follow.
        getContentPane().setLayout(null);

        jButtonOK.setFont(new Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonOK.setText(StrLst[365][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[358][StringList.LANGUAGE]);
        jButtonOK.setMargin(new Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(170, 130, 70, 22);

        jPanelBig.setBackground(new Color(51, 51, 51));
        jPanelBig.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jPanelBig.setLayout(null);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, StrLst[359][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255))); // NOI18N
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        buttonGroupAreaMode.add(jRadioButtonFullScreen);
        jRadioButtonFullScreen.setForeground(new Color(255, 255, 255));
        jRadioButtonFullScreen.setText(StrLst[348][StringList.LANGUAGE]);
        jRadioButtonFullScreen.setToolTipText(StrLst[348][StringList.LANGUAGE]);
        jRadioButtonFullScreen.setOpaque(false);
        jRadioButtonFullScreen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonFullScreenActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonFullScreen);
        jRadioButtonFullScreen.setBounds(10, 20, 250, 21);

        buttonGroupAreaMode.add(jRadioButtonUserArea);
        jRadioButtonUserArea.setForeground(new Color(255, 255, 255));
        jRadioButtonUserArea.setText(StrLst[349][StringList.LANGUAGE]);
        jRadioButtonUserArea.setToolTipText(StrLst[349][StringList.LANGUAGE]);
        jRadioButtonUserArea.setOpaque(false);
        jRadioButtonUserArea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonUserAreaActionPerformed(evt);
            }
        });
        jPanel1.add(jRadioButtonUserArea);
        jRadioButtonUserArea.setBounds(10, 50, 130, 21);

        jButtonViewportSettings.setFont(new Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonViewportSettings.setIcon(new ImageIcon(getClass().getResource("/Resources/modify.png"))); // NOI18N
        jButtonViewportSettings.setText(StrLst[237][StringList.LANGUAGE]);
        jButtonViewportSettings.setToolTipText(StrLst[237][StringList.LANGUAGE]);
        jButtonViewportSettings.setMargin(new Insets(0, 0, 0, 0));
        jButtonViewportSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonViewportSettingsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonViewportSettings);
        jButtonViewportSettings.setBounds(170, 50, 80, 20);

        jPanelBig.add(jPanel1);
        jPanel1.setBounds(10, 10, 270, 90);

        getContentPane().add(jPanelBig);
        jPanelBig.setBounds(10, 10, 290, 110);

        jButtonCancel.setFont(new Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonCancel.setText(StrLst[71][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[71][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(240, 130, 60, 22);

        // The packed size is overridden afterwards by setSize(W, H) in the constructor.
        pack();
    }                  
        
    private void jButtonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        // Saves the current drawing flag into DRAWING_ENABLED_OLD; MaterialRegistrationFrame
        // restores DRAWING_ENABLED from this saved value when its window is closed.
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;
        // Switches area mode off and redraws, so the dispersion area outline disappears together
        // with the dialog.
        if (result_frame!=null) {
            result_frame.DISP_CALC_MODE = false;
            result_frame.result_panel.DISPLAY_DISP_AREA = false;
            result_frame.result_panel.updateScreen();
        }
        // Cleared before dispose so the main frame no longer points at a disposed dialog.
        Main.mainframe.material_evaluation_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Cancel performs exactly the same steps as OK; the radio choice was already written to
     * Main.KAUTOEVAL_FULLAREA_CUSTOMAREA when clicked, so neither button undoes it.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;
        if (result_frame!=null) {
            result_frame.DISP_CALC_MODE = false;
            result_frame.result_panel.DISPLAY_DISP_AREA = false;
            result_frame.result_panel.updateScreen();
        }
        Main.mainframe.material_evaluation_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Shared by both radio buttons. The global flag is true for full screen, and both result-frame
     * flags are its negation. Example: clicking the user area button gives flag false, so
     * DISP_CALC_MODE and DISPLAY_DISP_AREA both become true and updateScreen redraws with the area
     * shown.
     */
    private void _dispatchMode() {
         Main.KAUTOEVAL_FULLAREA_CUSTOMAREA = jRadioButtonFullScreen.isSelected();
         result_frame.DISP_CALC_MODE = !Main.KAUTOEVAL_FULLAREA_CUSTOMAREA;
         result_frame.result_panel.DISPLAY_DISP_AREA = !Main.KAUTOEVAL_FULLAREA_CUSTOMAREA;
         result_frame.result_panel.updateScreen();
    }
    
    private void jRadioButtonUserAreaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUserAreaActionPerformed
        _dispatchMode();
    }//GEN-LAST:event_jRadioButtonUserAreaActionPerformed

    private void jRadioButtonFullScreenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonFullScreenActionPerformed
        _dispatchMode();    
    }//GEN-LAST:event_jRadioButtonFullScreenActionPerformed

    private void jButtonViewportSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonViewportSettingsActionPerformed
        // place at the top right corner of the result frame
        Rectangle b = result_frame.getBounds();
        // The target is the result frame's top-right corner: with bounds x=100, y=50, width=800
        // the window goes to (900, 50).
        int X = b.x+b.width, Y = b.y;

        // An existing window is raised and moved back to the corner rather than recreated, so its
        // current state is kept.
        if (dispersion_area_definition_frame!=null) {
            dispersion_area_definition_frame.toFront();
            dispersion_area_definition_frame.setLocation(X, Y);
        } else {
            // create the dispersion area window
            dispersion_area_definition_frame = new DispersionAreaDefinitionFrame(this, result_frame.disp_area, X, Y);
            dispersion_area_definition_frame.setVisible(true);
        }
    }//GEN-LAST:event_jButtonViewportSettingsActionPerformed

    /**
     * Same cleanup as OK and Cancel but without dispose, because DISPOSE_ON_CLOSE disposes the
     * dialog after this handler returns.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;
        if (result_frame!=null) {
            result_frame.DISP_CALC_MODE = false;
            result_frame.result_panel.DISPLAY_DISP_AREA = false;
            result_frame.result_panel.updateScreen();
        }
        Main.mainframe.material_evaluation_frame = null;
    }//GEN-LAST:event_formWindowClosing

    /**
     * Runs after disposal on every path (OK, Cancel or the close box), so clearing the reference
     * here covers all of them.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        Main.mainframe.material_evaluation_frame = null;
    }//GEN-LAST:event_formWindowClosed
    
    //--------------------------------------------------------------------------------
    //  コンストラクタ
    //--------------------------------------------------------------------------------
    //
    public MaterialParameterAutoEvaluationFrame (JFrame parent, ResultSubFrame parent_result_frame, int X, int Y) {
        // Non-modal, so the result window stays usable while this dialog is open.
        super(parent, false);
        
        // initialize the components
        initComponents();

        // icon, background and title
        setIconImage((new ImageIcon(getClass().getResource("/Resources/settings_icon.gif"))).getImage());
        getContentPane().setBackground(new Color(102, 102, 102));
        setTitle(StrLst[356][StringList.LANGUAGE]);

        // result screen
        result_frame = parent_result_frame;

        // position
        setLocation(X, Y);

        // size setting
        setSize(W, H);

        // reflect global default parameters
        jRadioButtonFullScreen.setSelected(Main.KAUTOEVAL_FULLAREA_CUSTOMAREA);
        // The last choice is restored from the global flag on Main, so it carries over between
        // dialog instances.
        jRadioButtonUserArea.setSelected(!Main.KAUTOEVAL_FULLAREA_CUSTOMAREA);
        
        // reflect settings in result screen
        result_frame.DISP_CALC_MODE = !Main.KAUTOEVAL_FULLAREA_CUSTOMAREA;
        // The result frame enters the matching area mode as soon as the dialog opens, not only on
        // a radio click; result_frame must be non-null here.
        result_frame.result_panel.DISPLAY_DISP_AREA = !Main.KAUTOEVAL_FULLAREA_CUSTOMAREA;
        result_frame.result_panel.updateScreen();
    }
}
