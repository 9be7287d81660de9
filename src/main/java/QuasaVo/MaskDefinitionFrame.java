/*
 * Edits the mask area of a result sub-frame in a Swing dialog. The mask is a rectangle, a circle
 * or a polygon, chosen by the area's WPA_AREA_TYPE of 1, 2 or 3. The constructor shows either the
 * rectangle/circle group or the polygon table, keeps a copy of the starting mask for cancelling,
 * and fills the inputs through _fillFields, converting pixels to millimetres when the shared unit
 * flag is set. Edits flow back through _actualizeShape, TableListener or the vertex buttons, which
 * write into the live mask, pass it to the sub-frame with setViewport and redraw with
 * updateDisplay. Closing without Set restores the saved copy, and the CLOSE flag then stops later
 * events from touching the mask.
 */
package QuasaVo;

import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaPolygon;
import Geometry.WPAAreaRectangle;
import Geometry.WPARuler;

import PelriTix.ResultPanel;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Holds the mask being edited (mask), the sub-frame that displays it (result_frame) and one cached
 * shape of each kind, so switching between circle and rectangle can return to the last shape of
 * that kind. _actualizeShape and _switchCircleRectangle both end the same way: setViewport with
 * the mask, DO_SCALING cleared, then updateDisplay(false).
 */
public class MaskDefinitionFrame extends javax.swing.JDialog {
    /**
     * Shared localized string table. Every label below reads StrLst[index][StringList.LANGUAGE],
     * so the dialog's text follows the language setting in force when it was built.
     */
    String [][] StrLst = StringList.StrLst;
    /**
     * The area currently being edited, starting as the object passed to the constructor.
     * _switchCircleRectangle and _cancelAction replace it with a different object when the shape
     * kind changes or edits are cancelled.
     */
    WPAArea mask;
    /**
     * Owning sub-frame. Its mask_definition_frame field is set to null whenever this dialog is
     * cancelled or closed.
     */
    ResultSubFrame result_frame;
    
    /**
     * Width and height passed to setSize in the constructor, replacing the size pack() chose in
     * initComponents.
     */
    public static final int W = 270;
    public static final int H = 280;
    
    /**
     * Last circle and rectangle versions of the mask. _switchCircleRectangle reuses them when
     * toggling, so a circle turned into a rectangle and back returns to the same circle instead of
     * being converted again.
     */
    WPAAreaCircle viewport_circ;
    WPAAreaRectangle viewport_rect;
    
    /**
     * 指定形状を長方形に変換する。
     * @param carea 変換する円
     * @return 変換された長方形
     */
    private WPAArea _circleToRectangle(WPAArea carea){
        // Type 1 (rectangle) input is returned unchanged. Otherwise the input is cast to a circle
        // and replaced by the square that bounds its outer radius, keeping ID, UNIV_ID and
        // result_frame. Example: X=100, Y=80, R_out=25 gives corner (75, 55) and sides of 50.
        if(carea.WPA_AREA_TYPE == 1){
            return carea;
        } else {
            WPAArea new_area = new WPAAreaRectangle(carea.X-((WPAAreaCircle)carea).R_out, carea.Y-((WPAAreaCircle)carea).R_out, (float)(((WPAAreaCircle)carea).R_out*2.0), (float)(((WPAAreaCircle)carea).R_out*2.0), carea.ID, carea.UNIV_ID, carea.result_frame);
            return new_area;
        }
    }
    
    /**
     * 指定形状を円に変換する。
     * @param rarea 変換する長方形
     * @return 変換された円
     */
    private WPAArea _rectangleToCircle(WPAArea rarea){
        // Type 2 (circle) input is returned unchanged. Otherwise the circle is centred on the
        // rectangle, and its radius is the mean of the half-width and half-height. Example:
        // size1=100, size2=60 at (10, 20) gives centre (60, 50) and R = 160/4 = 40. R goes to the
        // constructor and is also set again through setSize on the new circle.
        if(rarea.WPA_AREA_TYPE == 2){
            return rarea;
        } else {
            float R = (float)Math.abs((rarea.size1+rarea.size2)/4.0);
            WPAArea new_area = new WPAAreaCircle((float)(rarea.X+rarea.size1/2.0), (float)(rarea.Y+rarea.size2/2.0), R, rarea.ID, rarea.UNIV_ID, rarea.result_frame);
            ((WPAAreaCircle)new_area).setSize(R);
            return new_area;
        }
    }
    
    /** 
     * 対応するColumnModelIndexを持つ、TableColumnを返す
     * @return 見つからない場合はnull
     */
    public TableColumn findTableColumn(JTable table, int columnModelIndex) {
        // Walks the table's column model rather than the data model, so a column is matched on its
        // model index even after columns have been reordered on screen. Returns the first match,
        // or null when no column has that index.
        java.util.Enumeration en = table.getColumnModel().getColumns();
        for( ; en.hasMoreElements(); ) {
            TableColumn col = (TableColumn)en.nextElement();
            if( col.getModelIndex() == columnModelIndex )
                return col;
        }
        return null;
    }
    
