/*
 * Lets the user pick a display colour for a ResultSubFrame in a non-modal dialog and previews the
 * choice live. Each change in the chooser's selection model reaches stateChanged, which tints the
 * preview panel and pushes the colour into the parent frame at once. OK keeps the current colour.
 * Closing the window restores the colour saved at construction in OLD_COLOR. Every exit path sets
 * the parent's color_definition_frame back to null.
 */
package QuasaVo;

import SubFrames.ResultSubFrame;

import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorSelectionFrame extends JDialog implements ChangeListener{

    String[][] StrLst=StringList.StrLst;
    /**
     * Final dialog size; setSize in the constructor runs after pack and overrides the packed size.
     */
    public static final int W=480, H=330;
    ResultSubFrame result_frame;
    JPanel preview_panel;
    
    /**
     * Runs on every selection change, including the initial setSelectedColor in the constructor,
     * so result_frame and preview_panel must already be set by then.
     */
    public void stateChanged(ChangeEvent e) {
        Color newColor=jColorChooser.getColor();
        preview_panel.setBackground(newColor);
        result_frame.changeMonochromeColor(newColor);
    }
    
    private void initComponents() {
        jColorChooser = new JColorChooser();
        jButtonOK = new JButton();
        jPanelMainPanel = new JPanel();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Null layout: every child is placed by setBounds. Children added earlier sit on top in
        // Swing's z-order, so the chooser and button paint above jPanelMainPanel.
        getContentPane().setLayout(null);
        jColorChooser.setOpaque(false);
        getContentPane().add(jColorChooser);
        jColorChooser.setBounds(20, 20, 429, 220);
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(390, 260, 70, 17);
        // Added after the chooser and button, so this dark bevelled panel acts as a backdrop
        // behind them.
        jPanelMainPanel.setBackground(new Color(51, 51, 51));
        jPanelMainPanel.setBorder(BorderFactory.createBevelBorder(1));
        jPanelMainPanel.setLayout(null);
        getContentPane().add(jPanelMainPanel);
        jPanelMainPanel.setBounds(10, 10, 450, 240);
        pack();
    }
    
    /**
     * Applies the chosen colour again in case no change event fired, then releases the parent's
     * reference. dispose also triggers formWindowClosed, which clears the same field a second time
     * harmlessly.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        Color c= jColorChooser.getColor();
        result_frame.changeMonochromeColor(c);
        result_frame.color_definition_frame=null;
        dispose();
    }
    
    private void formWindowClosed(WindowEvent evt) {
        result_frame.color_definition_frame=null;
    }
    
    /**
     * Window-close button path: reverts the parent to the colour it had when the dialog opened, so
     * live previews made in stateChanged are undone.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        result_frame.changeMonochromeColor(OLD_COLOR);
        result_frame.color_definition_frame=null;
    }
    

    
    private javax.swing.JButton jButtonOK;
    private javax.swing.JColorChooser jColorChooser;
    private javax.swing.JPanel jPanelMainPanel;
    /**
     * Parent's colour captured in the constructor before any selection change, used only to revert
     * on windowClosing.
     */
    private Color OLD_COLOR;
  
    public ColorSelectionFrame(ResultSubFrame parent,int X,int Y) {
        // Non-modal, so the parent frame stays usable while previews update.
        super(parent, false);
        initComponents();
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
        getContentPane().setBackground(new Color(102, 102, 102)); 
        setLocation(X, Y);
        
        //preview pane
        preview_panel=new JPanel();
        preview_panel.setBorder(BorderFactory.createBevelBorder(1));
        preview_panel.setBackground(Color.BLACK);
        preview_panel.setOpaque(true);
        // The localized caption is padded with 40 non-breaking spaces on each side, which widens
        // the label and so the visible preview swatch.
        StringBuilder sb=new StringBuilder("<html>");
        int N=40;
        for(int i=0;i<N;i++)sb.append("&nbsp;");
        sb.append(StrLst[22][StringList.LANGUAGE]);
        for(int i=0;i<N;i++)sb.append("&nbsp;");
        sb.append("</html>");
        JLabel l=new JLabel(sb.toString());
        preview_panel.add(l);
        jColorChooser.setPreviewPanel(preview_panel);
        
        //Safe coloring
        Component ccpp=preview_panel.getParent();
        // After setPreviewPanel the preview has a container inside the chooser; when it is a
        // JPanel it is made opaque and given the application's tab colour.
        if(ccpp instanceof JPanel){
            ((JPanel)ccpp).setOpaque(true);
            ((JPanel)ccpp).setBackground(MainFrame.color_selected_tab_WPA);
        }
        
        //different color chooser panel
        AbstractColorChooserPanel ccps[] = jColorChooser.getChooserPanels();
        // Iterates a copy of the panel array, so removing the panel at index 1 does not shift the
        // loop. Every other panel's JPanel parent is made opaque.
        for(int i=0;i<ccps.length;i++){
            AbstractColorChooserPanel ccp=ccps[i];
            if(i==1){
                //remove this choose panel
                jColorChooser.removeChooserPanel(ccp);
            }else{
                //safe coloring
                ccpp=ccp.getParent();
                if(ccpp instanceof JPanel){
                    ((JPanel)ccpp).setOpaque(true);
                }
            }
        }

        // Assigned before the listener is registered and before setSelectedColor fires
        // stateChanged, which dereferences result_frame.
        result_frame=parent;
        setTitle(StrLst[515][StringList.LANGUAGE]+" ["+StrLst[505][StringList.LANGUAGE]+" "+result_frame.getFrameIDString().replaceAll(":","")+"]");
        setSize(W, H);
        javax.swing.colorchooser.ColorSelectionModel sm = jColorChooser.getSelectionModel();
        sm.addChangeListener(this);
        // The parent's current colour becomes both the revert value and the chooser's starting
        // selection.
        Color c = OLD_COLOR =  result_frame.getMonochromeColor();
        sm.setSelectedColor(c);
        jColorChooser.setSelectionModel(sm);
        jColorChooser.setColor(c);
    }
}
