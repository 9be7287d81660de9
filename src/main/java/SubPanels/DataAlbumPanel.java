/*
 * Keeps a horizontal strip of result thumbnails, held as a linked chain of ResultThumbnail nodes
 * whose head is the thumbs field. addThumb appends a node for a result frame, while deleteEle and
 * selectDeselect walk the whole chain matching nodes by the frame's ID. showThumbs is the only
 * method here that puts nodes into the inner panel: it lays them out left to right and resizes
 * this panel to fit, so chain changes show only after it runs.
 */
package SubPanels;

import SubFrames.ResultSubFrame;

import Thumbnails.ResultThumbnail;

import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class DataAlbumPanel extends javax.swing.JPanel {
    String[][] StrLst= StringList.StrLst; 


    ResultThumbnail thumbs;
    /**
     * Width used while the strip is empty, so an empty album takes no horizontal space.
     */
    public final static int W=0;
    public final static int H=130;
    
    /**
     * Layout in pixels: the first thumbnail sits at (5, 3), and 80 by 60 thumbnails are spaced 1
     * px apart.
     */
    private int x_thumb=5;
    private int y_thumb=3;
    private int dx_thumb=1;
    private int w_thumb=80;
    private int h_thumb=60;

    /**
     * The first call creates the head; later calls walk to the tail and return whatever its
     * addElement returns.
     */
    public ResultThumbnail addThumb(ResultSubFrame rframe) {
	if (thumbs==null) {
	    thumbs=new ResultThumbnail(rframe,w_thumb,h_thumb);
	    return thumbs;
	} else {
	    ResultThumbnail thumb=thumbs;

	    // go to the last thumbnail:
	    while (!thumb.isLast()) {
		thumb=thumb.nextElement();

	    }
	    return thumb.addElement(rframe);
	}
    }

    public ResultThumbnail addThumb(ResultSubFrame rframe, BufferedImage im) {
	if (thumbs==null) {
	    thumbs=new ResultThumbnail(rframe,im,w_thumb,h_thumb);
	    return thumbs;
	} else {
	    ResultThumbnail thumb=thumbs;

	    // go to the last thumbnail:
	    while (!thumb.isLast()) {
		thumb=thumb.nextElement();

	    }
	    return thumb.addElement(rframe,im);
	}
    }

    public void deleteEle(ResultSubFrame frame) {
	ResultThumbnail thumb=thumbs;
	if (thumb==null) return;
	// The head is tested before the loop because the loop only tests nodes after it; the walk
	// continues past a match rather than stopping.
	if (thumb.result_frame.ID==frame.ID) thumb.delete();
	while (!thumb.isLast()) {
	    thumb=thumb.nextElement();
	    if (thumb.result_frame.ID==frame.ID) thumb.delete();
	}
    }

    public void printThumbs() {
		System.out.println("THUMBS LIST :");
		ResultThumbnail thumb=thumbs;
		if (thumb==null) return;
				 thumb.print();
		while (!thumb.isLast()) {
		    thumb=thumb.nextElement();
			 thumb.print();
		}
    }

    public void selectDeselect(ResultSubFrame frame, boolean state) {
	ResultThumbnail thumb=thumbs;
	if (thumb==null) return;
	if (thumb.result_frame.ID==frame.ID) thumb.SELECTED=state;
	while (!thumb.isLast()) {
	    thumb=thumb.nextElement();
	    if (thumb.result_frame.ID==frame.ID) thumb.SELECTED=state;
	}
    }

    public void setThumbs(ResultThumbnail new_thumb) {
	thumbs=new_thumb;
    }

    public void showThumbs() {
	jPanelThumbs.removeAll();
	
	boolean WRAP=false;
	ResultThumbnail thumb=thumbs;
	int k = 1;
	if (thumb==null) {
	    setSize(W,H);
	    return;
	}
	
	int N=1;
	while (!thumb.isLast()) {
	    thumb=thumb.nextElement();
	    N++;
	}
	// The counting loop left thumb at the tail, so it is rewound to the head; with a single node
	// it already is the head.
	if (N>1) thumb=thumbs;
	thumb.setLocation(x_thumb,y_thumb);
	jPanelThumbs.add(thumb);
	while (!thumb.isLast()) {
	    thumb=thumb.nextElement();
	    // The k-th node after the head goes to x = 5 + k*81, so k 2 lands at 167.
	    thumb.setLocation(x_thumb+k*(w_thumb+dx_thumb),y_thumb);
	    jPanelThumbs.add(thumb);
	    k++;
	}
	// k ends equal to the node count, so three thumbnails give 3*80 + 4*1 + 6 = 250 px.
	setSize(k*w_thumb+(k+1)*dx_thumb+6, H);
    }

    
    @Override
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
    }

    public void updateScreen() {
    // Paints at once with the current Graphics instead of queuing a repaint.
    update(getGraphics());
    }

    private void initComponents() {
        jPanelThumbs = new javax.swing.JPanel();

        setLayout(null);

        jPanelThumbs.setBackground(new java.awt.Color(153, 153, 153));
        jPanelThumbs.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(java.awt.SystemColor.activeCaption), new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED)));
        jPanelThumbs.setForeground(new java.awt.Color(255, 255, 255));
        jPanelThumbs.setPreferredSize(new java.awt.Dimension(1000, 85));

        javax.swing.GroupLayout jPanelThumbsLayout = new javax.swing.GroupLayout(jPanelThumbs);
        jPanelThumbs.setLayout(jPanelThumbsLayout);
        jPanelThumbsLayout.setHorizontalGroup(
            jPanelThumbsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 992, Short.MAX_VALUE)
        );
        jPanelThumbsLayout.setVerticalGroup(
            jPanelThumbsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 58, Short.MAX_VALUE)
        );

        add(jPanelThumbs);
        // Fixed 1000 by 66 bounds however many thumbnails it holds, so thumbnails placed beyond
        // 1000 px are clipped.
        jPanelThumbs.setBounds(0, 0, 1000, 66);
    }

    public DataAlbumPanel(MainFrame parent) {
	initComponents();

	setSize(W,H);
	setOpaque(false);
    }

    private javax.swing.JPanel jPanelThumbs;
}
