/*
 * Runs a small window that lists the composite-mask areas (viewports) held by a ResultSubFrame as
 * a column of MaskThumbnail rows, and lets the user clear, load and save them. The viewport array,
 * its count VIEWPORTS_NUM and the edit and display flags all live in the result frame. This window
 * reads and changes them directly, rebuilds its rows with showViewports and then fits its own size
 * in _windowResized. The constructor switches the result frame into viewport editing, and OK or
 * the title-bar close switch it back, commit a pending viewport and dispose the window. The static
 * readCompositeMask and saveCompositeMask convert between the viewport array and a line-based
 * KEY=VALUE text file, and key bindings forward arrow, scale, shuffle, delete and menu keys to the
 * program's frames.
 */
package SubFrames;

import DataIO.RetIOPA;

import FileFilters.TextMaskFileFilter;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaPolygon;
import Geometry.WPAAreaRectangle;

import Options.LensAnalysis;

import Thumbnails.MaskThumbnail;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * The window keeps no copy of the masks: the rows it shows come from result_frame.viewports as
 * they were when showViewports last ran, so areas added or removed elsewhere appear here only
 * after showViewports runs again.
 */
public class SubMultiMaskFrame extends SubFrame {
    /**
     * Shared localised message table; the first index picks the message and the second,
     * StringList.LANGUAGE, picks the language.
     */
    private String[][] StrLst=StringList.StrLst;

    /**
     * Base width and minimum height of the window in pixels. _windowResized never sets a height
     * below H, and it widens W by 10 only when the scroll bar is shown.
     */
    public static int W=410, H=140;// サイズ調整
    /**
     * Owner of the viewport array and the editing flags; it is set once in the constructor and
     * read by every handler, so it must be non-null after construction.
     */
    ResultSubFrame result_frame;
    /**
     * One row per viewport, in the order of result_frame.viewports. Its 50 slots match the
     * 50-entry cap that addArea keeps, and updateThumbnails reads its first VIEWPORTS_NUM entries.
     */
    MaskThumbnail[] thumbs;

