/*
 * Provides a non-modal dialog that edits the position and size of one dispersion area, as a circle
 * (type 2) or a rectangle (type 1), and shows each change at once on the area's result frame. The
 * constructor keeps a copy of the area for Cancel and fills the text fields for its type. Pressing
 * Enter in a field or leaving it calls _actualizeShape, which parses, clamps, converts units and
 * writes into the live area. The shape radio buttons call _switchShape, which reuses a cached
 * shape or converts the current one. The unit buttons set the global WindowDisplayMode.UNIT_MM_PIX
 * flag and tell other open frames, while the CLOSE flag stops all handlers once the window starts
 * closing.
 */
package QuasaVo;

import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;
import Geometry.WPARuler;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import javax.swing.ImageIcon;

public class DispersionAreaDefinitionFrame extends javax.swing.JDialog {

    /**
     * Shared localized string table, indexed as StrLst[entry][StringList.LANGUAGE] for every
     * label, title and tooltip below.
     */
    String [][] StrLst = StringList.StrLst;
    
    /**
     * Dialog width and height in pixels, applied by the constructor after pack().
     */
    public static final int W = 270;
    public static final int H = 260;
    
    /**
     * The area being edited. It starts as the caller's own object, so edits change it directly,
     * and _switchShape or _cancelAction may later replace it with another object.
     */
    WPAArea area;
    /**
     * Taken from area.result_frame in the constructor; every change is pushed to it with
     * setDispersionArea and then redrawn.
     */
    ResultSubFrame result_frame;
    /**
     * Parent dialog whose dispersion_area_definition_frame field is set to null when this dialog
     * is cancelled or closed.
     */
    MaterialParameterAutoEvaluationFrame auto_evaluation_frame;
    
    /**
     * Last circle and last rectangle seen, one per shape, so that switching shapes back and forth
     * returns the earlier shape instead of converting again. The circle-to-rectangle-to-circle
     * round trip would otherwise change the radius.
     */
    WPAAreaCircle area_circ;
    WPAAreaRectangle area_rect;
    
    /**
     * Returns a rectangle for a circle area. A rectangle (type 1) is returned as is. The corner is
     * the centre minus R_out on each axis, and both sides are 2*R_out. For example, centre (100,
     * 80) with R_out 20 gives corner (80, 60) and a 40 x 40 rectangle. ID, UNIV_ID and
     * result_frame are carried over.
     */
    private WPAArea _circToRect(WPAArea carea){
        // type 1: rectangle
        if ( carea.WPA_AREA_TYPE == 1 )
            return ( carea ); 
        WPAArea new_area = new WPAAreaRectangle(carea.X - ((WPAAreaCircle)carea).R_out, carea.Y - ((WPAAreaCircle)carea).R_out, 
                (float)(((WPAAreaCircle)carea).R_out*2.0), (float)(((WPAAreaCircle)carea).R_out*2.0), carea.ID, carea.UNIV_ID, carea.result_frame);
        return ( new_area );
    }
    
    /**
     * Returns the circle inscribed at the centre of a rectangle, with the radius set to half the
     * mean side, R = (size1 + size2) / 4. For example, corner (80, 60) with a 40 x 30 rectangle
     * gives centre (100, 75) and R 17.5. A circle (type 2) is returned unchanged, and ID, UNIV_ID
     * and result_frame are carried over.
     */
    private WPAArea _rectToCirc(WPAArea rarea){
        // type 2: circle
        if ( rarea.WPA_AREA_TYPE == 2 )
            return ( rarea );
        float R = (float)((rarea.size1 + rarea.size2)/4.0);
        WPAArea new_area = new WPAAreaCircle((float)(rarea.X + rarea.size1/2.0), (float)(rarea.Y + rarea.size2/2.0), R, 
                rarea.ID, rarea.UNIV_ID, rarea.result_frame );
        ((WPAAreaCircle)new_area).setSize(R);   
        return ( new_area );
    }
    
