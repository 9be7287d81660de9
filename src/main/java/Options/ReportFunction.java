/*
 * Builds a PowerPoint report of the current retardance measurement. reportAction raises each open
 * result window, saves a PNG capture of it into REPORT_SAVE_FOLDER, then hands those files, four
 * caption strings and the measurement object to WritePPT. WritePPT lays out one slide as a header
 * band over a two-by-two image grid and writes the whole presentation to REPORT_SAVE_FOLDER +
 * REPORT_SAVE_FILENAME. The presentation stays in the static ppt field between calls, and N_REPORT
 * decides whether the next call starts a new file (zero) or appends a slide to that one. The
 * settings dialog changes the folder, the file name and the count.
 */
package Options;

import DataStructures.RetardanceResult;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Shape;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;
import org.apache.poi.hslf.usermodel.SlideShow;

public class ReportFunction {
    /**
     * Shared localized text table; every message and caption here is read as
     * StrLst[index][StringList.LANGUAGE].
     */
    private static String [][] StrLst = StringList.StrLst;
    /**
     * Presentation kept in memory across calls; createPPT sets it on the first report, and each
     * later report reuses it until N_REPORT returns to zero.
     */
    private static SlideShow ppt;

    /**
     * Zero makes the next report create the file anew. reportAction raises it after each slide,
     * and the settings dialog resets it when the file name changes.
     */
    public static int N_REPORT = 0; //作った報告資料の数
    /**
     * Used as a plain prefix, because capture and report paths are built by string concatenation,
     * so the value must end with a separator; the settings dialog appends one.
     */
    public static String REPORT_SAVE_FOLDER = "C:\\Program Files\\WPA-View\\data\\"; //報告資料の保存フォルダ
    public static String REPORT_SAVE_FILENAME = "report.ppt"; //報告資料の保存ファイル名
    /**
     * Set true once the settings dialog is accepted with both fields filled.
     */
    public static boolean REPORT_SAVE_SETTINGS_OVER = false;

