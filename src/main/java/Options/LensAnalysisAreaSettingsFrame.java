/*
 * Provides a non-modal dialog for editing the circular lens area settings: the center X/Y, the
 * radius, and their auto flags. Edits are staged in static nested classes and are copied into the
 * LensAnalysis settings only by OK or Apply. Closing the dialog in any way reloads the staged
 * circle values from LensAnalysis and clears the main frame's reference to the dialog. Numbers are
 * stored in pixels. When WindowDisplayMode.UNIT_MM_PIX is set, each text field shows millimetres,
 * multiplying by WPARuler.scale() on display and dividing by it on input. The extraction test runs
 * the circular area extraction and then shows the resulting detected values in the fields that are
 * in auto mode.
 */
package Options;

import Display.WindowDisplayMode;

import Geometry.WPARuler;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The dialog is built on a null layout with fixed pixel bounds. Its state lives in static fields,
 * so two instances would share the same staged values.
 */
public class LensAnalysisAreaSettingsFrame extends javax.swing.JDialog
{
    /* Sub-classes */
    
    public static class GeneralSettings
    {
        /**
         * Staged copy of the line margin, written back by _recopyGeneralParameters. As a static
         * field it is read from LensAnalysis once, when this nested class is first initialized,
         * not each time the dialog opens. No control in this dialog changes it.
         */
        public static int line_margin = LensAnalysis.GeneralSettings.Lines.line_margin;
    }
    
    /**
     * Staged rectangle area values, with the same one-time static initialization. This dialog has
     * no rectangle controls, and formWindowClosed does not reload these fields, yet OK and Apply
     * still write them back.
     */
    public static class SettingsRectangle
    {
        public static boolean position_auto = LensAnalysis.RectangularLens.Settings.Areas.position_auto; 
        public static float position_x = LensAnalysis.RectangularLens.Settings.Areas.position_x; 
        public static float position_y = LensAnalysis.RectangularLens.Settings.Areas.position_y;
        public static boolean size_auto = LensAnalysis.RectangularLens.Settings.Areas.size_auto;
        public static float W = LensAnalysis.RectangularLens.Settings.Areas.W;
        public static float H = LensAnalysis.RectangularLens.Settings.Areas.H;
        public static boolean direction_auto = LensAnalysis.RectangularLens.Settings.Areas.direction_auto;
        public static float direction = LensAnalysis.RectangularLens.Settings.Areas.direction;        
    }
    
    /**
     * Staged circle values, in pixels. The *_detected fields start equal to the manual values.
     * They are what the X, Y and R fields display while the matching auto flag is on, and the
     * extraction test reads them after the extraction call returns.
     */
    public static class SettingsCircle
    {
        public static boolean center_auto = LensAnalysis.CircularLens.Settings.Areas.center_auto;
        public static float center_x = LensAnalysis.CircularLens.Settings.Areas.center_x;
        public static float center_y = LensAnalysis.CircularLens.Settings.Areas.center_y;
        public static float center_x_detected = LensAnalysis.CircularLens.Settings.Areas.center_x;
        public static float center_y_detected = LensAnalysis.CircularLens.Settings.Areas.center_y;
        public static boolean radius_auto = LensAnalysis.CircularLens.Settings.Areas.radius_auto;
        public static float radius = LensAnalysis.CircularLens.Settings.Areas.radius;
        public static float radius_detected = LensAnalysis.CircularLens.Settings.Areas.radius;
        public static boolean direction_auto = LensAnalysis.CircularLens.Settings.Areas.direction_auto;
        public static float direction = LensAnalysis.CircularLens.Settings.Areas.direction;
        public static float direction_detected = LensAnalysis.CircularLens.Settings.Areas.direction;        
    }

    /* Static parameters */
    final static public int W = 510;
    /**
     * Dialog width W and height H in pixels, applied by the constructor's setSize. Not the same as
     * SettingsRectangle.W and H, which hold area dimensions.
     */
    final static public int H = 430;
    