    /**
     * Writes the stored pixel values of area into the fields of one shape; true selects the circle
     * fields, and area is cast to that type, so the flag must match area's type. In mm mode each
     * value is multiplied by WPARuler.scale() and shown with three decimals, so X 120 with scale
     * 0.05 shows "6.000". In pixel mode values are rounded, so 12.6 shows "13".
     */
    private void _fillFields(boolean MODE_CIRC_RECT){
        if ( MODE_CIRC_RECT ){
            // circle
            WPAAreaCircle carea = (WPAAreaCircle)area;
            float X = carea.X; 
            float Y = carea.Y; 
            // The radius is read through getSize() here, while the error path in _actualizeShape
            // reads R_out directly.
            float R = carea.getSize(); 
            if ( WindowDisplayMode.UNIT_MM_PIX ){
                float s = WPARuler.scale();
                X*=s; Y*=s; R*=s; 
                jTextFieldCircX.setText(String.format("%5.3f", X ) );
                jTextFieldCircY.setText(String.format("%5.3f", Y ) );
                jTextFieldCircR.setText(String.format("%5.3f", R ) );
            } else {
                jTextFieldCircX.setText(String.format("%d", Math.round(X) ) );
                jTextFieldCircY.setText(String.format("%d", Math.round(Y) ) );
                jTextFieldCircR.setText(String.format("%d", Math.round(R) ) );
            }
        } else {
            // rectangle
            WPAAreaRectangle rarea = (WPAAreaRectangle)area;
            float X = rarea.X; 
            float Y = rarea.Y; 
            // size1 is the extent along X and size2 along Y, as _rectToCirc uses them for the
            // centre.
            float WW = rarea.size1;
            float HH = rarea.size2;
            if ( WindowDisplayMode.UNIT_MM_PIX ){
                float s = WPARuler.scale();
                X*=s; Y*=s; WW*=s; HH*=s; 
                jTextFieldRectX.setText(String.format("%5.3f", X ) );
                jTextFieldRectY.setText(String.format("%5.3f", Y ) );
                jTextFieldRectW.setText(String.format("%5.3f", WW ) );
                jTextFieldRectH.setText(String.format("%5.3f", HH ) );
            } else {
                jTextFieldRectX.setText(String.format("%d", Math.round(X) ) );
                jTextFieldRectY.setText(String.format("%d", Math.round(Y) ) );
                jTextFieldRectW.setText(String.format("%d", Math.round(WW) ) );
                jTextFieldRectH.setText(String.format("%d", Math.round(HH) ) );
            }
        }
    }
    
    /**
     * Lets outside code refresh the dialog after the area changed elsewhere. It reselects the
     * matching radio button, refreshes that shape's cached copy and refills its fields.
     * setSelected does not fire an ActionEvent, so _switchShape is not triggered. An area type
     * other than 1 or 2 leaves the dialog as it is.
     */
    public void dataUpdate(){
        if ( area.WPA_AREA_TYPE == 2 ){
            // circle
            jRadioButtonCircle.setSelected(true);
            // The cache receives a copy, so later edits to area do not reach it until
            // _actualizeShape or _switchShape store area itself.
            area_circ = ((WPAAreaCircle)area).getCopy();
            _fillFields(true);
        } else if ( area.WPA_AREA_TYPE == 1 ){
            // rectangle
            jRadioButtonRectangle.setSelected(true);
            area_rect = ((WPAAreaRectangle)area).getCopy();
            _fillFields(false);
        }
    }
    