    /**
     * Captures run in a fixed order: result, 3-D, line, area. The first failed PNG write shows a
     * message and returns before any slide is written, leaving N_REPORT unchanged.
     */
    public static void reportAction(){
        
        
        // Without a result window there is nothing to report, so only a notice is shown.
        if(Main.result_frame==null){
            Main.showMessageDialog((JFrame) null, StrLst[273][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        
        // Each flag records that its window was open and its capture was saved. A false flag
        // becomes a null file below, and that grid slot is left empty.
        boolean ret_ok, d3_ok, line_ok, area_ok;
        ret_ok = false;
        d3_ok = false;
        line_ok = false;
        area_ok = false;
        
                ///////////////////////////////////////////////////////
                // SAVE CAPTURES
                ///////////////////////////////////////////////////////
                // RETARDATION RESULT
                if(Main.result_frame!=null){
                    // The window is raised and redrawn before getCapture reads its image.
                    Main.result_frame.toFront();
                    Main.result_frame.updateScreen();
                    BufferedImage image_ret = Main.result_frame.getCapture(false);
                    try {
                        ImageIO.write(image_ret, "png", new File(REPORT_SAVE_FOLDER+"capture_ret.png"));
                        ret_ok = true;
                    } catch (IOException ex) {//ファイル読み書きエラー
                        Main.showMessageDialog((JFrame) null, StrLst[274][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
               
                // 3-D VIEW OF RETARDATION
                if(Main.frame3D!=null){
                    Main.frame3D.toFront();
                    Main.frame3D.update();
                    BufferedImage image_3D = Main.frame3D.getCapture(false);
                    try {
                        ImageIO.write(image_3D, "png", new File(REPORT_SAVE_FOLDER+"capture_3D.png"));
                        d3_ok = true;
                    } catch (IOException ex) {//ファイル読み書きエラー
                        Main.showMessageDialog((JFrame) null, StrLst[274][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
               
                // LINE GRAPH
                if(Main.lineframe!=null){
                    Main.lineframe.toFront();
                    // The line window is pointed at the current result before the capture.
                    // Afterwards all lines are reactivated and the graph is cleared with
                    // showGraph(null), so the capture is taken between those two states.
                    Main.lineframe.showLines(Main.result_frame);
                    Main.lineframe.showGraph(Main.result_frame);
                    Main.lineframe.updateScreen();
                    BufferedImage image_line = Main.lineframe.getCapture(false);
                    Main.lineframe.activateAllLines();
                    Main.lineframe.showGraph(null);
                    try {
                        ImageIO.write(image_line, "png", new File(REPORT_SAVE_FOLDER+"capture_line.png"));
                        line_ok = true;
                    } catch (IOException ex) {//ファイル読み書きエラー
                        Main.showMessageDialog((JFrame) null, StrLst[274][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
               
                // AREA GRAPH
                if(Main.areaframe!=null){
                    Main.areaframe.toFront();
                    // Same sequence as the line graph: select the result, capture, then reactivate
                    // all areas and clear the graph.
                    Main.areaframe.showAreas(Main.result_frame);
                    Main.areaframe.showGraph(Main.result_frame);
                    Main.areaframe.updateScreen();
                    BufferedImage image_area = Main.areaframe.getCapture(false);
                    Main.areaframe.activateAllAreas();
                    Main.areaframe.showGraph(null);
                    try {
                        ImageIO.write(image_area, "png", new File(REPORT_SAVE_FOLDER+"capture_area.png"));
                        area_ok = true;
                    } catch (IOException ex) {//ファイル読み書きエラー
                        Main.showMessageDialog((JFrame) null, StrLst[274][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                }
               
                
               
                ////////////////////////////////////////////////////////////////
                // WRITE REPORT (PPT)
                ////////////////////////////////////////////////////////////////
               
                // FILE NAME
                File file_ret =  ret_ok  ? new File(REPORT_SAVE_FOLDER+"capture_ret.png" ) : null;
                File file_3d =   d3_ok   ? new File(REPORT_SAVE_FOLDER+"capture_3D.png"  ) : null;
                File file_line = line_ok ? new File(REPORT_SAVE_FOLDER+"capture_line.png") : null;
                File file_area = area_ok ? new File(REPORT_SAVE_FOLDER+"capture_area.png") : null;
                // Array order fixes the grid position in insert4BoxesSlide: index 0 is top-left, 1
                // bottom-left, 2 top-right and 3 bottom-right. Each entry pairs with the caption
                // at the same index of ts.
                File [] ims = new File[]{file_ret, file_3d, file_line, file_area};
                String [] ts = new String[]{StrLst[269][StringList.LANGUAGE],
                                            StrLst[270][StringList.LANGUAGE],
                                            StrLst[271][StringList.LANGUAGE],
                                            StrLst[272][StringList.LANGUAGE]};
                // Supplies name, date and comment for the slide header; insert4BoxesSlide prints
                // ??? for each of them when this is null.
                RetardanceResult robject = Main.result_frame.result_object;
                // The same path is used for every report while N_REPORT stays above zero, and each
                // append rewrites this file with all slides so far.
                String filename = REPORT_SAVE_FOLDER+REPORT_SAVE_FILENAME;
                
                try {
                    // MAKE PPT FILE
                    if(N_REPORT==0){
                        // createPPT writes an empty presentation to filename at once and returns
                        // it. Keeping it in ppt lets later calls append to it without rereading
                        // the file.
                        ppt = WritePPT.createPPT(filename);
                        WritePPT.insert4BoxesSlide(ppt, filename, ims, ts, robject);
                    
                    // APPEND NEW SLIDE TO PPT
                    }else{
                        WritePPT.insert4BoxesSlide(ppt, filename, ims, ts, robject);
                    }
                    
                    // Reached only if createPPT did not throw. insert4BoxesSlide reports its own
                    // errors, so the count rises even when its write fails.
                    N_REPORT++;
                } catch (Exception e) {
                    // Errors are passed on only when a handler exists; otherwise nothing is shown,
                    // and N_REPORT stays as it was.
                    if(Main.handler != null) ExceptionHandler.appendError(e, e.getMessage());
                }
    }
    
    // 報告資料(PPT)の作成
    public static class WritePPT {
        // PPTスライドのサイズ (1 pts = 1/72 inch)
        public static int W = 1024;
        /**
         * With the layout below, 1024 by 768 gives two image columns 467 pt wide and two image
         * rows 299 pt high.
         */
        public static int H = 768;
        
        /**
         * Anchors a new text box at a copy of Slot's coordinates, so a caller may move Slot
         * afterwards without shifting boxes already placed. Font size, colour, bold, italic,
         * underline and alignment are applied to the first rich-text run, which is fetched again
         * after setText.
         */
        public static void insertTextBox(SlideShow ppt, Slide s, String text, Rectangle Slot, 
                int FONT_SIZE, Color FONT_COLOR, boolean BOLD, boolean ITALIC, boolean UNDERLINED, int ALIGN){
            //POINT 水平方向は（左から右に向かって）左からの高さ，
            //垂直方向は（上から下に向かって）上からの高さ
            // int ALIGN : TextBox.AlignCenter, AlignLeft, AlignJustify
            
            //Get the slot position
            int x = Slot.x;
            int y = Slot.y;
            int w = Slot.width;
            int h = Slot.height;
            //Create a text box
            TextBox txt = new TextBox();
            RichTextRun rt = txt.getTextRun().getRichTextRuns()[0];
            txt.setText(text);
            //Set size and coordinates of the shape. We setup the shape in the slot 
            txt.setAnchor(new java.awt.Rectangle(x, y, w, h));
            //Setup text font
            rt = txt.getTextRun().getRichTextRuns()[0];
            rt.setFontSize(FONT_SIZE);
            rt.setUnderlined(UNDERLINED);
            rt.setBold(BOLD);
            rt.setItalic(ITALIC);
            //Setup text color
            rt.setFontColor(FONT_COLOR);
            rt.setAlignment(ALIGN);
            //Add shape into slide
            s.addShape(txt);
        }
        
        /**
         * Registers the image file with the presentation, then places a picture shape that refers
         * to the returned index inside Slot. A read failure is only logged, and the slide goes on
         * without that picture.
         */
        public static void insertPictureBox(SlideShow ppt, Slide s, File img, Rectangle Slot, int FORMAT){
            //POINT 水平方向は（左から右に向かって）左からの高さ，
            //垂直方向は（上から下に向かって）上からの高さ
            //FORMAT : {PICTURE_TYPE_EMF, PICTURE_TYPE_WMF, PICTURE_TYPE_JPEG, PICTURE_TYPE_PNG, PICTURE_TYPE_DIB}
            try {
                //add a picture to this presentation and retrieve its index
                int idx = ppt.addPicture(img, FORMAT);
                //Create a picture shape and set its anchor. Picture is added to the slide
                Picture pict = new Picture(idx);
                //set the position and size of the picture
                pict.setAnchor(Slot);
            
                //Add shape into slide
                s.addShape(pict);
            } catch (IOException ex) {
                Logger.getLogger(WritePPT.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        /**
         * Fills slots 0 to 4 of both arrays, so each must hold at least five elements; boxes_im[0]
         * stays unset. Slot 0 of boxes_txt is the header band. Slots 1 and 2 form the left column
         * and slots 3 and 4 the right, each image with a caption strip of height h_subtitle
         * directly under it.
         */
        public static void getBasic4BoxesLayout(int w, int h, int h_top, int h_subtitle, int w_margin,
                Rectangle[] boxes_im, Rectangle[] boxes_txt){
            
            boxes_txt[0] = new Rectangle(w_margin, w_margin, w-2*w_margin, h_top-w_margin);
            
            // Width of one column: a margin is taken off at the left, between the columns and at
            // the right, and >>1 halves the rest. Example with width 1024 and margin 30:
            // (1024-90)>>1 = 467.
            int w_im = (int)((w-3*w_margin)>>1);
            // Height of one image: the header and two captions are taken off, then the rest is
            // halved. Example with height 768, header 110 and caption 30: (768-110-60)>>1 = 299,
            // so the lower caption ends at 110+299+30+299+30 = 768, the page bottom.
            int h_im = (int)((h-h_top-2*h_subtitle)>>1);
            
            boxes_im[1] = new Rectangle(w_margin, h_top, w_im, h_im);
            boxes_txt[1] = new Rectangle(w_margin, h_top+h_im, w_im, h_subtitle);
            
            boxes_im[2] = new Rectangle(w_margin, h_top+h_im+h_subtitle, w_im, h_im);
            boxes_txt[2] = new Rectangle(w_margin, h_top+h_im+h_subtitle+h_im, w_im, h_subtitle);
            
            // The right column starts after the left image and a one-margin gap: 30+467+30 = 527.
            // It ends at 994, leaving a 30 pt right margin.
            boxes_im[3] = new Rectangle(w_margin+w_im+w_margin, h_top, w_im, h_im);
            boxes_txt[3] = new Rectangle(w_margin+w_im+w_margin, h_top+h_im, w_im, h_subtitle);
            
            boxes_im[4] = new Rectangle(w_margin+w_im+w_margin, h_top+h_im+h_subtitle, w_im, h_im);
            boxes_txt[4] = new Rectangle(w_margin+w_im+w_margin, h_top+h_im+h_subtitle+h_im, w_im, h_subtitle);
            
        }
        
        /**
         * Loads the presentation stored at testing.ppt in the working directory, creates a new
         * slide in that loaded copy and adds each shape of s to it. The stream is closed whether
         * or not loading succeeds.
         */
        public static void addSlideToPPT(String filename, Slide s) throws FileNotFoundException, IOException {
            FileInputStream is = new FileInputStream("testing.ppt");
            SlideShow ppt;
            try {
                ppt = new SlideShow(is);
            } finally {
                is.close();
            }
            Slide ns = ppt.createSlide();
            Shape[] shapes = s.getShapes();
            
            for(int i=0; i<shapes.length; i++){
                ns.addShape(shapes[i]);
            }
        }
        
        /**
         * Writes an empty W by H presentation to filepath at once, replacing any file there, and
         * returns the in-memory object that later slides are added to.
         */
        public static SlideShow createPPT(String filepath) throws FileNotFoundException, IOException {
            SlideShow ppt = new SlideShow();
            ppt.setPageSize(new Dimension(W,H));
            FileOutputStream out = new FileOutputStream(filepath);
            try {
                ppt.write(out);
            } finally {
                out.close();
            }
            return ppt;
        }
        
        /**
         * Appends one slide to ppt, then rewrites filepath with the whole presentation, so the
         * file always holds every slide added so far. ims and ts each need four entries; a null
         * image skips both its picture and its caption.
         */
        public static void insert4BoxesSlide(SlideShow ppt, String filepath, File[] ims, String[] ts, RetardanceResult robject){
            try {
                String t1 = ts[0];
                String t2 = ts[1];
                String t3 = ts[2];
                String t4 = ts[3];
                File im1 = ims[0];
                File im2 = ims[1];
                File im3 = ims[2];
                File im4 = ims[3];
                Slide s1 = ppt.createSlide();
                
                int text_size_title = 16;
                int text_size_sub_title = 16;
                
                Rectangle[] boxes_im = new Rectangle[5];
                Rectangle[] boxes_txt = new Rectangle[5];
                
                // Header 110 pt, captions 30 pt and margins 30 pt; the resulting slot sizes are
                // worked out in getBasic4BoxesLayout.
                getBasic4BoxesLayout(W, H, 110, 30, 30, boxes_im, boxes_txt);
                
                // This is the array's own Rectangle, not a copy, so the y shifts below change
                // boxes_txt[0] itself. insertTextBox copies the coordinates, so earlier lines stay
                // where they were placed.
                Rectangle box_title = boxes_txt[0];
                // The four header lines share one rectangle, each moved 20 pt further down, so the
                // 16 pt lines fill its 80 pt from the top without overlapping.
                String title = ReportFunction.StrLst[258][StringList.LANGUAGE];//タイトル
                insertTextBox(ppt, s1, title, box_title, text_size_title, Color.BLACK, true, false, true, TextBox.AlignLeft);
                
                box_title.y += 20;
                title = ReportFunction.StrLst[257][StringList.LANGUAGE] + " : " + (robject!=null ? robject.name : "???");//測定名
                insertTextBox(ppt, s1, title, box_title, text_size_title, Color.BLACK, true, false, true, TextBox.AlignLeft);
                
                box_title.y += 20;
                title = ReportFunction.StrLst[30][StringList.LANGUAGE] + " : " + (robject!=null ? robject.date : "???"); //測定日
                insertTextBox(ppt, s1, title, box_title, text_size_title, Color.BLACK, true, false, true, TextBox.AlignLeft);
                
                box_title.y += 20;
                title = ReportFunction.StrLst[31][StringList.LANGUAGE] + " : " + (robject!=null ? robject.comment : "???");
                insertTextBox(ppt, s1, title, box_title, text_size_title, Color.BLACK, true, false, true, TextBox.AlignLeft);
                
                // The caption is added even when insertPictureBox only logged a read failure.
                if(im1!=null){
                    Rectangle box_im = boxes_im[1]; // 画像1
                    Rectangle box_txt = boxes_txt[1]; // 画像1タイトル
                    insertPictureBox(ppt, s1, im1, box_im, Picture.PNG);
                    insertTextBox(ppt, s1, t1, box_txt,
                        text_size_sub_title, Color.BLACK, false, true, true, TextBox.AlignCenter);
                }

                if(im2!=null){
                    Rectangle box_im = boxes_im[2]; // 画像2
                    Rectangle box_txt = boxes_txt[2]; // 画像2タイトル
                    insertPictureBox(ppt, s1, im2, box_im, Picture.PNG);
                    insertTextBox(ppt, s1, t2, box_txt,
                        text_size_sub_title, Color.BLACK, false, true, true, TextBox.AlignCenter);
                }
                
                if(im3!=null){
                    Rectangle box_im = boxes_im[3]; // 画像3
                    Rectangle box_txt = boxes_txt[3]; // 画像3タイトル
                    insertPictureBox(ppt, s1, im3, box_im, Picture.PNG);
                    insertTextBox(ppt, s1, t3, box_txt,
                        text_size_sub_title, Color.BLACK, false, true, true, TextBox.AlignCenter);
                }
                
                if(im4!=null){
                    Rectangle box_im = boxes_im[4]; // 画像4
                    Rectangle box_txt = boxes_txt[4]; // 画像4タイトル
                    insertPictureBox(ppt, s1, im4, box_im, Picture.PNG);
                    insertTextBox(ppt, s1, t4, box_txt,
                        text_size_sub_title, Color.BLACK, false, true, true, TextBox.AlignCenter);
                }
                
                ppt.setPageSize(new Dimension(W,H));
                // Each call writes the whole presentation over filepath; the stream is closed even
                // if the write throws.
                FileOutputStream out = new FileOutputStream(filepath);
                try {
                    ppt.write(out);
                } finally {
                    out.close();
                }
            } catch (IOException ex) {
                // Both catch branches report in the same way, and only when Main.handler exists.
                // Either way the slide already created stays in ppt.
                if(Main.handler != null) ExceptionHandler.appendError(ex, ex.getMessage());
            } catch (Exception ex) {
                if(Main.handler != null) ExceptionHandler.appendError(ex, ex.getMessage());
            }

        }
    }

}
