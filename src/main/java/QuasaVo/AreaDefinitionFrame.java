/*
 * Edits one area of a result view as either a circle (X, Y, R) or a rectangle (X, Y, W, H) through
 * text fields, shown either in pixels or in mm scaled by WPARuler.scale(). The constructor keeps
 * an unselected getCopy() of the starting area so Cancel or the close box can put it back, while
 * Set enables the edited area and disposes the dialog. A shape switch converts the working area or
 * reuses a per-shape backup, then updates result_frame and Main.areaframe. A field edit is parsed,
 * clamped at zero, converted to pixels and given to result_frame. Once closing starts, the CLOSE
 * flag turns the shape, field and unit handlers into no-ops.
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

/**
 * Non-modal dialog whose fields mirror `area`. In mm mode (WindowDisplayMode.UNIT_MM_PIX true)
 * each field shows the stored pixel value multiplied by WPARuler.scale(). Otherwise each field
 * shows the value rounded to a whole pixel.
 */
public class AreaDefinitionFrame extends javax.swing.JDialog {

    // [Text Database] --------------------
    String[][] StrLst = StringList.StrLst;
    // ------------------------------------
    
    ResultSubFrame result_frame;
    /**
     * The working area the fields edit. Shape switches and cancel replace this reference and then
     * hand the new object to result_frame (and Main.areaframe) through setArea.
     */
    WPAArea area;
    /**
     * Turns a circle into the square that bounds its outer radius, keeping ID, UNIV_ID and
     * result_frame. Type 1 is already a rectangle and is returned as is. Example: centre (100, 80)
     * with R_out 20 gives corner (80, 60) and size 40 × 40. The new area is marked selected
     * through select() before it is returned.
     */
    private static WPAArea _circleToRectangle(WPAArea carea) {
        if (carea.WPA_AREA_TYPE==1) return carea;
        WPAArea new_area = new WPAAreaRectangle(carea.X-((WPAAreaCircle)carea).R_out, carea.Y-((WPAAreaCircle)carea).R_out, (float)(((WPAAreaCircle)carea).R_out*2.0), (float)(((WPAAreaCircle)carea).R_out*2.0), carea.ID, carea.UNIV_ID, carea.result_frame);
        new_area.result_frame = carea.result_frame;
        new_area.select();
        return new_area;
    }
    /**
     * Turns a rectangle into a circle centred on it, with a radius of half the mean of the
     * absolute side lengths. Type 2 is already a circle and is returned as is. Example: corner
     * (10, 20) and size 60 × 40 give R = (60+40)/4 = 25 and centre (40, 40). The centre is taken
     * from the signed sizes. The result is selected and keeps ID, UNIV_ID and result_frame.
     */
    private WPAArea _rectangleToCircle(WPAArea rarea) {
        if (rarea.WPA_AREA_TYPE==2) return rarea;
        float R = (float)((Math.abs(rarea.size1)+Math.abs(rarea.size2))/4.0);
        WPAArea new_area = new WPAAreaCircle((float)(rarea.X+rarea.size1/2.0), (float)(rarea.Y+rarea.size2/2.0), R, rarea.ID, rarea.UNIV_ID, rarea.result_frame);
        ((WPAAreaCircle)new_area).setSize(R);
        new_area.result_frame = rarea.result_frame;
        new_area.select();
        return new_area;
    }
    /**
     * Per-shape backups. After a switch or an edit they hold the last circle and the last
     * rectangle used, so switching away and back restores that shape instead of converting again.
     * Null means that shape has not been used yet, which makes _switchShape convert from the other
     * shape.
     */
    WPAAreaCircle area_circ;
    WPAAreaRectangle area_rect;

