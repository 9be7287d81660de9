/*
 * Edits the geometry of one measurement line of a ResultSubFrame in a modeless dialog. The line is
 * either a circle (center X, Y and radius R) or a straight segment (two endpoints), and it also
 * carries an integer margin shown as the averaging width. The text fields show pixel values, or
 * pixel values multiplied by WPARuler.scale() when WindowDisplayMode.UNIT_MM_PIX is set. Each edit
 * is parsed back, clamped to non-negative, divided by the scale, written into the line and pushed
 * to the result frame for redrawing. Switching shape either converts the line or reuses a cached
 * instance in line_circ or line_str. Cancel and window closing put back the copy taken at
 * construction, Set enables the kept line, and the CLOSE flag stops the edit handlers once closing
 * has begun.
 */
package QuasaVo;

import Display.WindowDisplayMode;

import Geometry.WPALine;
import Geometry.WPALineCircle;
import Geometry.WPALineStraight;
import Geometry.WPARuler;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import javax.swing.ImageIcon;

public class LineDefinitionFrame extends javax.swing.JDialog
{
    /**
     * Shared localized string table. Each entry is read as StrLst[entry][StringList.LANGUAGE] for
     * titles, labels and tooltips.
     */
    String[][] StrLst = StringList.StrLst;
    
    /**
     * The shape currently being edited. _switchShape can replace it with a different object, so
     * every change of this reference is followed by setLine on the frames that display it.
     */
    WPALine line;
    /**
     * Taken from line.result_frame in the constructor rather than from the parent argument. It
     * receives every geometry update and redraw request.
     */
    ResultSubFrame result_frame;
    /**
     * Fixed dialog size. The constructor applies it with setSize after pack.
     */
    public static final int W = 270, H = 290;
    /**
     * Last circle version of the line. The constructor seeds it with a copy, and _switchShape and
     * _actualizeShape refresh it, so toggling back to circle restores the circle the user last had
     * instead of converting again.
     */
    WPALineCircle line_circ;
    /**
     * Last straight version of the line. It is kept the same way as line_circ, so switching to
     * straight and back does not rebuild the segment from the circle each time.
     */
    WPALineStraight line_str;

    /**
     * Converts a circle into its horizontal diameter, from (X - R, Y) to (X + R, Y). For example,
     * X=100, Y=50, R=20 gives a segment from (80,50) to (120,50). The argument must really be a
     * WPALineCircle, or the cast throws ClassCastException.
     */
    private WPALineStraight _circleToStraight(WPALine line)
    {
        WPALineCircle cline = (WPALineCircle) line;
        WPALineStraight new_line = new WPALineStraight(
                        cline.X - cline.R,
                        cline.Y,
                        cline.X + cline.R,
                        cline.Y,
                        cline.ID,
                        cline.UNIV_ID);

        // Carries over the identity, averaging margin and owning frame, so the replacement is
        // still tied to the same slot and result frame as the circle it replaces.
        new_line.UNIV_ID   = cline.UNIV_ID;
        new_line.margin    = cline.margin;
        new_line.result_frame  = cline.result_frame;
        new_line.select();

        return new_line;
    }

    /**
     * Converts a straight segment into the circle whose center is the segment midpoint and whose
     * radius is half of getLength(). For example, endpoints (80,50) and (120,50) give center
     * (100,50), and a length of 40 gives R=20. The midpoint is summed in double and cast to float.
     */
    private WPALineCircle _straightToCircle(WPALine line)
    {
        WPALineStraight sline = (WPALineStraight) line;
        WPALineCircle new_line = new WPALineCircle(
                        (float) ((sline.x_start + sline.x_stop)/2d),
                        (float) ((sline.y_start + sline.y_stop)/2d),
                        (float) (sline.getLength()/2d),
                        sline.ID,
                        sline.UNIV_ID,
                        sline.result_frame);
        // Only the margin needs copying here, because ID, UNIV_ID and result_frame already went
        // through the constructor.
        new_line.margin    = sline.margin;
        new_line.select();

        return new_line;
    }
    