    /**
     * Copies the mask into the input widgets for the given shape kind (2 circle, 1 rectangle, 3
     * polygon), casting mask to that kind, so SHAPE must match mask's real type. Values are stored
     * in pixels. In millimetre mode each value is multiplied by WPARuler.scale() and shown with
     * three decimals; otherwise it is rounded to a whole pixel. Example: X=200 with scale 0.05
     * shows 10.000 in millimetre mode and 200 in pixel mode.
     */
    private void _fillFields(int SHAPE){
        if(SHAPE == 2){
            WPAAreaCircle carea = (WPAAreaCircle)mask;
            float X = carea.X;
            float Y = carea.Y;
            float R = carea.getSize();
            
            //表示単位切替の場合
            if(WindowDisplayMode.UNIT_MM_PIX) {
	        // The field values are multiplied here, and _actualizeShape divides by the same scale
	        // on the way back, so a round trip keeps the pixel value up to float precision.
	        float s = WPARuler.scale();
	        X*=s;
	        Y*=s;
	        R*=s;
		
                jTextFieldCircX.setText(String.format("%5.3f",X));
        	jTextFieldCircY.setText(String.format("%5.3f",Y));
        	jTextFieldCircR.setText(String.format("%5.3f",R));
	    } else {
                // Math.round of a float yields an int, which %d accepts; a stored 12.5 shows as
                // 13.
                jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                jTextFieldCircR.setText(String.format("%d", Math.round(R)));
	    } 
        } else if(SHAPE == 1){
            WPAAreaRectangle rarea = (WPAAreaRectangle)mask;
            float X = rarea.X;
            float Y = rarea.Y;
            float WW = rarea.size1;
            float HH = rarea.size2;
            
            //表示単位切替の場合
            if(WindowDisplayMode.UNIT_MM_PIX) {
		float s = WPARuler.scale();
		X*=s;
		Y*=s;
		WW*=s;
		HH*=s;
		
		jTextFieldRectX.setText(String.format("%5.3f",X));
        	jTextFieldRectY.setText(String.format("%5.3f",Y));
        	jTextFieldRectW.setText(String.format("%5.3f",WW));
        	jTextFieldRectH.setText(String.format("%5.3f",HH));
	    } else {
		jTextFieldRectX.setText(String.format("%d", Math.round(X)));
        	jTextFieldRectY.setText(String.format("%d", Math.round(Y)));
        	jTextFieldRectW.setText(String.format("%d", Math.round(WW)));
        	jTextFieldRectH.setText(String.format("%d", Math.round(HH)));
	    }	
        } else if(SHAPE == 3){
            WPAAreaPolygon vp_p = (WPAAreaPolygon)mask;
            // The table is always built with 20 rows, whatever the polygon's vertex count. Rows
            // whose values read as NaN or -1e-05F are left blank. TableListener treats an edit in
            // a row at or past vp_p.LENGTH as a new vertex.
            int rowCount = 20;
            Object [][] data = new Object[rowCount][2]; // r, c
            for(int i=0; i<rowCount; i++){
                float val_x = vp_p.getX(i);
                float val_y = vp_p.getY(i);

                // NaN と -1e-05F は値なしとして空欄にする
                if(WindowDisplayMode.UNIT_MM_PIX) {
		    float s = WPARuler.scale();
                    // The scale is applied only to real values, so the empty markers survive the
                    // conversion and are still recognized on the next two lines.
                    if(!Float.isNaN(val_x) && val_x!=-1e-05F){ val_x*=s; }
                    if(!Float.isNaN(val_y) && val_y!=-1e-05F){ val_y*=s; }
                }
                data[i][0] = (!Float.isNaN(val_x) && val_x!=-1e-05F) ? new Float(val_x) : null; // cols
                data[i][1] = (!Float.isNaN(val_y) && val_y!=-1e-05F) ? new Float(val_y) : null; // cols
            }
            
            // A fresh model replaces the previous one on every refresh. Its Float column classes
            // make JTable use its numeric editor and renderer, which refuse text that is not a
            // number before it reaches TableListener.
            jTablePolygonXY.setModel(new DefaultTableModel(
            data,
                new String [] {"X", "Y"}
            ){
                Class[] types = new Class [] {Float.class, Float.class};
                @Override
                public Class getColumnClass(int columnIndex) {
                    return types [columnIndex];
                }
            });
            
            // The new model starts without listeners, so tablistener must be attached again here.
            // Without this, edits in the refreshed table would no longer reach the polygon.
            jTablePolygonXY.getModel().addTableModelListener(tablistener);
        }
    }
    
    /**
     * Cell renderer that shows numbers with the default locale's NumberFormat and shows null as an
     * empty cell. If a value cannot be formatted, the exception is swallowed and the cell keeps
     * its previous text.
     */
    static class Renderer extends DefaultTableCellRenderer {

            /**
             * Default number format for the current locale, so grouping and at most three fraction
             * digits apply; 1234.5678 appears as 1,234.568 in an English locale.
             */
            NumberFormat formatter = NumberFormat.getNumberInstance();
            
            @Override
            public void setValue(Object value) {
                try {
                    // Set the value
                    setText((value == null) ?  "" : formatter.format(value));
                } catch (Exception e) {}
                
            }
    }
    
    /**
     * Resynchronizes the dialog with mask: it selects the matching radio button, stores a copy in
     * the circle or rectangle cache and refills the fields. For a polygon only the table is
     * refilled. The cache here receives a copy, whereas _actualizeShape caches the live mask
     * object.
     */
    public void dataUpdate() {
        if(mask.WPA_AREA_TYPE == 2){
            jRadioButtonCircle.setSelected(true);
            viewport_circ = ((WPAAreaCircle)mask).getCopy();
            _fillFields(2);
        } else if(mask.WPA_AREA_TYPE == 1){
            jRadioButtonRectangle.setSelected(true);
            viewport_rect = ((WPAAreaRectangle)mask).getCopy();
            _fillFields(1);
        } else if(mask.WPA_AREA_TYPE == 3){
            _fillFields(3);
        }
    }
    