    /**
     * Writes the working area into the fields of the given shape (true = circle, false =
     * rectangle), casting area to that shape, so the flag must match area's type. In mm mode each
     * value is multiplied by WPARuler.scale() and shown with three decimals. Otherwise it is
     * rounded to a whole pixel. With scale 0.1, X = 125.4 shows as "12.540" in mm and as "125" in
     * pixels.
     */
    private void _fillFields(boolean MODE_CIRC_RECT) {
        if (MODE_CIRC_RECT) {
            WPAAreaCircle carea = (WPAAreaCircle)area;
            float X = carea.X;
            float Y = carea.Y;
            float R = carea.getSize();
            if (WindowDisplayMode.UNIT_MM_PIX) {
                float s = WPARuler.scale();
                X *= s;
                Y *= s;
                R *= s;
                jTextFieldCircX.setText(String.format("%5.3f", X));
                jTextFieldCircY.setText(String.format("%5.3f", Y));
                jTextFieldCircR.setText(String.format("%5.3f", R));
            } else {
                jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                jTextFieldCircR.setText(String.format("%d", Math.round(R)));
            }
        } else {
            WPAAreaRectangle rarea = (WPAAreaRectangle)area;
            float X = rarea.X;
            float Y = rarea.Y;
            float WW = rarea.size1;
            float HH = rarea.size2;
            // The rectangle fields are only refreshed while Main.areaframe exists; otherwise they
            // keep their previous text.
            if (Main.areaframe!=null) { 
                if (WindowDisplayMode.UNIT_MM_PIX) {
                    float s = WPARuler.scale();
                    X *= s;
                    Y *= s;
                    WW *= s;
                    HH *= s;
                    jTextFieldRectX.setText(String.format("%5.3f", X));
                    jTextFieldRectY.setText(String.format("%5.3f", Y));
                    jTextFieldRectW.setText(String.format("%5.3f", WW));
                    jTextFieldRectH.setText(String.format("%5.3f", HH));
                } else {
                    jTextFieldRectX.setText(String.format("%d", Math.round(X)));
                    jTextFieldRectY.setText(String.format("%d", Math.round(Y)));
                    jTextFieldRectW.setText(String.format("%d", Math.round(WW)));
                    jTextFieldRectH.setText(String.format("%d", Math.round(HH)));
                }
            }
        }
    }
    /**
     * Re-reads the working area after outside changes. It selects the radio button for its type,
     * replaces that shape's backup with a getCopy() of it and refills the fields. setSelected
     * fires no action event, so _switchShape does not run. Types other than 1 and 2 change
     * nothing.
     */
    public void dataUpdate() {
        if (area.WPA_AREA_TYPE==2) {
            jRadioButtonCircle.setSelected(true);
            area_circ = ((WPAAreaCircle)area).getCopy();
            _fillFields(true);
        } else if (area.WPA_AREA_TYPE==1) {
            jRadioButtonRectangle.setSelected(true);
            area_rect = ((WPAAreaRectangle)area).getCopy();
            _fillFields(false);
        }
    }
    /**
     * Makes the chosen shape (true = circle) the active one. It enables only that shape's fields,
     * converts the working area if its type differs, stores the result as that shape's backup and
     * hands it to the views. The backup is assigned the same object as area, so later field edits
     * on area are also seen through it.
     */
    private void _switchShape(boolean MODE_CIRC_RECT) {
        
        // Skipped once closing has begun, so events that arrive while the window closes do not
        // alter the area that cancel has just restored.
        if (CLOSE) return;
        
        if (MODE_CIRC_RECT) {
            // 矩形コントロールを無効化
            jTextFieldRectX.setEnabled(false);
            jTextFieldRectY.setEnabled(false);
            jTextFieldRectW.setEnabled(false);
            jTextFieldRectH.setEnabled(false);
            // Disabling a JPanel does not disable the components inside it, which is why each
            // field is switched on its own.
            jPanelRectangle.setEnabled(false);
            // 円形コントロールを有効化
            jTextFieldCircX.setEnabled(true);
            jTextFieldCircY.setEnabled(true);
            jTextFieldCircR.setEnabled(true);
            jPanelCircle.setEnabled(true);
            // 設定を変更
            if (area.WPA_AREA_TYPE==1) {
                if (area_circ!=null) area = area_circ; // 過去に一度円形に変更していればバックアップ領域を再利用
                else area = _rectangleToCircle(area);
                area.SELECTED = true;
                area_circ = (WPAAreaCircle)area; // 円形をバックアップとして確保
            }
            // フィールド情報を更新
            if (area.DISP_AREA) {
                result_frame.setDispersionArea(area);
            } else {
                result_frame.setArea(area);
                Main.areaframe.setArea(area);
                Main.areaframe.showAreas();
            }
            _fillFields(true);
            // 再表示
            result_frame.DO_SCALING = false;
            result_frame.updateDisplay(false);
        } else {
            // 矩形コントロールを有効化
            jTextFieldRectX.setEnabled(true);
            jTextFieldRectY.setEnabled(true);
            jTextFieldRectW.setEnabled(true);
            jTextFieldRectH.setEnabled(true);
            jPanelRectangle.setEnabled(true);
            // 円形コントロールを無効化
            jTextFieldCircX.setEnabled(false);
            jTextFieldCircY.setEnabled(false);
            jTextFieldCircR.setEnabled(false);
            jPanelCircle.setEnabled(false);
            // 設定を変更
            if (area.WPA_AREA_TYPE==2) {
                if (area_rect!=null) area = area_rect; // 過去に一度矩形に変更していればバックアップ領域を再利用
                else area = _circleToRectangle(area);
                area.SELECTED = true;
                area_rect = (WPAAreaRectangle)area; // 矩形をバックアップとして確保
            }
            // フィールド情報を更新
            if (area.DISP_AREA) {
                result_frame.setDispersionArea(area);
            } else {
                result_frame.setArea(area);
                Main.areaframe.setArea(area);
                Main.areaframe.showAreas();
            }
            _fillFields(false);
            // 再表示
            result_frame.DO_SCALING = false; // 拡大率は維持
            result_frame.updateDisplay(false);
        }
        
    }
    /**
     * Applies the typed values of the given shape (true = circle) to the working area. Every field
     * is parsed before anything changes, so a bad entry leaves the area untouched and the catch
     * block rewrites the fields from it. Negatives become 0 and their text is rewritten. Then mm
     * values are divided by WPARuler.scale() and pixel values are rounded: with scale 0.1, "12.5"
     * mm becomes 125 px, and "12.6" in pixel mode becomes 13.
     */
    private void _actualizeShape(boolean MODE_CIRC_RECT) {
        
        if (CLOSE) return;
        
        if (MODE_CIRC_RECT) {
            try {
                // Float.valueOf throws NumberFormatException on empty or non-numeric text, which
                // the catch below handles.
                float X = Float.valueOf(jTextFieldCircX.getText());
                float Y = Float.valueOf(jTextFieldCircY.getText());
                float R = Float.valueOf(jTextFieldCircR.getText());
                // 負のチェック
                if (X<0.0f) {
                    X=0.0f;
                    // A clamped zero is written with one decimal in mm mode, not with the three
                    // decimals _fillFields uses.
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircX.setText(String.format("%5.1f", X));
                    else jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                }
                if (Y<0.0f) {
                    Y=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircY.setText(String.format("%5.1f", Y));
                    else jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                }
                if (R<0.0f) {
                    R=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircR.setText(String.format("%5.1f", R));
                    else jTextFieldCircR.setText(String.format("%d", Math.round(R)));
                }
                // ピクセル単位に変換
                if (WindowDisplayMode.UNIT_MM_PIX) {
                    float s = WPARuler.scale();
                    X /= s;
                    Y /= s;
                    R /= s;
                } else {
                    X = (float)Math.round(X);
                    Y = (float)Math.round(Y);
                    R = (float)Math.round(R);
                }
                ((WPAAreaCircle)area).setSize(R);
                area.setXY(X, Y);
                area.SELECTED = true;
                area_circ = (WPAAreaCircle)area; // 変更点をバックアップ領域に反映
                result_frame.setArea(area);                
                // 再表示
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            } catch(Exception e) {
                // テキストフィールドを初期状態に戻す
                if (WindowDisplayMode.UNIT_MM_PIX) {
                    float s = WPARuler.scale();
                    jTextFieldCircX.setText(String.format("%5.3f", s*area.X));
                    jTextFieldCircY.setText(String.format("%5.3f", s*area.Y));
                    jTextFieldCircR.setText(String.format("%5.3f", s*((WPAAreaCircle)area).R_out));
                } else {
                    jTextFieldCircX.setText(String.format("%d", Math.round(area.X)));
                    jTextFieldCircY.setText(String.format("%d", Math.round(area.Y)));
                    jTextFieldCircR.setText(String.format("%d", Math.round(((WPAAreaCircle)area).R_out)));
                }
            }
        } else {
            // Rectangle counterpart. X and Y are the corner and W and H the side lengths, with the
            // same parse, clamp and unit conversion as the circle branch.
            try {
                float X = Float.valueOf(jTextFieldRectX.getText());
                float Y = Float.valueOf(jTextFieldRectY.getText());
                float WW = Float.valueOf(jTextFieldRectW.getText());
                float HH = Float.valueOf(jTextFieldRectH.getText());
                // 負のチェック
                if (X<0.0f) {
                    X=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectX.setText(String.format("%5.1f", X));
                    else jTextFieldRectX.setText(String.format("%d", Math.round(X)));
                }
                if (Y<0.0f) {
                    Y=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectY.setText(String.format("%5.1f", Y));
                    else jTextFieldRectY.setText(String.format("%d", Math.round(Y)));
                }
                if (WW<0.0f) {
                    WW=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectW.setText(String.format("%5.1f", WW));
                    else jTextFieldRectW.setText(String.format("%d", Math.round(WW)));
                }
                if (HH<0.0f) {
                    HH=0.0f;
                    if (WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectH.setText(String.format("%5.1f", HH));
                    else jTextFieldRectH.setText(String.format("%d", Math.round(HH)));
                }
                // ピクセル単位に変換
                if (WindowDisplayMode.UNIT_MM_PIX) {
                    float s = WPARuler.scale();
                    X /= s;
                    Y /= s;
                    WW /= s;
                    HH /= s;
                } else {
                    X = (float)Math.round(X);
                    Y = (float)Math.round(Y);
                    WW = (float)Math.round(WW);
                    HH = (float)Math.round(HH);
                }
                // setSize on the base type takes both sides. The cast below relies on area being a
                // rectangle in this branch.
                area.setSize(WW, HH);
                area.setXY(X, Y);
                area.SELECTED = true;
                area_rect = (WPAAreaRectangle)area; // 変更点をバックアップ領域に反映
                result_frame.setArea(area);                
                // 再表示
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            } catch(Exception e) {
                // テキストフィールドを初期状態に戻す
                if (WindowDisplayMode.UNIT_MM_PIX) {
                    float s = WPARuler.scale();
                    jTextFieldRectX.setText(String.format("%5.3f", s*area.X));
                    jTextFieldRectY.setText(String.format("%5.3f", s*area.Y));
                    jTextFieldRectW.setText(String.format("%5.3f", s*area.size1));
                    jTextFieldRectH.setText(String.format("%5.3f", s*area.size2));
                } else {
                    jTextFieldRectX.setText(String.format("%d", Math.round(area.X)));
                    jTextFieldRectY.setText(String.format("%d", Math.round(area.Y)));
                    jTextFieldRectW.setText(String.format("%d", Math.round(area.size1)));
                    jTextFieldRectH.setText(String.format("%d", Math.round(area.size2)));
                }
            }
        }
    }
    /**
     * Refills the fields of the shape whose radio button is selected, from the current area and
     * the global unit flag.
     */
    public void unitRefresh() {
        _fillFields(jRadioButtonCircle.isSelected());
    }
    /**
     * Handles a click on either unit button. It stores the choice in the global
     * WindowDisplayMode.UNIT_MM_PIX first, because every _fillFields reads that flag. Then it
     * refreshes this dialog and each other frame that is open; the mask and dispersion-area
     * dialogs are updated through Main helpers.
     */
    private void _dispatchUnit() {
        if (CLOSE) return;
        boolean mm_pix = jRadioButtonUnitMm.isSelected();
        WindowDisplayMode.UNIT_MM_PIX = mm_pix;
        dispatchUnit(mm_pix);
        if (Main.frame3D!=null) Main.frame3D.dispatchUnit(mm_pix);
        if (Main.lineframe!=null) Main.lineframe.dispatchUnit(mm_pix);
        if (Main.areaframe!=null) Main.areaframe.dispatchUnit(mm_pix);
        if (Main.mainframe.user_settings_frame!=null) Main.mainframe.user_settings_frame.refreshFields();
        Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);
        Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);
    }
    /**
     * Syncs both unit buttons to mm_pix without firing their action listeners, then redraws the
     * fields of the active shape in that unit.
     */
    public void dispatchUnit(boolean mm_pix) {
        jRadioButtonUnitMm.setSelected(mm_pix);
        jRadioButtonUnitPix.setSelected(!mm_pix);
        _fillFields(jRadioButtonCircle.isSelected());
    }
    
    // 画面サイズ
    public static final int W = 270;
    public static final int H = 260;
    
    /** Creates new form AreaDefinitionFrame */
    public AreaDefinitionFrame(ResultSubFrame parent, WPAArea parent_area, int X, int Y) {
        super(parent, false);
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
        setSize(W, H);
        setLocation(X, Y);
        area = parent_area;
        result_frame = area.result_frame;
        // The getCopy() kept for cancel is unselected, so restoring it also leaves the area
        // unselected.
        original_area = parent_area.getCopy();
        original_area.SELECTED = false;
        setTitle(StrLst[205][StringList.LANGUAGE]+"   [ "+result_frame.getFrameIDString()+(area.ID+1)+" ]"
        );
        // Same setup as dataUpdate: radio button, backup of the starting shape and fields.
        // setSelected fires no action event, so _switchShape does not run during construction.
        if (area.WPA_AREA_TYPE==2) {
            jRadioButtonCircle.setSelected(true);
            area_circ = ((WPAAreaCircle)area).getCopy();
            _fillFields(true);
        } else if (area.WPA_AREA_TYPE==1) {
            jRadioButtonRectangle.setSelected(true);
            area_rect = ((WPAAreaRectangle)area).getCopy();
            _fillFields(false);
        }
        // 単位指定
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        getContentPane().setBackground(MainFrame.color_selected_tab_WPA);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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

        // With DISPOSE_ON_CLOSE, the close box fires windowClosing (which cancels) and then
        // windowClosed. A plain dispose() from Set or Cancel fires only windowClosed.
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

        jPanelCircle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[34][StringList.LANGUAGE]));
        jPanelCircle.setOpaque(false);
        jPanelCircle.setLayout(null);

        // jLabel1 is the circle's Y label, placed beside jTextFieldCircY, and jLabel2 below is its
        // X label.
        jLabel1.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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

        // The circle panel sits below the rectangle panel, and each shape's radio button is placed
        // at the top-left corner of its panel.
        getContentPane().add(jPanelCircle);
        jPanelCircle.setBounds(30, 90, 210, 80);

        jPanelRectangle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[33][StringList.LANGUAGE]));
        jPanelRectangle.setOpaque(false);
        jPanelRectangle.setLayout(null);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setText("Y");
        jPanelRectangle.add(jLabel4);
        jLabel4.setBounds(20, 52, 10, 11);

        jLabel5.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel6.setText("H");
        jPanelRectangle.add(jLabel6);
        jLabel6.setBounds(120, 52, 10, 11);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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
        jPanelRectangle.setBounds(30, 10, 210, 80);

        buttonGroup1.add(jRadioButtonRectangle);
        jRadioButtonRectangle.setToolTipText(StrLst[33][StringList.LANGUAGE]);
        jRadioButtonRectangle.setOpaque(false);
        jRadioButtonRectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRectangleActionPerformed(evt);
            }
        });

        getContentPane().add(jRadioButtonRectangle);
        jRadioButtonRectangle.setBounds(10, 10, 21, 21);

        buttonGroup1.add(jRadioButtonCircle);
        jRadioButtonCircle.setToolTipText(StrLst[34][StringList.LANGUAGE]);
        jRadioButtonCircle.setOpaque(false);
        jRadioButtonCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCircleActionPerformed(evt);
            }
        });

        getContentPane().add(jRadioButtonCircle);
        jRadioButtonCircle.setBounds(10, 90, 21, 21);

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
        jButtonSet.setBounds(120, 190, 60, 22);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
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
        jButtonCancel.setBounds(180, 190, 60, 22);

        buttonGroup2.add(jRadioButtonUnitMm);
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

        buttonGroup2.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Pixel is preselected here, but the constructor then resets both unit buttons from the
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

        // pack() runs with null layouts. The constructor's later setSize(W, H) decides the final
        // size.
        pack();
    }//GEN-END:initComponents

    /**
     * Both shape buttons call _switchShape with the circle button's state, so one argument covers
     * either choice.
     */
    private void jRadioButtonRectangleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonRectangleActionPerformed
        _switchShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonRectangleActionPerformed

    private void jRadioButtonCircleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCircleActionPerformed
        _switchShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonCircleActionPerformed

    /**
     * Set keeps the edited area. It enables it, marks it activated in result_frame by its ID and
     * asks Main.areaframe for a delayed graph update. Then it drops Main.areaframe's reference to
     * this dialog and disposes. dispose() does not fire windowClosing, so the cancel path does not
     * run.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // 選択中レイヤーを完全に有効化
        if (area!=null) {
            area.enable();
            area.result_frame.setAreaActivated(area.ID, true); // リストのチェックボックスを反映
            Main.areaframe.showGraphDelayed();
        }
        if (Main.areaframe!=null) Main.areaframe.area_definition_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed
    
    // 初期状態を記憶
    private WPAArea original_area;
    /**
     * Restores the starting area. The working reference becomes the saved copy, which is handed to
     * result_frame and Main.areaframe through setArea, listed again through showAreas() and
     * redrawn. A null copy skips every update.
     */
    private void _cancelAction() {
        // キャンセル時は初期状態に戻し、選択を解除して再表示
        area = original_area;
        if (area!=null) {
            area.SELECTED = false;
            result_frame.setArea(area);
            Main.areaframe.setArea(area);
            Main.areaframe.showAreas();
            result_frame.updateDisplay(false);
        }
    }
    /**
     * Cancel restores the starting area, drops Main.areaframe's reference to this dialog and
     * disposes.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        _cancelAction();
        if (Main.areaframe!=null) Main.areaframe.area_definition_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Both unit buttons share _dispatchUnit, which reads the mm button's state itself.
     */
    private void jRadioButtonUnitPixActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitPixActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitPixActionPerformed

    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitMmActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitMmActionPerformed

    /**
     * Closing through the window sets CLOSE first, so focus-lost and other handlers fired while
     * closing return at once. Then the starting area is restored and every area in the view is
     * unselected. formWindowClosed follows and repeats the same null assignment.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        CLOSE = true;
        _cancelAction();
        // 選択状態をクリアして再表示
        if (result_frame!=null) {
            result_frame.OBJECT_SELECTED = false;
            result_frame.unselectAllAreas();
            result_frame.repaint();
        }
        if (Main.areaframe!=null) Main.areaframe.area_definition_frame = null;
    }//GEN-LAST:event_formWindowClosing

    /**
     * Rectangle and circle field handlers alike pass the circle button's state, so _actualizeShape
     * reads whichever shape is active. The inactive shape's fields are disabled and send no
     * events.
     */
    private void jTextFieldRectXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectXActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectXActionPerformed

    private void jTextFieldRectYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectYActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectYActionPerformed

    private void jTextFieldRectWActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectWActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectWActionPerformed

    private void jTextFieldRectHActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectHActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectHActionPerformed

    private void jTextFieldCircXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircXActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircXActionPerformed

    private void jTextFieldCircRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircRActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircRActionPerformed

    private void jTextFieldCircYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircYActionPerformed
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircYActionPerformed

    private void jTextFieldRectXFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectXFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectXFocusLost

    private void jTextFieldRectYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectYFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectYFocusLost

    private void jTextFieldRectWFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectWFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectWFocusLost

    private void jTextFieldRectHFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectHFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldRectHFocusLost

    private void jTextFieldCircXFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircXFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircXFocusLost

    private void jTextFieldCircYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircYFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircYFocusLost

    private void jTextFieldCircRFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircRFocusLost
        _actualizeShape(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jTextFieldCircRFocusLost

    /**
     * Runs after disposal from any path and clears Main.areaframe's reference to this dialog if
     * that frame exists.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (Main.areaframe!=null) Main.areaframe.area_definition_frame = null;
    }//GEN-LAST:event_formWindowClosed
    
    // ウィンドウ終了処理中フラグ
    private boolean CLOSE = false;
    // Variables declaration//GEN-BEGIN:variables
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
    /**
     * Only this button's state is read to pick the shape. The rectangle button's state follows
     * from it through buttonGroup1.
     */
    private javax.swing.JRadioButton jRadioButtonCircle;
    private javax.swing.JRadioButton jRadioButtonRectangle;
    /**
     * Its state is what _dispatchUnit writes to the global unit flag, and the pix button is its
     * group partner.
     */
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPix;
    private javax.swing.JTextField jTextFieldCircR;
    private javax.swing.JTextField jTextFieldCircX;
    private javax.swing.JTextField jTextFieldCircY;
    private javax.swing.JTextField jTextFieldRectH;
    private javax.swing.JTextField jTextFieldRectW;
    private javax.swing.JTextField jTextFieldRectX;
    private javax.swing.JTextField jTextFieldRectY;
    // End of variables declaration//GEN-END:variables
    
}