    /**
     * Enables the fields of the chosen shape and disables the other's; true means circle. If area
     * has the other type, it is replaced by the cached shape of the chosen type or by a
     * conversion. The result is then given to result_frame, the fields are refilled and the
     * display is redrawn. If area already has the chosen type, only the enabling, refill and
     * redraw happen.
     */
    private void _switchShape(boolean MODE_CIRC_RECT){
        if (CLOSE)
            return;
        if ( MODE_CIRC_RECT ){
            // to circle
            jTextFieldRectX.setEnabled(false);
            jTextFieldRectY.setEnabled(false);
            jTextFieldRectW.setEnabled(false);
            jTextFieldRectH.setEnabled(false);
            jPanelRectangle.setEnabled(false);
            jTextFieldCircX.setEnabled(true);
            jTextFieldCircY.setEnabled(true);
            jTextFieldCircR.setEnabled(true);
            jPanelCircle.setEnabled(true);
            // Only a rectangle needs replacing here; an area that is already a circle is kept as
            // it is.
            if ( area.WPA_AREA_TYPE == 1 ){
                // The cached circle wins over a new conversion, so the user's previous circle
                // comes back exactly as it was.
                if ( area_circ != null ){
                    area = area_circ;
                } else 
                    area = _rectToCirc(area);
                // Both the reused and the converted area are marked as selected before they are
                // handed to the result frame.
                area.SELECTED = true;
                // The cache now points at the live area, so later edits in _actualizeShape and
                // this cache stay the same object.
                area_circ = (WPAAreaCircle)area;
            }
            // setDispersionArea must come before updateDisplay so that the redraw shows the new
            // shape.
            result_frame.setDispersionArea(area);
            _fillFields(true);
            result_frame.updateDisplay(false);
        } else {
            // to rectangle
            jTextFieldRectX.setEnabled(true);
            jTextFieldRectY.setEnabled(true);
            jTextFieldRectW.setEnabled(true);
            jTextFieldRectH.setEnabled(true);
            jPanelRectangle.setEnabled(true);
            jTextFieldCircX.setEnabled(false);
            jTextFieldCircY.setEnabled(false);
            jTextFieldCircR.setEnabled(false);
            jPanelCircle.setEnabled(false);
            // Mirror of the circle branch: only a circle is replaced, preferring the cached
            // rectangle over _circToRect.
            if ( area.WPA_AREA_TYPE == 2 ){
                if ( area_rect != null ){
                    area = area_rect;
                } else 
                    area = _circToRect(area);
                area.SELECTED = true;
                area_rect = (WPAAreaRectangle)area;
            }
            result_frame.setDispersionArea(area);
            _fillFields(false);
            result_frame.updateDisplay(false);
        }
    }
    