    /**
     * MODE_CIRC_RECT true selects circle editing and false selects rectangle editing; the radio
     * handlers pass jRadioButtonCircle.isSelected(). Only the chosen group's fields are enabled.
     * If the mask is of the other kind, the cached shape of the chosen kind is swapped in, or the
     * current one is converted. The resulting mask is marked SELECTED, cached, passed to
     * result_frame and redrawn. If the mask is already of the chosen kind, it is only redrawn.
     */
    private void _switchCircleRectangle(boolean MODE_CIRC_RECT){
        // After formWindowClosing has set CLOSE, this returns at once, so no later radio event
        // replaces the mask restored by _cancelAction.
        if(CLOSE) return;
        
        if(MODE_CIRC_RECT) { // 円形モード
            jTextFieldRectX.setEnabled(false);
            jTextFieldRectY.setEnabled(false);
            jTextFieldRectW.setEnabled(false);
            jTextFieldRectH.setEnabled(false);
            jPanelRectangle.setEnabled(false);
            
            jTextFieldCircX.setEnabled(true);
            jTextFieldCircY.setEnabled(true);
            jTextFieldCircR.setEnabled(true);
            jPanelCircle.setEnabled(true);
            
            // Only a rectangle needs replacing here. If no circle has been cached yet, the
            // rectangle is converted; a 100x60 rectangle becomes radius 40.
            if(mask.WPA_AREA_TYPE == 1){
                if(viewport_circ != null){
                    mask = viewport_circ;
                } else {
                    mask = _rectangleToCircle(mask);
                }
                mask.SELECTED = true;
                // The live mask object is cached here, so edits made later in circle mode are kept
                // if the user switches to rectangle and back.
                viewport_circ = (WPAAreaCircle)mask;
            }
            
            result_frame.setViewport(mask, false);
            _fillFields(2);
            result_frame.DO_SCALING = false;
            result_frame.updateDisplay(false);
        } else { // 矩形モード
            jTextFieldRectX.setEnabled(true);
            jTextFieldRectY.setEnabled(true);
            jTextFieldRectW.setEnabled(true);
            jTextFieldRectH.setEnabled(true);
            jPanelRectangle.setEnabled(true);
            
            jTextFieldCircX.setEnabled(false);
            jTextFieldCircY.setEnabled(false);
            jTextFieldCircR.setEnabled(false);
            jPanelCircle.setEnabled(false);
            
            // Mirror of the circle branch: a circle with no cached rectangle becomes its bounding
            // square, so radius 25 gives sides of 50.
            if(mask.WPA_AREA_TYPE == 2){
                if(viewport_rect != null){
                    mask = viewport_rect;
                } else {
                    mask = _circleToRectangle(mask);
                }
                mask.SELECTED = true;
                viewport_rect = (WPAAreaRectangle)mask;
            }
            
            result_frame.setViewport(mask, false);
            _fillFields(1);
            result_frame.DO_SCALING = false;
            result_frame.updateDisplay(false);
        }
    }
    
    /**
     * Reads the fields for the given shape kind, writes them into mask and redraws. Negative
     * entries are clamped to 0 and the field is rewritten. Millimetre values are divided by
     * WPARuler.scale() to get pixels; pixel values are rounded. Any parse failure, such as empty
     * or non-numeric text, lands in the catch, which rewrites all fields of that shape from the
     * mask, so the dialog again shows what is applied. Example in pixel mode: X "-5" and Y "12.6"
     * become X 0 and Y 13.
     */
    private void _actualizeShape(int SHAPE){
        // Once closing has begun, focus-loss events arriving during teardown must not push field
        // values back over the mask restored by _cancelAction.
        if(CLOSE) return;
        
        if(SHAPE == 2){
            try{
                float X = Float.valueOf(jTextFieldCircX.getText());
                float Y = Float.valueOf(jTextFieldCircY.getText());
                float R = Float.valueOf(jTextFieldCircR.getText());
                
                {
                    // Clamping happens before unit conversion, so a negative millimetre entry also
                    // ends up as 0 pixels.
                    if(X<0) {
                        X = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircX.setText(String.format("%5.3f", X));
                        else jTextFieldCircX.setText(String.format("%d", Math.round(X)));
                    }
                    if(Y<0) {
                        Y = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircY.setText(String.format("%5.3f", Y));
                        else jTextFieldCircY.setText(String.format("%d", Math.round(Y)));
                    }
                    if(R<0) {
                        R = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldCircR.setText(String.format("%5.3f", R));
                        else jTextFieldCircR.setText(String.format("%d", Math.round(R)));
                    }
                }
                
                //表示単位切替の場合
                if(WindowDisplayMode.UNIT_MM_PIX) { 
                    // Example: 10.000 mm with scale 0.05 gives 200 pixels. The result is not
                    // rounded, so fractional pixel positions can be stored in this mode.
                    float s = WPARuler.scale();
                    X/=s;
                    Y/=s;
                    R/=s;
                } else {
                    // In pixel mode fractional input is rounded to whole pixels. An entry of 12.4
                    // stores 12, while the field still shows 12.4 until the next refill.
                    X = Math.round(X);
                    Y = Math.round(Y);
                    R = Math.round(R);
                }
                
                ((WPAAreaCircle)mask).setSize(R);
                // The centre is written after setSize(R) on the line above has set the radius. The
                // mask is then marked SELECTED and cached as the current circle.
                mask.setXY(X, Y);
                mask.SELECTED = true;
                viewport_circ = (WPAAreaCircle)mask;
                result_frame.setViewport(mask, false);
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            } catch (Exception e){
                //表示単位切替の場合
                if(WindowDisplayMode.UNIT_MM_PIX) {
                    // Undoes the bad text by refilling from the mask. In millimetre mode each
                    // stored pixel value is multiplied back by the scale, as in _fillFields. The
                    // radius shown here is read from R_out directly.
                    float s = WPARuler.scale();
                    jTextFieldCircX.setText(String.format("%5.3f", s*mask.X));
                    jTextFieldCircY.setText(String.format("%5.3f", s*mask.Y));
                    jTextFieldCircR.setText(String.format("%5.3f", s*((WPAAreaCircle)mask).R_out));
                } else {
                    jTextFieldCircX.setText(String.format("%d", Math.round(mask.X)));
                    jTextFieldCircY.setText(String.format("%d", Math.round(mask.Y)));
                    jTextFieldCircR.setText(String.format("%d", Math.round(((WPAAreaCircle)mask).R_out)));
                }
            }
        } else if(SHAPE == 1){
            try{
                float X = Float.valueOf(jTextFieldRectX.getText());
                float Y = Float.valueOf(jTextFieldRectY.getText());
                float WW = Float.valueOf(jTextFieldRectW.getText());
                float HH = Float.valueOf(jTextFieldRectH.getText());
                
                {
                    if(X<0) {
                        X = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectX.setText(String.format("%5.3f", X));
                        else jTextFieldRectX.setText(String.format("%d", Math.round(X)));
                    }
                    if(Y<0) {
                        Y = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectY.setText(String.format("%5.3f", Y));
                        else jTextFieldRectY.setText(String.format("%d", Math.round(Y)));
                    }
                    if(WW<0) {
                        WW = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectW.setText(String.format("%5.3f", WW));
                        else jTextFieldRectW.setText(String.format("%d", Math.round(WW)));
                    }
                    if(HH<0) {
                        HH = 0;
                        if(WindowDisplayMode.UNIT_MM_PIX) jTextFieldRectH.setText(String.format("%5.3f", HH));
                        else jTextFieldRectH.setText(String.format("%d", Math.round(HH)));
                    }
                }
                
                //表示単位切替の場合
		if(WindowDisplayMode.UNIT_MM_PIX) {
		    float s = WPARuler.scale();
		    X/=s;
		    Y/=s;
		    WW/=s;
		    HH/=s;
		} else {
                    X = Math.round(X);
                    Y = Math.round(Y);
                    WW = Math.round(WW);
                    HH = Math.round(HH);
                }
		
                // setSize and setXY are called on the WPAArea itself; only caching in
                // viewport_rect needs the cast. Width and height are applied before the corner
                // position.
                mask.setSize(WW,HH);
                mask.setXY(X,Y);
                mask.SELECTED = true;
                viewport_rect = (WPAAreaRectangle)mask;
                result_frame.setViewport(mask, false);
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
            } catch (Exception e){
		//表示単位切替の場合
		if(WindowDisplayMode.UNIT_MM_PIX) {
		    float s = WPARuler.scale();
		    jTextFieldRectX.setText(String.format("%5.3f", s*mask.X));	
		    jTextFieldRectY.setText(String.format("%5.3f", s*mask.Y));	
		    jTextFieldRectW.setText(String.format("%5.3f", s*mask.size1));	
		    jTextFieldRectH.setText(String.format("%5.3f", s*mask.size2));
	        } else {
                    jTextFieldRectX.setText(String.format("%d", Math.round(mask.X)));
                    jTextFieldRectY.setText(String.format("%d", Math.round(mask.Y)));
                    jTextFieldRectW.setText(String.format("%d", Math.round(mask.size1)));
                    jTextFieldRectH.setText(String.format("%d", Math.round(mask.size2)));
		}    
	    }
        } else if(SHAPE == 3){
                // TableListener and the vertex buttons change polygon vertices in place before
                // calling this, so this branch only marks the mask selected and redraws.
                mask.SELECTED = true;
                result_frame.setViewport(mask, false);
                result_frame.DO_SCALING = false;
                result_frame.updateDisplay(false);
        }
    }
    
