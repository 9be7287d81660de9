/*
 * Each panel is an album thumbnail standing in for a put-away result sub-frame, and the thumbnails
 * form a doubly linked list through next and prev. addElement links a new node after this one, and
 * delete unlinks a node, handing the new head or null to the album panel when it was the head. A
 * click restores the frame and drops the thumbnail. The close button, after a prompt when data is
 * unsaved, removes the frame's lines and areas, disposes it and unlinks the thumbnail. Both paths
 * then redraw the album through Main.data_album_panel.
 */
package Thumbnails;

import PelriTix.ImagePanel;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class ResultThumbnail extends javax.swing.JPanel {

    private String[][] StrLst = StringList.StrLst;
    /**
     * closeAction sets this to null once the frame is disposed.
     */
    public ResultSubFrame result_frame; // Ref on file Thumbnail
    ResultThumbnail next, prev; // for list
    ImagePanel thumb;
    /**
     * Flipped by each click; it decides which border is shown when the mouse leaves.
     */
    public boolean SELECTED = false;

    /**
     * Only swaps the image panel reference and asks the new panel to redraw; the new panel is not
     * added to this container here.
     */
    public void setThumbnail(ImagePanel imPanel) {
        thumb = null;
        thumb = imPanel;
        thumb.updateScreen();
    }

    public boolean isLast() {
        return next == null;
    }

    public boolean isFirst() {
        return prev == null;
    }

    /**
     * Sets next outright instead of inserting, so the list stays whole only when this is called on
     * the last node.
     */
    public ResultThumbnail addElement(ResultSubFrame nextele_frame) {
        next = new ResultThumbnail(nextele_frame, W, H);
        next.prev = this;
        return next;
    }

    public ResultThumbnail addElement(ResultSubFrame nextele_frame, BufferedImage im) {
        next = new ResultThumbnail(nextele_frame, im, W, H);
        next.prev = this;
        return next;
    }

    /**
     * This node's own links are never cleared, so isFirst and isLast still describe its old
     * position. A sole node empties the album, and a head with successors makes its successor the
     * album's head.
     */
    public void delete() {
        if (!isFirst()) {
            prev.next = next;
        }
        if (!isLast()) {
            next.prev = prev;
        }
        if (isFirst() && !isLast()) {
            Main.data_album_panel.setThumbs(next);
        }
        if (isFirst() && isLast()) {
            Main.data_album_panel.setThumbs(null);
        }
    }

    public ResultThumbnail nextElement() {
        return next;
    }

    public ResultThumbnail previousElement() {
        return prev;
    }

    private void initComponents() {
        jButtonClose = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }

            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
        });

        setLayout(null);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonClose.setToolTipText(StrLst[140][StringList.LANGUAGE]);
        jButtonClose.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        add(jButtonClose);
        jButtonClose.setBounds(88, 2, 10, 10);

    }

    /**
     * Shows the frame again with IS_IN_ALBUM cleared, unlinks this thumbnail and redraws the
     * album. The lowered border goes on a panel that is then dropped from the list.
     */
    public void unIconify() {
        this.setBorder(
                javax.swing.BorderFactory.createBevelBorder(
                javax.swing.border.BevelBorder.LOWERED));
        result_frame.setVisible(true);
        result_frame.IS_IN_ALBUM = false;
        delete();
        Main.data_album_panel.showThumbs();
        Main.data_album_panel.updateScreen();
    }

    /**
     * Runs under Main.lock_data_set so the toggle and the list changes do not interleave with
     * other code holding that lock. Since selecting calls unIconify, the else branch runs only
     * when SELECTED was already true.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        synchronized (Main.lock_data_set) {
            SELECTED = !SELECTED;
            // Click => restore the frame out of the album
            if (SELECTED) {
                unIconify();
            } else {
                setBorder(
                        javax.swing.BorderFactory.createBevelBorder(
                        javax.swing.border.BevelBorder.RAISED));
            }
        }
    }

    /**
     * Paints through getGraphics, which returns null when the panel is not displayable.
     */
    public void update() {
        update(getGraphics());
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        closeAction();
    }

    private void closeAction() {
        // The prompt appears only for unsaved data; results -1 and 1 cancel the close, and any
        // other answer goes on.
        if (!result_frame.DATA_SAVED) {
            int res = Main.showMessageDialog(Main.mainframe, StrLst[369][StringList.LANGUAGE], StrLst[179][StringList.LANGUAGE], 2); // text, caption
            if ((res == -1) || (res == 1)) {
                return;
            }
        }
        // Delete Lines on ResultFrame
        if (Main.lineframe != null) {
            if (Main.lineframe.getNumberOfLines() != 0) {
                Main.lineframe.deleteFrameLines(result_frame);
            }
            Main.lineframe.deleteFrameLines(result_frame);
        }
        // Areas delete
        if (Main.areaframe != null) {
            if (Main.areaframe.getNumberOfAreas() != 0) {
                Main.areaframe.deleteFrameAreas(result_frame);
            }
        }
        // Lines and areas are removed and focus is set while the frame still exists; only then is
        // it removed from Main's list, cleared and disposed.
        Main.setFocusOnResultFrame(result_frame);
        // remove from album list
        Main.deleteResultFrame(result_frame);
        // Delete all objects on ResultFrame
        result_frame.deleteAllObjects();
        // Dispose this ResultFrame
        result_frame.dispose();
        result_frame = null;
        // Try to clean memory
        System.gc();
        // Unlinking comes after the frame is disposed, so the album redraw below no longer
        // includes this thumbnail.
        delete();
        // reshow modified album
        Main.data_album_panel.showThumbs();
        Main.data_album_panel.updateScreen();
    }

    public void print() {
        // For debug
        System.out.println("THUMB : WIN_ID=[" + Integer.toString(result_frame.ID) + "]");
    }

    private void formMouseEntered(java.awt.event.MouseEvent evt) {
        this.setBorder(
                javax.swing.BorderFactory.createLineBorder(Color.white, 2));
    }

    private void formMouseExited(java.awt.event.MouseEvent evt) {
        if (SELECTED) {
            this.setBorder(
                    javax.swing.BorderFactory.createBevelBorder(
                    javax.swing.border.BevelBorder.LOWERED));
        } else {
            this.setBorder(
                    javax.swing.BorderFactory.createBevelBorder(
                    javax.swing.border.BevelBorder.RAISED));
        }
    }

    /**
     * Default size of 100×75, which the constructors overwrite. Children are inset by 2 pixels on
     * each side, so the image panel measures W-4 by H-4.
     */
    int W = 100, H = 75;

    /**
     * Builds the image panel from the supplied image instead of the frame's own. The close button
     * stays at the fixed x=88 set in initComponents.
     */
    public ResultThumbnail(ResultSubFrame new_result_frame, BufferedImage new_im, int w, int h) {
        initComponents();
        W = w;
        H = h;
        setSize(W, H);
        // Store File Ref
        result_frame = new_result_frame;
        // create ImageObject and adjust size
        thumb = new ImagePanel(new_im, W - 4, H - 4);
        thumb.setBounds(2, 2, W - 4, H - 4);
        jButtonClose.setVisible(true);
        setToolTipText(result_frame.getTitle());
        add(thumb);
    }

    /**
     * Takes the image from result_frame.getImage(false) and moves the close button to W-12, so a
     * width of 100 puts it at x=88 in the top-right corner.
     */
    public ResultThumbnail(ResultSubFrame new_result_frame, int w, int h) {
        initComponents();
        W = w;
        H = h;
        setSize(W, H);
        jButtonClose.setLocation(W - 12, 2);
        // Store File Ref
        result_frame = new_result_frame;
        // create ImageObject and adjust size
        thumb = new ImagePanel(result_frame.getImage(false), W - 4, H - 4);
        thumb.setBounds(2, 2, W - 4, H - 4);
        jButtonClose.setVisible(true);
        setToolTipText(result_frame.getTitle());
        add(thumb);
    }

    private javax.swing.JButton jButtonClose;
}