    /**
     * Localized string table: the row is a string id and the column is StringList.LANGUAGE.
     */
    String[][] StrLst = StringList.StrLst;    
    
    /**
     * Just re-copy parameters of LensAnalysis class sub-classes 
     */
    static private void _recopyParametersCircle()
    {
        // Both the auto flags and the manual numbers are written back, so a manual value typed
        // earlier survives in LensAnalysis while auto mode is on.
        LensAnalysis.CircularLens.Settings.Areas.center_auto = SettingsCircle.center_auto;
        LensAnalysis.CircularLens.Settings.Areas.center_x = SettingsCircle.center_x;
        LensAnalysis.CircularLens.Settings.Areas.center_y = SettingsCircle.center_y;
        LensAnalysis.CircularLens.Settings.Areas.direction = SettingsCircle.direction;
        LensAnalysis.CircularLens.Settings.Areas.direction_auto = SettingsCircle.direction_auto;
        LensAnalysis.CircularLens.Settings.Areas.radius = SettingsCircle.radius;
        LensAnalysis.CircularLens.Settings.Areas.radius_auto = SettingsCircle.radius_auto;        
    }
    
    /**
     * Just re-copy parameters of LensAnalysis class sub-classes 
     */
    static private void _recopyParametersRectangle()
    {
        // Copies the rectangle fields unchanged from what they held when SettingsRectangle was
        // initialized, since nothing here edits them.
        LensAnalysis.RectangularLens.Settings.Areas.H = SettingsRectangle.H;
        LensAnalysis.RectangularLens.Settings.Areas.W = SettingsRectangle.W;
        LensAnalysis.RectangularLens.Settings.Areas.direction = SettingsRectangle.direction;
        LensAnalysis.RectangularLens.Settings.Areas.direction_auto = SettingsRectangle.direction_auto;
        LensAnalysis.RectangularLens.Settings.Areas.position_auto = SettingsRectangle.position_auto;
        LensAnalysis.RectangularLens.Settings.Areas.position_x = SettingsRectangle.position_x;
        LensAnalysis.RectangularLens.Settings.Areas.position_y = SettingsRectangle.position_y;
        LensAnalysis.RectangularLens.Settings.Areas.size_auto = SettingsRectangle.size_auto;        
    }
    
    /**
     * Just re-copy general parameters of LensAnalysis class
     */
    static private void _recopyGeneralParameters()
    {
        // Same one-way copy for the general line margin.
        LensAnalysis.GeneralSettings.Lines.line_margin = GeneralSettings.line_margin;        
    }