    /**
     * Builds the widgets with absolute positions (null layouts) and wires each event to a handler
     * method below. Both the rectangle/circle group and the polygon group are built; the
     * constructor decides which one is visible. Each text field calls _actualizeShape on Enter and
     * again on focus loss, so a value is applied even if the user only tabs away.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanelContents = new javax.swing.JPanel();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jRadioButtonUnitPix = new javax.swing.JRadioButton();
        jButtonSet = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jPanelContentsRectCirc = new javax.swing.JPanel();
        jRadioButtonRectangle = new javax.swing.JRadioButton();
        jPanelRectangle = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldRectX = new javax.swing.JTextField();
        jTextFieldRectY = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldRectW = new javax.swing.JTextField();
        jTextFieldRectH = new javax.swing.JTextField();
        jPanelCircle = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldCircX = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldCircY = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldCircR = new javax.swing.JTextField();
        jRadioButtonCircle = new javax.swing.JRadioButton();
        jPanelContentsPolygon = new javax.swing.JPanel();
        jPanelPolygon = new javax.swing.JPanel();
        jButtonAddLine = new javax.swing.JButton();
        jScrollPanePolygonXY = new javax.swing.JScrollPane();
        jTablePolygonXY = new javax.swing.JTable();
        jCheckBoxInvertViewport = new javax.swing.JCheckBox();

        // With DISPOSE_ON_CLOSE, the window's close control fires windowClosing, which cancels,
        // and then windowClosed.
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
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

        jPanelContents.setOpaque(false);
        jPanelContents.setLayout(null);

        // The two unit buttons share buttonGroup2, so only one of them is selected at a time. The
        // constructor and dispatchUnit set them from WindowDisplayMode.UNIT_MM_PIX.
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

        jPanelContents.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(20, 190, 50, 21);

        buttonGroup2.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Pixel mode is only the designer default; the constructor overrides it from the shared
        // unit flag.
        jRadioButtonUnitPix.setSelected(true);
        jRadioButtonUnitPix.setText("pix");
        jRadioButtonUnitPix.setToolTipText("pix");
        jRadioButtonUnitPix.setOpaque(false);
        jRadioButtonUnitPix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitPixActionPerformed(evt);
            }
        });

        jPanelContents.add(jRadioButtonUnitPix);
        jRadioButtonUnitPix.setBounds(70, 190, 50, 21);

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

        jPanelContents.add(jButtonSet);
        jButtonSet.setBounds(110, 205, 60, 22);

        jButtonClose.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonClose.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonClose.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jPanelContents.add(jButtonClose);
        jButtonClose.setBounds(170, 205, 60, 22);

        jPanelContentsRectCirc.setOpaque(false);
        jPanelContentsRectCirc.setLayout(null);

        // The rectangle and circle buttons share buttonGroup1, so selecting one deselects the
        // other before its action handler runs.
        buttonGroup1.add(jRadioButtonRectangle);
        jRadioButtonRectangle.setToolTipText(StrLst[33][StringList.LANGUAGE]);
        jRadioButtonRectangle.setOpaque(false);
        jRadioButtonRectangle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonRectangleActionPerformed(evt);
            }
        });

        jPanelContentsRectCirc.add(jRadioButtonRectangle);
        jRadioButtonRectangle.setBounds(0, 0, 21, 21);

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

        jPanelContentsRectCirc.add(jPanelRectangle);
        jPanelRectangle.setBounds(20, 0, 210, 90);

        jPanelCircle.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[34][StringList.LANGUAGE]));
        jPanelCircle.setOpaque(false);
        jPanelCircle.setLayout(null);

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

        jPanelContentsRectCirc.add(jPanelCircle);
        jPanelCircle.setBounds(20, 90, 210, 80);

        buttonGroup1.add(jRadioButtonCircle);
        jRadioButtonCircle.setToolTipText(StrLst[34][StringList.LANGUAGE]);
        jRadioButtonCircle.setOpaque(false);
        jRadioButtonCircle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCircleActionPerformed(evt);
            }
        });

        jPanelContentsRectCirc.add(jRadioButtonCircle);
        jRadioButtonCircle.setBounds(0, 90, 21, 21);

        jPanelContents.add(jPanelContentsRectCirc);
        jPanelContentsRectCirc.setBounds(0, 0, 240, 170);

        jPanelContentsPolygon.setOpaque(false);
        jPanelContentsPolygon.setLayout(null);

        jPanelPolygon.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), StrLst[35][StringList.LANGUAGE]));
        jPanelPolygon.setOpaque(false);
        jPanelPolygon.setLayout(null);

        jButtonAddLine.setText("+");
        jButtonAddLine.setToolTipText(StrLst[598][StringList.LANGUAGE]);
        jButtonAddLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAddLine.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonAddLineMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonAddLineMouseExited(evt);
            }
        });
        jButtonAddLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddLineActionPerformed(evt);
            }
        });

        jPanelPolygon.add(jButtonAddLine);
        jButtonAddLine.setBounds(198, 20, 20, 20);

        jScrollPanePolygonXY.setBorder(null);
        jScrollPanePolygonXY.setOpaque(false);

        // Placeholder model from the designer. For a polygon mask, the constructor replaces this
        // table and its model, and _fillFields(3) installs the 20-row Float model.
        jTablePolygonXY.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "X", "Y"
            }
        ));
        jTablePolygonXY.setIntercellSpacing(new java.awt.Dimension(2, 0));
        // This key handler deletes vertices. The constructor adds the same handler to the
        // replacement table, because listeners on this instance do not carry over.
        jTablePolygonXY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTablePolygonXYKeyPressed(evt);
            }
        });

        jScrollPanePolygonXY.setViewportView(jTablePolygonXY);

        jPanelPolygon.add(jScrollPanePolygonXY);
        jScrollPanePolygonXY.setBounds(20, 20, 180, 140);

        jPanelContentsPolygon.add(jPanelPolygon);
        jPanelPolygon.setBounds(5, 0, 230, 170);

        jPanelContents.add(jPanelContentsPolygon);
        // Designed to sit beside the rectangle/circle group. The constructor moves whichever group
        // is unused to y=250, near the bottom of the 280-pixel-high dialog, and hides it.
        jPanelContentsPolygon.setBounds(230, 0, 240, 170);

        jCheckBoxInvertViewport.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxInvertViewport.setText(StrLst[252][StringList.LANGUAGE]);
        jCheckBoxInvertViewport.setToolTipText(StrLst[252][StringList.LANGUAGE]);
        jCheckBoxInvertViewport.setOpaque(false);
        jCheckBoxInvertViewport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxInvertViewportActionPerformed(evt);
            }
        });

        jPanelContents.add(jCheckBoxInvertViewport);
        jCheckBoxInvertViewport.setBounds(20, 170, 196, 21);

        getContentPane().add(jPanelContents);
        jPanelContents.setBounds(10, 10, 500, 240);

        // pack() sizes the dialog from its contents, but the constructor's later setSize(W, H)
        // decides the final size.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Both shape radio buttons go to the same method with the circle button's state. Clicking the
     * button that is already selected still fires, and so only redraws.
     */
    private void jRadioButtonRectangleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonRectangleActionPerformed
        _switchCircleRectangle(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonRectangleActionPerformed
    
    private void jRadioButtonCircleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonCircleActionPerformed
        _switchCircleRectangle(jRadioButtonCircle.isSelected());
    }//GEN-LAST:event_jRadioButtonCircleActionPerformed
    