    // フレームサイズ変更動作
    private void _windowResized() {
        // 可変長GUIサイズ調整
        int w_p=380;
        // Sizes the thumbnail area for at most ten visible rows and lets a scroll bar take over
        // beyond that. Each row is h_area_thumbnail (35) pixels; the shown part is 30+dh high and
        // the full panel 30+dh_total. With 3 viewports, h_p is 105, dh is 75 and the window height
        // is 10+30+75+5+90=210. With 15 viewports, h_p stops at 350, dh is 320, the panel grows to
        // 525 pixels and the window becomes 420 wide and 455 high.
        int h_p_total=result_frame.VIEWPORTS_NUM*h_area_thumbnail;

        // The visible height counts no more than ten rows.
        int h_p=(result_frame.VIEWPORTS_NUM>10?10:result_frame.VIEWPORTS_NUM)*h_area_thumbnail;

        // The first 30 pixels are always present, so only the part above 30 adds height. With no
        // viewports both values are 0; with one viewport dh is 5.
        int dh=h_p>30?h_p-30:0;
        int dh_total=h_p_total>30?h_p_total-30:0;
        dh=dh>0?dh:0;dh_total=dh_total>0?dh_total:0;

        // The panel's preferred size only has to match the rows when scrolling. At ten rows or
        // fewer it keeps its previous preferred size and the scroll bar is off.
        if(result_frame.VIEWPORTS_NUM>10) jPanelThumbnails.setPreferredSize(new java.awt.Dimension(380,30+dh_total));
        jScrollPaneThumbnails.setVerticalScrollBarPolicy(result_frame.VIEWPORTS_NUM>10?javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS:javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // ウィンドウサイズのフィッティング
        int h_win=jScrollPaneThumbnails.getLocation().y+30+dh+5+90;
        // With zero viewports the sum is 10+30+0+5+90=135, so the floor of H=140 applies; one
        // viewport gives exactly 140.
        h_win=h_win>H?h_win:H;
        setSize(result_frame.VIEWPORTS_NUM>10?W+10:W,h_win);

        // スクロールパネルのサイズ調節
        jScrollPaneThumbnails.setSize(result_frame.VIEWPORTS_NUM>10?w_p+20:w_p, 30+dh);
        // The viewport is sized to the full panel height, not the visible height, and is then set
        // back on the scroll pane.
        JViewport vp=jScrollPaneThumbnails.getViewport();

        vp.setSize(380,30+dh_total);
        jScrollPaneThumbnails.setViewport(vp);

        // The bottom buttons are anchored to the lower edge of the scroll pane, so they must be
        // placed after its size is set above. Delete All sits 10 pixels below it, Open and Save 15
        // and OK 30.
        jButtonDeleteAll.setLocation(310, jScrollPaneThumbnails.getY()+jScrollPaneThumbnails.getHeight()+10);
        jButtonOK.setLocation(310, jScrollPaneThumbnails.getY()+jScrollPaneThumbnails.getHeight()+30);
        jButtonOpen.setLocation(235, jScrollPaneThumbnails.getY()+jScrollPaneThumbnails.getHeight()+15);
        jButtonSave.setLocation(270, jScrollPaneThumbnails.getY()+jScrollPaneThumbnails.getHeight()+15);
    }


    /**
     * Shows or hides both lens buttons together; the constructor calls this with false, so they
     * start hidden.
     */
    public final void optionCheck_CircleExtraction(boolean state){
        jButtonLensExtraction.setVisible(state);
        jButtonLensSettings.setVisible(state);
    }


    /**
     * Repaints through Container.update using this window's current Graphics.
     */
    public void update(){
         update(getGraphics());
     }
    /**
     * Row height in pixels, shared by row placement in showViewports and by every height computed
     * in _windowResized; changing it moves both together.
     */
    private int h_area_thumbnail=35;


    /**
     * Rebuilds the thumbnail column from scratch. Every old row is removed, and a fresh array is
     * filled in viewport order, each row placed h_area_thumbnail pixels below the previous one.
     * The window is then refitted. Nothing happens while the window is hidden, so the rows and
     * thumbs keep their previous state until this runs again with the window shown.
     */
    public void showViewports() {
        if(!isVisible()) return;
        jPanelThumbnails.removeAll();
        // A new array is made on each build, so entries from an earlier build are dropped along
        // with the removed components.
        thumbs=new MaskThumbnail[50];
        int cnt=0;
        for(int c=0;c<result_frame.VIEWPORTS_NUM;c++){
            // The second argument is false only for the first viewport and true for every later
            // one.
            MaskThumbnail thumb=new MaskThumbnail(result_frame.viewports[c],c!=0);

            thumb.setLocation(0,cnt*h_area_thumbnail);
            thumbs[cnt]=thumb;
            jPanelThumbnails.add(thumb);
            // Each row draws its content right after being added, before the window is resized.
            thumb.update();
            cnt++;
        }
        _windowResized();
    }


    /**
     * Refreshes the existing rows without rebuilding them. It assumes thumbs holds a row for each
     * of the first VIEWPORTS_NUM viewports, which showViewports sets up.
     */
    public void updateThumbnails(){
        for(int c=0;c<result_frame.VIEWPORTS_NUM;c++){
            thumbs[c].update();
        }
    }


    /**
     * Appends an area after the last counted one and raises VIEWPORTS_NUM; once 50 areas are held,
     * the new one is dropped without notice. The thumbnail column is not redrawn here, so a caller
     * that wants the area listed must call showViewports.
     */
    public void addArea(WPAArea new_area){
        if (result_frame.VIEWPORTS_NUM<50) result_frame.viewports[result_frame.VIEWPORTS_NUM++]=new_area;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Creates all widgets with a null layout and fixed pixel bounds. The scroll pane starts 2
        // pixels high, and the positions of the bottom buttons are later replaced by
        // _windowResized. Labels and tool tips come from StrLst in the current language, and each
        // action or mouse event is forwarded to the matching handler method below.
        jScrollPaneThumbnails = new javax.swing.JScrollPane();
        jPanelThumbnails = new javax.swing.JPanel();
        jButtonDeleteAll = new javax.swing.JButton();
        jButtonLensExtraction = new javax.swing.JButton();
        jButtonLensSettings = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
        jButtonOpen = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();

        setBackground(java.awt.Color.gray);
        setResizable(false);
        // A title-bar close goes through formWindowClosing, so it restores the result frame much
        // as OK does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(null);

        jScrollPaneThumbnails.setBackground(new java.awt.Color(204, 204, 255));
        jScrollPaneThumbnails.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // This tall initial preferred size is replaced by _windowResized only when more than ten
        // rows are shown.
        jPanelThumbnails.setPreferredSize(new java.awt.Dimension(426, 3000));
        jPanelThumbnails.setLayout(null);

        jScrollPaneThumbnails.setViewportView(jPanelThumbnails);

        getContentPane().add(jScrollPaneThumbnails);
        jScrollPaneThumbnails.setBounds(10, 10, 370, 2);

        jButtonDeleteAll.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonDeleteAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonDeleteAll.setText(StrLst[41][StringList.LANGUAGE]);
        jButtonDeleteAll.setMargin(new java.awt.Insets(0, 5, 0, 0));
        jButtonDeleteAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteAllActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonDeleteAll);
        jButtonDeleteAll.setBounds(310, 55, 80, 23);

        jButtonLensExtraction.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonLensExtraction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_lens.gif")));
        jButtonLensExtraction.setText(StrLst[275][StringList.LANGUAGE]);
        jButtonLensExtraction.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonLensExtraction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLensExtractionActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonLensExtraction);
        jButtonLensExtraction.setBounds(460, 50, 80, 27);