    /**
     * Commits all staged values, then disposes. The dispose fires windowClosed, so
     * formWindowClosed reloads SettingsCircle from the values just committed and nothing changes.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {
        _recopyParametersCircle();
        _recopyParametersRectangle();
        _recopyGeneralParameters();

        Main.mainframe.circext_area_def_frame = null;
        dispose();
    }

    /**
     * Copies nothing back. The windowClosed handler that dispose triggers then reloads
     * SettingsCircle from LensAnalysis, which discards the circle edits.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        Main.mainframe.circext_area_def_frame = null;
        dispose();
    }

    /**
     * Both radio handlers go through _dispatchUnit, which reads the selected button rather than
     * the event, so either one gives the same result.
     */
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt)
    {
        _dispatchUnit();
    }
    
    private void jRadioButtonUnitPixActionPerformed(java.awt.event.ActionEvent evt)
    {
        _dispatchUnit();
    }

    /**
     * Runs after OK, Cancel and the title-bar close alike, since all three end in dispose under
     * DISPOSE_ON_CLOSE. Only the circle fields are reloaded; the rectangle and general staged
     * values keep what they hold.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        // Edits not applied by OK are dropped, however the dialog is closed.
        SettingsCircle.center_auto = LensAnalysis.CircularLens.Settings.Areas.center_auto;
        SettingsCircle.center_x = LensAnalysis.CircularLens.Settings.Areas.center_x;
        SettingsCircle.center_y = LensAnalysis.CircularLens.Settings.Areas.center_y;
        SettingsCircle.direction = LensAnalysis.CircularLens.Settings.Areas.direction;
        SettingsCircle.direction_auto = LensAnalysis.CircularLens.Settings.Areas.direction_auto;
        SettingsCircle.radius = LensAnalysis.CircularLens.Settings.Areas.radius;
        SettingsCircle.radius_auto = LensAnalysis.CircularLens.Settings.Areas.radius_auto;
        // Walks every slot of Main.result_frames and skips the null ones. Each frame turns
        // off the extra elements that the extraction test switched on, then redraws.
        for (int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++)
        {
            ResultSubFrame rframe = Main.result_frames[nf];
            if (rframe != null)
            {
                rframe.result_panel.DISPLAY_OTHER_ELEMENTS = false;
                rframe.updateScreen();
            }
        }

        // OK and Cancel have already cleared this reference; assigning null again covers the
        // title-bar close, which reaches only this handler.
        Main.mainframe.circext_area_def_frame = null;
    }

    /**
     * Updates the staged flag at once. Auto mode shows the detected values read-only; manual mode
     * shows center_x/center_y, which are never overwritten by detection, so a manual value comes
     * back when auto is turned off.
     */
    private void jCheckBoxCircleAutoPositionActionPerformed(java.awt.event.ActionEvent evt)
    {
        SettingsCircle.center_auto = jCheckBoxCircleAutoPosition.isSelected();
        jTextFieldCircleX.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleY.setEditable( !SettingsCircle.center_auto );
        if( SettingsCircle.center_auto )
        {
            // In mm mode with scale 0.02 and center_x_detected 250, this shows "5.000"; in pixel
            // mode it shows "250.0". The width 5 is only a minimum, so longer numbers are not cut
            // off.
            jTextFieldCircleX.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_x_detected) : SettingsCircle.center_x_detected) ) );
            jTextFieldCircleY.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_y_detected) : SettingsCircle.center_y_detected) ) );
        }
        else
        {
            jTextFieldCircleX.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_x) : SettingsCircle.center_x) ) );
            jTextFieldCircleY.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_y) : SettingsCircle.center_y) ) );
        }
    }

    /**
     * Shared by Enter and focus loss. It returns early in auto mode because the field then holds a
     * detected value, which must not be parsed into the manual center_x.
     */
    private void _jTextFieldCircleXActionPerformed()
    {
        if( SettingsCircle.center_auto ) return;
        try
        {
            // Float.valueOf ignores surrounding whitespace and throws NumberFormatException for
            // text such as "" or "abc". The empty catch then leaves center_x unchanged.
            float val = Float.valueOf(jTextFieldCircleX.getText());
            if( WindowDisplayMode.UNIT_MM_PIX )
            {
                final float s = WPARuler.scale();
                // Converts mm input back to pixels: with scale 0.02, typing 6 stores 300.
                val /= s;
            }
            SettingsCircle.center_x = val;
        }
        catch(Exception e)
        {
        }
        // Rewrites the field from the stored value. Accepted input is shown in the standard
        // format, and rejected input such as "abc" is replaced by the last good value, for example
        // "250.0".
        jTextFieldCircleX.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_x) : SettingsCircle.center_x) ) );
    }
    
    private void jTextFieldCircleXActionPerformed(java.awt.event.ActionEvent evt)
    {
        _jTextFieldCircleXActionPerformed();
    }

    /**
     * Same parse, convert and redisplay steps as for X, applied to center_y.
     */
    private void _jTextFieldCircleYActionPerformed()
    {
        if( SettingsCircle.center_auto ) return;
        try
        {
            float val = Float.valueOf(jTextFieldCircleY.getText());
            if( WindowDisplayMode.UNIT_MM_PIX )
            {
                final float s = WPARuler.scale();
                val /= s;
            }
            SettingsCircle.center_y = val;
        }
        catch(Exception e)
        {
        }
        jTextFieldCircleY.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_y) : SettingsCircle.center_y) ) );
    }    
    
    private void jTextFieldCircleYActionPerformed(java.awt.event.ActionEvent evt)
    {
        _jTextFieldCircleYActionPerformed();
    }

    /**
     * Radius counterpart of the auto-position toggle, switching the R field between
     * radius_detected (read-only) and the manual radius.
     */
    private void jCheckBoxCircleAutoSizeActionPerformed(java.awt.event.ActionEvent evt)
    {
        SettingsCircle.radius_auto = jCheckBoxCircleAutoSize.isSelected();
        jTextFieldCircleR.setEditable( !SettingsCircle.radius_auto );
        if( SettingsCircle.radius_auto )
        {
            jTextFieldCircleR.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.radius_detected) : SettingsCircle.radius_detected) ) );
        }
        else
        {
            jTextFieldCircleR.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.radius) : SettingsCircle.radius) ) );
        }        
    }

    /**
     * Any number that parses is stored as the radius, including zero or a negative value. Invalid
     * text leaves radius unchanged and is replaced on redisplay.
     */
    private void _jTextFieldCircleRActionPerformed()
    {
        if( SettingsCircle.radius_auto ) return;
        try
        {
            float val = Float.valueOf(jTextFieldCircleR.getText());
            if( WindowDisplayMode.UNIT_MM_PIX )
            {
                final float s = WPARuler.scale();
                val /= s;
            }
            SettingsCircle.radius = val;
        }
        catch(Exception e)
        {
        }
        jTextFieldCircleR.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.radius) : SettingsCircle.radius) ) );
    }
    
    private void jTextFieldCircleRActionPerformed(java.awt.event.ActionEvent evt)
    {
        _jTextFieldCircleRActionPerformed();
    }

    /**
     * If the area frame is missing or hidden, the main frame's area analysis action runs first.
     * The second check covers the case where Main.areaframe is still null after that call, in
     * which case the test does nothing.
     */
    private void jButtonExtractionTestCircleActionPerformed(java.awt.event.ActionEvent evt)
    {
        if( Main.areaframe == null || !Main.areaframe.isVisible() )
        {
            Main.mainframe.areaAnalysisAction();
        }
        
        if( Main.areaframe != null )
        {
            // Turns on extra drawing in Main.result_frame only. formWindowClosed later turns it
            // off in every frame of Main.result_frames.
            Main.result_frame.result_panel.DISPLAY_OTHER_ELEMENTS = true;
            // Extraction runs before the fields are rewritten, so the text shows the *_detected
            // values as they stand after this call.
            LensAnalysis.CircularLens.extractCircularLensArea(Main.areaframe, true);
            // Write the detected values
            if( SettingsCircle.center_auto )
            {
                jTextFieldCircleX.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_x_detected) : SettingsCircle.center_x_detected ) ) );
                jTextFieldCircleY.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_y_detected) : SettingsCircle.center_y_detected) ) );
            }
            // Only fields in auto mode are rewritten; manual fields keep the user's numbers.
            if( SettingsCircle.radius_auto )
            {
                jTextFieldCircleR.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.radius_detected) : SettingsCircle.radius_detected) ) );
            }            
        }
    }

    /**
     * Same commit as OK, but the dialog stays open. A later Cancel keeps the applied values,
     * because the close handler reloads from the LensAnalysis settings that were just written.
     */
    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt)
    {
        _recopyParametersCircle();
        _recopyParametersRectangle();
        _recopyGeneralParameters();        
    }
    
    /**
     * Writes the global flag at once instead of staging it, so Cancel does not undo this change.
     */
    private void jCheckBoxApplyToAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS = jCheckBoxApplyToAll.isSelected();
    }

    /**
     * Leaving a field by Tab or mouse stores the typed value just as Enter does. Each focus-loss
     * handler delegates to the same parser as the Enter handler.
     */
    private void jTextFieldCircleXFocusLost(java.awt.event.FocusEvent evt)
    {
        _jTextFieldCircleXActionPerformed();
    }

    private void jTextFieldCircleYFocusLost(java.awt.event.FocusEvent evt)
    {
        _jTextFieldCircleYActionPerformed();
    }
    
    private void jTextFieldCircleRFocusLost(java.awt.event.FocusEvent evt)
    {
        _jTextFieldCircleRActionPerformed();
    }
    
    /**
     * Table cell renderer that formats numbers with the default-locale NumberFormat; in an English
     * locale 1234.5 becomes "1,234.5".
     */
    static class Renderer extends DefaultTableCellRenderer
    {
                
        NumberFormat formatter;
        public Renderer()
        {
            formatter = NumberFormat.getNumberInstance();
        }

        @Override
        public void setValue(Object value)
        {
            try
            {
                // A null value gives an empty cell. A value the formatter rejects, such as a
                // String, throws an exception that is swallowed, so setText is not called for that
                // cell.
                setText( (value == null) ? "" : formatter.format(value) );
            }
            catch (Exception e)
            {
            }
        }
    }
    
    
    /**
     * UNIT_MM_PIX is a static flag in WindowDisplayMode and is shared beyond this dialog.
     * Switching units changes only how values are displayed, never the stored pixel values.
     */
    private void _dispatchUnit()
    {
        WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected();
        
        // StrLst[46] supplies the localized millimetre label; pixel mode uses the literal "pix".
        jLabelUnit1.setText( (WindowDisplayMode.UNIT_MM_PIX ? StrLst[46][StringList.LANGUAGE] : "pix") );
        jLabelUnit2.setText( (WindowDisplayMode.UNIT_MM_PIX ? StrLst[46][StringList.LANGUAGE] : "pix") );
        jLabelUnit3.setText( (WindowDisplayMode.UNIT_MM_PIX ? StrLst[46][StringList.LANGUAGE] : "pix") );
        // Refilling converts every field to the new unit; in pixel mode a radius of 300 shows
        // "300.0", and in mm mode with scale 0.02 it shows "6.000".
        _fillFields();
    }
    
    /**
     * Rebuilds every control from the staged and global state. The X, Y and R fields show the
     * manual values even when auto is on; the detected values appear only after a toggle or an
     * extraction test.
     */
    private void _fillFields()
    {
        // Overrides the selected-by-default state set in initComponents with the real global flag.
        jCheckBoxApplyToAll.setSelected(LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS);
        
        // Both radios are set explicitly so they match the flag even when it was changed
        // elsewhere.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        
        jCheckBoxCircleAutoSize.setSelected(SettingsCircle.radius_auto);
        jTextFieldCircleR.setEditable( !SettingsCircle.radius_auto );
        jTextFieldCircleR.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.radius) : SettingsCircle.radius) ) );
        
        jCheckBoxCircleAutoPosition.setSelected(SettingsCircle.center_auto);
        jTextFieldCircleX.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleY.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleX.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_x) : SettingsCircle.center_x) ) );
        jTextFieldCircleY.setText( String.format( (WindowDisplayMode.UNIT_MM_PIX ? "%5.3f" : "%5.1f"), (WindowDisplayMode.UNIT_MM_PIX ? (WPARuler.scale()*SettingsCircle.center_y) : SettingsCircle.center_y) ) );  
    }

    /**
     * X and Y are the screen position of the dialog. The false argument to super makes the dialog
     * non-modal, so the result frames stay usable during an extraction test.
     */
    public LensAnalysisAreaSettingsFrame(MainFrame parent, int X, int Y)
    {
        super(parent, false);

        // Must run before _fillFields, which dereferences the components created here.
        initComponents();
        
        // Replaces the bounds set in initComponents and the size computed by its pack().
        setSize(W, H);

        setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());

        setLocation(X, Y);

        this.getContentPane().setBackground(new java.awt.Color(102, 102, 102));

        setTitle(StrLst[315][StringList.LANGUAGE]);

        // Replaces the default check states from initComponents with the staged values.
        _fillFields();
    }

    /* Components */
    private ButtonGroup buttonGroupUnit;
    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JButton jButtonExtractionTestCircle;
    private JButton jButtonOK;
    private JCheckBox jCheckBoxApplyToAll;
    private JCheckBox jCheckBoxCircleAutoPosition;
    private JCheckBox jCheckBoxCircleAutoSize;
    private JLabel jLabelUnit1;
    private JLabel jLabelUnit2;
    private JLabel jLabelUnit3;
    private JLabel jLabelX;
    private JLabel jLabelY;
    private JLabel jLabelY1;
    private JPanel jPanelCircle;
    private JPanel jPanelCirclePosition;
    private JPanel jPanelCircleSize;
    private JPanel jPanelContents;
    private JPanel jPanelUnit;
    private JRadioButton jRadioButtonUnitMm;
    private JRadioButton jRadioButtonUnitPix;
    private JTabbedPane jTabbedPane;
    private JTextField jTextFieldCircleR;
    private JTextField jTextFieldCircleX;
    private JTextField jTextFieldCircleY;

    /**
     * Creates every control, places it with absolute bounds inside null-layout panels, and wires
     * each event to its handler method.
     */
    private void initComponents() {

        buttonGroupUnit = new ButtonGroup();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jPanelContents = new JPanel();
        jTabbedPane = new JTabbedPane();
        jPanelCircle = new JPanel();
        jPanelCirclePosition = new JPanel();
        jCheckBoxCircleAutoPosition = new JCheckBox();
        jTextFieldCircleX = new JTextField();
        jTextFieldCircleY = new JTextField();
        jLabelY = new JLabel();
        jLabelX = new JLabel();
        jLabelUnit2 = new JLabel();
        jLabelUnit3 = new JLabel();
        jPanelCircleSize = new JPanel();
        jCheckBoxCircleAutoSize = new JCheckBox();
        jTextFieldCircleR = new JTextField();
        jLabelY1 = new JLabel();
        jLabelUnit1 = new JLabel();
        jButtonExtractionTestCircle = new JButton();
        jPanelUnit = new JPanel();
        jRadioButtonUnitPix = new JRadioButton();
        jRadioButtonUnitMm = new JRadioButton();
        jCheckBoxApplyToAll = new JCheckBox();
        jButtonApply = new JButton();

        // DISPOSE_ON_CLOSE makes the title-bar close fire windowClosed, the only path by which
        // that close reaches formWindowClosed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setBounds(new Rectangle(800, 300, 200, 200));
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        // With a null layout each component needs explicit bounds, which is why each add is
        // followed by setBounds.
        getContentPane().setLayout(null);

        jButtonOK.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(370, 360, 60, 22);

        jButtonCancel.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(430, 360, 60, 22);

        jPanelContents.setBackground(new Color(51, 51, 51));
        jPanelContents.setBorder(BorderFactory.createBevelBorder(1));
        jPanelContents.setLayout(null);

        jPanelCircle.setBackground(new Color(51, 51, 51));
        jPanelCircle.setLayout(null);

        jPanelCirclePosition.setBorder(BorderFactory.createTitledBorder(null, StrLst[448][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanelCirclePosition.setOpaque(false);
        jPanelCirclePosition.setLayout(null);

        jCheckBoxCircleAutoPosition.setFont(new Font("MS UI Gothic", 0, 11));
        jCheckBoxCircleAutoPosition.setForeground(new Color(255, 255, 255));
        // Only a default; the constructor's _fillFields sets the real state.
        jCheckBoxCircleAutoPosition.setSelected(true);
        jCheckBoxCircleAutoPosition.setText(StrLst[446][StringList.LANGUAGE]);
        jCheckBoxCircleAutoPosition.setToolTipText(StrLst[446][StringList.LANGUAGE]);
        jCheckBoxCircleAutoPosition.setOpaque(false);
        jCheckBoxCircleAutoPosition.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCircleAutoPositionActionPerformed(evt);
            }
        });
        jPanelCirclePosition.add(jCheckBoxCircleAutoPosition);
        jCheckBoxCircleAutoPosition.setBounds(20, 20, 110, 21);

        jTextFieldCircleX.setToolTipText("X");
        jTextFieldCircleX.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextFieldCircleXActionPerformed(evt);
            }
        });
        jTextFieldCircleX.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextFieldCircleXFocusLost(evt);
            }
        });
        jPanelCirclePosition.add(jTextFieldCircleX);
        jTextFieldCircleX.setBounds(40, 50, 70, 19);

        jTextFieldCircleY.setToolTipText("Y");
        jTextFieldCircleY.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextFieldCircleYActionPerformed(evt);
            }
        });
        jTextFieldCircleY.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextFieldCircleYFocusLost(evt);
            }
        });
        jPanelCirclePosition.add(jTextFieldCircleY);
        jTextFieldCircleY.setBounds(40, 70, 70, 19);

        jLabelY.setForeground(new Color(255, 255, 255));
        jLabelY.setText("Y");
        jPanelCirclePosition.add(jLabelY);
        jLabelY.setBounds(20, 70, 20, 13);

        jLabelX.setForeground(new Color(255, 255, 255));
        jLabelX.setText("X");
        jPanelCirclePosition.add(jLabelX);
        jLabelX.setBounds(20, 50, 20, 13);

        jLabelUnit2.setFont(new Font("MS UI Gothic", 0, 10));
        jLabelUnit2.setForeground(new Color(255, 255, 255));
        jLabelUnit2.setText("pix");
        jPanelCirclePosition.add(jLabelUnit2);
        jLabelUnit2.setBounds(115, 75, 30, 11);

        jLabelUnit3.setFont(new Font("MS UI Gothic", 0, 10));
        jLabelUnit3.setForeground(new Color(255, 255, 255));
        jLabelUnit3.setText("pix");
        jPanelCirclePosition.add(jLabelUnit3);
        jLabelUnit3.setBounds(115, 55, 30, 11);

        jPanelCircle.add(jPanelCirclePosition);
        jPanelCirclePosition.setBounds(10, 20, 150, 100);

        jPanelCircleSize.setBorder(BorderFactory.createTitledBorder(null, StrLst[447][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanelCircleSize.setOpaque(false);
        jPanelCircleSize.setLayout(null);

        jCheckBoxCircleAutoSize.setFont(new Font("MS UI Gothic", 0, 11));
        jCheckBoxCircleAutoSize.setForeground(new Color(255, 255, 255));
        // Only a default; the constructor's _fillFields sets the real state, as for the position
        // box.
        jCheckBoxCircleAutoSize.setSelected(true);
        jCheckBoxCircleAutoSize.setText(StrLst[446][StringList.LANGUAGE]);
        jCheckBoxCircleAutoSize.setToolTipText(StrLst[446][StringList.LANGUAGE]);
        jCheckBoxCircleAutoSize.setOpaque(false);
        jCheckBoxCircleAutoSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCircleAutoSizeActionPerformed(evt);
            }
        });
        jPanelCircleSize.add(jCheckBoxCircleAutoSize);
        jCheckBoxCircleAutoSize.setBounds(20, 20, 110, 21);

        jTextFieldCircleR.setToolTipText("R");
        jTextFieldCircleR.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextFieldCircleRActionPerformed(evt);
            }
        });
        jTextFieldCircleR.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTextFieldCircleRFocusLost(evt);
            }
        });
        jPanelCircleSize.add(jTextFieldCircleR);
        jTextFieldCircleR.setBounds(50, 50, 60, 19);

        jLabelY1.setForeground(new Color(255, 255, 255));
        jLabelY1.setText("R");
        jPanelCircleSize.add(jLabelY1);
        jLabelY1.setBounds(30, 50, 20, 13);

        jLabelUnit1.setFont(new Font("MS UI Gothic", 0, 10));
        jLabelUnit1.setForeground(new Color(255, 255, 255));
        jLabelUnit1.setText("pix");
        jPanelCircleSize.add(jLabelUnit1);
        jLabelUnit1.setBounds(115, 55, 30, 11);

        jPanelCircle.add(jPanelCircleSize);
        jPanelCircleSize.setBounds(160, 20, 150, 100);

        jButtonExtractionTestCircle.setText(StrLst[455][StringList.LANGUAGE]);
        jButtonExtractionTestCircle.setToolTipText(StrLst[455][StringList.LANGUAGE]);
        jButtonExtractionTestCircle.setMargin(new Insets(0, 0, 0, 0));
        jButtonExtractionTestCircle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonExtractionTestCircleActionPerformed(evt);
            }
        });
        jPanelCircle.add(jButtonExtractionTestCircle);
        jButtonExtractionTestCircle.setBounds(20, 130, 110, 20);

        // The tabbed pane holds a single tab, for the circular area.
        jTabbedPane.addTab(StrLst[454][StringList.LANGUAGE], jPanelCircle);

        jPanelContents.add(jTabbedPane);
        jTabbedPane.setBounds(10, 20, 450, 200);

        jPanelUnit.setBorder(BorderFactory.createTitledBorder(null, StrLst[460][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanelUnit.setOpaque(false);
        jPanelUnit.setLayout(null);

        jRadioButtonUnitPix.setBackground(new Color(102, 102, 102));
        // Grouping makes the two unit radios mutually exclusive.
        buttonGroupUnit.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setFont(new Font("MS UI Gothic", 0, 11));
        jRadioButtonUnitPix.setForeground(new Color(255, 255, 255));
        jRadioButtonUnitPix.setText("pix");
        jRadioButtonUnitPix.setToolTipText("pix");
        jRadioButtonUnitPix.setOpaque(false);
        jRadioButtonUnitPix.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonUnitPixActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setBounds(70, 20, 45, 21);

        jRadioButtonUnitMm.setBackground(new Color(102, 102, 102));
        buttonGroupUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new Font("MS UI Gothic", 0, 11));
        jRadioButtonUnitMm.setForeground(new Color(255, 255, 255));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(10, 20, 60, 21);

        jPanelContents.add(jPanelUnit);
        jPanelUnit.setBounds(10, 230, 120, 50);

        jCheckBoxApplyToAll.setFont(new Font("MS UI Gothic", 0, 10));
        jCheckBoxApplyToAll.setForeground(new Color(255, 255, 255));
        // Only a default; _fillFields copies APPLY_TO_ALL_WINDOWS over it.
        jCheckBoxApplyToAll.setSelected(true);
        jCheckBoxApplyToAll.setText(StrLst[226][StringList.LANGUAGE]);
        jCheckBoxApplyToAll.setToolTipText(StrLst[226][StringList.LANGUAGE]);
        jCheckBoxApplyToAll.setOpaque(false);
        jCheckBoxApplyToAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxApplyToAllActionPerformed(evt);
            }
        });
        jPanelContents.add(jCheckBoxApplyToAll);
        jCheckBoxApplyToAll.setBounds(140, 250, 150, 21);

        getContentPane().add(jPanelContents);
        jPanelContents.setBounds(20, 20, 470, 300);

        jButtonApply.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonApply.setText(StrLst[141][StringList.LANGUAGE]);
        jButtonApply.setToolTipText(StrLst[141][StringList.LANGUAGE]);
        jButtonApply.setMargin(new Insets(0, 0, 0, 0));
        jButtonApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonApply);
        jButtonApply.setBounds(310, 360, 60, 22);

        // The size computed here does not last, because the constructor calls setSize(W, H)
        // afterward.
        pack();
    }
}
