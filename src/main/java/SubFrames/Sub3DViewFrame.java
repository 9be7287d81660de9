/*
 * Shows the retardance data held by the result window as a rotatable 3D surface in a fixed-size
 * window, and lets the user set its z range, view angles, zoom, axis units and colour options.
 * showGraph is the central step. Under Main.lock_data_set it pulls the data, viewport, mask and
 * angle texture from Main.result_frame, takes the z range either from the data or from the Min/Max
 * text fields, and hands everything to a Plot3DPanel before painting it. Mouse drags, wheel turns,
 * arrow keys and the angle fields change the panel's view directly, then call showAngle to write
 * the angles back as θ = plot Y angle + 25 and φ = plot Z angle + 90. The fields min and max carry
 * the current z range between the text fields, setGraphBounds/getGraphBounds and showGraph.
 */
package SubFrames;

import Calculation.Calculation_2;

import Display.WindowDisplayMode;

import Geometry.WPAArea;
import Geometry.WPARuler;

import Other.ImageSelection;

import PelriTix.Plot3DPanel;
import PelriTix.PlotModes;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class Sub3DViewFrame extends SubFrame{
    /**
     * Localized strings, always read as StrLst[id][StringList.LANGUAGE] for the labels, tooltips
     * and titles below.
     */
    private String[][] StrLst = StringList.StrLst;
    
    MainFrame main_frame;
    
    /**
     * Created in the constructor only after initComponents, and placed inside jPanelPlot with a
     * 2-pixel inset, so every method that touches it assumes the constructor has finished.
     */
    Plot3DPanel plot_panel;
    /**
     * Window size in the normal state. The constructor adds 5 to W when neither the classic theme
     * nor an OS name containing "XP" applies, and the enlarged state is W + 260 by H + 260.
     */
    private int W = 412, H = 374;
    
    /**
     * Mirrors jCheckBoxAutoScale. When true, showGraph takes the z range from the data instead of
     * from the Min/Max fields.
     */
    boolean AUTO_SCALE;
    /**
     * Stored z range shared by the field handlers, setZBounds, setGraphBounds/getGraphBounds and
     * showGraph. It is also the value written back into a field whose text fails to parse.
     */
    private float min = 0, max = 100;
    
    /**
     * Mouse position at the last press or drag event, so each drag event applies only the movement
     * made since the previous one.
     */
    private int i_start, j_start;
    private int i_cur, j_cur;
    /**
     * Zoom change applied to plot_panel.scale per wheel event.
     */
    private float scale_step = 0.1f;
    
    /**
     * Last plot-convention Y and Z angles, parsed from the fields or accumulated from left-button
     * drags. setAngle writes them back into the fields when the typed text fails to parse.
     */
    private float angle_y = 0;
    private float angle_z = 0;
    
    /**
     * True while the window is in the enlarged layout. It is toggled at the start of
     * _buttonEnlargeActionPerformed and chooses which maximize-button icons are shown.
     */
    boolean BIG = false;
    
    /**
     * After the normal paint, the plot is redrawn with plot_panel.paint(null), the same call this
     * class uses everywhere to refresh the plot, instead of being handed this window's Graphics.
     */
    @Override
    public void paint(Graphics g){ 
        super.paint(g);
        plot_panel.paint(null);
    }
    
    /**
     * Applies a saved view. Indexes 0–2 are the plot X, Y and Z angles, 4 and 5 are the z minimum
     * and maximum, and index 3 is not read; a null array or one with fewer than 6 entries changes
     * nothing. The angle fields get the display convention, e.g. bounds[1] = 20 and bounds[2] =
     * -90 show as 45.0 and 0.0. With auto scale off, showGraph re-reads min and max from the
     * fields just written, so they pass through the one-decimal format.
     */
    public void setGraphBounds(float[] bounds){
        if(bounds == null) return;
        if(bounds.length < 6) return;
        plot_panel.setAngleX(bounds[0]);
        plot_panel.setAngleY(bounds[1]);
        plot_panel.setAngleZ(bounds[2]);
        min = bounds[4];
        max = bounds[5];
        jTextFieldAngleY.setText(Float.toString(bounds[1] + 45.0f - 20f));
        jTextFieldAngleZ.setText(Float.toString(bounds[2] + 90.0f));
        jTextFieldZmin.setText(String.format("%5.1f", min));
        jTextFieldZmax.setText(String.format("%5.1f", max));
        showGraph();
    }
    
    /**
     * Writes the current plot angles into indexes 0–2 and the stored z range into 4–5, the same
     * layout setGraphBounds reads. Index 3 is not written.
     */
    public void getGraphBounds(float[] bounds){
        if(bounds == null) bounds = new float[6];
        else if(bounds.length < 6) bounds = new float[6];
        bounds[0] = plot_panel.getAngleX();
        bounds[1] = plot_panel.getAngleY();
        bounds[2] = plot_panel.getAngleZ();
        bounds[4] = min;
        bounds[5] = max;
    }
    
    /**
     * This setter and the three below only forward to plot_panel; none of them calls paint or
     * showGraph here.
     */
    public void switchColormap(int COLORMAP_ID){
        plot_panel.switchDefaultColormap(COLORMAP_ID);
    }
    
    public void switchColormapStep(int COLORMAP_ID, int NSteps){
        plot_panel.switchColormapSteps(COLORMAP_ID, NSteps);
    }
    
    public void switchColormapMonochrome(Color color){
        plot_panel.switchColormapMonochrome(color);
    }
    
    /**
     * The int casts truncate toward zero, so a threshold of 12.9 becomes 12 and -0.5 becomes 0.
     */
    public void switchColormapThreshold(Color color, float T1, float T2){
        plot_panel.switchColormapThreshold(color, (int)T1, (int)T2);
    }
    
    /**
     * Stores the range, writes it to both fields with one decimal and passes it to the panel
     * without repainting. With auto scale on, the next showGraph replaces it with the data range.
     */
    public void setZBounds(float m, float M){
        min = m;
        max = M;
        _actualizeTextFields(min, max);
        plot_panel.setZBounds(min, max);
    }
    
    /**
     * Static, so every instance of this class shares it. It is false only while a queued showGraph
     * is running, and a show_graph task that starts during that time does nothing.
     */
    static boolean RE_DISPLAY_show_graph_null = true;
    /**
     * Posted by showGraphDelayed. The loop always exits after its first pass, so each task runs
     * showGraph at most once.
     */
    transient Runnable show_graph = new Runnable() {
        @Override
        public void run() {
            while(true) {
                if(RE_DISPLAY_show_graph_null){
                    RE_DISPLAY_show_graph_null = false;
                    showGraph();
                    RE_DISPLAY_show_graph_null = true;
                }
                break;
            }
        }
    };
    
    /* ループ防止 */
    public void showGraphDelayed(){
        // invokeLater queues the redraw on the Swing event thread, so it runs after the current
        // event handler returns instead of inside it.
        SwingUtilities.invokeLater(show_graph);
    }
    
    public void update() {
        // Repaints through update with the window's current Graphics.
        update(getGraphics());
    }
    
    /**
     * 表示実行用
     */
    public void showGraph(){
        // Nothing is drawn while the window is hidden or before Main.result_frame exists, so
        // callers may call this at any time; formWindowActivated redraws once the window becomes
        // active.
        if(!isVisible()) return;
        ResultSubFrame result_frame = Main.result_frame;
        if(result_frame == null) return;
        // zmin and zmax are the range actually plotted, while min and max are the stored range. In
        // auto scale mode the two can differ.
        float zmin = 0, zmax = 0;
        
        // The data lock is held for the whole rebuild, so the retardance array, its size and its
        // viewport are read together. The mouse handlers take the same lock.
        synchronized(Main.lock_data_set){

        plot_panel.setZLabelsFormat(6, 0);
        plot_panel.setXLabelsFormat(6, 1);
        plot_panel.setYLabelsFormat(6, 1);

        /* プロットオブジェクトの状態・モードを設定 */
        plot_panel.setMode(PlotModes.DEFAULT_DISPLAY_SETTINGS);
        plot_panel.disablePaintLegend();

        /* 処理実行 */
        if(result_frame != null){
            /* スケール設定 */
            if(AUTO_SCALE){
                // Auto scale plots the data's own minimum to maximum, but stores 0 to the maximum,
                // with 100 stored when the maximum is 0. E.g. data from 3 to 250 plots 3..250 and
                // stores 0..250, and the fields then show the plotted 3.0 and 250.0.
                zmax = result_frame.getMax();
                zmin = result_frame.getMin();
                min = 0;
                max = zmax;
                if(max == 0) max = 100;
            }
            else{
                try{
                    // Manual scale parses both fields. A parse failure is swallowed, so a field
                    // that did not parse keeps its previous stored value while one parsed before
                    // the failure is still taken.
                    min = Float.valueOf(jTextFieldZmin.getText());
                    max = Float.valueOf(jTextFieldZmax.getText());
                }
                catch(Exception e){}
                zmin = (float)min;
                zmax = (float)max;
            }
            // Prevents a zero-height z range: equal values such as 0 and 0 become 0 and 1.
            if(zmax == zmin) zmax = zmin + 1;

            // The plot is cleared before the data check, so when the result frame has no
            // result_object the method returns with an empty plot and skips the final paint.
            plot_panel.clf();

            /* リタデーション表示の場合 */
            if(result_frame.result_object == null) return;
            // The retardance array supplies the surface heights. result_frame.applyViewport
            // receives it together with the full image width W and height H.
            float data[] = (float[])(result_frame.result_object.retardance);
            // Viewport position and sizes are rounded to whole pixels for the mask set below. The
            // sizes may be negative and are normalised in the mask switch.
            WPAArea vp = result_frame.getReScaledViewport();
            int XX = Math.round(vp.X);
            int YY = Math.round(vp.Y);
            int S1 = Math.round(vp.size1);
            int S2 = Math.round(vp.size2);
            
            // plot3D and setTextureMap take the height before the width.
            int ww = result_frame.result_object.W;
            int hh = result_frame.result_object.H;
            plot_panel.plot3D(result_frame.applyViewport(data, result_frame.result_object.W, result_frame.result_object.H), hh, ww);
            
            /* テクスチャマップ設定 */
            plot_panel.setTextureMap(result_frame.result_object.angle, hh, ww);
            
            /* 測定データからの光軸角度画像を採用する場合 */
            if(result_frame.getDisplayMode() == 4){
                // Display mode 4 colours the surface from the result's angle image set just above;
                // every other mode plots it without the texture.
                plot_panel.enableTextureMap();
                
                // 白色化パラメータ設定
                float wl = Main.wavelengthWPA(result_frame.MEASUREMENT_MODE == 3 ? Main.mm_wl : result_frame.ww_wl);
                // The whitening value is Main.wavelengthWPA of Main.mm_wl when MEASUREMENT_MODE is
                // 3, otherwise of the result frame's ww_wl. It is capped at the largest
                // retardance, so 550 against a peak of 320 gives 320.
                float max_r = Calculation_2.max(result_frame.result_object.retardance);
                if(max_r < wl) wl = max_r;
                plot_panel.setWhiteningWavelengthValue(wl);
                
                //ホワイトニングフィルタオン/オフ
                if(result_frame.isSmallAngleWhiteningEnabled()){
                    // Whitening follows the result frame's small-angle setting each time the plot
                    // is rebuilt.
                    plot_panel.enableWhitening();
                }
                else{
                    plot_panel.disableWhitening();
                }
            }
            else{
                plot_panel.disableTextureMap();
            }
            
            // Mask type 1 is a rectangle. Negative sizes are flipped so the corner becomes the
            // smaller coordinate, then 5 pixels are trimmed from each side: X = 100 with S1 = -40
            // becomes X = 60, S1 = 40, and is passed as 65 with width 30. Type 2 uses a square of
            // side vp.getSize() - 5, rounded. Any other type sets no viewport area here.
            switch(result_frame.display_mode.MASK_TYPE){
                case 1: 
                    if(S1 < 0){
                        XX = XX + S1;
                        S1 = -S1;
                    }
                    if(S2 < 0){
                        YY = YY + S2;
                        S2 = -S2;
                    }
                    plot_panel.setViewportArea(XX + 5, YY + 5, S1 - 10, S2 - 10, result_frame.display_mode.MASK_TYPE);
                    break;
                case 2:
                    S1 = Math.round(vp.getSize() - 5);
                    plot_panel.setViewportArea(XX, YY, S1, S1, result_frame.display_mode.MASK_TYPE);
                    break;
            }

            // Writes the range in use back to the fields. In auto scale mode they follow the data,
            // and in manual mode text that failed to parse is replaced by the value used.
            _actualizeTextFields(zmin, zmax);
            
            // 表示範囲を設定
            int Xmax = result_frame.result_object.W;
            int Ymax = result_frame.result_object.H;
            plot_panel.setBounds(0, Xmax, 0, Ymax, zmin, zmax);
            if(WindowDisplayMode.UNIT_MM_PIX){
                plot_panel.setXAxisLabels(0, (float)(WPARuler.scale() * Xmax / 10.0));
                plot_panel.setYAxisLabels(0, (float)(WPARuler.scale() * Ymax / 10.0));
                // StrLst[46] is the same text as the mm radio button, so the axis title names the
                // selected unit.
                plot_panel.setXAxisTitle("x (" + StrLst[46][StringList.LANGUAGE] + ")");
                plot_panel.setYAxisTitle("y (" + StrLst[46][StringList.LANGUAGE] + ")");
            }
            else{
                plot_panel.setXAxisLabels(0, (float)(Xmax / 10.0));
                plot_panel.setYAxisLabels(0, (float)(Ymax / 10.0));
                plot_panel.setXAxisTitle("x (pix)");
                plot_panel.setYAxisTitle("y (pix)");
            }
            plot_panel.setZAxisTitle("R (nm)");
            // The z labels start at zmin and use one tenth of the range, e.g. 0 to 250 gives 25.
            plot_panel.setZAxisLabels(zmin, (float)((zmax - zmin) / 10.0));
        }
        
        /* 描画実行 */
        plot_panel.paint(null);
        }
    }
    
    /**
     * Writes both fields with one decimal in a width of five, e.g. 12.345 becomes 12.3 with a
     * leading space.
     */
    private void _actualizeTextFields(float m, float M){
        jTextFieldZmin.setText(String.format("%5.1f", m));
        jTextFieldZmax.setText(String.format("%5.1f", M));
    }
    
    /**
     * Redraws first, then captures in one of two ways. MODE true paints the content pane into an
     * off-screen image of its size, without the window border. MODE false takes a Robot screen
     * shot of the window's full bounds, border included, so anything covering the window is
     * captured too. A failure to create the Robot is logged and gives null.
     */
    public BufferedImage getCapture(boolean MODE){
        BufferedImage image;
        try{
            showGraph();
            if(MODE){
                image = (BufferedImage)createImage(getContentPane().getWidth(), getContentPane().getHeight());
                getContentPane().update(image.getGraphics());
                return image;
            }
            else{
                Robot robot = new Robot();
                Rectangle rect = getBounds();
                Point loc = getLocationOnScreen();
                // Robot works in screen coordinates, so the rectangle is moved to the window's
                // on-screen location before capturing.
                rect.setLocation(loc);
                image = robot.createScreenCapture(rect);
                return image;
            }
        }
        catch (AWTException ex) {
            Logger.getLogger(SubLineAnalysisFrame.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Puts the image on the system clipboard wrapped in ImageSelection, with no owner to be told
     * when another program replaces the contents.
     */
    public void copyToClipboard(BufferedImage image) {
        Toolkit kit = Toolkit.getDefaultToolkit();
        Clipboard clip = kit.getSystemClipboard();
        ImageSelection is = new ImageSelection(image);
        clip.setContents(is, null);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Most panels use a null layout, so these coordinates define the normal-size arrangement.
        // _buttonEnlargeActionPerformed moves the components away from it and restores these same
        // values.
        buttonGroupUnit = new javax.swing.ButtonGroup();
        jPanelContents = new javax.swing.JPanel();
        jPanelViewAngle = new javax.swing.JPanel();
        jTextFieldAngleY = new javax.swing.JTextField();
        jTextFieldAngleZ = new javax.swing.JTextField();
        jButtonReset = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanelSettings = new javax.swing.JPanel();
        jCheckBoxAxes = new javax.swing.JCheckBox();
        jCheckBoxTicks = new javax.swing.JCheckBox();
        jCheckBoxWBchange = new javax.swing.JCheckBox();
        jPanelPlot = new javax.swing.JPanel();
        jPanelScale = new javax.swing.JPanel();
        jCheckBoxAutoScale = new javax.swing.JCheckBox();
        jTextFieldZmax = new javax.swing.JTextField();
        jTextFieldZmin = new javax.swing.JTextField();
        jButtonMinus = new javax.swing.JButton();
        jButtonPlus = new javax.swing.JButton();
        jButtonMaximize = new javax.swing.JButton();
        jButtonWindowCapture = new javax.swing.JButton();
        jPanelUnit = new javax.swing.JPanel();
        jRadioButtonUnitMm = new javax.swing.JRadioButton();
        jRadioButtonUnitPixel = new javax.swing.JRadioButton();

        setResizable(false);
        // Activation rebuilds the plot; closing calls plot_panel.cleanup and hides the panel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanelContents.setOpaque(false);
        jPanelContents.setLayout(null);

        jPanelViewAngle.setBackground(new java.awt.Color(51, 51, 51));
        jPanelViewAngle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelViewAngle.setOpaque(false);
        jPanelViewAngle.setLayout(null);

        jTextFieldAngleY.setToolTipText("θ");
        // Each angle field applies on Enter and on losing focus. Both routes call setAngle, which
        // reads both fields.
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
        jPanelViewAngle.add(jTextFieldAngleY);
        jTextFieldAngleY.setBounds(22, 25, 50, 20);

        jTextFieldAngleZ.setToolTipText("φ");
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
        jPanelViewAngle.add(jTextFieldAngleZ);
        jTextFieldAngleZ.setBounds(22, 45, 50, 19);

        jButtonReset.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonReset.setText(StrLst[36][StringList.LANGUAGE]);
        jButtonReset.setToolTipText(StrLst[36][StringList.LANGUAGE]);
        jButtonReset.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonReset.setMargin(new Insets(0, 5, 0, 0));
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        jPanelViewAngle.add(jButtonReset);
        jButtonReset.setBounds(20, 70, 60, 22);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("θ");
        jPanelViewAngle.add(jLabel3);
        jLabel3.setBounds(8, 25, 20, 11);

        jLabel7.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setText("°");
        jPanelViewAngle.add(jLabel7);
        jLabel7.setBounds(76, 30, 20, 11);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setText(StrLst[185][StringList.LANGUAGE]);
        jPanelViewAngle.add(jLabel4);
        jLabel4.setBounds(5, 5, 80, 11);

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("φ");
        jPanelViewAngle.add(jLabel2);
        jLabel2.setBounds(8, 45, 20, 11);

        jLabel6.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel6.setForeground(new java.awt.Color(255, 255, 255));
        jLabel6.setText("°");
        jPanelViewAngle.add(jLabel6);
        jLabel6.setBounds(76, 50, 20, 11);

        jPanelContents.add(jPanelViewAngle);
        jPanelViewAngle.setBounds(10, 175, 90, 100);

        jPanelSettings.setBackground(new java.awt.Color(51, 51, 51));
        jPanelSettings.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelSettings.setOpaque(false);
        jPanelSettings.setLayout(null);

        jCheckBoxAxes.setBackground(new java.awt.Color(51, 51, 51));
        jCheckBoxAxes.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxAxes.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxAxes.setSelected(true);
        jCheckBoxAxes.setText(StrLst[233][StringList.LANGUAGE]);
        jCheckBoxAxes.setToolTipText(StrLst[233][StringList.LANGUAGE]);
        jCheckBoxAxes.setOpaque(false);
        jCheckBoxAxes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAxesActionPerformed(evt);
            }
        });
        jPanelSettings.add(jCheckBoxAxes);
        jCheckBoxAxes.setBounds(180, 5, 80, 21);

        jCheckBoxTicks.setBackground(new java.awt.Color(51, 51, 51));
        jCheckBoxTicks.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxTicks.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxTicks.setSelected(true);
        jCheckBoxTicks.setText(StrLst[234][StringList.LANGUAGE]);
        jCheckBoxTicks.setToolTipText(StrLst[234][StringList.LANGUAGE]);
        jCheckBoxTicks.setOpaque(false);
        jCheckBoxTicks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTicksActionPerformed(evt);
            }
        });
        jPanelSettings.add(jCheckBoxTicks);
        jCheckBoxTicks.setBounds(10, 5, 90, 21);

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
        jPanelSettings.add(jCheckBoxWBchange);
        jCheckBoxWBchange.setBounds(100, 5, 70, 21);

        jPanelContents.add(jPanelSettings);
        jPanelSettings.setBounds(105, 280, 265, 30);

        jPanelPlot.setBackground(new java.awt.Color(51, 51, 51));
        jPanelPlot.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelPlot.setPreferredSize(new java.awt.Dimension(400, 300));
        jPanelPlot.setRequestFocusEnabled(false);
        jPanelPlot.setVerifyInputWhenFocusTarget(false);
        // These listeners cover jPanelPlot's 2-pixel border. The constructor adds the same
        // handlers to plot_panel, which fills the rest of the panel.
        jPanelPlot.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jPanelPlotMouseWheelMoved(evt);
            }
        });
        jPanelPlot.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanelPlotMousePressed(evt);
            }
        });
        jPanelPlot.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jPanelPlotMouseDragged(evt);
            }
        });

        javax.swing.GroupLayout jPanelPlotLayout = new javax.swing.GroupLayout(jPanelPlot);
        jPanelPlot.setLayout(jPanelPlotLayout);
        jPanelPlotLayout.setHorizontalGroup(
            jPanelPlotLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 261, Short.MAX_VALUE)
        );
        jPanelPlotLayout.setVerticalGroup(
            jPanelPlotLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 261, Short.MAX_VALUE)
        );

        jPanelContents.add(jPanelPlot);
        jPanelPlot.setBounds(105, 10, 265, 265);

        jPanelScale.setOpaque(false);
        jPanelScale.setLayout(null);

        jCheckBoxAutoScale.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxAutoScale.setForeground(new java.awt.Color(255, 255, 255));
        // Auto scale starts on; the constructor copies this state into AUTO_SCALE.
        jCheckBoxAutoScale.setSelected(true);
        jCheckBoxAutoScale.setText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.setToolTipText(StrLst[28][StringList.LANGUAGE]);
        jCheckBoxAutoScale.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxAutoScale.setOpaque(false);
        jCheckBoxAutoScale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAutoScaleActionPerformed(evt);
            }
        });
        jPanelScale.add(jCheckBoxAutoScale);
        jCheckBoxAutoScale.setBounds(10, 20, 85, 17);

        // Until showGraph or setGraphBounds fills them, these placeholder texts do not parse, so
        // the scale handlers would restore the stored 0 and 100.
        jTextFieldZmax.setText("Max");
        jTextFieldZmax.setToolTipText(StrLst[245][StringList.LANGUAGE]);
        jTextFieldZmax.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldZmaxActionPerformed(evt);
            }
        });
        jTextFieldZmax.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldZmaxFocusLost(evt);
            }
        });
        jPanelScale.add(jTextFieldZmax);
        jTextFieldZmax.setBounds(20, 0, 60, 19);

        jTextFieldZmin.setText("Min");
        jTextFieldZmin.setToolTipText(StrLst[244][StringList.LANGUAGE]);
        jTextFieldZmin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldZminActionPerformed(evt);
            }
        });
        jTextFieldZmin.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldZminFocusLost(evt);
            }
        });
        jPanelScale.add(jTextFieldZmin);
        jTextFieldZmin.setBounds(20, 120, 60, 19);

        jPanelContents.add(jPanelScale);
        jPanelScale.setBounds(10, 10, 90, 140);

        jButtonMinus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_down.png")));
        jButtonMinus.setToolTipText("-");
        jButtonMinus.setMargin(new Insets(0, 0, 0, 0));
        jButtonMinus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinusActionPerformed(evt);
            }
        });
        jPanelContents.add(jButtonMinus);
        jButtonMinus.setBounds(375, 264, 20, 9);

        jButtonPlus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_up.png")));
        jButtonPlus.setToolTipText("+");
        jButtonPlus.setMargin(new Insets(0, 0, 0, 0));
        jButtonPlus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlusActionPerformed(evt);
            }
        });
        jPanelContents.add(jButtonPlus);
        // Plus sits just above Minus; both change plot_panel.scale_z.
        jButtonPlus.setBounds(375, 255, 20, 9);

        jButtonMaximize.setBackground(new java.awt.Color(51, 51, 51));
        jButtonMaximize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/XP_maximize.png")));
        jButtonMaximize.setToolTipText(StrLst[49][StringList.LANGUAGE]);
        jButtonMaximize.setBorder(null);
        jButtonMaximize.setMargin(new Insets(0, 0, 0, 0));
        jButtonMaximize.setOpaque(false);
        jButtonMaximize.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonMaximizeMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonMaximizeMouseExited(evt);
            }
        });
        jButtonMaximize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMaximizeActionPerformed(evt);
            }
        });
        jPanelContents.add(jButtonMaximize);
        // Initial position only. The constructor and _buttonEnlargeActionPerformed resize or
        // reposition this button according to the theme.
        jButtonMaximize.setBounds(383, 2, 21, 21);

        jButtonWindowCapture.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonWindowCapture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/icon_camera_small.gif")));
        jButtonWindowCapture.setText(StrLst[37][StringList.LANGUAGE]);
        jButtonWindowCapture.setToolTipText(StrLst[37][StringList.LANGUAGE]);
        jButtonWindowCapture.setMargin(new Insets(0, 0, 0, 0));
        jButtonWindowCapture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWindowCaptureActionPerformed(evt);
            }
        });
        jPanelContents.add(jButtonWindowCapture);
        jButtonWindowCapture.setBounds(15, 285, 80, 22);

        jPanelUnit.setOpaque(false);
        jPanelUnit.setLayout(null);

        // The two unit buttons share a ButtonGroup, so only one can be selected. Pixel units are
        // selected here until the constructor applies WindowDisplayMode.UNIT_MM_PIX.
        buttonGroupUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitMm.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonUnitMm.setText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setToolTipText(StrLst[46][StringList.LANGUAGE]);
        jRadioButtonUnitMm.setMargin(new Insets(0, 0, 0, 0));
        jRadioButtonUnitMm.setOpaque(false);
        jRadioButtonUnitMm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitMmActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitMm);
        jRadioButtonUnitMm.setBounds(0, 0, 42, 16);

        buttonGroupUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jRadioButtonUnitPixel.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonUnitPixel.setSelected(true);
        jRadioButtonUnitPixel.setText("pix.");
        jRadioButtonUnitPixel.setToolTipText("pix.");
        jRadioButtonUnitPixel.setMargin(new Insets(0, 0, 0, 0));
        jRadioButtonUnitPixel.setOpaque(false);
        jRadioButtonUnitPixel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonUnitPixelActionPerformed(evt);
            }
        });
        jPanelUnit.add(jRadioButtonUnitPixel);
        jRadioButtonUnitPixel.setBounds(40, 0, 50, 16);

        jPanelContents.add(jPanelUnit);
        jPanelUnit.setBounds(120, 315, 90, 20);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelContents, javax.swing.GroupLayout.PREFERRED_SIZE, 784, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanelContents, javax.swing.GroupLayout.PREFERRED_SIZE, 705, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(116, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies the unit chosen by the radio buttons to this window, then to the line and area
     * frames when they exist, and refreshes the user settings frame when it exists.
     */
    private void _dispatchUnit(){
        boolean mm_pix = jRadioButtonUnitMm.isSelected(); // 以降、mm_pix = true のときmm単位で表示する
        dispatchUnit(mm_pix);
        if(Main.lineframe != null) Main.lineframe.dispatchUnit(mm_pix);
        if(Main.areaframe != null) Main.areaframe.dispatchUnit(mm_pix);
        if(Main.mainframe.user_settings_frame != null) Main.mainframe.user_settings_frame.refreshFields();
    }
    
    public void dispatchUnit(boolean unit_mm_pix){
        // The unit flag is global, so every window that reads WindowDisplayMode.UNIT_MM_PIX
        // follows it. The radio buttons are set explicitly so that a call coming from another
        // window keeps this one in step.
        WindowDisplayMode.UNIT_MM_PIX = unit_mm_pix;
        jRadioButtonUnitMm.setSelected(unit_mm_pix);
        jRadioButtonUnitPixel.setSelected(!unit_mm_pix);
        // The titles are also set here because showGraph returns early while the window is hidden,
        // which would leave them unchanged.
        if(WindowDisplayMode.UNIT_MM_PIX){
            plot_panel.setXAxisTitle("x (" + StrLst[46][StringList.LANGUAGE] + ")");
            plot_panel.setYAxisTitle("y (" + StrLst[46][StringList.LANGUAGE] + ")");
        }
        else{
            plot_panel.setXAxisTitle("x (pix)");
            plot_panel.setYAxisTitle("y (pix)");
        }
        
        showGraph();
    }
    
    public final void showAngle(){
        // Converts the panel's angles to the display convention by adding 25 to Y and 90 to Z; the
        // reset view (20, -90) shows as 45.0 and 0.0.
        float a_y = plot_panel.getAngleY() + 45.0f - 20f;
        float a_z = plot_panel.getAngleZ() + 90.0f;
        String str;
        str = String.format("%5.1f", a_y);
        jTextFieldAngleY.setText(str);
        str = String.format("%5.1f", a_z);
        jTextFieldAngleZ.setText(str);
    }
    
    public void setAngle(){
        // Reverses showAngle: θ 45 gives plot Y 20, and φ 0 gives plot Z -90. Each field is
        // handled on its own, so a bad θ does not block a valid φ, and a field that fails to parse
        // is rewritten from the last good angle_y or angle_z.
        try{
            angle_y = Float.valueOf(jTextFieldAngleY.getText());
            angle_y = angle_y + 20.0f - 45.0f;
            plot_panel.setAngleY(angle_y);
        }
        catch(Exception e){
            jTextFieldAngleY.setText(String.format("%5.1f", angle_y - 20.0 + 45.0));
        }
        try{
            angle_z = Float.valueOf(jTextFieldAngleZ.getText()) - 90.0f;
            plot_panel.setAngleZ(angle_z);
        }
        catch(Exception e){
            jTextFieldAngleZ.setText(String.format("%5.1f", angle_z + 90.0));
        }
        
        plot_panel.paint(null);
    }
    /**
     * Passed straight to the panel. The constructor seeds it from the result frame's color_freq
     * when that frame exists.
     */
    public void setAngleFrequency(int color_freq){
        plot_panel.setAngleFrequency(color_freq);
    }
    
    // 押下中のマウスボタン
    private int BUTTON = 0;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupUnit;
    private javax.swing.JButton jButtonMaximize;
    private javax.swing.JButton jButtonMinus;
    private javax.swing.JButton jButtonPlus;
    private javax.swing.JButton jButtonReset;
    private javax.swing.JButton jButtonWindowCapture;
    private javax.swing.JCheckBox jCheckBoxAutoScale;
    private javax.swing.JCheckBox jCheckBoxAxes;
    private javax.swing.JCheckBox jCheckBoxTicks;
    private javax.swing.JCheckBox jCheckBoxWBchange;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanelContents;
    private javax.swing.JPanel jPanelPlot;
    private javax.swing.JPanel jPanelScale;
    private javax.swing.JPanel jPanelSettings;
    private javax.swing.JPanel jPanelUnit;
    private javax.swing.JPanel jPanelViewAngle;
    private javax.swing.JRadioButton jRadioButtonUnitMm;
    private javax.swing.JRadioButton jRadioButtonUnitPixel;
    private javax.swing.JTextField jTextFieldAngleY;
    private javax.swing.JTextField jTextFieldAngleZ;
    private javax.swing.JTextField jTextFieldZmax;
    private javax.swing.JTextField jTextFieldZmin;
    // End of variables declaration//GEN-END:variables

    private void jCheckBoxAutoScaleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAutoScaleActionPerformed
        // Turning auto scale back on replaces the range with the data range at once through
        // showGraph.
        AUTO_SCALE = jCheckBoxAutoScale.isSelected();
        showGraph();
    }//GEN-LAST:event_jCheckBoxAutoScaleActionPerformed

    private void _buttonEnlargeActionPerformed(){
        /* 拡大・縮小 */
        BIG = !BIG;
        // The window grows by 260 in each direction. Because BIG is toggled first, the branch
        // taken below matches the new state.
        int dw = 260;
        int dh = 260;
        int x_button, y_button;
        
        if(BIG){
            setSize(W + dw, H + dh);
            Dimension d = jPanelPlot.getSize();
            // Sizes are doubled here and halved in the other branch. For plot_panel the extra 3 is
            // removed before halving, so a 261-pixel panel goes to 525 and back to exactly 261.
            jPanelPlot.setSize(2 * d.width, 2 * d.height);
            d = plot_panel.getSize();
            plot_panel.setSize(d.width * 2 + 3, d.height * 2 + 3);
            Point p = jPanelSettings.getLocation();
            // jPanelSettings moves 264 right and 265 down, the exact opposite of the shrink
            // branch, so repeated toggles do not drift.
            p.y += dh + 5;
            p.x += dw + 4;
            jPanelSettings.setLocation(p);
            jPanelUnit.setLocation(120, 315 + dh - 30);
            jButtonPlus.setLocation(380 + dw, 260 + dh);
            jButtonMinus.setLocation(380 + dw, 269 + dh);
            jPanelScale.setSize(90, 270);
            jTextFieldZmin.setLocation(20, 250);
            // d still holds plot_panel's size from before doubling, so for 261 the angle panel
            // goes to y = 2*261 - 100 + 16 = 438.
            jPanelViewAngle.setLocation(10, 2 * d.height - 100 + 16);            
            // The theme rule matches the constructor: x is 388 for the classic theme, 378 when the
            // OS name lacks "XP", otherwise 383. In the enlarged state the button moves right by
            // 260.
            x_button = 383; y_button = 2;
            if(Main.CLASSIC_WINDOWS_THEME){
                x_button = 388;
            }
            else if(!Main.OS_NAME.contains("XP")){
                x_button = 378;
            }
            jButtonMaximize.setLocation(x_button + dw, y_button);
            jButtonWindowCapture.setLocation(15, 285 + dh);
            jButtonMaximize.setToolTipText(StrLst[50][StringList.LANGUAGE]);
        }
        else{
            setSize(W, H);
            Dimension d = jPanelPlot.getSize();
            jPanelPlot.setSize(d.width / 2, d.height / 2);
            d = plot_panel.getSize();
            plot_panel.setSize((d.width-3) / 2, (d.height-3) / 2 );
            Point p = jPanelSettings.getLocation();
            p.y -= dh + 5;
            p.x -= dw + 4;
            jPanelSettings.setLocation(p);
            jPanelUnit.setLocation(120, 315);
            jButtonPlus.setLocation(375, 255);
            jButtonMinus.setLocation(375, 264);
            jPanelScale.setSize(90, 140);
            jTextFieldZmin.setLocation(20, 120);
            jPanelViewAngle.setLocation(10, 175);
            x_button = 383; y_button = 2;
            if(Main.CLASSIC_WINDOWS_THEME){
                x_button = 388;
            }
            else if(!Main.OS_NAME.contains("XP")){
                x_button = 378;
            }
            jButtonMaximize.setLocation(x_button, y_button);
            jButtonWindowCapture.setLocation(15, 285);
            jButtonMaximize.setToolTipText(StrLst[49][StringList.LANGUAGE]);
        }
        // After resizing, the angle fields are rewritten, the panel is cleaned up, the graph is
        // rebuilt, and the white/black setting is reapplied through its handler with a null event.
        showAngle();
        
        plot_panel.cleanup();
        showGraph();
        jCheckBoxWBchangeActionPerformed(null);
    }

    /**
     * Entering a maximum turns auto scale off; otherwise showGraph would replace the typed value
     * with the data range.
     */
    private void _jTextFieldZmaxActionPerformed(){
        /* 自動スケールチェックを外す */
        if(AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        
        try{
            float m = Float.valueOf(jTextFieldZmin.getText());
            float M = Float.valueOf(jTextFieldZmax.getText());
            // Keeps the maximum above the minimum and positive: min 5 with max 3 gives 6, and min
            // -5 with max -7 gives -4, then 1. Only max is stored here; the minimum goes to the
            // panel as typed.
            if(M <= m) M = m + 1;
            if(M <= 0) M = 1;
            max = M;
            jTextFieldZmax.setText(String.format("%5.1f", M));
            plot_panel.setZBounds(m, M);
            plot_panel.paint(null);
        }
        catch(Exception e){
            // Text in either field that does not parse restores the stored max.
            jTextFieldZmax.setText(String.format("%5.1f", max));
        }
    }
    private void jTextFieldZmaxActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_jTextFieldZmaxActionPerformed
        _jTextFieldZmaxActionPerformed();
    }
    
    private void _jTextFieldZminActionPerformed(){
        /* 自動スケールチェックを外す */
        if(AUTO_SCALE){
            AUTO_SCALE = false;
            jCheckBoxAutoScale.setSelected(AUTO_SCALE);
        }
        
        try{
            float m = Float.valueOf(jTextFieldZmin.getText());
            float M = Float.valueOf(jTextFieldZmax.getText());
            // Keeps the minimum below the maximum, so min 50 with max 40 becomes 39; equal values
            // pass unchanged. Only min is stored here.
            if(m > M) m = M - 1;
            jTextFieldZmin.setText(String.format("%5.1f", m));
            min = m;
            plot_panel.setZBounds(m, M);
            plot_panel.paint(null);
        }
        catch(Exception e){
            // Text in either field that does not parse restores the stored min.
            jTextFieldZmin.setText(String.format("%5.1f", min));
        }
    }
    private void jTextFieldZminActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_jTextFieldZminActionPerformed
        _jTextFieldZminActionPerformed();
    }
    
    private void jButtonWindowCaptureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonWindowCaptureActionPerformed
        // Captures by screen shot, so the window border is included, then copies the image to the
        // clipboard.
        BufferedImage capture_image = getCapture(false);
        copyToClipboard(capture_image);
    }//GEN-LAST:event_jButtonWindowCaptureActionPerformed

    /**
     * Both unit buttons share one handler, which reads the mm button's state.
     */
    private void jRadioButtonUnitMmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitMmActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitMmActionPerformed

    private void jRadioButtonUnitPixelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonUnitPixelActionPerformed
        _dispatchUnit();
    }//GEN-LAST:event_jRadioButtonUnitPixelActionPerformed

    private void jTextFieldAngleYActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldAngleYActionPerformed
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleYActionPerformed

    private void jTextFieldAngleZActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldAngleZActionPerformed
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleZActionPerformed

    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetActionPerformed
        // Default view: plot angles (0, 20, -90), shown as θ 45 and φ 0, with zoom 1, no
        // translation and z scaling 0.6. The constructor calls this with a null event to set the
        // starting view.
        float a_x = 0.0f;
        float a_y = 20f;
        float a_z = -90.0f;
        plot_panel.setAngleX(a_x);
        plot_panel.setAngleY(a_y);
        plot_panel.setAngleZ(a_z);
        
        plot_panel.scale = 1f;
        plot_panel.scale(plot_panel.scale);
        plot_panel.setY(0);
        plot_panel.setX(0);
        plot_panel.scale_z = 0.6f;
        plot_panel.paint(null);
        showAngle();
    }//GEN-LAST:event_jButtonResetActionPerformed

    private void jCheckBoxAxesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAxesActionPerformed
        // Axes and tick labels need a full showGraph, whereas the white/black swap below only
        // repaints.
        plot_panel.SHOW_AXES = jCheckBoxAxes.isSelected();
        showGraph();
    }//GEN-LAST:event_jCheckBoxAxesActionPerformed

    private void jCheckBoxTicksActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxTicksActionPerformed
        plot_panel.SHOW_LABELS = jCheckBoxTicks.isSelected();
        showGraph();
    }//GEN-LAST:event_jCheckBoxTicksActionPerformed

    private void jCheckBoxWBchangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxWBchangeActionPerformed
        plot_panel.REVERSE_WHITE_BLACK = jCheckBoxWBchange.isSelected();
        plot_panel.paint(null);
    }//GEN-LAST:event_jCheckBoxWBchangeActionPerformed

    private void jButtonPlusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPlusActionPerformed
        // Each press changes scale_z by 0.1 with no limit; from the reset value 0.6, six presses
        // of Minus bring it to about 0.
        plot_panel.scale_z += 0.1;
        plot_panel.paint(null);
    }//GEN-LAST:event_jButtonPlusActionPerformed

    private void jButtonMinusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonMinusActionPerformed
        plot_panel.scale_z -= 0.1;
        plot_panel.paint(null);
    }//GEN-LAST:event_jButtonMinusActionPerformed
    
    /**
     * Besides showing or hiding the window, this re-syncs the check boxes with the panel's flags
     * and the unit buttons with the global unit, which another window may have changed. plot_panel
     * is null until the constructor creates it after initComponents.
     */
    @Override
    public void setVisible(boolean iv){
        super.setVisible(iv);
        if(plot_panel!=null){
            plot_panel.setVisible(iv);
            jCheckBoxWBchange.setSelected(plot_panel.REVERSE_WHITE_BLACK);
            jCheckBoxAxes.setSelected(plot_panel.SHOW_AXES);
            jCheckBoxTicks.setSelected(plot_panel.SHOW_LABELS);
        }
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        plot_panel.cleanup();
        plot_panel.setVisible(false);
    }//GEN-LAST:event_formWindowClosing

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        // Rebuilding on activation shows data that changed elsewhere once the user returns to this
        // window.
        showGraph();
    }//GEN-LAST:event_formWindowActivated

    private void jTextFieldAngleYFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldAngleYFocusLost
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleYFocusLost

    private void jTextFieldAngleZFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldAngleZFocusLost
        setAngle();
    }//GEN-LAST:event_jTextFieldAngleZFocusLost

    private void jTextFieldZmaxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldZmaxFocusLost
        _jTextFieldZmaxActionPerformed();
    }//GEN-LAST:event_jTextFieldZmaxFocusLost

    private void jTextFieldZminFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldZminFocusLost
        _jTextFieldZminActionPerformed();
    }//GEN-LAST:event_jTextFieldZminFocusLost

    private void jButtonMaximizeMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonMaximizeMouseEntered
        // Hovering shows the highlighted icon for the current state: de-maximize when enlarged,
        // maximize otherwise.
        if(BIG){
            jButtonMaximize.setIcon(MainFrame.icon_demaximize_focus);
        }
        else{
            jButtonMaximize.setIcon(MainFrame.icon_maximize_focus);
        }
    }//GEN-LAST:event_jButtonMaximizeMouseEntered

    private void jButtonMaximizeMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonMaximizeMouseExited
        // On leaving, the icon returns to its focused or unfocused variant, depending on whether
        // this window is active.
        if(BIG){
            if(isActive()){
                jButtonMaximize.setIcon(MainFrame.icon_demaximize);
            }
            else jButtonMaximize.setIcon(MainFrame.icon_demaximize_unfocus);
        }
        else{
            if(isActive()){
                jButtonMaximize.setIcon(MainFrame.icon_maximize);
            }
            else jButtonMaximize.setIcon(MainFrame.icon_maximize_unfocus);
        }
    }//GEN-LAST:event_jButtonMaximizeMouseExited

    private void jButtonMaximizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonMaximizeActionPerformed
        _buttonEnlargeActionPerformed();
    }//GEN-LAST:event_jButtonMaximizeActionPerformed

    /**
     * Drags run under the data lock, so they do not interleave with a showGraph rebuild.
     */
    private void jPanelPlotMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelPlotMouseDragged
        synchronized(Main.lock_data_set){
            i_cur = evt.getX();
            j_cur = evt.getY();
    
            /* 右ボタン: 平行移動 */
            if(BUTTON == MouseEvent.BUTTON3){
                // Right drag turns the movement into a fraction of the panel size; horizontal
                // motion is negated for translationX and vertical motion goes to translationY. A
                // 53-pixel move across a 265-pixel panel passes -0.2.
                float _d_z = (float)(i_cur - i_start) / jPanelPlot.getWidth();
                float _d_y = (float)(j_cur - j_start) / jPanelPlot.getHeight();

                plot_panel.translationY(_d_y);
                plot_panel.translationX(-_d_z);

            }
            /* 左ボタン: 回転 */
            else if(BUTTON == MouseEvent.BUTTON1){
                // Left drag maps a full panel width or height to 180 degrees, so 53 pixels on a
                // 265-pixel panel rotates 36 degrees. Horizontal motion turns about Z and vertical
                // motion about Y, and angle_y/angle_z accumulate the same change.
                float _da_z = (float)(180.0 * (i_cur - i_start) / jPanelPlot.getWidth());
                angle_z += _da_z;
                float _da_y = (float)(180.0 * (j_cur - j_start) / jPanelPlot.getHeight());
                angle_y += _da_y;

                plot_panel.rotationZ(_da_z);
                plot_panel.rotationY(_da_y);
                showAngle();
            }

            // The start point moves to this event so the next drag event applies only the new
            // movement. With any other button, the handler only repaints.
            i_start = evt.getX();
            j_start = evt.getY();
            plot_panel.paint(null);
        }
    }//GEN-LAST:event_jPanelPlotMouseDragged

    private void jPanelPlotMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanelPlotMousePressed
        synchronized(Main.lock_data_set){
            // Records the start point and the button, which the drag handler reads from BUTTON.
            i_start = evt.getX();
            j_start = evt.getY();
            BUTTON = evt.getButton();
        }
    }//GEN-LAST:event_jPanelPlotMousePressed

    private void jPanelPlotMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jPanelPlotMouseWheelMoved
        synchronized(Main.lock_data_set){
            // A positive rotation zooms by +0.1, and anything else, including 0, zooms by -0.1.
            // Each event changes the zoom by one step whatever its rotation count.
            int d = (int) evt.getWheelRotation();
            plot_panel.scale += (d > 0 ? scale_step : -scale_step);

            plot_panel.scale(plot_panel.scale); 
            plot_panel.paint(null);
        }
    }//GEN-LAST:event_jPanelPlotMouseWheelMoved
   
	
    /** Creates new form Sub3DViewFrame */
    public Sub3DViewFrame(MainFrame parent) {
        // Order matters. initComponents builds the widgets, plot_panel is then sized from
        // jPanelPlot, the reset view and theme-based sizes follow, and the mouse and key handlers
        // are attached last.
        super(parent, false);
        
        initComponents();
        this.setIconImage(new ImageIcon(getClass().getResource("/Resources/bitmap12.GIF")).getImage());
        setResizable(false);
        setTitle(StrLst[206][StringList.LANGUAGE]);
        this.main_frame = parent;
        
        getContentPane().setBackground(new Color(51, 51, 51));
        // Adding jPanelSettings to the content pane takes it out of jPanelContents, since a Swing
        // component has only one parent.
        getContentPane().add(jPanelSettings);
        
        FRAME_TYPE = 3;
        
        plot_panel = new Plot3DPanel();
        // The 2-pixel inset inside jPanelPlot's border turns a 265-pixel square into 261 by 261.
        plot_panel.setBounds(2, 2, jPanelPlot.getSize().width - 4, jPanelPlot.getSize().height - 4);
        jPanelPlot.add(plot_panel);
        plot_panel.paint(null);
        plot_panel.disablePaintLegend();
        plot_panel.setXAxisTitle("pix.");
        plot_panel.setYAxisTitle("pix.");
        plot_panel.setBackgroundColor(0.0f, 0.0f, 0.0f);
        plot_panel.setForegroundColor(1.0f, 1.0f, 1.0f);
        plot_panel.setInterval3D(2);
        // Colour frequency and colormap are taken from the result frame only when it exists at
        // construction time.
        if(Main.result_frame != null) plot_panel.setAngleFrequency(Main.result_frame.display_mode.color_freq);
        jButtonResetActionPerformed(null);
        AUTO_SCALE = jCheckBoxAutoScale.isSelected();
        plot_panel.disableFrame();
        if(Main.result_frame!=null) plot_panel.switchDefaultColormap(Main.result_frame.getColormapID());
        
        /* 拡大・縮小ボタンのアイコンを設定 */
        jButtonMaximize.setIcon(MainFrame.icon_maximize);
        // The button is 16x14 for the classic theme, 21x21 when the OS name contains "XP", and
        // 31x17 otherwise. The last case also widens the window by 5.
        int button_w = Main.CLASSIC_WINDOWS_THEME ? 16 : (Main.OS_NAME.contains("XP") ? 21 : 31);
        int button_h = Main.CLASSIC_WINDOWS_THEME ? 14 : (Main.OS_NAME.contains("XP") ? 21 : 17);
        jButtonMaximize.setSize(button_w, button_h);

        int x_button = 383, y_button = 2;
        if(Main.CLASSIC_WINDOWS_THEME){
            x_button = 388;
        }
        else if(!Main.OS_NAME.contains("XP")){
            W += 5;
            x_button = 378;
        }
        jButtonMaximize.setLocation(x_button, y_button);
        
        this.setSize(W, H);
        
        showAngle();
        
        jRadioButtonUnitMm.setSelected(WindowDisplayMode.UNIT_MM_PIX);
        jRadioButtonUnitPixel.setSelected(!WindowDisplayMode.UNIT_MM_PIX);
        jCheckBoxWBchange.requestFocus();
        
        // plot_panel covers most of jPanelPlot, so its events go to the same handlers, with
        // coordinates relative to plot_panel.
        plot_panel.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                jPanelPlotMouseDragged(evt);
            }
        }); 
        plot_panel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jPanelPlotMousePressed(evt);
            }
        });
        plot_panel.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            @Override
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jPanelPlotMouseWheelMoved(evt);
            }
        });
        
        // ↑キー: Y軸回転
        AbstractAction act_up = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
              // Up and Down rotate about Y by -5 and +5 degrees; Left and Right rotate about Z by
              // +10 and -10. Unlike drags, the keys do not update angle_y or angle_z.
              plot_panel.rotationY(-5f);
              showAngle();
              plot_panel.paint(null);
            }
        };
        jPanelPlot.getActionMap().put("name_up",act_up);
        // ウィンドウがフォーカスを持つ間キーを受け付ける
        InputMap im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW bindings fire whenever this window has focus, but only after the
        // focused component's own bindings, so in a text field Left and Right move the caret
        // instead.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),"name_up");
        
        // ↓キー: Y軸回転
        AbstractAction act_down = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
              plot_panel.rotationY(5f);
              showAngle();
              plot_panel.paint(null);
            }
        };
        jPanelPlot.getActionMap().put("name_down",act_down);
        im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),"name_down");
        
        // ←キー: Z軸回転
        AbstractAction act_left = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
              plot_panel.rotationZ(10f);
              showAngle();
              plot_panel.paint(null);
            }
        };
        jPanelPlot.getActionMap().put("name_left",act_left);
        im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"name_left");
        
        // →キー: Z軸回転
        AbstractAction act_right = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
              plot_panel.rotationZ(-10f);
              showAngle();
              plot_panel.paint(null);
            }
        };
        jPanelPlot.getActionMap().put("name_right",act_right);
        im = jPanelPlot.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"name_right");
    }            
}