    /**
     * Applies the current fields one last time, which catches text typed without Enter or focus
     * loss, then disposes. dispose() fires windowClosed but not windowClosing, so no cancel runs
     * and the edited mask stays.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        if(mask!=null) {
            _actualizeShape(mask.WPA_AREA_TYPE);
        }
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed
    
    /**
     * Puts back the object saved in the constructor, which was stored with SELECTED false, and
     * redraws it. The restored object is that saved object itself, not a new copy of it.
     */
    private void _cancelAction(){
        mask = original_mask;
        if(mask!=null) {
            result_frame.setViewport(mask, false);
            result_frame.updateDisplay(false);
        }
    }
    
    /**
     * Cancels the edits, clears the sub-frame's reference to this dialog and disposes.
     * formWindowClosed then clears the same reference again.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        _cancelAction();
        result_frame.mask_definition_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed
    
    /**
     * Both unit buttons call _dispatchUnit, which reads the new choice from jRadioButtonUnitMm.
     */
    private void jRadioButtonUnitPixActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitPixActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitPixActionPerformed
    
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitMmActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitMmActionPerformed
    
    /**
     * Writes the invert flag on the current mask object and redraws without calling setViewport.
     */
    private void jCheckBoxInvertViewportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxInvertViewportActionPerformed
        mask.INVERT_INSIDE_OUTSIDE = jCheckBoxInvertViewport.isSelected();
        result_frame.updateDisplay(false);
    }//GEN-LAST:event_jCheckBoxInvertViewportActionPerformed
    
    /**
     * Enter in any field applies the whole shape, not just that field. mask.WPA_AREA_TYPE picks
     * the branch, so the rectangle fields are read only while the mask is a rectangle.
     */
    private void jTextFieldRectXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectXActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectXActionPerformed
    
    private void jTextFieldRectYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectYActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectYActionPerformed
    
    private void jTextFieldRectWActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectWActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectWActionPerformed
    
    private void jTextFieldRectHActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldRectHActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectHActionPerformed
    
    private void jTextFieldCircXActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircXActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircXActionPerformed
    
    private void jTextFieldCircYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircYActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircYActionPerformed
    
    private void jTextFieldCircRActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldCircRActionPerformed
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircRActionPerformed
    
    /**
     * One listener instance is shared by every model the polygon table receives. _fillFields(3)
     * and the constructor attach it.
     */
    TableListener tablistener = new TableListener();
    
    
    /** 表変化イベントを監視するクラス
     */
    class TableListener implements TableModelListener {
        /**
         * Handles an edit in the polygon table. Rows below vp_p.LENGTH edit an existing vertex:
         * the edited cell is parsed, converted from millimetres if needed, and written with setX
         * or setY. Rows at or beyond LENGTH add a vertex only when both cells of the row hold
         * numbers; otherwise nothing changes until the other cell is filled. Parse failures,
         * including a cleared cell whose value is null, are ignored.
         */
        public void tableChanged(TableModelEvent e) {
            WPAAreaPolygon vp_p = (WPAAreaPolygon)mask;
            int row = e.getFirstRow();
            int column = e.getColumn();
            TableModel model = (TableModel)e.getSource();
            if(row<vp_p.LENGTH){
                Object data = model.getValueAt(row, column);
                String str = null;
                try {
                    str = data.toString();
                    float val = Float.valueOf(str);
                    
    		    //表示単位切替の場合
		    if(WindowDisplayMode.UNIT_MM_PIX) 
		    { float s = WPARuler.scale(); val/=s; }
		    
                    if(column==0) vp_p.setX(row, val);
                    else if(column==1) vp_p.setY(row, val);
                    _actualizeShape(3);
                } catch (Exception ee){};
            } else {
                // column2 is the other cell of the same row: 1 when column 0 was edited, and 0
                // otherwise.
                int column2 = column==0 ? 1 : 0;
                Object data2 = model.getValueAt(row, column2);
                boolean FULL_VERTEX = false;
                String str2 = "";
                float val2 = 0;
                try {
                    str2 = data2.toString();
                    val2 = Float.valueOf(str2);
                    FULL_VERTEX = true;
                } catch (Exception ee){
                    FULL_VERTEX = false;
                }
                if(FULL_VERTEX){
                    Object data = model.getValueAt(row, column);
                    String str = null;
                    try {
                        str = data.toString();
                        float val = Float.valueOf(str);
			//表示単位切替の場合
			if(WindowDisplayMode.UNIT_MM_PIX) { 
			    float s = WPARuler.scale(); 
			    val/=s;
			    val2/=s;
			}

			// The argument order keeps X in column 0. Editing X (column 0) with Y already typed
			// gives addVertex(val, val2); editing Y (column 1) with X already typed gives
			// addVertex(val2, val).
			vp_p.addVertex(column==0?val:val2, column2==1?val2:val);
                        // _fillFields(3) rebuilds the model from the polygon, so the table shows
                        // the vertex list as stored after addVertex.
                        _fillFields(3);
                        _actualizeShape(3);
                    } catch (Exception ee){};
                }
            }
        }
    }    
    
    /**
     * Inserts, through insertVertex at that index, a vertex with the same coordinates as the
     * selected vertex, or as the last one. It then rebuilds the table and redraws. The new vertex
     * starts at the same position as its source, so the outline looks unchanged until the new row
     * is edited.
     */
    private void jButtonAddLineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddLineActionPerformed
        WPAAreaPolygon vp_p = (WPAAreaPolygon)mask;
        int i = jTablePolygonXY.getSelectedRow();
        if(i<0 || i>=vp_p.LENGTH) { // 未選択(負値)または範囲外の場合は最後の頂点を対象にする
            i = vp_p.LENGTH-1;
        }
        float x = vp_p.getX(i);
        float y = vp_p.getY(i);
        vp_p.insertVertex(i, x, y);
        
        _fillFields(3);
        _actualizeShape(3);
    }//GEN-LAST:event_jButtonAddLineActionPerformed
    
    /**
     * Highlights the row the + button will act on. It uses the same index rule as
     * jButtonAddLineActionPerformed, so the highlight matches the vertex that would be duplicated.
     * The casts rely on the TableWithLine that the constructor installs for polygons.
     */
    private void jButtonAddLineMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonAddLineMouseEntered
        WPAAreaPolygon vp_p = (WPAAreaPolygon)mask;
        int i = jTablePolygonXY.getSelectedRow();
        if(i<0 || i>=vp_p.LENGTH) { // 未選択(負値)または範囲外の場合は最後の頂点を対象にする
            // setLineIndex computes the highlight rectangle, drawLine turns the highlight on, and
            // update() paints at once instead of waiting for a repaint.
            i = vp_p.LENGTH-1;
        }
        ((TableWithLine)jTablePolygonXY).setLineIndex(i);
        ((TableWithLine)jTablePolygonXY).drawLine = true;
        ((TableWithLine)jTablePolygonXY).update();   // 描画指定をしたので、make update
    }//GEN-LAST:event_jButtonAddLineMouseEntered
    
    /**
     * Delete removes the vertex of the selected row, then the table is rebuilt and the outline
     * redrawn. Other keys are left alone.
     */
    private void jTablePolygonXYKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTablePolygonXYKeyPressed
        WPAAreaPolygon vp_p = (WPAAreaPolygon)mask;
        
        int KEY = evt.getKeyCode();
        if(KEY == KeyEvent.VK_DELETE){
            int i = jTablePolygonXY.getSelectedRow();
            vp_p.removeVertex(i);
            _fillFields(3);
            _actualizeShape(3);
        }
    }//GEN-LAST:event_jTablePolygonXYKeyPressed
    
    /**
     * Turns the highlight off and repaints at once when the pointer leaves the + button.
     */
    private void jButtonAddLineMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonAddLineMouseExited
        ((TableWithLine)jTablePolygonXY).drawLine = false;
        ((TableWithLine)jTablePolygonXY).update();   // 描画指定を解除したので、make update
    }//GEN-LAST:event_jButtonAddLineMouseExited
    
    /**
     * Focus loss applies the fields just as Enter does, using the mask's current type.
     */
    private void jTextFieldRectXFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectXFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectXFocusLost
    
    private void jTextFieldRectYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectYFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectYFocusLost
    
    private void jTextFieldRectWFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectWFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectWFocusLost
    
    private void jTextFieldRectHFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldRectHFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldRectHFocusLost
    
    private void jTextFieldCircXFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircXFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircXFocusLost
    
    private void jTextFieldCircYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircYFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircYFocusLost
    
    private void jTextFieldCircRFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldCircRFocusLost
        _actualizeShape(mask.WPA_AREA_TYPE);
    }//GEN-LAST:event_jTextFieldCircRFocusLost
    
    /**
     * Set to true only in formWindowClosing and never reset. Once true, _switchCircleRectangle,
     * _actualizeShape and _dispatchUnit return immediately, so focus-loss or radio events
     * delivered while the window closes cannot overwrite the mask restored by _cancelAction.
     */
    private boolean CLOSE = false;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButtonAddLine;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxInvertViewport;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanelCircle;
    private javax.swing.JPanel jPanelContents;
    private javax.swing.JPanel jPanelContentsPolygon;
    private javax.swing.JPanel jPanelContentsRectCirc;
    private javax.swing.JPanel jPanelPolygon;
    private javax.swing.JPanel jPanelRectangle;
    private javax.swing.JRadioButton jRadioButtonCircle;
    private javax.swing.JRadioButton jRadioButtonRectangle;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPix;
    private javax.swing.JScrollPane jScrollPanePolygonXY;
    private javax.swing.JTable jTablePolygonXY;
    private javax.swing.JTextField jTextFieldCircR;
    private javax.swing.JTextField jTextFieldCircX;
    private javax.swing.JTextField jTextFieldCircY;
    private javax.swing.JTextField jTextFieldRectH;
    private javax.swing.JTextField jTextFieldRectW;
    private javax.swing.JTextField jTextFieldRectX;
    private javax.swing.JTextField jTextFieldRectY;
    // End of variables declaration//GEN-END:variables
    
    private WPAArea original_mask;
    
    /**
     * Runs when the window's close control is used. CLOSE is raised before _cancelAction, so the
     * handlers guarded by it ignore events that arrive during the restore and teardown.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        CLOSE = true;
        _cancelAction();
        result_frame.mask_definition_frame = null;
    }//GEN-LAST:event_formWindowClosing
    
    /**
     * Fires after dispose(), including on the Set path, and clears the sub-frame's reference to
     * this dialog.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        result_frame.mask_definition_frame = null;
    }//GEN-LAST:event_formWindowClosed
        
    /** 表示単位を切り替え */
    private void _dispatchUnit() {
        // Skips unit changes while closing, so fields are not refilled while the cancelled mask is
        // being restored.
        if(CLOSE) return;
                
            // The shared WindowDisplayMode.UNIT_MM_PIX is assigned first because dispatchUnit and
            // _fillFields both read that flag. The other frames and dialogs listed below are then
            // told to refresh.
            boolean mm_pix = WindowDisplayMode.UNIT_MM_PIX = jRadioButtonUnitMm.isSelected();
            
            dispatchUnit(mm_pix); //このフレーム内
            if(Main.frame3D != null)  Main.frame3D.dispatchUnit(mm_pix);
            if(Main.lineframe != null)  Main.lineframe.dispatchUnit(mm_pix);
	    if(Main.areaframe != null)  Main.areaframe.dispatchUnit(mm_pix);
            if(Main.mainframe.user_settings_frame!=null) Main.mainframe.user_settings_frame.refreshFields(); 
            Main.dispatchUnitAllMaskDefinitionFrame(mm_pix);  //全フレーム一括
            Main.dispatchUnitAllDispersionAreaDefinitionFrame(mm_pix);  //全フレーム一括
    }
    
    /** 表示単位を更新するため、当該フレーム内の単位を変更 **/
    public void dispatchUnit(boolean mm_pix) {
        // Sets the unit radio buttons from WindowDisplayMode.UNIT_MM_PIX, then refills the fields
        // of the current shape; _fillFields converts each coordinate for the new unit.
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX); 
        
        // 個々の座標系の変更　fillFieldsで行う
        _fillFields(mask.WPA_AREA_TYPE);   
    }
    
    /**
     * Refills the fields from the mask in the current unit without changing the radio buttons.
     */
    public void unitRefresh() {
	_fillFields(mask.WPA_AREA_TYPE);   
    }
    