    /**
     * Reads all fields of one shape (true means circle) and applies them to area. Negative values
     * are set to 0 and written back to the field. Values are then converted to pixels: divided by
     * the scale in mm mode, or rounded in pixel mode. Finally area is stored as that shape's cache
     * and result_frame is updated.
     */
    private void _actualizeShape(boolean MODE_CIRC_RECT){
        if (CLOSE)
            return;
        if ( MODE_CIRC_RECT ){
            // changing circle
            try{ 
                // Float.valueOf throws NumberFormatException for empty or non-numeric text, which
                // jumps to the catch block before area is touched.
                float X = Float.valueOf( jTextFieldCircX.getText() );
                float Y = Float.valueOf( jTextFieldCircY.getText() );
                float R = Float.valueOf( jTextFieldCircR.getText() );
                // A negative entry is clamped to 0 and the field is rewritten, showing "0.000" in
                // mm mode or "0" in pixel mode.
                if (X<0){
                    X=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldCircX.setText(String.format("%5.3f", X ) );
                    else 
                        jTextFieldCircX.setText(String.format("%d", Math.round(X) ) );
                }
                if (Y<0){
                    Y=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldCircY.setText(String.format("%5.3f", Y ) );
                    else 
                        jTextFieldCircY.setText(String.format("%d", Math.round(Y) ) );
                }
                if (R<0){
                    R=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldCircR.setText(String.format("%5.3f", R ) );
                    else 
                        jTextFieldCircR.setText(String.format("%d", Math.round(R) ) );
                }
                if ( WindowDisplayMode.UNIT_MM_PIX ){
                    // displayed values are pixels times scale
                    float s = WPARuler.scale();
                    // Inverse of _fillFields: with scale 0.05, a field reading "6.000" becomes 120
                    // pixels.
                    X/=s; Y/=s; R/=s; 
                } else {
                    // In pixel mode the area keeps whole pixels, so "12.6" is stored as 13.
                    X = Math.round(X);
                    Y = Math.round(Y);
                    R = Math.round(R); 
                }
                ((WPAAreaCircle)area).setSize(R);
                area.setXY(X, Y);
                area.SELECTED = true;
                // The edited circle becomes the cached circle, so switching to a rectangle and
                // back returns these values.
                area_circ = (WPAAreaCircle)area;
                result_frame.setDispersionArea(area);
                result_frame.updateDisplay(false);
            } catch (Exception e){
                if ( WindowDisplayMode.UNIT_MM_PIX ){
                    float s = WPARuler.scale();
                    jTextFieldCircX.setText(String.format("%5.3f", s*area.X) );
                    jTextFieldCircY.setText(String.format("%5.3f", s*area.Y) );
                    jTextFieldCircR.setText(String.format("%5.3f", s*((WPAAreaCircle)area).R_out ) );
                } else {
                    jTextFieldCircX.setText(String.format("%d", Math.round(area.X) ) );
                    jTextFieldCircY.setText(String.format("%d", Math.round(area.Y) ) );
                    jTextFieldCircR.setText(String.format("%d", Math.round(((WPAAreaCircle)area).R_out) ) );
                }
           }
        } else {
            // changing rectangle
            try{ 
                float X = Float.valueOf( jTextFieldRectX.getText() );
                float Y = Float.valueOf( jTextFieldRectY.getText() );
                float WW = Float.valueOf( jTextFieldRectW.getText() );
                float HH = Float.valueOf( jTextFieldRectH.getText() );
                if (X<0){
                    X=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldRectX.setText(String.format("%5.3f", X ) );
                    else 
                        jTextFieldRectX.setText(String.format("%d", Math.round(X) ) );
                }
                if (Y<0){
                    Y=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldRectY.setText(String.format("%5.3f", Y ) );
                    else 
                        jTextFieldRectY.setText(String.format("%d", Math.round(Y) ) );
                }
                if (WW<0){
                    WW=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldRectW.setText(String.format("%5.3f", WW ) );
                    else 
                        jTextFieldRectW.setText(String.format("%d", Math.round(WW) ) );
                }
                if (HH<0){
                    HH=0;
                    if ( WindowDisplayMode.UNIT_MM_PIX )
                        jTextFieldRectH.setText(String.format("%5.3f", HH ) );
                    else 
                        jTextFieldRectH.setText(String.format("%d", Math.round(HH) ) );
                }
                if ( WindowDisplayMode.UNIT_MM_PIX ){
                    // displayed values are pixels times scale
                    float s = WPARuler.scale();
                    X/=s; Y/=s; WW/=s; HH/=s; 
                } else {
                    X = Math.round(X);
                    Y = Math.round(Y);
                    WW = Math.round(WW);
                    HH = Math.round(HH); 
                }
                area.setSize(WW, HH);
                area.setXY(X, Y);
                // The rectangle branch also sets DISP_AREA to true; the circle branch does not.
                area.DISP_AREA = true;
                area.SELECTED = true;
                area_rect = (WPAAreaRectangle)area;
                result_frame.setDispersionArea(area);
                result_frame.updateDisplay(false);
            } catch (Exception e){
                if ( WindowDisplayMode.UNIT_MM_PIX ){
                    float s = WPARuler.scale();
                    jTextFieldRectX.setText(String.format("%5.3f", s*area.X) );
                    jTextFieldRectY.setText(String.format("%5.3f", s*area.Y) );
                    jTextFieldRectW.setText(String.format("%5.3f", s*area.size1) );
                    jTextFieldRectH.setText(String.format("%5.3f", s*area.size2) );
                } else {
                    jTextFieldRectX.setText(String.format("%d", Math.round(area.X) ) );
                    jTextFieldRectY.setText(String.format("%d", Math.round(area.Y) ) );
                    jTextFieldRectW.setText(String.format("%d", Math.round(area.size1) ) );
                    jTextFieldRectH.setText(String.format("%d", Math.round(area.size2) ) );
                }
            }
        }
    }
    
