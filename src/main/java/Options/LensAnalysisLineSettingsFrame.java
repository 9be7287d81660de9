/*
 * A modeless dialog that edits how lens lines are extracted, with one tab for a circular lens and
 * one for a rectangular lens. Every control writes at once into the static fields of
 * SettingsCircle or SettingsRectangle. Apply and OK copy those fields into LensAnalysis, and
 * closing the dialog in any way reloads them from LensAnalysis, so the next dialog opened starts
 * from the applied state. Text fields commit on Enter or focus loss through FieldCommit, which
 * turns the text into a value with _text and _value and then rewrites the field. The circle
 * extraction test turns on the overlay on the active result frame, and closing turns it off on
 * every result frame.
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
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Settings of the lens line extraction: the circle (centre, reference radius, gate direction,
 * radial lines at an angle list, rings at a radius list) and the rectangle (size, direction,
 * horizontal and vertical line positions, margin). The controls edit the static copies below;
 * Apply and OK copy them into LensAnalysis. Lengths are kept in pixels and shown in the unit chosen.
 */
public class LensAnalysisLineSettingsFrame extends javax.swing.JDialog
{
    /* Sub-classes */

    /**
     * Read by Thumbnails.LensRectangleLinePrevThumbnail. The lists hold N_LIST slots, NaN for an
     * empty one, and positions in pixels from the rectangle's top or left edge.
     */
    public static class SettingsRectangle
    {
        /**
         * These initialisers run once, when the class is first loaded, and take the LensAnalysis
         * values of that moment. They live on across dialog instances, and _restoreParameters
         * brings them back in line when a dialog closes.
         */
        public static float W = LensAnalysis.RectangularLens.Settings.Lines.W;
        public static float H = LensAnalysis.RectangularLens.Settings.Lines.H;
        public static boolean direction_auto = LensAnalysis.RectangularLens.Settings.Lines.direction_auto;
        public static float direction = LensAnalysis.RectangularLens.Settings.Lines.direction;
        public static boolean line_mode_hor = LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor;
        public static boolean line_mode_vert = LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert;
        /**
         * This is the same array object as in LensAnalysis, not a copy. The commit path puts a new
         * array here instead of writing into this one, so LensAnalysis only sees a change after
         * Apply.
         */
        public static float[] position_list_hor = LensAnalysis.RectangularLens.Settings.Lines.position_list_hor;
        public static float[] position_list_vert = LensAnalysis.RectangularLens.Settings.Lines.position_list_vert;
        /**
         * The margin is a length in pixels, shown in the chosen unit like W and H.
         */
        public static float margin = LensAnalysis.RectangularLens.Settings.Lines.margin;
    }

    /**
     * Read by LensAnalysis (which writes the *_detected values in its extraction test) and by
     * Thumbnails.LensCircleLinePrevThumbnail. The list radii are relative to the reference radius.
     */
    public static class SettingsCircle
    {
        /**
         * When this is true, the X and Y fields are read-only and show center_x_detected and
         * center_y_detected instead of center_x and center_y.
         */
        public static boolean center_auto = LensAnalysis.CircularLens.Settings.Lines.center_auto;
        public static float center_x = LensAnalysis.CircularLens.Settings.Lines.center_x;
        public static float center_y = LensAnalysis.CircularLens.Settings.Lines.center_y;
        /**
         * The detected values start out equal to the configured ones.
         */
        public static float center_x_detected = LensAnalysis.CircularLens.Settings.Lines.center_x;
        /**
         * No apply or restore copies the detected values, so they keep the last values the
         * extraction test wrote until that test runs again.
         */
        public static float center_y_detected = LensAnalysis.CircularLens.Settings.Lines.center_y;
        /**
         * When this is true, the R field is read-only and shows radius_detected.
         */
        public static boolean radius_auto = LensAnalysis.CircularLens.Settings.Lines.radius_auto;
        public static float radius = LensAnalysis.CircularLens.Settings.Lines.radius;
        public static float radius_detected = LensAnalysis.CircularLens.Settings.Lines.radius;
        /**
         * The gate direction is in degrees. It is edited with LENGTH false, so switching the unit
         * never converts it.
         */
        public static float direction = LensAnalysis.CircularLens.Settings.Lines.direction;
        public static float direction_detected = LensAnalysis.CircularLens.Settings.Lines.direction;
        public static boolean line_mode_straight = LensAnalysis.CircularLens.Settings.Lines.line_mode_straight;
        public static boolean line_mode_circ = LensAnalysis.CircularLens.Settings.Lines.line_mode_circ;
        public static boolean from_center = LensAnalysis.CircularLens.Settings.Lines.from_center;
        /**
         * The angles are in degrees, so they are never converted by the unit. The radius list,
         * unlike this one, is shown and parsed as a length.
         */
        public static float[] angle_list = LensAnalysis.CircularLens.Settings.Lines.angle_list;
        public static float[] radius_list = LensAnalysis.CircularLens.Settings.Lines.radius_list;

        /** Length of the lines drawn from the centre: the reference radius. */
        public static float length() { return radius; }
    }

    /* Static parameters */
    final static public int W = 510;
    final static public int H = 510;

    /** Slots of each list, as in LensAnalysis. */
    final static int N_LIST = 10;

    /**
     * Shared text table: the first index picks the message and StringList.LANGUAGE picks the
     * column.
     */
    String[][] StrLst = StringList.StrLst;