/**
 * JTable that can overlay one row with a hatched highlight and a border; the + button's hover
 * handlers use it to mark the vertex that will be duplicated. targetIndex stays -1 until
 * setLineIndex is called, which keeps paintComponent from drawing any overlay.
 */
private static class TableWithLine extends JTable {
        	
  /**
   * An opaque colour for the border, and the same colour at alpha 50 for the hatch strokes.
   */
  private final Color lineColor = new Color(255, 100, 100);
  private final Color lineColorTransparent = new Color(255, 100, 100, 50);
  private Rectangle2D targetLine = new Rectangle2D.Float();
  private int targetIndex = -1;
  boolean drawLine = false;
  /**
   * Tile image for the hatch. r is the TexturePaint anchor, so the image is scaled into 5x5 tiles
   * laid from the table origin.
   */
  BufferedImage bi = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
  Rectangle r = new Rectangle(0,0, 5,5); // anchor
    		
  /** ライン描画範囲を指定 */
  public void setLineIndex(int i) {
    targetIndex = i;
    // Computed from the row height and table width at call time. With row height 16 and i=2, it
    // starts at y=33 and is 13 pixels high, inside row 2 (y 32 to 47).
    targetLine.setRect(0,i*getRowHeight()+1,getWidth()-2,getRowHeight()-3);
  }
    		