    /**
     * Builds the form with absolute positions: the rectangle panel sits at the top, the circle
     * panel below it, and a radio button to the left of each panel. Each text field calls
     * _actualizeShape both on Enter and on focus loss. buttonGroup1 holds the two shape buttons
     * and buttonGroup2 the two unit buttons, so at most one of each pair is selected.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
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
        jTextFieldRectX = new javax.swing.JTextField();
        jTextFieldRectY = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldRectW = new javax.swing.JTextField();
        jTextFieldRectH = new javax.swing.JTextField();
        jRadioButtonRectangle = new javax.swing.JRadioButton();
        jRadioButtonCircle = new javax.swing.JRadioButton();
        jButtonSet = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jRadioButtonUnitPix = new javax.swing.JRadioButton();

        // Closing from the title bar fires windowClosing and then, after disposal, windowClosed;
        // dispose() from the Set or Cancel button fires only windowClosed.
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
        // With no layout manager, every component is placed by its own setBounds call.
        getContentPane().setLayout(null);

        // The circle panel title and the circle radio tooltip use the same string entry; the
        // rectangle panel and its radio button do the same.
        jPanelCircle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[34][StringList.LANGUAGE]) );
        jPanelCircle.setOpaque(false);
        jPanelCircle.setLayout(null);

        // Each label is placed by its bounds beside one field: a label at y 22 sits next to the
        // field at y 20, and a label at y 52 sits next to the field at y 50.
        jLabel1.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel1.setText("Y");
        jPanelCircle.add(jLabel1);
        jLabel1.setBounds(20, 52, 10, 11);

        jTextFieldCircX.setToolTipText("X");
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

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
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

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel3.setText("R");
        jPanelCircle.add(jLabel3);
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
        jPanelCircle.setBounds(28, 90, 210, 80);

        jPanelRectangle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[33][StringList.LANGUAGE]) );
        jPanelRectangle.setOpaque(false);
        jPanelRectangle.setLayout(null);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel4.setText("Y");
        jPanelRectangle.add(jLabel4);
        jLabel4.setBounds(20, 52, 10, 11);

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel5.setText("X");
        jPanelRectangle.add(jLabel5);
        jLabel5.setBounds(20, 22, 10, 11);

        jTextFieldRectX.setToolTipText("X");
        jTextFieldRectX.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectXActionPerformed(evt);
            }
        });
        jTextFieldRectX.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectXFocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectX);
        jTextFieldRectX.setBounds(30, 20, 60, 19);

        jTextFieldRectY.setToolTipText("Y");
        jTextFieldRectY.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectYActionPerformed(evt);
            }
        });
        jTextFieldRectY.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectYFocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectY);
        jTextFieldRectY.setBounds(30, 50, 60, 19);

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel6.setText("H");
        jPanelRectangle.add(jLabel6);
        jLabel6.setBounds(120, 52, 10, 11);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jLabel7.setText("W");
        jPanelRectangle.add(jLabel7);
        jLabel7.setBounds(120, 22, 10, 11);

        jTextFieldRectW.setToolTipText("W");
        jTextFieldRectW.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectWActionPerformed(evt);
            }
        });
        jTextFieldRectW.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectWFocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectW);
        jTextFieldRectW.setBounds(130, 20, 60, 19);

        jTextFieldRectH.setToolTipText("H");
        jTextFieldRectH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRectHActionPerformed(evt);
            }
        });
        jTextFieldRectH.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldRectHFocusLost(evt);
            }
        });
        jPanelRectangle.add(jTextFieldRectH);
        jTextFieldRectH.setBounds(130, 50, 60, 19);

        getContentPane().add(jPanelRectangle);
        jPanelRectangle.setBounds(28, 10, 210, 80);

        buttonGroup1.add(jRadioButtonRectangle);
        jRadioButtonRectangle.setToolTipText(StrLst[33][StringList.LANGUAGE]);
        jRadioButtonRectangle.setOpaque(false);
        jRadioButtonRectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRectangleActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonRectangle);
        jRadioButtonRectangle.setBounds(8, 10, 21, 21);

        buttonGroup1.add(jRadioButtonCircle);
        jRadioButtonCircle.setToolTipText(StrLst[34][StringList.LANGUAGE]);
        jRadioButtonCircle.setOpaque(false);
        jRadioButtonCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCircleActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonCircle);
        jRadioButtonCircle.setBounds(8, 90, 21, 21);

        jButtonSet.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonSet.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonSet.setToolTipText(StrLst[141][StringList.LANGUAGE]);
        jButtonSet.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSet);
        jButtonSet.setBounds(120, 190, 60, 22);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(180, 190, 60, 22);

        buttonGroup2.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        getContentPane().add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(28, 170, 50, 21);

        buttonGroup2.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setFont(new java.awt.Font("MS UI Gothic", 0, 10)); // NOI18N
        // Pixel is the default unit here, but the constructor then sets both unit buttons from the
        // global flag.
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

        pack();
    }

    /**
     * Both shape buttons pass the circle button's new state, so whichever button was clicked
     * decides the direction of the switch.
     */
    private void jRadioButtonRectangleActionPerformed(java.awt.event.ActionEvent evt) {
        _switchShape(jRadioButtonCircle.isSelected());
    }