    /**
     * Writes the current line's geometry into the text fields for the chosen shape. The flag must
     * match the line's real type, or the cast throws. In mm mode each value is multiplied by the
     * scale and printed with three decimals; with scale 0.05, X=100 becomes "5.000". In pixel mode
     * values are rounded, so 100.4 prints as "100". The averaging width field is not touched here.
     */
    private void _fillFields(boolean MODE_CIRC_STRAIGHT)
    {
        if(MODE_CIRC_STRAIGHT)
        {
            WPALineCircle cline = ((WPALineCircle) line);
            float X = cline.X;
            float Y = cline.Y;
            float R = cline.R;

            // UNIT_MM_PIX is true when the mm radio button was chosen, since _dispatchUnit assigns
            // it from jRadioButtonUnitMm.isSelected().
            if(WindowDisplayMode.UNIT_MM_PIX)
            {
                float s = WPARuler.scale();
                X *= s;
                Y *= s;
                R *= s;
                
                jTextFieldCircX.setText(String.format("%5.3f", X));
                jTextFieldCircY.setText(String.format("%5.3f", Y));
                jTextFieldCircR.setText(String.format("%5.3f", R));
            }
            else
            {
                // Math.round on a float yields an int, which matches the %d format.
                jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                jTextFieldCircR.setText(String.format("%d", Math.round(R)));
            }
        }
        else
        {
            WPALineStraight sline = ((WPALineStraight) line);
            float X1 = sline.x_start;
            float Y1 = sline.y_start;
            float X2 = sline.x_stop;
            float Y2 = sline.y_stop;

            // Same unit handling as the circle branch, applied to both endpoints.
            if(WindowDisplayMode.UNIT_MM_PIX)
            {
                float s = WPARuler.scale();
                X1 *= s;
                Y1 *= s;
                X2 *= s;
                Y2 *= s;
                
                jTextFieldRectX1.setText(String.format("%5.3f", X1));
                jTextFieldRectY1.setText(String.format("%5.3f", Y1));
                jTextFieldRectX2.setText(String.format("%5.3f", X2));
                jTextFieldRectY2.setText(String.format("%5.3f", Y2));
            }
            else
            {
                jTextFieldRectX1.setText(String.format("%d", Math.round(X1)));
                jTextFieldRectY1.setText(String.format("%d", Math.round(Y1)));
                jTextFieldRectX2.setText(String.format("%d", Math.round(X2)));
                jTextFieldRectY2.setText(String.format("%d", Math.round(Y2)));
            }
        }
    }

    /**
     * Re-reads the line's type and refills its fields. Type 2 is treated as circle and type 1 as
     * straight; any other value changes nothing. setSelected does not fire action events, so this
     * does not run _switchShape, and field enabling and the averaging width stay as they were.
     */
    public void dataUpdate()
    {
        if(line.WPA_LINE_TYPE == 2)
        {
            jRadioButtonCircle.setSelected(true);
            _fillFields(true);
        }
        else if(line.WPA_LINE_TYPE == 1)
        {
            jRadioButtonRectangle.setSelected(true);
            _fillFields(false);
        }
    }

    /**
     * Applies a shape choice from the radio buttons. It enables only the chosen shape's fields,
     * swaps line to the other shape if its type differs, then publishes the line, refills the
     * fields and redraws. When the line already has the chosen type, nothing is converted and the
     * call only refreshes.
     */
    private void _switchShape(boolean MODE_CIRC_STRAIGHT)
    {
        // Once closing has begun, the line has already been restored, so a late event must not
        // swap or redraw it.
        if(CLOSE)
            return;
        
        if(MODE_CIRC_STRAIGHT)
        {
            jTextFieldRectX1.setEnabled(false);
            jTextFieldRectY1.setEnabled(false);
            jTextFieldRectX2.setEnabled(false);
            jTextFieldRectY2.setEnabled(false);
            jPanelRectangle.setEnabled(false);
            
            jTextFieldCircX.setEnabled(true);
            jTextFieldCircY.setEnabled(true);
            jTextFieldCircR.setEnabled(true);
            jPanelCircle.setEnabled(true);

            // A conversion is needed only when the line is currently straight (type 1). A cached
            // circle wins over building a new one from the segment.
            if(line.WPA_LINE_TYPE == 1)
            {
                if(line_circ != null)
                {
                    line = line_circ;
                }
                else
                {
                    line = _straightToCircle(line);
                }

                // Marks the new shape selected and records it as the circle cache for the next
                // toggle.
                line.SELECTED = true;
                line_circ = (WPALineCircle) line;
            }

            // The line may now be a different object than the one the frames hold, so both the
            // result frame and the line frame get the new reference before the fields are refilled
            // and the view is redrawn.
            result_frame.setLine(line);
            Main.lineframe.setLine(line);
            _fillFields(MODE_CIRC_STRAIGHT);
            Main.lineframe.showLines();
            result_frame.DO_SCALING = false;
            result_frame.updateDisplay(false);
        }
        else
        {
            jTextFieldRectX1.setEnabled(true);
            jTextFieldRectY1.setEnabled(true);
            jTextFieldRectX2.setEnabled(true);
            jTextFieldRectY2.setEnabled(true);
            jPanelRectangle.setEnabled(true);
            
            jTextFieldCircX.setEnabled(false);
            jTextFieldCircY.setEnabled(false);
            jTextFieldCircR.setEnabled(false);
            jPanelCircle.setEnabled(false);
            
            // Mirrors the circle branch: convert only when the line is a circle (type 2), and
            // prefer the cached segment.
            if(line.WPA_LINE_TYPE == 2)
            {
                if(line_str != null)
                {
                    line = line_str;
                }
                else
                {
                    line = _circleToStraight(line);
                }

                line.SELECTED = true;
                line_str = (WPALineStraight) line;
            }
            
            result_frame.setLine(line);
            Main.lineframe.setLine(line);
            _fillFields(MODE_CIRC_STRAIGHT);
            Main.lineframe.showLines();
            result_frame.DO_SCALING = false;
            result_frame.updateDisplay(false);
        }
    }