    /**
     * Just re-copy parameters of LensAnalysis class sub-classes. An edited list is always a new
     * array, so sharing the arrays never changes LensAnalysis before Apply.
     */
    static private void _recopyParametersCircle()
    {
        // The detected values are not copied, only the settings the user edits. The lists are
        // handed over as references, so after this call the dialog and LensAnalysis share the same
        // arrays.
        LensAnalysis.CircularLens.Settings.Lines.center_auto = SettingsCircle.center_auto;
        LensAnalysis.CircularLens.Settings.Lines.center_x = SettingsCircle.center_x;
        LensAnalysis.CircularLens.Settings.Lines.center_y = SettingsCircle.center_y;
        LensAnalysis.CircularLens.Settings.Lines.radius_auto = SettingsCircle.radius_auto;
        LensAnalysis.CircularLens.Settings.Lines.radius = SettingsCircle.radius;
        LensAnalysis.CircularLens.Settings.Lines.direction = SettingsCircle.direction;
        LensAnalysis.CircularLens.Settings.Lines.line_mode_straight = SettingsCircle.line_mode_straight;
        LensAnalysis.CircularLens.Settings.Lines.line_mode_circ = SettingsCircle.line_mode_circ;
        LensAnalysis.CircularLens.Settings.Lines.from_center = SettingsCircle.from_center;
        LensAnalysis.CircularLens.Settings.Lines.angle_list = SettingsCircle.angle_list;
        LensAnalysis.CircularLens.Settings.Lines.radius_list = SettingsCircle.radius_list;
    }

    /**
     * Just re-copy parameters of LensAnalysis class sub-classes
     */
    static private void _recopyParametersRectangle()
    {
        // This copies the same kind of values as the circle version, for the rectangle tab.
        LensAnalysis.RectangularLens.Settings.Lines.W = SettingsRectangle.W;
        LensAnalysis.RectangularLens.Settings.Lines.H = SettingsRectangle.H;
        LensAnalysis.RectangularLens.Settings.Lines.direction_auto = SettingsRectangle.direction_auto;
        LensAnalysis.RectangularLens.Settings.Lines.direction = SettingsRectangle.direction;
        LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor = SettingsRectangle.line_mode_hor;
        LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert = SettingsRectangle.line_mode_vert;
        LensAnalysis.RectangularLens.Settings.Lines.position_list_hor = SettingsRectangle.position_list_hor;
        LensAnalysis.RectangularLens.Settings.Lines.position_list_vert = SettingsRectangle.position_list_vert;
        LensAnalysis.RectangularLens.Settings.Lines.margin = SettingsRectangle.margin;
    }

    /**
     * OK is Apply followed by closing.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Both tabs are applied, whichever tab is showing. This must come before dispose(),
        // because the windowClosed handler reloads the static copies from LensAnalysis. OK
        // therefore keeps its values only because they are written there first.
        _recopyParametersCircle();
        _recopyParametersRectangle();

        // This clears the main frame's reference to this dialog. formWindowClosed clears it as
        // well, so this line only makes it happen earlier.
        Main.mainframe.circext_line_def_frame = null;
        dispose();
    }

    /**
     * Reloads the static copies from LensAnalysis, dropping edits not applied.
     */
    static private void _restoreParameters()
    {
        // This reads from LensAnalysis, the reverse of the two recopy methods. The detected values
        // are left alone, and the lists become the LensAnalysis arrays again.
        SettingsCircle.center_auto = LensAnalysis.CircularLens.Settings.Lines.center_auto;
        SettingsCircle.center_x = LensAnalysis.CircularLens.Settings.Lines.center_x;
        SettingsCircle.center_y = LensAnalysis.CircularLens.Settings.Lines.center_y;
        SettingsCircle.radius_auto = LensAnalysis.CircularLens.Settings.Lines.radius_auto;
        SettingsCircle.radius = LensAnalysis.CircularLens.Settings.Lines.radius;
        SettingsCircle.direction = LensAnalysis.CircularLens.Settings.Lines.direction;
        SettingsCircle.line_mode_straight = LensAnalysis.CircularLens.Settings.Lines.line_mode_straight;
        SettingsCircle.line_mode_circ = LensAnalysis.CircularLens.Settings.Lines.line_mode_circ;
        SettingsCircle.from_center = LensAnalysis.CircularLens.Settings.Lines.from_center;
        SettingsCircle.angle_list = LensAnalysis.CircularLens.Settings.Lines.angle_list;
        SettingsCircle.radius_list = LensAnalysis.CircularLens.Settings.Lines.radius_list;

        SettingsRectangle.W = LensAnalysis.RectangularLens.Settings.Lines.W;
        SettingsRectangle.H = LensAnalysis.RectangularLens.Settings.Lines.H;
        SettingsRectangle.direction_auto = LensAnalysis.RectangularLens.Settings.Lines.direction_auto;
        SettingsRectangle.direction = LensAnalysis.RectangularLens.Settings.Lines.direction;
        SettingsRectangle.line_mode_hor = LensAnalysis.RectangularLens.Settings.Lines.line_mode_hor;
        SettingsRectangle.line_mode_vert = LensAnalysis.RectangularLens.Settings.Lines.line_mode_vert;
        SettingsRectangle.position_list_hor = LensAnalysis.RectangularLens.Settings.Lines.position_list_hor;
        SettingsRectangle.position_list_vert = LensAnalysis.RectangularLens.Settings.Lines.position_list_vert;
        SettingsRectangle.margin = LensAnalysis.RectangularLens.Settings.Lines.margin;
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Nothing is copied to LensAnalysis here. dispose() leads to formWindowClosed, which
        // throws away every edit made since the last Apply.
        Main.mainframe.circext_line_def_frame = null;
        dispose();
    }

