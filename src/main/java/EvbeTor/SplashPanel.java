/*
 * Draws the startup splash: a background image stretched to the panel, a progress bar with a
 * moving shaded highlight, a blinking label, and a credits line that advances with progress.
 * setProgress turns a step count into a fraction from 0 to 1 and repaints. paintComponent reads
 * that shared fraction to size the bar, place the highlight and pick the credits row. The panel
 * has no layout manager and no child components.
 */
package EvbeTor;

import java.awt.Color;
import java.awt.FontMetrics;

public class SplashPanel extends javax.swing.JPanel {

    /**
     * Creates new form SplashPanel
     */
    public SplashPanel() {
        initComponents();
    }

    // Background Image
    private java.awt.Image bckgnd = new javax.swing.ImageIcon(getClass().getResource("/Resources/splash_" + Main.getSoftwareName() + ".png")).getImage();

    @Override
    protected void paintComponent(java.awt.Graphics g) {

        super.paintComponent(g);
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;

        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

        // Window Size
        int ww = getWidth();
        int hh = getHeight();
        // Image Size
        int width = bckgnd.getWidth(null);
        int height = bckgnd.getHeight(null);
        // Image
        g2.drawImage(bckgnd, 0, 0, ww, hh, 0, 0, width, height, this);


        // Geom
        int w_bar = 160, h_bar = 16, margin_bar = 2, x_bar = 10, y_bar = 10;

        // Progress Bar
        // Basement
        g2.setColor(java.awt.Color.WHITE);
        g2.fill3DRect(x_bar, y_bar, w_bar, h_bar, false);
        // Progress
        g2.setColor(new java.awt.Color(100, 150, 250));
        // The fill width is the inner width (160 - 2×2 = 156 pixels) times progress, so progress
        // 0.5 fills 78 pixels.
        g2.fillRect(x_bar + margin_bar, y_bar + margin_bar, java.lang.Math.round((w_bar - 2 * margin_bar) * progress), h_bar - 2 * margin_bar);
        // Progress (highlight)
        int x_fill = (int) (30f * progress * h_bar);
        java.awt.Color color1 = new java.awt.Color(0, 0, 0, 50);
        java.awt.Color color2 = new java.awt.Color(0, 0, 0, 0);
        java.awt.GradientPaint gp = new java.awt.GradientPaint(
                x_fill, h_bar, color1,
                x_fill + h_bar, h_bar, color2, true);
        g2.setPaint(gp);
        java.awt.Rectangle R = new java.awt.Rectangle(x_bar + margin_bar, y_bar + margin_bar, java.lang.Math.round((w_bar - 2 * margin_bar) * progress), h_bar - 2 * margin_bar);
        g2.fill(R);

        // Blinking label, shown every other 4 % step
        if (((int) (100f * progress) >> 2) % 2 == 0) {
            g.setColor(Color.WHITE);

            java.awt.Font font = new java.awt.Font("Arial", java.awt.Font.PLAIN, 10);
            g2.setFont(font);
            FontMetrics metrics = g.getFontMetrics();

            int h_label = metrics.getHeight() - 2;
            int x_label = x_bar + margin_bar + 4;
            int y_label = y_bar + h_label;

            String mess = "Initialization...";
            g.drawString(mess, x_label, y_label);
        }

        // Credits
        g.setColor(java.awt.Color.GRAY);
        java.awt.Font font = new java.awt.Font("Courier", java.awt.Font.PLAIN, 9);
        g2.setFont(font);
        FontMetrics metrics = g.getFontMetrics();

        int h_label = metrics.getHeight() - 2;
        int x_label = x_bar;
        int y_label = y_bar + h_bar + h_label;

        // The row index is progress times the 10 rows, clamped to the last row, so progress 0.35
        // picks row 3. The last row is empty, so the credits vanish at full progress.
        int i = (int) (progress * credits.length);
        if (i >= credits.length) {
            i = credits.length - 1;
        }

        g.drawString(credits[i][0], x_label, y_label);
        g.drawString(credits[i][1], x_label, y_label + h_label - 2);
    }

    // Credits
    private String[][] credits = {
        {"Project Leader", "Jordan Reyes"},
        {"Software Development Leader", "Sam Porter"},
        {"Software Development", "Sam Porter"},
        {"Software Development", "Chris Noble"},
        {"Software Development", "Jordan Reyes"},
        {"Software Development", "Dana Whitfield"},
        {"Software Development", "Lee Hartman"},
        {"Software Testing", "Robin Ashby"},
        {"Software Testing", "Lee Hartman"},
        {"", ""}
    };

    /**
     * Fraction of the bar that is filled; setProgress keeps it between 0 and 1.
     */
    private float progress = 0f;

    public void setProgress(int i) {
        // Treats i as a step where 99 means full: i=99 gives 1.0 and i=50 gives about 0.505.
        // Results outside 0..1 are clamped below.
        progress = (100f / 99f) * i / 100f;

        if (progress < 0f) {
            progress = 0f;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setLayout(null);
    }
}