        jButtonLensSettings.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonLensSettings.setText(StrLst[141][StringList.LANGUAGE]);
        jButtonLensSettings.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonLensSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonLensSettingsActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonLensSettings);
        jButtonLensSettings.setBounds(500, 80, 40, 15);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonOK.setText(StrLst[507][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 5, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(310, 78, 80, 23);

        // Open and Save are icon buttons whose border has the background colour (51,51,51), so the
        // border stays invisible until the mouse moves over the button.
        jButtonOpen.setBackground(new java.awt.Color(51, 51, 51));
        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap14.GIF")));
        jButtonOpen.setToolTipText(StrLst[555][StringList.LANGUAGE]);
        jButtonOpen.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonOpen.setFocusable(false);
        jButtonOpen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOpen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonOpenMouseExited(evt);
            }
        });
        jButtonOpen.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jButtonOpenMouseMoved(evt);
            }
        });
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonOpen);
        jButtonOpen.setBounds(235, 60, 35, 35);

        jButtonSave.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap19.GIF")));
        jButtonSave.setToolTipText(StrLst[556][StringList.LANGUAGE]);
        jButtonSave.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSave.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSave.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButtonSaveMouseExited(evt);
            }
        });
        jButtonSave.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jButtonSaveMouseMoved(evt);
            }
        });
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonSave);
        jButtonSave.setBounds(270, 60, 35, 35);

        // The packed size is overridden by the setSize(W,H) call that the constructor makes right
        // after this method returns.
        pack();
    }//GEN-END:initComponents

    /**
     * Ignored while the result frame is closing. Otherwise all viewports are removed from the
     * result frame, its current viewport is reset and mask moving is switched off before the
     * thumbnail column is rebuilt, so the list shows the emptied state.
     */
    private void jButtonDeleteAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteAllActionPerformed
        if(!result_frame.CLOSING){
            result_frame.deleteAllViewports();
            result_frame.resetViewport();
            result_frame.enableMaskMoveAll(false);
            showViewports();
            _windowResized();
        }
    }//GEN-LAST:event_jButtonDeleteAllActionPerformed

    /**
     * Handles the title-bar close. The restoring steps run only if the result frame is not already
     * closing, but the window is disposed in every case. The result frame drops its reference to
     * this window, leaves edit mode, stops drawing viewports and disposes any open mask definition
     * window before a pending viewport is committed.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if(!result_frame.CLOSING){
            result_frame.multi_mask_frame=null;
            result_frame.VIEWPORT_EDIT=false;
            result_frame.result_panel.DISPLAY_VIEWPORT=false;
            if(result_frame.mask_definition_frame!=null){
                result_frame.mask_definition_frame.dispose();result_frame.mask_definition_frame=null;
            }

            // A pending viewport is the one held in the slot just after the last counted one,
            // index VIEWPORTS_NUM; it is added before closing so it is kept. Any exception while
            // adding is swallowed and leaves VIEWPORT_PENDING true, so the close still completes.
            if(result_frame.VIEWPORT_PENDING){
                try{
                    result_frame.addViewport(result_frame.viewports[result_frame.VIEWPORTS_NUM]);
                    result_frame.resetViewportGUI();
                    result_frame.VIEWPORT_PENDING=false;
                }catch(Exception e){}
            }
            result_frame.updateScreen();
        }
        dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Runs the same sequence as formWindowClosing, and also switches mask moving off in the result
     * frame. The window is disposed even when the result frame is closing.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        if(!result_frame.CLOSING){
            result_frame.multi_mask_frame=null;
            result_frame.VIEWPORT_EDIT=false;
            result_frame.enableMaskMoveAll(false);
            result_frame.result_panel.DISPLAY_VIEWPORT=false;
            if(result_frame.mask_definition_frame!=null){
                result_frame.mask_definition_frame.dispose();result_frame.mask_definition_frame=null;
            }

            if(result_frame.VIEWPORT_PENDING){
                try{
                    result_frame.addViewport(result_frame.viewports[result_frame.VIEWPORTS_NUM]);
                    result_frame.resetViewportGUI();
                    result_frame.VIEWPORT_PENDING=false;
                }catch(Exception e){}
            }

            result_frame.updateScreen();
        }
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Hover feedback: the border turns white while the mouse moves over Open and returns to the
     * background colour when the mouse leaves.
     */
    private void jButtonOpenMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonOpenMouseExited
        jButtonOpen.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51),1));
    }//GEN-LAST:event_jButtonOpenMouseExited

    private void jButtonOpenMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonOpenMouseMoved
        jButtonOpen.setBorder(javax.swing.BorderFactory.createLineBorder(Color.WHITE,1));
    }//GEN-LAST:event_jButtonOpenMouseMoved

    /**
     * Open and Save hand off to _openAction and _saveAction, which hold the file dialogs.
     */
    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        _openAction();
    }//GEN-LAST:event_jButtonOpenActionPerformed

    /**
     * Gives Save the same hover feedback as Open.
     */
    private void jButtonSaveMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonSaveMouseExited
        jButtonSave.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51),1));
    }//GEN-LAST:event_jButtonSaveMouseExited

    private void jButtonSaveMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonSaveMouseMoved
        jButtonSave.setBorder(javax.swing.BorderFactory.createLineBorder(Color.WHITE,1));
    }//GEN-LAST:event_jButtonSaveMouseMoved


    // マスク情報をファイルから読込み（種別 1:矩形 2:円 3:多角形、モード 1:OR 2:AND 3:ANDN）
    public static WPAArea[] readCompositeMask(final String filepath,final ResultSubFrame rframe){
        // Parses the format that saveCompositeMask writes. The file holds a header line, N_MASKS=n
        // and a blank line; each mask then has a [MASK k] line, TYPE, VIEWPORT_MODE, INVERTED, its
        // shape values and a blank separator. Each value is the second piece of line.split("="),
        // and key names are never checked, so fields must come in exactly this order. A missing
        // line, a line with nothing after '=' or a bad number returns null. An I/O error is logged
        // and returns what was read so far, or null if the array was not yet made.
        WPAArea[] vps=null;
        FileInputStream fstream=null;

        try{
            fstream  = new FileInputStream(filepath);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            String line="";
            // Skips the header line and reads the N_MASKS line; a negative count ends in the
            // generic catch and a null result.
            line=br.readLine();line=br.readLine();
            int n_masks=Integer.valueOf(line.split("=")[1]);
            vps=new WPAArea[n_masks];
            // Consumes the blank line after the count.
            line=br.readLine();

            int k=0;
            for(int i=0;i<n_masks;i++){
                br.readLine();//[MASK *]
                line=br.readLine();
                String stype=line.split("=")[1];
                int type=0;
                // The type codes match the WPA_AREA_TYPE values that saveCompositeMask writes: 1
                // is a rectangle, 2 a circle and 3 a polygon. Any other TYPE leaves type 0, and
                // the entry is not stored.
                if(stype.contains("CIRCULAR")) type=2;
                else if(stype.contains("RECTANGULAR")) type=1;
                else if(stype.contains("POLYGONAL")) type=3;

                // k advances only for recognised types, so an unrecognised one leaves a null slot
                // at the end of vps, which _openAction trims off.
                if(type==2 | type==1 | type==3){
                    int vp_mode=1;
                    line=br.readLine();
                    String vtype=line.split("=")[1];
                    // ANDN is tested before AND because "ANDN" also contains "AND", and "OR"
                    // matches neither, so each of the three words maps to its own mode. A value
                    // containing none of them keeps mode 1.
                    if(vtype.contains("OR")) vp_mode=1;
                    else if(vtype.contains("ANDN")) vp_mode=3;
                    else if(vtype.contains("AND")) vp_mode=2;

                    boolean vp_inv=false;
                    line=br.readLine();
                    String inv=line.split("=")[1];
                    // Only a value containing upper-case FALSE gives false; any other text, such
                    // as TRUE or lower-case false, marks the area as inverted.
                    if(inv.contains("FALSE")) vp_inv=false;
                    else vp_inv=true;

                    float X,Y;
                    switch(type){
                        case 1:
                            line=br.readLine();
                            float WW=Float.valueOf(line.split("=")[1]);
                            line=br.readLine();
                            float HH=Float.valueOf(line.split("=")[1]);
                            line=br.readLine();
                            X=Float.valueOf(line.split("=")[1]);
                            line=br.readLine();
                            Y=Float.valueOf(line.split("=")[1]);
                            // Rectangle fields are read in the order W, H, X, Y but passed to the
                            // constructor as X, Y, W, H, with k for both id arguments.
                            vps[k]=new WPAAreaRectangle(X,Y,WW,HH,k,k,rframe);
                            break;

                        case 2:
                            line=br.readLine();
                            float R=Float.valueOf(line.split("=")[1]);
                            line=br.readLine();
                            X=Float.valueOf(line.split("=")[1]);
                            line=br.readLine();
                            Y=Float.valueOf(line.split("=")[1]);
                            // Circle fields come in the order R, X, Y.
                            vps[k]=new WPAAreaCircle(X,Y,R,k,k,rframe);
                            break;

                        case 3:
                            line=br.readLine();
                            // The declared point count N is clipped to the shorter coordinate
                            // list, and values beyond N are ignored. For N=5 with four X values
                            // and three Y values, xs gets 4 entries, ys gets 3, and the polygon is
                            // built with N=3. An empty polygon saved as N=0 with placeholder lists
                            // reads back, because both parse loops run zero times.
                            int N=Integer.valueOf(line.split("=")[1]);

                            line=br.readLine();
                            String[] xst=line.split("=")[1].split(",");
                            if(xst.length<N) N=xst.length;
                            float[] xs=new float[N];
                            for(int j=0;j<N;j++) xs[j]=Float.valueOf(xst[j]);

                            line=br.readLine();
                            String[] yst=line.split("=")[1].split(",");
                            if(yst.length<N) N=yst.length;
                            float[] ys=new float[N];
                            for(int j=0;j<N;j++) ys[j]=Float.valueOf(yst[j]);

                            vps[k]=new WPAAreaPolygon(xs,ys,N,k,k,rframe);
                            break;
                    }
                    // Mode, inversion and both ids are set after construction, replacing whatever
                    // the constructors chose, and the area is marked as a viewport area.
                    vps[k].VIEWPORT_MODE=vp_mode;vps[k].INVERT_INSIDE_OUTSIDE=vp_inv;
                    vps[k].ID=k;vps[k].UNIV_ID=k;
                    vps[k].VIEWPORT_AREA=true;
                    // The blank separator is read after every mask except the last; the writer
                    // puts one after the last mask too, and it is simply left unread.
                    if(k<n_masks-1) line=br.readLine();
                    k++;
                }
            }

            // Closing the DataInputStream also closes the file stream. The finally block closes it
            // again for paths where an exception skipped this line.
            in.close();
        }catch(IOException e){
            // The error is logged only when the global handler exists; the partial vps is still
            // returned.
            if(Main.handler!=null) ExceptionHandler.appendError(e,"I/O reading error : reading error ["+filepath+"]");
        }
        catch(Exception e){
            // A malformed entry gives no result, so the current masks are kept.
            vps=null;
        }
        finally{
            if(fstream!=null) try{fstream.close();}catch(IOException e){}
        }

        return vps;
    }


    // マスク情報をファイルに保存
    public static void saveCompositeMask(final String filepath,final WPAArea[] vps){
        // Writes nothing and creates no file when the array is null.
        if(vps==null) return;

        try{
            FileWriter outFile = new FileWriter(filepath);
            PrintWriter out = new PrintWriter(outFile);

            String txt="";
            int len=vps.length;

            // 書込み成分長設定
            int real_len=0;// 有効なマスクの個数
            // Counts the entries that will be written, skipping null slots and unknown types, so
            // that N_MASKS matches the number of [MASK k] blocks; the write loop below applies the
            // same two tests. For a 50-slot array holding two rectangles and a circle, N_MASKS=3
            // and the blocks are numbered 1 to 3.
            for(int i=0;i<len;i++){
                if(vps[i]==null) continue;
                if(vps[i].WPA_AREA_TYPE!=2 && vps[i].WPA_AREA_TYPE!=1 && vps[i].WPA_AREA_TYPE!=3) continue;
                real_len++;
            }

            // 書き込み
            txt="[COMPOSITE MASK FILE]";out.println(txt);
            txt="N_MASKS="+real_len;out.println(txt);out.println();

            int k=1;
            for(int i=0;i<len;i++){
                if(vps[i]==null) continue;
                if(vps[i].WPA_AREA_TYPE!=2 && vps[i].WPA_AREA_TYPE!=1 && vps[i].WPA_AREA_TYPE!=3) continue;

                // Block numbers count only written masks, starting at 1, whatever the slot index;
                // readCompositeMask does not read these numbers.
                txt="[MASK "+k+"]";out.println(txt);

                WPAArea vp=vps[i];
                String vp_type="OR";
                // A mode outside 1 to 3 is written as OR, which reads back as mode 1.
                switch(vp.VIEWPORT_MODE){
                    case 1:vp_type="OR";break;
                    case 2:vp_type="AND";break;
                    case 3:vp_type="ANDN";break;
                }
                String inverted=vp.INVERT_INSIDE_OUTSIDE?"TRUE":"FALSE";

                switch(vp.WPA_AREA_TYPE){
                    case 1:
                        WPAAreaRectangle vp_r=(WPAAreaRectangle)vp;
                        out.println("TYPE=RECTANGULAR");
                        out.println("VIEWPORT_MODE="+vp_type);
                        out.println("INVERTED="+inverted);
                        // size1 and size2 go out as W and H; readCompositeMask passes them back as
                        // the third and fourth constructor arguments.
                        out.println("W="+vp_r.size1);
                        out.println("H="+vp_r.size2);
                        out.println("X="+vp_r.X);
                        out.println("Y="+vp_r.Y);
                        break;

                    case 2:
                        WPAAreaCircle vp_c=(WPAAreaCircle)vp;
                        out.println("TYPE=CIRCULAR");
                        out.println("VIEWPORT_MODE="+vp_type);
                        out.println("INVERTED="+inverted);
                        // R_out is stored as the single radius R.
                        out.println("R="+vp_c.R_out);
                        out.println("X="+vp_c.X);
                        out.println("Y="+vp_c.Y);
                        break;

                    case 3:
                        WPAAreaPolygon vp_p=(WPAAreaPolygon)vp;
                        out.println("TYPE=POLYGONAL");
                        out.println("VIEWPORT_MODE="+vp_type);
                        out.println("INVERTED="+inverted);
                        out.println("N="+vp_p.LENGTH);
                        // A polygon with no points writes placeholders for both lists. With N=0,
                        // readCompositeMask never parses them because its loops run zero times.
                        if(vp_p.LENGTH<1){
                            out.println("X="+"Φ");
                            out.println("Y="+"Φ");
                            break;
                        }
                        // Coordinates are joined with commas, and each list line ends in a \r\n
                        // written directly; BufferedReader.readLine treats that like any other
                        // line end.
                        out.print("X="+vp_p.getX(0));for(int j=1;j<vp_p.LENGTH;j++)out.print(","+vp_p.getX(j));out.print("\r\n");
                        out.print("Y="+vp_p.getY(0));for(int j=1;j<vp_p.LENGTH;j++)out.print(","+vp_p.getY(j));out.print("\r\n");
                        break;
                }
                out.println();
                k++;
            }

            // PrintWriter does not throw on write failures, so checkError, which also flushes,
            // turns a failed write into an IOException that is logged below.
            if (out.checkError()) throw new IOException("write failed");
            out.close();
        }catch(IOException e){
            // Errors are logged only when Main.handler is set; the method returns normally either
            // way.
            if(Main.handler!=null) ExceptionHandler.appendError(e,"I/O writing error : writing error ["+filepath+"]");
        }
    }


    /**
     * Lets the user pick a mask text file and reads it with readCompositeMask. On success, the
     * result frame's viewports are replaced by a fresh 50-slot array holding the areas read.
     * Multi-selection is enabled, but only the file from getSelectedFile is used. A missing file,
     * a name the filter does not accept as mask text, or a null read result leaves the current
     * masks untouched.
     */
    private void _openAction(){
        JFileChooser fc = new JFileChooser();

        // ディレクトリパス設定
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
        // 受理フィルタ設定
        fc.setAcceptAllFileFilterUsed(false);
        TextMaskFileFilter filter_txt = new TextMaskFileFilter();
        fc.addChoosableFileFilter(filter_txt);

        fc.setFileFilter(filter_txt);// デフォルト設定

        fc.setMultiSelectionEnabled(true);
        fc.setApproveButtonText(StrLst[5][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[504][StringList.LANGUAGE]);

        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if(!file.exists()) return;
            String filename = file.getAbsolutePath();

            if (filter_txt.isMaskText(file)){
                WPAArea[] vps=readCompositeMask(filename,result_frame);
                if(vps==null) return;
                result_frame.viewports=new WPAArea[50];
                // Trailing null slots are dropped: for vps=[a, b, null], nm ends at 2, so
                // VIEWPORTS_NUM counts only real areas.
                int nm=vps.length;
                while(nm>0 && vps[nm-1]==null) nm--;// slots of masks that were not read stay empty at the end and are not counted
                System.arraycopy(vps,0,result_frame.viewports,0,nm);
                result_frame.VIEWPORTS_NUM=nm;
                // The rows are rebuilt from the new array, then edit mode and viewport drawing are
                // switched on and the result display is refreshed.
                showViewports();result_frame.VIEWPORT_EDIT=true;result_frame.result_panel.DISPLAY_VIEWPORT=true;
                result_frame.updateDisplay(false);
            }
        }
    }


    /**
     * Asks for a target file and writes result_frame.viewports to it; the writer skips the array's
     * null slots. The dialog is an open dialog relabelled with the save text from StrLst.
     */
    private void _saveAction(){
        JFileChooser fc = new JFileChooser();

        // ディレクトリパス設定
        fc.setCurrentDirectory(new File(Main.DATA_FOLDER));

        // 受理フィルタ設定
        fc.setAcceptAllFileFilterUsed(false);
        TextMaskFileFilter filter_txt = new TextMaskFileFilter();
        fc.addChoosableFileFilter(filter_txt);
        fc.setFileFilter(filter_txt);// デフォルト設定

        fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
        fc.setDialogTitle(StrLst[503][StringList.LANGUAGE]);

        int returnVal = fc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if(file==null){
                Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE],StrLst[424][StringList.LANGUAGE],0);return;
            }
            String filename = file.getAbsolutePath();
            FileFilter ff = fc.getFileFilter();

            // Saving happens only when the chosen filter has the same description as the mask text
            // filter.
            if(ff.getDescription().equals(filter_txt.getDescription())){
                // txt保存
                if(!filter_txt.isMaskText(file)) filename+=".msk.txt";
                // When isMaskText rejects the chosen name, .msk.txt is appended first, so both the
                // overwrite check and the save use the extended name. Answering No to the
                // overwrite prompt cancels the save.
                if(RetIOPA.fileExistCheck(filename)){
                    int ret=Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 1);
                    if(ret==JOptionPane.NO_OPTION) return;
                }
                saveCompositeMask(filename, result_frame.viewports);
            }
        }
    }


    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        _saveAction();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    /**
     * Starts circular lens extraction with this window as the caller; the button stays hidden
     * until optionCheck_CircleExtraction(true) is called.
     */
    private void jButtonLensExtractionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLensExtractionActionPerformed
        LensAnalysis.CircularLens.extractCircularLensArea(this,false);
    }//GEN-LAST:event_jButtonLensExtractionActionPerformed

    private void jButtonLensSettingsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonLensSettingsActionPerformed
    }//GEN-LAST:event_jButtonLensSettingsActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonDeleteAll;
    private javax.swing.JButton jButtonLensExtraction;
    private javax.swing.JButton jButtonLensSettings;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOpen;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JPanel jPanelThumbnails;
    private javax.swing.JScrollPane jScrollPaneThumbnails;
    // End of variables declaration//GEN-END:variables


    // コンストラクタ
    public SubMultiMaskFrame(final JFrame parent,ResultSubFrame parent_result_frame
            ) {
        // Builds the widgets first, because every later step uses them. It then binds to the
        // result frame, titles the window with the frame's id without colons, and switches the
        // result frame into viewport editing and drawing. No rows are built here: showViewports
        // does nothing while the window is hidden, so it has to run after the window is made
        // visible.
        super(parent,false);

        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/Resources/icon_compo_mask.gif")).getImage());// オリジナルアイコン
        getContentPane().setBackground(new java.awt.Color(51,51,51));

        result_frame=parent_result_frame;
        setTitle(StrLst[502][StringList.LANGUAGE]+" ["+StrLst[505][StringList.LANGUAGE]+" "+result_frame.getFrameIDString().replaceAll(":","")+"]");
        thumbs=new MaskThumbnail[50];

        setSize(W,H);

        // Edit mode and viewport drawing are turned on here, and OK or closing the window turns
        // them off again.
        result_frame.VIEWPORT_EDIT=true;
        result_frame.result_panel.DISPLAY_VIEWPORT=true;
        result_frame.updateScreen();

        jPanelThumbnails.setSize(400,300);

        optionCheck_CircleExtraction(false);
        Main.CURRENT_FUNCTION=1;

        // Any resize of the window reruns the layout fit.
        super.addComponentListener(new ComponentAdapter() {
             @Override
             public void componentResized( ComponentEvent e) {
                _windowResized();
             }
        });

         // 矢印キーアクションの確定
         AbstractAction act_up=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(0,-1);
                 Main.result_frame.updateScreen();
             }
         };
         // Key bindings are registered on the scroll pane with WHEN_IN_FOCUSED_WINDOW, so they
         // fire whenever this window has focus, whichever component holds it. They act on the
         // static Main.result_frame. Plain arrows move the current viewport by 1 unit and
         // Ctrl+arrows by 10, with up being negative y, and each move is followed by a screen
         // update.
         jScrollPaneThumbnails.getActionMap().put("name_up",act_up);
         InputMap   im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0),"name_up");

         AbstractAction act_up_plus=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(0,-10);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_up_plus",act_up_plus);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.CTRL_DOWN_MASK),"name_up_plus");

         AbstractAction act_left=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(-1,0);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_left",act_left);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0),"name_left");

         AbstractAction act_left_plus=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(-10,0);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_left_plus",act_left_plus);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,InputEvent.CTRL_DOWN_MASK),"name_left_plus");
         
         AbstractAction act_down=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(0,1);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_down",act_down);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0),"name_down");

         AbstractAction act_down_plus=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(0,10);
                  Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_down_plus",act_down_plus);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.CTRL_DOWN_MASK),"name_down_plus");

         AbstractAction act_right=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(1,0);
                  Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_right",act_right);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0),"name_right");

         AbstractAction act_right_plus=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.translateViewport(10,0);
                  Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_right_plus",act_right_plus);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,InputEvent.CTRL_DOWN_MASK),"name_right_plus");

         AbstractAction act_shuffle=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.shuffleViewports();
                  Main.result_frame.updateScreen();
             }
         };
         // S calls shuffleViewports; P and L below scale the current viewport with +1.0 and -1.0
         // respectively.
         jScrollPaneThumbnails.getActionMap().put("name_shuffle",act_shuffle);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0),"name_shuffle");

         AbstractAction act_enlarge=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.scaleViewport(1.0f);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_enlarge",act_enlarge);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0),"name_enlarge");

         AbstractAction act_reduce=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 Main.result_frame.scaleViewport(-1.0f);
                 Main.result_frame.updateScreen();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_reduce",act_reduce);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0),"name_reduce");

         AbstractAction act_delete=new AbstractAction(){
             public void actionPerformed(ActionEvent e) {
                 // Delete removes the current viewport and rebuilds the rows, so the list matches
                 // the shortened array.
                 Main.result_frame.deleteCurrentViewport();
                 thumbs=new MaskThumbnail[50];showViewports();
             }
         };
         jScrollPaneThumbnails.getActionMap().put("name_delete",act_delete);
         im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"name_delete");

    // メニューコントロール(メイン)
     AbstractAction act_init=new AbstractAction(){
         public void actionPerformed(ActionEvent e) {
             Main.mainframe.jButtonInitialize.doClick();
         }
     };
     // F5, F6 and F7 press Main.mainframe's jButtonInitialize, jButtonMeasurement and
     // jButtonQuickSave through doClick, so each acts exactly as a click on that button.
     jScrollPaneThumbnails.getActionMap().put("name_init",act_init);
     im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
     im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),"name_init");

     AbstractAction act_meas=new AbstractAction(){
         public void actionPerformed(ActionEvent e) {
             Main.mainframe.jButtonMeasurement.doClick();
         }
     };
     jScrollPaneThumbnails.getActionMap().put("name_meas",act_meas);
     im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
     im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),"name_meas");

     AbstractAction act_quicksave=new AbstractAction(){
         public void actionPerformed(ActionEvent e) {
             Main.mainframe.jButtonQuickSave.doClick();
         }
     };
     jScrollPaneThumbnails.getActionMap().put("name_quicksave",act_quicksave);
     im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
     im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),"name_quicksave");

     AbstractAction act_copy=new AbstractAction(){
         public void actionPerformed(ActionEvent e) {
            Main.result_frame.copyCurrentArea();
         }
     };
     // Ctrl+C copies the current area through Main.result_frame.copyCurrentArea.
     jScrollPaneThumbnails.getActionMap().put("name_copy",act_copy);
     im=jScrollPaneThumbnails.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
     im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),"name_copy");
    }
}