    /**
     * Reformats the fields in the unit now held by WindowDisplayMode.UNIT_MM_PIX. The shape is
     * chosen from the circle radio button.
     */
    public void unitRefresh()
    {
        _fillFields(jRadioButtonCircle.isSelected());
    }
    
    /**
     * Commits the typed values to the line. It parses every field of the chosen shape plus the
     * averaging width, clamps negatives to zero, converts display units back to pixels, writes
     * into the line and redraws the result frame. Any exception, such as unparsable text, leaves
     * the line unchanged and rewrites all these fields from the line's stored values.
     */
    private void _actualizeShape(boolean MODE_CIRC_STRAIGHT)
    {
        if(CLOSE)
            return;
        
        if(MODE_CIRC_STRAIGHT)
        {
            try
            {
                float X = Float.valueOf(jTextFieldCircX.getText());
                float Y = Float.valueOf(jTextFieldCircY.getText());
                float R = Float.valueOf(jTextFieldCircR.getText());
                // The averaging width must be an integer. Text such as "2.5" makes Integer.valueOf
                // throw, which sends control to the restore branch.
                int margin_tmp = Integer.valueOf(jTextFieldAveragingWidth.getText());

                // A negative margin is stored as 0, and the field is rewritten so it shows what
                // was applied.
                if(margin_tmp < 0)
                {
                    margin_tmp = 0;
                    jTextFieldAveragingWidth.setText(String.format("%d", margin_tmp));
                }
                
                // Negative coordinates and radius are clamped to 0, and the field is rewritten in
                // the current unit's format. In mm mode this prints as "  0.0" with one decimal.
                if(X < 0f)
                {
                    X = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldCircX.setText(String.format("%5.1f", X));
                    else
                        jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                }
                if(Y < 0f)
                {
                    Y = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldCircY.setText(String.format("%5.1f", Y));
                    else
                        jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                }
                if(R < 0f)
                {
                    R = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldCircR.setText(String.format("%5.1f", R));
                    else
                        jTextFieldCircR.setText(String.format("%d", Math.round(R)));
                }

                // Reverses the display scaling of _fillFields, so the line always stores pixel
                // values. With scale 0.05, typing X=5 stores 100.
                if(WindowDisplayMode.UNIT_MM_PIX)
                {
                    float s = WPARuler.scale();
                    X /= s;
                    Y /= s;
                    R /= s;
                }
                else
                {
                    // In pixel mode the circle is stored in whole pixels, so typing 10.6 stores
                    // 11.
                    X = Math.round(X);
                    Y = Math.round(Y);
                    R = Math.round(R);
                }
                
                ((WPALineCircle) line).X = X;
                ((WPALineCircle) line).Y = Y;
                ((WPALineCircle) line).R = R;
                ((WPALineCircle) line).margin = margin_tmp;
                // Refreshes the circle cache so a later toggle to straight and back returns this
                // edited circle.
                line.SELECTED = true;
                line_circ = (WPALineCircle) line;

                // Only the result frame is told about the change here. The line frame keeps its
                // current reference, which is the same object, since this path never replaces
                // line.
                result_frame.setLine(line);
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            }
            catch(Exception e)
            {
                // Rewrites the fields from the line's stored pixel values, in the current unit.
                // This throws away the whole edit, including a valid averaging width typed
                // together with a bad coordinate.
                if(WindowDisplayMode.UNIT_MM_PIX)
                {
                    float s = WPARuler.scale();
                    jTextFieldCircX.setText(String.format("%5.3f", ((WPALineCircle) line).X * s));
                    jTextFieldCircY.setText(String.format("%5.3f", ((WPALineCircle) line).Y * s));
                    jTextFieldCircR.setText(String.format("%5.3f", ((WPALineCircle) line).R * s));
                    jTextFieldAveragingWidth.setText(String.format("%d", line.margin));
                }
                else
                {
                    jTextFieldCircX.setText(String.format("%d", Math.round(((WPALineCircle) line).X)));
                    jTextFieldCircY.setText(String.format("%d", Math.round(((WPALineCircle) line).Y)));
                    jTextFieldCircR.setText(String.format("%d", Math.round(((WPALineCircle) line).R)));
                    jTextFieldAveragingWidth.setText(String.format("%d", line.margin));
                }
            }
        }
        else
        {
            try
            {
                // The straight branch parses the same way, but checks the margin after the
                // coordinates. This makes no difference, because all parsing happens before any
                // clamping.
                float X1 = Float.valueOf(jTextFieldRectX1.getText());
                float Y1 = Float.valueOf(jTextFieldRectY1.getText());
                float X2 = Float.valueOf(jTextFieldRectX2.getText());
                float Y2 = Float.valueOf(jTextFieldRectY2.getText());
                int margin_tmp = Integer.valueOf(jTextFieldAveragingWidth.getText());

                // The four endpoint values are clamped independently, each with its own field
                // rewrite.
                if(X1 < 0f)
                {
                    X1 = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldRectX1.setText(String.format("%5.1f", X1));
                    else
                        jTextFieldRectX1.setText(String.format("%d", Math.round(X1)));
                }
                if(Y1 < 0f)
                {
                    Y1 = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldRectY1.setText(String.format("%5.1f", Y1));
                    else
                            jTextFieldRectY1.setText(String.format("%d", Math.round(Y1)));
                }
                if(X2 < 0f)
                {
                    X2 = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldRectX2.setText(String.format("%5.1f", X2));
                    else
                        jTextFieldRectX2.setText(String.format("%d", Math.round(X2)));
                }
                if(Y2 < 0f)
                {
                    Y2 = 0f;
                    if(WindowDisplayMode.UNIT_MM_PIX)
                        jTextFieldRectY2.setText(String.format("%5.1f", Y2));
                    else
                        jTextFieldRectY2.setText(String.format("%d", Math.round(Y2)));
                }
                if(margin_tmp < 0)
                {
                    margin_tmp = 0;
                    jTextFieldAveragingWidth.setText(String.format("%d", margin_tmp));
                }

                // Display values are converted back to pixels as in the circle branch. In pixel
                // mode, unlike the circle branch, the endpoints are stored as typed, without
                // rounding.
                if(WindowDisplayMode.UNIT_MM_PIX)
                {
                    float s = WPARuler.scale();
                    X1 /= s;
                    Y1 /= s;
                    X2 /= s;
                    Y2 /= s;
                }
                
                ((WPALineStraight) line).setXYStart(X1, Y1);
                ((WPALineStraight) line).setXYStop(X2, Y2);
                // The endpoints go through setXYStart and setXYStop just above, while the margin
                // is set directly on the base type's field.
                line.margin = margin_tmp;
                line.SELECTED = true;
                // Refreshes the straight cache so switching to circle and back returns this edited
                // segment.
                line_str = (WPALineStraight) line;
                
                result_frame.setLine(line);
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            }
            catch(Exception e)
            {
                // Puts back the segment's stored endpoints and margin when parsing fails.
                if(WindowDisplayMode.UNIT_MM_PIX)
                {
                    float s = WPARuler.scale();
                    jTextFieldRectX1.setText(String.format("%5.3f", ((WPALineStraight) line).x_start * s));
                    jTextFieldRectY1.setText(String.format("%5.3f", ((WPALineStraight) line).y_start * s));
                    jTextFieldRectX2.setText(String.format("%5.3f", ((WPALineStraight) line).x_stop * s));
                    jTextFieldRectY2.setText(String.format("%5.3f", ((WPALineStraight) line).y_stop * s));
                    jTextFieldAveragingWidth.setText(String.format("%d", line.margin));
                }
                else
                {
                    jTextFieldRectX1.setText(String.format("%d", Math.round(((WPALineStraight) line).x_start)));
                    jTextFieldRectY1.setText(String.format("%d", Math.round(((WPALineStraight) line).y_start)));
                    jTextFieldRectX2.setText(String.format("%d", Math.round(((WPALineStraight) line).x_stop)));
                    jTextFieldRectY2.setText(String.format("%d", Math.round(((WPALineStraight) line).y_stop)));
                    jTextFieldAveragingWidth.setText(String.format("%d", line.margin));
                }
            }
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The form uses null layouts, so every component below is placed with absolute setBounds
        // values in dialog or panel coordinates.
        buttonGroupAreaType = new javax.swing.ButtonGroup();
        buttonGroupUnit = new javax.swing.ButtonGroup();
        jPanelCircle = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldCircX = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldCircY = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldCircR = new javax.swing.JTextField();
        jPanelRectangle = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldRectX1 = new javax.swing.JTextField();
        jTextFieldRectY1 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldRectX2 = new javax.swing.JTextField();
        jTextFieldRectY2 = new javax.swing.JTextField();
        jRadioButtonRectangle = new javax.swing.JRadioButton();
        jRadioButtonCircle = new javax.swing.JRadioButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();
        jLabelAveragingWidth = new javax.swing.JLabel();
        jTextFieldAveragingWidth = new javax.swing.JTextField();
        jRadioButtonUnitPix = new javax.swing.JRadioButton();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jLabel8 = new javax.swing.JLabel();

        // The dialog disposes itself on close. windowClosing runs the restore logic, and
        // windowClosed, which dispose also triggers, unregisters the dialog from the line frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        // The circle panel's title uses string entry 34, which is also the tooltip of the circle
        // radio button.
        jPanelCircle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[34][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 0, 0)));
        jPanelCircle.setOpaque(false);
        jPanelCircle.setLayout(null);