    private void jRadioButtonCircleActionPerformed(java.awt.event.ActionEvent evt) {
        _switchShape(jRadioButtonCircle.isSelected());
    }

    /**
     * Applies the current field values once more if there is an area, then disposes. Only
     * windowClosed follows, so the edited area is kept and _cancelAction does not run.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        if ( area != null ){
            _actualizeShape(jRadioButtonCircle.isSelected());
        }
        dispose();
            
    }
    
    /**
     * Puts back the copy taken in the constructor and hands it to result_frame. The caller's
     * object was changed in place by the edits, so the restore depends on result_frame taking this
     * copy. The copy has SELECTED false, and the frame is repainted rather than updated.
     */
    private void _cancelAction(){
        area = original_area;
        if ( area != null ){
            result_frame.setDispersionArea(area);
            result_frame.repaint();
        }
    }
    
    /**
     * Restores the original area, clears the parent's reference to this dialog and disposes it.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        _cancelAction();
        auto_evaluation_frame.dispersion_area_definition_frame = null;
        dispose();
    }

    /**
     * Both unit buttons use the same handler, which reads the state of the mm button.
     */
    private void jRadioButtonUnitPixActionPerformed(java.awt.event.ActionEvent evt) {
        _dispatchUnit();
    }

    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt) {
        _dispatchUnit();
    }

    /**
     * Set only in formWindowClosing, before the cancel runs. From then on, _switchShape,
     * _actualizeShape and _dispatchUnit return at once, so a late focus-loss or button event
     * cannot write field values into the restored area.
     */
    private boolean CLOSE = false;
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanelCircle;
    private javax.swing.JPanel jPanelRectangle;
    private javax.swing.JRadioButton jRadioButtonCircle;
    private javax.swing.JRadioButton jRadioButtonRectangle;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPix;
    private javax.swing.JTextField jTextFieldCircR;
    private javax.swing.JTextField jTextFieldCircX;
    private javax.swing.JTextField jTextFieldCircY;
    private javax.swing.JTextField jTextFieldRectH;
    private javax.swing.JTextField jTextFieldRectW;
    private javax.swing.JTextField jTextFieldRectX;
    private javax.swing.JTextField jTextFieldRectY;
    /**
     * Copy of the area as it was when the dialog opened, with SELECTED cleared; only _cancelAction
     * reads it.
     */
    private WPAArea original_area;

    /**
     * This and the following field handlers all parse every field of the selected shape, not just
     * the field that fired. Only the selected shape's fields are enabled, so the fired field
     * normally belongs to that shape.
     */
    private void jTextFieldRectXActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectYActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectWActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectHActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircXActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircRActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircYActionPerformed(java.awt.event.ActionEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectXFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectYFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectWFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldRectHFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircXFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircYFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    private void jTextFieldCircRFocusLost(java.awt.event.FocusEvent evt) {
        _actualizeShape(jRadioButtonCircle.isSelected());
    }

    /**
     * Title-bar close counts as Cancel. CLOSE is set first so that focus events during teardown
     * are ignored. DISPOSE_ON_CLOSE then disposes the dialog, which leads to formWindowClosed.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        CLOSE = true;
        _cancelAction();
        auto_evaluation_frame.dispersion_area_definition_frame = null;
    }

    /**
     * Runs after every disposal, including the Set path, so the parent always forgets this dialog.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        auto_evaluation_frame.dispersion_area_definition_frame = null;
    }

    /**
     * Changes the display unit for the whole application. It sets the global flag from the mm
     * button, refreshes this dialog, refreshes any open 3D, line and area frames and the user
     * settings fields, then every open mask and dispersion-area dialog.
     */
    private void _dispatchUnit(){	
        if (CLOSE)
            return;
        // The chained assignment writes the global flag and the local value in one step.
        boolean mm_pix = WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected();
        dispatchUnit(mm_pix);
        if (Main.frame3D!=null) Main.frame3D.dispatchUnit(mm_pix);
        if (Main.lineframe!=null) Main.lineframe.dispatchUnit(mm_pix); 
        if (Main.areaframe!=null) Main.areaframe.dispatchUnit(mm_pix); 
        if (Main.mainframe.user_settings_frame!=null)
            Main.mainframe.user_settings_frame.refreshFields();
        Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);
        Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);
    }
    
    /**
     * Sets both unit buttons from the global flag rather than from the argument, then refills the
     * fields in that unit. setSelected fires no ActionEvent, so this does not call _dispatchUnit
     * again.
     */
    public void dispatchUnit(boolean mm_pix) {
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        _fillFields(jRadioButtonCircle.isSelected());
    }
    
    /**
     * Refills the selected shape's fields from area in the current unit, leaving the unit buttons
     * unchanged.
     */
    public void unitRefresh() {
        _fillFields(jRadioButtonCircle.isSelected());
    }

    /**
     * Creates a non-modal child of the parent dialog for parent_area. The area is held by
     * reference, a copy is kept for Cancel, and the fields are filled for its type and the current
     * unit.
     */
    public DispersionAreaDefinitionFrame(MaterialParameterAutoEvaluationFrame auto_parent, WPAArea parent_area, int X, int Y) {
        super(auto_parent, false);
        initComponents();
        setIconImage(new ImageIcon(this.getClass().getResource("/Resources/settings_icon.gif")).getImage());
        setSize(DispersionAreaDefinitionFrame.W, DispersionAreaDefinitionFrame.H);
        // This position is replaced a few lines below by one offset from the result frame.
        setLocation(X, Y);
        auto_evaluation_frame = auto_parent;
        area = parent_area;
        // The copy is taken before any edit, and SELECTED is cleared so that a cancelled area is
        // shown as not selected.
        original_area = parent_area.getCopy();
        original_area.SELECTED = false;
        result_frame = area.result_frame;
        // The final position is 150 pixels right of and 400 pixels below the result frame's
        // corner.
        setLocation(result_frame.getLocation().x+150, result_frame.getLocation().y+400 );
        // Same setup as dataUpdate. For an area type other than 1 or 2, no shape button is
        // selected and the fields stay empty.
        if ( area.WPA_AREA_TYPE == 2 ){
            // circle
            jRadioButtonCircle.setSelected(true);
            area_circ = ((WPAAreaCircle)area).getCopy();
            _fillFields(true);
        } else if ( area.WPA_AREA_TYPE == 1 ){
            // rectangle
            jRadioButtonRectangle.setSelected(true);
            area_rect = ((WPAAreaRectangle)area).getCopy();
            _fillFields(false);
        }
        // The unit buttons follow the global flag that _fillFields has just used, so the buttons
        // and the fields show the same unit.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        setTitle(StrLst[205][StringList.LANGUAGE]);
        getContentPane().setBackground(MainFrame.color_selected_tab_WPA);
    }
    
    
    
}