  /** 強制アップデート */
  public void update(){
      // Paints synchronously through getGraphics(), so the highlight changes as soon as the
      // pointer enters or leaves the button.
      update(getGraphics()); 
  }
  
  /**
   * Paints the normal table first and the highlight on top, so cell painting cannot cover the
   * overlay.
   */
  @Override public void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    if(targetIndex >= 0){
      Graphics2D g2 = (Graphics2D) g;
    			
    if(drawLine) {		
	
    	// Texture paint
	Graphics2D big = bi.createGraphics();
        // The translucent colour lets cell contents show through the hatch.
        big.setColor(lineColorTransparent);
        big.setStroke(ResultPanel.stroke_small);
        big.drawLine(0,0,5,5);
    				
        g2.setPaint(new TexturePaint(bi, r));
        g2.fill(targetLine);
    				
    	// Border
        g2.setPaint(lineColor);
        // The border is drawn last, with the opaque colour and ResultPanel's larger stroke.
        g2.setStroke(ResultPanel.stroke_big);
        g2.draw(targetLine);
    	}
      }
    }
  }
    
  /** Creates new form MaskDefinitionFrame */
  public MaskDefinitionFrame(ResultSubFrame parent, WPAArea parent_mask, int X, int Y) {
      // 非モーダル・ダイアログ
      super(parent, false);
      
      // Builds the widgets, then sizes and places the dialog. It keeps a deselected saved mask for
      // cancelling and shows the group that matches the mask type. For a polygon, the table built
      // by initComponents is replaced by a TableWithLine, because the + button's hover handlers
      // cast to that class.
      initComponents();
      setIconImage(new javax.swing.ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
      
      setSize(W,H);
      setLocation(X, Y);
      
      mask = parent_mask;
      // original_mask holds what getCopy returns, with SELECTED cleared; _cancelAction puts it
      // back as the mask.
      original_mask = parent_mask.getCopy();
      original_mask.SELECTED = false;
      
      result_frame = parent;
      // The title ends with the sub-frame's ID string and the mask ID plus one, so ID 0 shows as
      // 1.
      setTitle(StrLst[361][StringList.LANGUAGE] + "   [ " + result_frame.getFrameIDString() + (parent_mask.ID+1) + " ]");
      
      switch(parent_mask.WPA_AREA_TYPE) {
	  case 2:
	      jRadioButtonCircle.setSelected(true);
	      viewport_circ = ((WPAAreaCircle)mask).getCopy();
              jPanelContentsRectCirc.setLocation(0,0);
              jPanelContentsRectCirc.setVisible(true);
              // The unused polygon group is moved to y=250, near the bottom of the 280-pixel
              // dialog, and hidden.
              jPanelContentsPolygon.setLocation(0,250);
              jPanelContentsPolygon.setVisible(false);
	      _fillFields(2);
	      break;
	  case 1:
	      jRadioButtonRectangle.setSelected(true);
	      viewport_rect = ((WPAAreaRectangle)mask).getCopy();
              jPanelContentsRectCirc.setLocation(0,0);
              jPanelContentsRectCirc.setVisible(true);
              jPanelContentsPolygon.setLocation(0,250);
              jPanelContentsPolygon.setVisible(false);
	      _fillFields(1);
              break;
	  case 3:
              jPanelContentsRectCirc.setLocation(0,250);
              jPanelContentsRectCirc.setVisible(false);
              jPanelContentsPolygon.setLocation(0,0);
              jPanelContentsPolygon.setVisible(true);
	      
              // Replace Table (JTable -> TableWithLine)
              
               jTablePolygonXY = new TableWithLine();
        
        // The replacement table has no model or listeners, so the placeholder model and the key
        // handler are set up again as in initComponents. setViewportView then puts it in the
        // scroll pane in place of the old table.
        jTablePolygonXY.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "X", "Y"
            }
        ));
        jTablePolygonXY.setIntercellSpacing(new java.awt.Dimension(2, 0));
        jTablePolygonXY.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTablePolygonXYKeyPressed(evt);
            }
        });

        jScrollPanePolygonXY.setViewportView(jTablePolygonXY);
              
	      // _fillFields(3) installs the real vertex model and already attaches tablistener to it.
	      _fillFields(3);
	      break;
      }	
      
      jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
      jRadioButtonUnitPix.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
      
      // For a polygon the model already carries tablistener from _fillFields(3), so removing it
      // first keeps it from being registered twice. For other shapes the listener goes onto the
      // hidden placeholder model.
      jTablePolygonXY.getModel().removeTableModelListener(tablistener);
      jTablePolygonXY.getModel().addTableModelListener(tablistener);
      // The invert checkbox starts from the mask's own INVERT_INSIDE_OUTSIDE flag.
      jCheckBoxInvertViewport.setSelected(mask.INVERT_INSIDE_OUTSIDE);
      
      getContentPane().setBackground(MainFrame.color_selected_tab_WPA);
    }
}