        jLabel1.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel1.setText("Y");
        jPanelCircle.add(jLabel1);
        // This label reads "Y" and sits at height 52, beside jTextFieldCircY at height 50. The
        // label text follows the placement, not the variable number.
        jLabel1.setBounds(20, 52, 10, 11);

        jTextFieldCircX.setToolTipText("X");
        // Each coordinate field commits on Enter through its action listener and on focus loss.
        // Both paths go to _actualizeShape.
        jTextFieldCircX.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldCircXActionPerformed(evt);
            }
        });
        jTextFieldCircX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldCircXFocusLost(evt);
            }
        });
        jPanelCircle.add(jTextFieldCircX);
        jTextFieldCircX.setBounds(30, 20, 60, 19);

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel2.setText("X");
        jPanelCircle.add(jLabel2);
        jLabel2.setBounds(20, 22, 10, 11);

        jTextFieldCircY.setToolTipText("Y");
        jTextFieldCircY.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldCircYActionPerformed(evt);
            }
        });
        jTextFieldCircY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldCircYFocusLost(evt);
            }
        });
        jPanelCircle.add(jTextFieldCircY);
        jTextFieldCircY.setBounds(30, 50, 60, 19);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setText("R");
        jPanelCircle.add(jLabel3);
        // The R label sits at x=120, just left of the radius field at x=130 in the same row as X.
        jLabel3.setBounds(120, 22, 10, 11);

        jTextFieldCircR.setToolTipText("R");
        jTextFieldCircR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldCircRActionPerformed(evt);
            }
        });
        jTextFieldCircR.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldCircRFocusLost(evt);
            }
        });
        jPanelCircle.add(jTextFieldCircR);
        jTextFieldCircR.setBounds(130, 20, 60, 19);

        getContentPane().add(jPanelCircle);
        // The circle panel sits below the rectangle panel (y=90 versus y=10). Each panel's radio
        // button is placed at its top-left at x=10.
        jPanelCircle.setBounds(30, 90, 210, 80);

        // The rectangle panel's title uses string entry 189, which is also the straight radio
        // button's tooltip.
        jPanelRectangle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[189][StringList.LANGUAGE], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(0, 0, 0)));
        jPanelRectangle.setOpaque(false);
        jPanelRectangle.setLayout(null);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setText("Y1");
        jPanelRectangle.add(jLabel4);
        jLabel4.setBounds(15, 52, 15, 11);

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel5.setText("X1");
        jPanelRectangle.add(jLabel5);
        jLabel5.setBounds(15, 22, 15, 11);

        jTextFieldRectX1.setToolTipText("X1");
        jTextFieldRectX1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectX1ActionPerformed(evt);
            }
        });
        jTextFieldRectX1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectX1FocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectX1);
        jTextFieldRectX1.setBounds(30, 20, 60, 19);

        jTextFieldRectY1.setToolTipText("Y1");
        jTextFieldRectY1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectY1ActionPerformed(evt);
            }
        });
        jTextFieldRectY1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectY1FocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectY1);
        jTextFieldRectY1.setBounds(30, 50, 60, 19);

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel6.setText("Y2");
        jPanelRectangle.add(jLabel6);
        jLabel6.setBounds(115, 52, 15, 11);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel7.setText("X2");
        jPanelRectangle.add(jLabel7);
        jLabel7.setBounds(115, 22, 15, 11);

        jTextFieldRectX2.setToolTipText("X2");
        jTextFieldRectX2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectX2ActionPerformed(evt);
            }
        });
        jTextFieldRectX2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectX2FocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectX2);
        jTextFieldRectX2.setBounds(130, 20, 60, 19);

        jTextFieldRectY2.setToolTipText("Y2");
        jTextFieldRectY2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectY2ActionPerformed(evt);
            }
        });
        jTextFieldRectY2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectY2FocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectY2);
        jTextFieldRectY2.setBounds(130, 50, 60, 19);

        getContentPane().add(jPanelRectangle);
        jPanelRectangle.setBounds(30, 10, 210, 80);

        // Both shape radio buttons share buttonGroupAreaType, so selecting one deselects the
        // other.
        buttonGroupAreaType.add(jRadioButtonRectangle);
        jRadioButtonRectangle.setToolTipText(StrLst[189][StringList.LANGUAGE]);
        jRadioButtonRectangle.setOpaque(false);
        jRadioButtonRectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRectangleActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonRectangle);
        jRadioButtonRectangle.setBounds(10, 10, 21, 21);

        buttonGroupAreaType.add(jRadioButtonCircle);
        jRadioButtonCircle.setToolTipText(StrLst[34][StringList.LANGUAGE]);
        jRadioButtonCircle.setOpaque(false);
        jRadioButtonCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCircleActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonCircle);
        jRadioButtonCircle.setBounds(10, 90, 21, 21);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // The Cancel and Set buttons take their icons from classpath resources and their captions
        // from string entries 355 and 354.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(180, 230, 60, 22);

        jButtonSet.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonSet.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonSet.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonSet.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSet);
        jButtonSet.setBounds(120, 230, 60, 22);

        // The averaging width label is right-aligned so it lines up against its field at x=100.
        jLabelAveragingWidth.setFont(new java.awt.Font("MS UI Gothic", 0, 11));
        jLabelAveragingWidth.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelAveragingWidth.setText(StrLst[211][StringList.LANGUAGE]);
        getContentPane().add(jLabelAveragingWidth);
        jLabelAveragingWidth.setBounds(30, 205, 65, 12);

        jTextFieldAveragingWidth.setToolTipText(StrLst[211][StringList.LANGUAGE]);
        jTextFieldAveragingWidth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldAveragingWidthActionPerformed(evt);
            }
        });
        jTextFieldAveragingWidth.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldAveragingWidthFocusLost(evt);
            }
        });
        getContentPane().add(jTextFieldAveragingWidth);
        jTextFieldAveragingWidth.setBounds(100, 200, 60, 19);

        // Pixels is preselected here, but the constructor then overrides both unit buttons from
        // WindowDisplayMode.UNIT_MM_PIX.
        buttonGroupUnit.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitPix.setSelected(true);
        jRadioButtonUnitPix.setText("pix");
        jRadioButtonUnitPix.setToolTipText("pix");
        jRadioButtonUnitPix.setOpaque(false);
        jRadioButtonUnitPix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitPixActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setBounds(80, 170, 50, 21);

        buttonGroupUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(30, 170, 50, 21);

        jLabel8.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // The averaging width is always labeled in pixels, because _fillFields never scales the
        // margin and _actualizeShape parses it as a plain integer.
        jLabel8.setText("pixels");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(170, 205, 36, 11);

        // pack runs first, and the constructor's setSize(W, H) then sets the final size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Both shape handlers pass the circle button's state, so the flag reflects the current
     * selection whichever button was clicked. Clicking the already-selected button still fires an
     * action and only refreshes.
     */
    private void jRadioButtonRectangleActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonRectangleActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonRectangleActionPerformed
        _switchShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonRectangleActionPerformed

    private void jRadioButtonCircleActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonCircleActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonCircleActionPerformed
        _switchShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonCircleActionPerformed

    /**
     * Replaces line with the copy taken at construction, deselects it and hands it to both frames.
     * Afterward the frames hold that copy, not the object passed to the constructor. If
     * original_line is null, nothing is pushed.
     */
    private void _cancelAction()
    {
        line = original_line;
        
        if(line != null)
        {
            line.SELECTED = false;
            result_frame.setLine(line);
            Main.lineframe.setLine(line);
            Main.lineframe.showLines();
            result_frame.updateDisplay(false);
        }
    }
    
    /**
     * Cancel restores the original shape, unregisters this dialog and disposes it. dispose fires
     * windowClosed but not windowClosing, so formWindowClosing's deselect-all step does not run on
     * this path.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCancelActionPerformed
    {//GEN-HEADEREND:event_jButtonCancelActionPerformed
        _cancelAction();
        
        if(Main.lineframe != null)
            Main.lineframe.line_definition_frame = null;
        
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Set keeps whatever line is current, including a shape converted by _switchShape. It enables
     * the line, activates it on its own result frame by ID and asks the line frame to show the
     * graph after a delay. It does not call _cancelAction, so the edits stay.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSetActionPerformed
    {//GEN-HEADEREND:event_jButtonSetActionPerformed
        if(line != null)
        {
            line.enable();
            line.result_frame.setLineActivated(line.ID, true);
            Main.lineframe.showGraphDelayed();
        }
        
        if(Main.lineframe != null)
            Main.lineframe.line_definition_frame = null;
        
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    /**
     * Set once in formWindowClosing and never reset. It makes _switchShape, _actualizeShape and
     * _dispatchUnit return early, so events that come after closing starts, such as a text field
     * losing focus, cannot edit or redraw the restored line.
     */
    private boolean CLOSE = false;
    private javax.swing.ButtonGroup buttonGroupAreaType;
    private javax.swing.ButtonGroup buttonGroupUnit;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelAveragingWidth;
    private javax.swing.JPanel jPanelCircle;
    private javax.swing.JPanel jPanelRectangle;
    private javax.swing.JRadioButton jRadioButtonCircle;
    private javax.swing.JRadioButton jRadioButtonRectangle;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPix;
    private javax.swing.JTextField jTextFieldAveragingWidth;
    private javax.swing.JTextField jTextFieldCircR;
    private javax.swing.JTextField jTextFieldCircX;
    private javax.swing.JTextField jTextFieldCircY;
    private javax.swing.JTextField jTextFieldRectX1;
    private javax.swing.JTextField jTextFieldRectX2;
    private javax.swing.JTextField jTextFieldRectY1;
    private javax.swing.JTextField jTextFieldRectY2;
    /**
     * Copy of the line as it was when the dialog opened. It is the state that Cancel and window
     * closing put back.
     */
    private WPALine original_line;
    // End of variables declaration//GEN-END:variables

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // CLOSE is raised before the restore, so no handler triggered during closing can overwrite
        // the restored line.
        CLOSE = true;
        _cancelAction();
        
        // After the restore, every line on the result frame is deselected and the frame repainted,
        // so no selection highlight remains once the dialog is gone.
        if(result_frame != null)
        {
            result_frame.OBJECT_SELECTED = false;
            result_frame.unselectAllLines();
            result_frame.repaint();
        }
        
        if(Main.lineframe != null)
            Main.lineframe.line_definition_frame = null;
    }//GEN-LAST:event_formWindowClosing

    /**
     * Applies a unit choice program-wide. It stores the mm button's state in the global
     * WindowDisplayMode.UNIT_MM_PIX, then asks this dialog and each open related frame to
     * reformat, including every mask and dispersion area definition frame through Main.
     */
    private void _dispatchUnit()
    {
        if(CLOSE)
            return;
        
        // The global flag must be assigned before any dispatch, because _fillFields and the other
        // frames read it to pick the format.
        boolean mm_pix = (WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected());
        
        // Refreshes this dialog's own fields through the same public entry the other frames use.
        dispatchUnit(mm_pix);// dispatch to itself
        
        if(Main.frame3D != null)
            Main.frame3D.dispatchUnit(mm_pix);
        
        if(Main.lineframe != null)
            Main.lineframe.dispatchUnit(mm_pix);

        if(Main.areaframe != null)
            Main.areaframe.dispatchUnit(mm_pix);
                            
        if(Main.mainframe.user_settings_frame != null)
            Main.mainframe.user_settings_frame.refreshFields();

        Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);
        Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);
    }

    /**
     * Entry used by other frames to sync this dialog's unit display. It only sets the radio
     * buttons and reformats, and setSelected fires no action event, so it does not loop back into
     * _dispatchUnit. Callers must already have set WindowDisplayMode.UNIT_MM_PIX, because
     * _fillFields reads the global flag, not these buttons.
     */
    public void dispatchUnit(boolean mm_pix)
    {
        jRadioButtonUnitMm.setSelected(mm_pix);
        jRadioButtonUnitPix.setSelected(!mm_pix);
        _fillFields(jRadioButtonCircle.isSelected());
    }
    /**
     * Both unit buttons call the same dispatcher, and the mm button's state alone decides the
     * unit.
     */
    private void jRadioButtonUnitPixActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonUnitPixActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonUnitPixActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitPixActionPerformed

    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonUnitMmActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonUnitMmActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitMmActionPerformed

    /**
     * Every field handler commits through _actualizeShape for the currently selected shape. The
     * other shape's fields are disabled by _switchShape, but they begin enabled when the dialog
     * opens.
     */
    private void jTextFieldRectX1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldRectX1ActionPerformed
    {//GEN-HEADEREND:event_jTextFieldRectX1ActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectX1ActionPerformed

    private void jTextFieldRectY1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldRectY1ActionPerformed
    {//GEN-HEADEREND:event_jTextFieldRectY1ActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectY1ActionPerformed

    private void jTextFieldRectX2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldRectX2ActionPerformed
    {//GEN-HEADEREND:event_jTextFieldRectX2ActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectX2ActionPerformed

    private void jTextFieldRectY2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldRectY2ActionPerformed
    {//GEN-HEADEREND:event_jTextFieldRectY2ActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectY2ActionPerformed

    private void jTextFieldCircXActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldCircXActionPerformed
    {//GEN-HEADEREND:event_jTextFieldCircXActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircXActionPerformed

    private void jTextFieldCircYActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldCircYActionPerformed
    {//GEN-HEADEREND:event_jTextFieldCircYActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircYActionPerformed

    private void jTextFieldCircRActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldCircRActionPerformed
    {//GEN-HEADEREND:event_jTextFieldCircRActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircRActionPerformed

    /**
     * A margin edit also re-parses all of the shape's coordinate fields. A bad coordinate text
     * therefore discards the margin change too, and the reverse also holds.
     */
    private void jTextFieldAveragingWidthActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTextFieldAveragingWidthActionPerformed
    {//GEN-HEADEREND:event_jTextFieldAveragingWidthActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldAveragingWidthActionPerformed

    /**
     * Focus loss commits the value when the user tabs or clicks away, without pressing Enter.
     */
    private void jTextFieldRectX1FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldRectX1FocusLost
    {//GEN-HEADEREND:event_jTextFieldRectX1FocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectX1FocusLost

    private void jTextFieldRectY1FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldRectY1FocusLost
    {//GEN-HEADEREND:event_jTextFieldRectY1FocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectY1FocusLost

    private void jTextFieldRectX2FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldRectX2FocusLost
    {//GEN-HEADEREND:event_jTextFieldRectX2FocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectX2FocusLost

    private void jTextFieldRectY2FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldRectY2FocusLost
    {//GEN-HEADEREND:event_jTextFieldRectY2FocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectY2FocusLost

    private void jTextFieldCircXFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldCircXFocusLost
    {//GEN-HEADEREND:event_jTextFieldCircXFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircXFocusLost

    private void jTextFieldCircRFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldCircRFocusLost
    {//GEN-HEADEREND:event_jTextFieldCircRFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircRFocusLost

    private void jTextFieldCircYFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldCircYFocusLost
    {//GEN-HEADEREND:event_jTextFieldCircYFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircYFocusLost

    private void jTextFieldAveragingWidthFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_jTextFieldAveragingWidthFocusLost
    {//GEN-HEADEREND:event_jTextFieldAveragingWidthFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldAveragingWidthFocusLost

    /**
     * Runs after dispose from Cancel, from Set or from closing the window, and clears the line
     * frame's reference to this dialog.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
        if(Main.lineframe != null)
            Main.lineframe.line_definition_frame = null;
    }//GEN-LAST:event_formWindowClosed

    
    /** Creates new form LineDefinitionFrame */
    public LineDefinitionFrame(ResultSubFrame parent, WPALine parent_line, int X, int Y)
    {
        // Creates a modeless dialog owned by the result frame, so the other windows stay usable
        // while it is open.
        super(parent, false);

        /// calling of the NetBeans Swing designer method to set constraints and placements of all Swing object used in this Swing dialogue 
        initComponents();

        /// setting dialog window icon
        setIconImage( new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage() );

        // Sets the fixed W by H size after pack, and opens the dialog at the caller's X, Y.
        setSize(W,H);
        setLocation(X,Y);

        /// copying all needed references for this dialog
        line          = parent_line;
        // parent_line must not be null. The result frame comes from the line itself, and the
        // parent argument serves only as the window owner.
        result_frame  = line.result_frame;
        
        // The copy is taken before any field can change the line, so Cancel restores the geometry
        // and margin as they were on opening.
        original_line = parent_line.getCopy();
        
        // The title shows string entry 204, then the frame's ID string and a one-based line
        // number. A line with ID 0 shows as 1.
        setTitle(StrLst[204][StringList.LANGUAGE] + "   [ " + result_frame.getFrameIDString() + (line.ID + 1) + " ]");

        // Type 2 selects the circle view and type 1 the straight view, and each seeds its cache
        // with a copy of the starting shape. _switchShape is not called here, so both panels'
        // fields keep their default enabled state.
        if(line.WPA_LINE_TYPE == 2)
        {
            jRadioButtonCircle.setSelected(true);
            line_circ = ((WPALineCircle) line).getCopy();
            _fillFields(true);
        }
        else if(line.WPA_LINE_TYPE == 1)
        {
            jRadioButtonRectangle.setSelected(true);
            line_str = ((WPALineStraight) line).getCopy();
            _fillFields(false);
        }
        
        // The margin is shown as a plain integer in pixels, whatever the unit setting.
        jTextFieldAveragingWidth.setText(Integer.toString(line.margin));

        // The unit buttons mirror the global flag. The fields were already filled using that flag,
        // so they match, and setSelected fires no action event that would dispatch the unit again.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);

        ///------------------------------ coloring
        getContentPane().setBackground(MainFrame.color_selected_tab_WPA);
    }
}