    private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The dialog stays open. The static copies now match LensAnalysis, so a later Cancel keeps
        // what was applied here and drops only edits made after it.
        _recopyParametersCircle();
        _recopyParametersRectangle();
    }

    /**
     * Every way of closing ends here (OK and Cancel dispose, the title-bar close disposes too), so
     * the overlay of the extraction test is always switched off.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        _restoreParameters(); // edits not applied by OK are dropped, however the dialog is closed
        // This clears the overlay on every open result frame, not only on the frame the test drew
        // on, because the active frame may have changed since the test ran.
        for (int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++)
        {
            ResultSubFrame rframe = Main.result_frames[nf];
            if (rframe != null)
            {
                rframe.result_panel.DISPLAY_OTHER_ELEMENTS = false;
                // The frame is redrawn so that the overlay disappears at once, not at the next
                // repaint.
                rframe.updateScreen();
            }
        }

        Main.mainframe.circext_line_def_frame = null;
    }

    /**
     * Auto mode makes X and Y read-only and shows the detected center; the manual values are kept
     * for when it is turned off.
     */
    private void jCheckBoxCircleAutoPositionActionPerformed(java.awt.event.ActionEvent evt)
    {
        // This writes only to the static copy. The auto flag reaches LensAnalysis only through
        // Apply or OK.
        SettingsCircle.center_auto = jCheckBoxCircleAutoPosition.isSelected();
        jTextFieldCircleX.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleY.setEditable( !SettingsCircle.center_auto );
        // Only the text changes. center_x and center_y keep their manual values, and a read-only
        // field commits nothing, so the detected text shown here never overwrites them.
        jTextFieldCircleX.setText( _text( (SettingsCircle.center_auto ? SettingsCircle.center_x_detected : SettingsCircle.center_x), true ) );
        jTextFieldCircleY.setText( _text( (SettingsCircle.center_auto ? SettingsCircle.center_y_detected : SettingsCircle.center_y), true ) );
    }

    /**
     * Same as auto position, for the radius.
     */
    private void jCheckBoxCircleAutoSizeActionPerformed(java.awt.event.ActionEvent evt)
    {
        SettingsCircle.radius_auto = jCheckBoxCircleAutoSize.isSelected();
        jTextFieldCircleR.setEditable( !SettingsCircle.radius_auto );
        jTextFieldCircleR.setText( _text( (SettingsCircle.radius_auto ? SettingsCircle.radius_detected : SettingsCircle.radius), true ) );
    }

    private void jCheckBoxRectangleAutoDirectionActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Unlike the circle checkboxes, the direction text stays on the manual value, because this
        // dialog keeps no detected rectangle direction.
        SettingsRectangle.direction_auto = jCheckBoxRectangleAutoDirection.isSelected();
        jTextFieldRectangleDirection.setEditable( !SettingsRectangle.direction_auto );
    }

    /**
     * Opens the line analysis first if it is missing or hidden, then previews the extraction on
     * the active result frame and shows the detected values where auto is on. The overlay
     * switched on here is switched off again in formWindowClosed.
     */
    private void jButtonExtractionTestCircleActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The extraction is passed Main.lineframe, so the line analysis window is opened first
        // when it is not on screen.
        if( Main.lineframe == null || !Main.lineframe.isVisible() )
        {
            Main.mainframe.lineAnalysisAction();
        }

        // This checks again, so that the extraction runs only when a line frame exists after the
        // call above.
        if( Main.lineframe != null )
        {
            // The overlay goes only on the active result frame. formWindowClosed clears it on all
            // of them.
            Main.result_frame.result_panel.DISPLAY_OTHER_ELEMENTS = true;
            // Per the SettingsCircle comment, this call writes the *_detected values, so the field
            // texts below must be set after it returns.
            LensAnalysis.CircularLens.extractCircularLensLine(Main.lineframe, true);
            // Write the detected values
            if( SettingsCircle.center_auto )
            {
                jTextFieldCircleX.setText( _text(SettingsCircle.center_x_detected, true) );
                jTextFieldCircleY.setText( _text(SettingsCircle.center_y_detected, true) );
            }
            // The radius is handled apart from the position, because each auto checkbox can be on
            // without the other.
            if( SettingsCircle.radius_auto )
            {
                jTextFieldCircleR.setText( _text(SettingsCircle.radius_detected, true) );
            }
        }
    }

    /**
     * Unlike the other values, this flag is written to LensAnalysis as soon as it is clicked, and
     * Cancel does not undo it.
     */
    private void jCheckBoxApplyToAllActionPerformed(java.awt.event.ActionEvent evt)
    {
        // This writes straight into LensAnalysis, unlike every other setting here. It is missing
        // from the recopy and restore methods, so neither Apply nor closing touches it.
        LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS = jCheckBoxApplyToAll.isSelected();
    }

    /**
     * UNIT_MM_PIX is a shared static, so switching the unit here changes it for everything that
     * reads WindowDisplayMode. Stored values stay in pixels; only the texts are converted again.
     */
    private void _dispatchUnit()
    {
        // The new unit is set first, because _fillFields and _text read this shared flag. All the
        // texts are then rebuilt from the stored pixel values, so no value is rounded by the
        // switch itself.
        WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected();
        _fillFields();
    }

    /**
     * A length is stored in pixels and shown in mm (scale(), 3 decimals) or in pixels (1
     * decimal); an angle is shown in degrees with 1 decimal.
     */
    static private String _text(float val, boolean LENGTH)
    {
        // Angles never depend on the unit. Only a LENGTH value takes the mm branch.
        final boolean MM = LENGTH && WindowDisplayMode.UNIT_MM_PIX;
        // Example with WPARuler.scale() = 0.02: 250 pixels is shown as "5.000" in mm and as
        // "250.0" in pixels. Both formats pad to a width of 5, which is why _listText trims the
        // text.
        return String.format( (MM ? "%5.3f" : "%5.1f"), (MM ? (WPARuler.scale()*val) : val) );
    }

    /** Reverse of _text; throws when the text does not parse. */
    static private float _value(String text, boolean LENGTH)
    {
        // Float.valueOf throws NumberFormatException on text that does not parse. _commit catches
        // it to keep the old value.
        float val = Float.valueOf(text);
        if( LENGTH && WindowDisplayMode.UNIT_MM_PIX )
        {
            // This divides by the same scale that _text multiplies by. Example: "5.000" in mm with
            // scale 0.02 gives 250 pixels.
            val /= WPARuler.scale();
        }
        return val;
    }

    /** The set slots of a list (NaN slots skipped), separated by ", ". */
    static private String _listText(float[] list, boolean LENGTH)
    {
        StringBuilder text = new StringBuilder();
        for( float val : list )
        {
            // Empty slots may sit anywhere in the list. Skipping them keeps the set values in slot
            // order. Example: {10, NaN, 45, NaN, ...} shows as "10.0, 45.0".
            if( Float.isNaN(val) )
                continue;
            if( text.length() > 0 )
                text.append(", ");
            // The padding from %5.1f or %5.3f is trimmed so that the list text reads cleanly.
            text.append( _text(val, LENGTH).trim() );
        }
        return text.toString();
    }

    /**
     * Values separated by commas or spaces, into a new list of N_LIST slots, the rest NaN. Throws
     * when an item does not parse, and ArrayIndexOutOfBoundsException beyond N_LIST items.
     */
    static private float[] _list(String text, boolean LENGTH)
    {
        float[] list = new float[N_LIST];
        // Slots that no item fills stay NaN, which is the empty marker that _listText and the
        // thumbnail readers skip.
        Arrays.fill(list, Float.NaN);
        int n = 0;
        // Runs of commas and whitespace count as one separator. Example: "10, 45 90" gives {10,
        // 45, 90, NaN, ...}. Leading separators or empty text give empty items, which are skipped,
        // so an empty field gives an all-NaN list.
        for( String item : text.split("[,\\s]+") )
        {
            if( item.isEmpty() )
                continue;
            // The 11th item writes list[10] and throws ArrayIndexOutOfBoundsException, which the
            // list _commit turns into the "too many" message.
            list[n++] = _value(item, LENGTH);
        }
        return list;
    }

    /**
     * Commits a value field. Text that does not parse keeps the old value; the field is always
     * rewritten from the value kept.
     */
    private float _commit(JTextField field, float old, boolean LENGTH)
    {
        // If parsing fails, the old value is both returned and redisplayed. Example: typing "abc"
        // into a field that held 120.0 shows "120.0" again.
        float val = old;
        try
        {
            val = _value(field.getText(), LENGTH);
        }
        catch(Exception e)
        {
        }
        // Rewriting puts the text into the standard format, e.g. "12" becomes " 12.0" in pixels. A
        // later commit of the same field therefore parses a number this method wrote itself.
        field.setText( _text(val, LENGTH) );
        return val;
    }

    /**
     * Commits a list field, with the same rules. More than N_LIST items are refused with a
     * message, shown after the field is rewritten so that its focus loss commits the old list.
     */
    private float[] _commit(JTextField field, float[] old, boolean LENGTH)
    {
        // The result is a new array from _list, or the old array when parsing fails, so the array
        // passed in is never changed.
        float[] list = old;
        boolean FULL = false;
        try
        {
            list = _list(field.getText(), LENGTH);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            // Only this case gets a message. Any other parse error keeps the old list silently, as
            // the value fields do.
            FULL = true;
        }
        catch(Exception e)
        {
        }
        field.setText( _listText(list, LENGTH) );
        if( FULL )
        {
            // The message is made from two texts of StrLst with N_LIST between them.
            Main.showMessageDialog(this, StrLst[215][StringList.LANGUAGE] + N_LIST + StrLst[441][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
        }
        return list;
    }

    /**
     * Loads every control from the current static state; called when the dialog opens and on each
     * unit switch. The position and radius fields show the manual values even when auto is on.
     * setSelected fires no ActionEvent, so the editable states are set here by hand.
     */
    private void _fillFields()
    {
        // APPLY_TO_ALL_WINDOWS is read from LensAnalysis itself, since it has no static copy in
        // this dialog.
        jCheckBoxApplyToAll.setSelected(LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS);

        // The two calls are paired, so the unit group shows UNIT_MM_PIX even when this is called
        // from a unit switch.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        for( JLabel label : unit_labels )
        {
            // Every label registered by _addUnitLabel follows the unit; the mm text comes from
            // StrLst[46].
            label.setText( (WindowDisplayMode.UNIT_MM_PIX ? StrLst[46][StringList.LANGUAGE] : "pix") );
        }

        jCheckBoxCircleAutoPosition.setSelected(SettingsCircle.center_auto);
        // These editable states must match the auto flags. Otherwise FieldCommit would commit a
        // field that auto mode should lock.
        jTextFieldCircleX.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleY.setEditable( !SettingsCircle.center_auto );
        jTextFieldCircleX.setText( _text(SettingsCircle.center_x, true) );
        jTextFieldCircleY.setText( _text(SettingsCircle.center_y, true) );

        jCheckBoxCircleAutoSize.setSelected(SettingsCircle.radius_auto);
        jTextFieldCircleR.setEditable( !SettingsCircle.radius_auto );
        jTextFieldCircleR.setText( _text(SettingsCircle.radius, true) );

        jTextFieldCircleDirection.setText( _text(SettingsCircle.direction, false) );

        jCheckBoxRadialLines.setSelected(SettingsCircle.line_mode_straight);
        jCheckBoxFromCenter.setSelected(SettingsCircle.from_center);
        // Angles are loaded with LENGTH false, so they keep their degree values in either unit.
        jTextFieldAngleList.setText( _listText(SettingsCircle.angle_list, false) );
        jCheckBoxAzimuthalLines.setSelected(SettingsCircle.line_mode_circ);
        // The radius list is loaded as a length, so it is converted to mm when mm is chosen.
        jTextFieldRadiusList.setText( _listText(SettingsCircle.radius_list, true) );

        jTextFieldRectangleW.setText( _text(SettingsRectangle.W, true) );
        jTextFieldRectangleH.setText( _text(SettingsRectangle.H, true) );
        jCheckBoxRectangleAutoDirection.setSelected(SettingsRectangle.direction_auto);
        // The rectangle direction is locked the same way as the circle fields when auto direction
        // is on.
        jTextFieldRectangleDirection.setEditable( !SettingsRectangle.direction_auto );
        jTextFieldRectangleDirection.setText( _text(SettingsRectangle.direction, false) );

        jCheckBoxHorizontalLines.setSelected(SettingsRectangle.line_mode_hor);
        jTextFieldPositionListHor.setText( _listText(SettingsRectangle.position_list_hor, true) );
        jCheckBoxVerticalLines.setSelected(SettingsRectangle.line_mode_vert);
        jTextFieldPositionListVert.setText( _listText(SettingsRectangle.position_list_vert, true) );
        jTextFieldMargin.setText( _text(SettingsRectangle.margin, true) );
    }

    /**
     * Builds a modeless dialog placed at X, Y. _fillFields must run after initComponents.
     */
    public LensAnalysisLineSettingsFrame(MainFrame parent, int X, int Y)
    {
        // false makes the dialog modeless, so the result frames and the line analysis stay usable
        // while it is open.
        super(parent, false);

        // This must come before anything else touches the fields, since they are only created in
        // initComponents.
        initComponents();

        // Must follow initComponents, whose pack() sizes the window from a content pane with no
        // layout manager.
        setSize(W, H);

        // The icon is loaded from the classpath resources.
        setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());

        // This replaces the position set by setBounds in initComponents.
        setLocation(X, Y);

        this.getContentPane().setBackground(new java.awt.Color(102, 102, 102));

        setTitle(StrLst[315][StringList.LANGUAGE]);

        // This runs last, so that every field and checkbox exists and shows the current static
        // state.
        _fillFields();
    }

    /**
     * Enter and focus loss both commit a field. A read-only field (auto on) shows the detected
     * value and commits nothing.
     */
    abstract class FieldCommit extends FocusAdapter implements ActionListener
    {
        /**
         * Each field's subclass writes the committed value back into its static field in
         * SettingsCircle or SettingsRectangle.
         */
        abstract void commit();

        private void _commitIfEditable(java.awt.AWTEvent evt)
        {
            // The cast holds because _addField registers FieldCommit objects only on text fields.
            // The editable test is what stops a field in auto mode from overwriting the manual
            // value.
            if( ((JTextField) evt.getSource()).isEditable() )
            {
                commit();
            }
        }

        @Override
        public void actionPerformed(ActionEvent evt)
        {
            _commitIfEditable(evt);
        }

        @Override
        public void focusLost(FocusEvent evt)
        {
            _commitIfEditable(evt);
        }
    }

    /* Components */
    private ButtonGroup buttonGroupUnit;
    private JButton jButtonApply;
    private JButton jButtonCancel;
    private JButton jButtonExtractionTestCircle;
    private JButton jButtonOK;
    private JCheckBox jCheckBoxApplyToAll;
    private JCheckBox jCheckBoxAzimuthalLines;
    private JCheckBox jCheckBoxCircleAutoPosition;
    private JCheckBox jCheckBoxCircleAutoSize;
    private JCheckBox jCheckBoxFromCenter;
    private JCheckBox jCheckBoxHorizontalLines;
    private JCheckBox jCheckBoxRadialLines;
    private JCheckBox jCheckBoxRectangleAutoDirection;
    private JCheckBox jCheckBoxVerticalLines;
    private JPanel jPanelCircle;
    private JPanel jPanelContents;
    private JPanel jPanelRectangle;
    private JPanel jPanelUnit;
    private JRadioButton jRadioButtonUnitMm;
    private JRadioButton jRadioButtonUnitPix;
    private JTabbedPane jTabbedPane;
    private JTextField jTextFieldAngleList;
    private JTextField jTextFieldCircleDirection;
    private JTextField jTextFieldCircleR;
    private JTextField jTextFieldCircleX;
    private JTextField jTextFieldCircleY;
    private JTextField jTextFieldMargin;
    private JTextField jTextFieldPositionListHor;
    private JTextField jTextFieldPositionListVert;
    private JTextField jTextFieldRadiusList;
    private JTextField jTextFieldRectangleDirection;
    private JTextField jTextFieldRectangleH;
    private JTextField jTextFieldRectangleW;
    /** The "pix"/"mm" labels next to the length fields. */
    private ArrayList<JLabel> unit_labels = new ArrayList<JLabel>();

    /** A titled group with no layout manager, in the look of LensAnalysisAreaSettingsFrame. */
    private JPanel _addGroup(JPanel parent, String title, int x, int y, int w, int h)
    {
        // With no layout manager, every child must get setBounds, which all the helpers below do
        // after add.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        panel.setOpaque(false);
        panel.setLayout(null);
        parent.add(panel);
        panel.setBounds(x, y, w, h);
        return panel;
    }

    /**
     * The label height is fixed at 13 pixels, and the width is given by the caller.
     */
    private JLabel _addLabel(JPanel panel, String text, int x, int y, int w)
    {
        JLabel label = new JLabel();
        label.setForeground(new Color(255, 255, 255));
        label.setText(text);
        panel.add(label);
        label.setBounds(x, y, w, 13);
        return label;
    }

    private void _addUnitLabel(JPanel panel, int x, int y)
    {
        // Unit labels start as "pix" and are renamed by _fillFields, which runs after every label
        // has been registered.
        JLabel label = _addLabel(panel, "pix", x, y, 30);
        label.setFont(new Font("MS UI Gothic", 0, 10));
        unit_labels.add(label);
    }

    private JCheckBox _addCheckBox(JPanel panel, String text, int x, int y, int w, ActionListener listener)
    {
        JCheckBox check_box = new JCheckBox();
        check_box.setFont(new Font("MS UI Gothic", 0, 11));
        check_box.setForeground(new Color(255, 255, 255));
        check_box.setText(text);
        check_box.setToolTipText(text);
        check_box.setOpaque(false);
        // The listener is added before the box is placed, so clicks are handled from the moment it
        // is shown.
        check_box.addActionListener(listener);
        panel.add(check_box);
        check_box.setBounds(x, y, w, 21);
        return check_box;
    }

    private JTextField _addField(JPanel panel, String tip, int x, int y, int w, FieldCommit commit)
    {
        JTextField field = new JTextField();
        field.setToolTipText(tip);
        // The same FieldCommit object handles both Enter and focus loss, so pressing Enter and
        // then leaving the field commits twice. The second commit re-parses the text the first one
        // wrote.
        field.addActionListener(commit);
        field.addFocusListener(commit);
        panel.add(field);
        field.setBounds(x, y, w, 19);
        return field;
    }

    private JButton _addButton(String text, int x, int y, ActionListener listener)
    {
        // Buttons made here go straight into the content pane, at 60 by 22 pixels.
        JButton button = new JButton();
        button.setFont(new Font("MS UI Gothic", 0, 10));
        button.setText(text);
        button.setToolTipText(text);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.addActionListener(listener);
        getContentPane().add(button);
        button.setBounds(x, y, 60, 22);
        return button;
    }

    private void initComponents() {

        // Disposing on the title-bar close fires windowClosed, so formWindowClosed also runs when
        // the dialog is closed that way.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // These bounds are only a placeholder. The constructor sets the final size and position.
        setBounds(new Rectangle(800, 300, 200, 200));
        setResizable(false);
        // windowClosed fires after dispose(). This is where restoring the settings and clearing
        // the overlay happen for every way of closing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        // With no layout manager, every component is placed by setBounds in absolute pixels.
        getContentPane().setLayout(null);

        // Apply, OK and Cancel sit side by side at y 440, starting at x 310, 370 and 430, below
        // the contents panel.
        jButtonApply = _addButton(StrLst[141][StringList.LANGUAGE], 310, 440, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonApplyActionPerformed(evt);
            }
        });
        jButtonOK = _addButton(StrLst[354][StringList.LANGUAGE], 370, 440, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonCancel = _addButton(StrLst[355][StringList.LANGUAGE], 430, 440, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG")));

        // This panel holds the tabs, the unit group and the apply-to-all checkbox, each placed by
        // hand.
        jPanelContents = new JPanel();
        jPanelContents.setBackground(new Color(51, 51, 51));
        jPanelContents.setBorder(BorderFactory.createBevelBorder(1));
        jPanelContents.setLayout(null);

        jTabbedPane = new JTabbedPane();

        //*************************************************************
        // Circle tab
        //*************************************************************
        jPanelCircle = new JPanel();
        jPanelCircle.setBackground(new Color(51, 51, 51));
        jPanelCircle.setLayout(null);

        // The position, size and direction groups sit side by side at x 10, 160 and 310. Together
        // they span the same 425 pixels as the lines group below them.
        JPanel jPanelCirclePosition = _addGroup(jPanelCircle, StrLst[448][StringList.LANGUAGE], 10, 10, 150, 100);
        jCheckBoxCircleAutoPosition = _addCheckBox(jPanelCirclePosition, StrLst[446][StringList.LANGUAGE], 20, 20, 110, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCircleAutoPositionActionPerformed(evt);
            }
        });
        _addLabel(jPanelCirclePosition, "X", 20, 50, 20);
        // The centre X and Y are lengths (LENGTH true), so they are converted when mm is chosen.
        jTextFieldCircleX = _addField(jPanelCirclePosition, "X", 40, 50, 70, new FieldCommit() {
            void commit() { SettingsCircle.center_x = _commit(jTextFieldCircleX, SettingsCircle.center_x, true); }
        });
        _addUnitLabel(jPanelCirclePosition, 115, 55);
        _addLabel(jPanelCirclePosition, "Y", 20, 70, 20);
        jTextFieldCircleY = _addField(jPanelCirclePosition, "Y", 40, 70, 70, new FieldCommit() {
            void commit() { SettingsCircle.center_y = _commit(jTextFieldCircleY, SettingsCircle.center_y, true); }
        });
        _addUnitLabel(jPanelCirclePosition, 115, 75);

        JPanel jPanelCircleSize = _addGroup(jPanelCircle, StrLst[447][StringList.LANGUAGE], 160, 10, 150, 100);
        jCheckBoxCircleAutoSize = _addCheckBox(jPanelCircleSize, StrLst[446][StringList.LANGUAGE], 20, 20, 110, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxCircleAutoSizeActionPerformed(evt);
            }
        });
        _addLabel(jPanelCircleSize, "R", 30, 50, 20);
        // The reference radius is a length, like the centre.
        jTextFieldCircleR = _addField(jPanelCircleSize, "R", 50, 50, 60, new FieldCommit() {
            void commit() { SettingsCircle.radius = _commit(jTextFieldCircleR, SettingsCircle.radius, true); }
        });
        _addUnitLabel(jPanelCircleSize, 115, 55);

        JPanel jPanelCircleDirection = _addGroup(jPanelCircle, StrLst[571][StringList.LANGUAGE], 310, 10, 125, 100);
        _addLabel(jPanelCircleDirection, "\u03b8", 20, 50, 20);
        // The gate direction is in degrees (LENGTH false); the degree sign is drawn by the label
        // after the field.
        jTextFieldCircleDirection = _addField(jPanelCircleDirection, "\u03b8", 40, 50, 60, new FieldCommit() {
            void commit() { SettingsCircle.direction = _commit(jTextFieldCircleDirection, SettingsCircle.direction, false); }
        });
        _addLabel(jPanelCircleDirection, "\u00b0", 105, 50, 15);

        JPanel jPanelCircleLines = _addGroup(jPanelCircle, StrLst[452][StringList.LANGUAGE], 10, 115, 425, 125);
        jCheckBoxRadialLines = _addCheckBox(jPanelCircleLines, StrLst[458][StringList.LANGUAGE], 20, 20, 140, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The checkbox writes its flag into the static copy at once; it reaches
                // LensAnalysis only on Apply or OK.
                SettingsCircle.line_mode_straight = jCheckBoxRadialLines.isSelected();
            }
        });
        jCheckBoxFromCenter = _addCheckBox(jPanelCircleLines, StrLst[457][StringList.LANGUAGE], 170, 20, 200, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                SettingsCircle.from_center = jCheckBoxFromCenter.isSelected();
            }
        });
        _addLabel(jPanelCircleLines, StrLst[450][StringList.LANGUAGE], 40, 47, 110);
        // The angle list is parsed with LENGTH false, so its values never depend on the unit.
        jTextFieldAngleList = _addField(jPanelCircleLines, StrLst[450][StringList.LANGUAGE], 150, 45, 230, new FieldCommit() {
            void commit() { SettingsCircle.angle_list = _commit(jTextFieldAngleList, SettingsCircle.angle_list, false); }
        });
        jCheckBoxAzimuthalLines = _addCheckBox(jPanelCircleLines, StrLst[459][StringList.LANGUAGE], 20, 70, 140, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                SettingsCircle.line_mode_circ = jCheckBoxAzimuthalLines.isSelected();
            }
        });
        _addLabel(jPanelCircleLines, StrLst[451][StringList.LANGUAGE], 40, 97, 110);
        // The radius list is parsed with LENGTH true, so in mm mode its values are divided by the
        // scale.
        jTextFieldRadiusList = _addField(jPanelCircleLines, StrLst[451][StringList.LANGUAGE], 150, 95, 230, new FieldCommit() {
            void commit() { SettingsCircle.radius_list = _commit(jTextFieldRadiusList, SettingsCircle.radius_list, true); }
        });
        _addUnitLabel(jPanelCircleLines, 385, 100);

        // This button is built by hand instead of with _addButton, because it goes into the circle
        // tab, not the content pane, and has a different size.
        jButtonExtractionTestCircle = new JButton();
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
        jButtonExtractionTestCircle.setBounds(20, 250, 110, 20);

        // Only the circle tab has an extraction test button; the rectangle tab has none.
        jTabbedPane.addTab(StrLst[454][StringList.LANGUAGE], jPanelCircle);

        //*************************************************************
        // Rectangle tab
        //*************************************************************
        jPanelRectangle = new JPanel();
        jPanelRectangle.setBackground(new Color(51, 51, 51));
        jPanelRectangle.setLayout(null);

        // The shape group holds W, H and the direction, with the auto checkbox to the right of the
        // direction field.
        JPanel jPanelRectangleShape = _addGroup(jPanelRectangle, StrLst[464][StringList.LANGUAGE], 10, 10, 425, 75);
        _addLabel(jPanelRectangleShape, "W", 20, 22, 20);
        jTextFieldRectangleW = _addField(jPanelRectangleShape, "W", 40, 20, 70, new FieldCommit() {
            void commit() { SettingsRectangle.W = _commit(jTextFieldRectangleW, SettingsRectangle.W, true); }
        });
        _addUnitLabel(jPanelRectangleShape, 115, 25);
        _addLabel(jPanelRectangleShape, "H", 20, 47, 20);
        jTextFieldRectangleH = _addField(jPanelRectangleShape, "H", 40, 45, 70, new FieldCommit() {
            void commit() { SettingsRectangle.H = _commit(jTextFieldRectangleH, SettingsRectangle.H, true); }
        });
        _addUnitLabel(jPanelRectangleShape, 115, 50);
        _addLabel(jPanelRectangleShape, "\u03b8", 170, 22, 20);
        // Like the circle direction, this is an angle in degrees and never converted by the unit.
        jTextFieldRectangleDirection = _addField(jPanelRectangleShape, "\u03b8", 190, 20, 60, new FieldCommit() {
            void commit() { SettingsRectangle.direction = _commit(jTextFieldRectangleDirection, SettingsRectangle.direction, false); }
        });
        _addLabel(jPanelRectangleShape, "\u00b0", 255, 22, 15);
        jCheckBoxRectangleAutoDirection = _addCheckBox(jPanelRectangleShape, StrLst[446][StringList.LANGUAGE], 275, 20, 110, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxRectangleAutoDirectionActionPerformed(evt);
            }
        });

        JPanel jPanelRectangleLines = _addGroup(jPanelRectangle, StrLst[445][StringList.LANGUAGE], 10, 90, 425, 100);
        jCheckBoxHorizontalLines = _addCheckBox(jPanelRectangleLines, StrLst[443][StringList.LANGUAGE], 20, 20, 130, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                SettingsRectangle.line_mode_hor = jCheckBoxHorizontalLines.isSelected();
            }
        });
        // The positions are lengths in pixels from the rectangle's top edge, converted by the
        // unit.
        jTextFieldPositionListHor = _addField(jPanelRectangleLines, StrLst[443][StringList.LANGUAGE], 150, 20, 230, new FieldCommit() {
            void commit() { SettingsRectangle.position_list_hor = _commit(jTextFieldPositionListHor, SettingsRectangle.position_list_hor, true); }
        });
        _addUnitLabel(jPanelRectangleLines, 385, 25);
        jCheckBoxVerticalLines = _addCheckBox(jPanelRectangleLines, StrLst[444][StringList.LANGUAGE], 20, 45, 130, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                SettingsRectangle.line_mode_vert = jCheckBoxVerticalLines.isSelected();
            }
        });
        // The vertical positions are measured from the rectangle's left edge, with the same list
        // rules as the horizontal ones.
        jTextFieldPositionListVert = _addField(jPanelRectangleLines, StrLst[444][StringList.LANGUAGE], 150, 45, 230, new FieldCommit() {
            void commit() { SettingsRectangle.position_list_vert = _commit(jTextFieldPositionListVert, SettingsRectangle.position_list_vert, true); }
        });
        _addUnitLabel(jPanelRectangleLines, 385, 50);
        // No text of StringList names the margin, so it is labelled in plain text like "X" and "pix".
        _addLabel(jPanelRectangleLines, "margin", 40, 72, 100);
        // The margin field commits like the other length fields.
        jTextFieldMargin = _addField(jPanelRectangleLines, "margin", 150, 70, 70, new FieldCommit() {
            void commit() { SettingsRectangle.margin = _commit(jTextFieldMargin, SettingsRectangle.margin, true); }
        });
        _addUnitLabel(jPanelRectangleLines, 225, 75);

        jTabbedPane.addTab(StrLst[453][StringList.LANGUAGE], jPanelRectangle);

        jPanelContents.add(jTabbedPane);
        // The tabs take 450 by 310 pixels inside the contents panel, leaving room below for the
        // unit group.
        jTabbedPane.setBounds(10, 20, 450, 310);

        //*************************************************************
        // Unit and "apply to all windows"
        //*************************************************************
        jPanelUnit = _addGroup(jPanelContents, StrLst[460][StringList.LANGUAGE], 10, 340, 120, 50);
        // The group keeps only one of the two radio buttons selected.
        buttonGroupUnit = new ButtonGroup();

        jRadioButtonUnitMm = new JRadioButton();
        jRadioButtonUnitPix = new JRadioButton();
        // One listener serves both buttons, because _dispatchUnit reads the mm button's state
        // instead of the event source.
        ActionListener unit_listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _dispatchUnit();
            }
        };
        for( JRadioButton radio : new JRadioButton[] { jRadioButtonUnitMm, jRadioButtonUnitPix } )
        {
            // MM chooses the text and the position of each button. The mm button sits at x 10 and
            // the pix button at x 70.
            final boolean MM = (radio == jRadioButtonUnitMm);
            // The group keeps exactly one unit selected; _fillFields sets both to UNIT_MM_PIX.
            buttonGroupUnit.add(radio);
            radio.setFont(new Font("MS UI Gothic", 0, 11));
            radio.setForeground(new Color(255, 255, 255));
            radio.setText( (MM ? StrLst[46][StringList.LANGUAGE] : "pix") );
            radio.setToolTipText( radio.getText() );
            radio.setOpaque(false);
            radio.addActionListener(unit_listener);
            jPanelUnit.add(radio);
            // The mm button is wider (60 pixels against 45) to fit the StrLst[46] text.
            radio.setBounds( (MM ? 10 : 70), 20, (MM ? 60 : 45), 21);
        }

        jCheckBoxApplyToAll = _addCheckBox(jPanelContents, StrLst[226][StringList.LANGUAGE], 140, 360, 150, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxApplyToAllActionPerformed(evt);
            }
        });
        // This replaces the 11-point font that _addCheckBox set.
        jCheckBoxApplyToAll.setFont(new Font("MS UI Gothic", 0, 10));

        getContentPane().add(jPanelContents);
        // The contents panel takes 470 by 400 pixels, ending above the button row at y 440.
        jPanelContents.setBounds(20, 20, 470, 400);

        // pack() makes the dialog displayable. The size it picks is replaced by the constructor's
        // setSize(W, H).
        pack();
    }
}
