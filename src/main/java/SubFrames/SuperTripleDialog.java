/*
 * Shows a dialog for one step of a three-step sequence, pairing a localized message with an
 * animated illustration chosen by the step number. The constructor builds the components, then
 * resizes and centers the window, then installs keyboard shortcuts. Every way of declining
 * (Cancel, Escape, N, Right arrow, or closing the window) sets the shared static
 * MainFrame.ABORT_OPERATION flag to true before the dialog goes away. Every way of accepting just
 * disposes it, and nothing here clears the flag.
 */
package SubFrames;

import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * @class SuperTripleDialog 
 * 
 * @brief Super Triple におけるダイアログ枠
 *
 */
public class SuperTripleDialog extends javax.swing.JDialog {
    
    /**
     * Alias to the shared localized string table; every lookup here is
     * StrLst[messageId][StringList.LANGUAGE].
     */
    public static String StrLst[][] = EvbeTor.StringList.StrLst;
    
    /**
     * Holds the step after normalization: out-of-range inputs are stored as 1.
     */
    private int STEP_NUM = 0;
    
    public SuperTripleDialog(java.awt.Frame parent, boolean modal, int step_num) {
        super(parent, modal);
        initComponents();
        
        // Runs after initComponents, so this fixed W by H size replaces the size that pack()
        // computed.
        setSize( W, H);
        getContentPane().setBackground( new Color( 51, 51, 51));
        
        if( parent != null){
            // Centering uses W and H rather than the real window size; a parent at x=100 with
            // width 800 gives 100 + ((800 - 320) >> 1) = 340. The shift floors, so a parent
            // narrower than W gives a negative offset and the dialog overhangs it on both sides.
            int x = parent.getX() + ((parent.getWidth() - W) >> 1);
            int y = parent.getY() + ((parent.getHeight() - H) >> 1);
            setLocation( x, y);
        }else{
            // With no parent the dialog centers on the screen; a 1920x1080 screen gives (800, 440)
            // for the default 320x200.
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (dim.width - W) >> 1;
            int y = (dim.height - H) >> 1;
            setLocation( x, y);
        }
        
        setTitle( StrLst[541][StringList.LANGUAGE]);
        
        STEP_NUM = step_num;
        String message = "";
        // Steps 1 to 3 each pick their own message and illustration; any other value, such as 0 or
        // 4, gets the step 1 message but the step 3 animation.
        switch(STEP_NUM){
            case 1:
                message = StrLst[531][StringList.LANGUAGE];
                // getResource returns null for a missing file and ImageIcon then throws, so each
                // named gif must be on the classpath.
                jButtonIllustration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/blur_noblur.gif")));
                break;
            case 2:
                message = StrLst[532][StringList.LANGUAGE];
                jButtonIllustration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/blur_anim.gif")));    // NOI18N
                break;
            case 3:
                message = StrLst[533][StringList.LANGUAGE];
                jButtonIllustration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/blur_nosampleanim.gif")));
                break;
            default:
                STEP_NUM = 1;
                message = StrLst[531][StringList.LANGUAGE];
                jButtonIllustration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/blur_nosampleanim.gif")));
                break;
        }
        jTextAreaMessage.setText(message);
        
        // キーバインディングの設定
        AbstractAction act_OK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // OKボタンの操作と等価のもの
                dispose();
            }
        };
        // Enter goes into the illustration button's WHEN_IN_FOCUSED_WINDOW map, so it accepts the
        // dialog whichever component has focus, mirroring OK.
        jButtonIllustration.getActionMap().put("name_OK", act_OK);
        InputMap im;
        im =  jButtonIllustration.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "name_OK");
        
        // キーバインディングの設定
        AbstractAction act_cancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // キャンセルボタンの操作と等価のもの
                MainFrame.ABORT_OPERATION = true;
                dispose();
            }
        };
        // Escape on the same window-wide map mirrors Cancel: raise the abort flag first, then
        // dispose.
        jButtonIllustration.getActionMap().put("name_cancel", act_cancel);
        im =  jButtonIllustration.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "name_cancel");
        
        // ダイアログのキーバインディングの設定
        this.getRootPane().getActionMap().put("yesAction", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // These root-pane bindings go into its default WHEN_FOCUSED map, unlike the button's
        // window-wide map; Y and Left arrow accept like OK, and ENTER repeats the button's Enter
        // binding.
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("Y"), "yesAction");
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0), "yesAction");
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "yesAction");
        this.getRootPane().getActionMap().put("noAction", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MainFrame.ABORT_OPERATION = true;
                dispose();
            }
        });
        // N and Right arrow decline like Cancel; ESCAPE repeats the button's Escape binding with
        // the same abort-then-dispose order.
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("N"), "noAction");
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0), "noAction");
        this.getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "noAction");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonIllustration = new javax.swing.JButton();
        jScrollPaneMessage = new javax.swing.JScrollPane();
        jTextAreaMessage = new javax.swing.JTextArea();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE releases the window after formWindowClosing has run, so closing from
        // the title bar still counts as an abort.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // With no layout manager every component sits at the absolute setBounds values below,
        // which assume the 320x200 size.
        getContentPane().setLayout(null);

        jButtonIllustration.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
        jButtonIllustration.setMargin(new java.awt.Insets(0, 0, 0, 0));
        getContentPane().add(jButtonIllustration);
        jButtonIllustration.setBounds(190, 25, 100, 75);

        jScrollPaneMessage.setBorder(null);
        // Both scroll bars are disabled, so a message longer than the 160x90 area is cut off
        // rather than scrollable.
        jScrollPaneMessage.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneMessage.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaMessage.setBackground(new java.awt.Color(51, 51, 51));
        jTextAreaMessage.setColumns(20);
        jTextAreaMessage.setEditable(false);
        jTextAreaMessage.setForeground(new java.awt.Color(255, 255, 255));
        jTextAreaMessage.setRows(5);
        jTextAreaMessage.setBorder(null);
        jScrollPaneMessage.setViewportView(jTextAreaMessage);

        getContentPane().add(jScrollPaneMessage);
        jScrollPaneMessage.setBounds(20, 20, 160, 90);

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        // Captions and tooltips come from string ids 354 and 355 in the current language.
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(70, 130, 110, 20);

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
        jButtonCancel.setBounds(180, 130, 110, 20);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Accepting only disposes; the abort flag keeps whatever value it had.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Same order as the Escape and N bindings: flag first, then dispose.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        MainFrame.ABORT_OPERATION = true;
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Only sets the flag; disposal is left to the DISPOSE_ON_CLOSE policy.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        MainFrame.ABORT_OPERATION = true;
    }//GEN-LAST:event_formWindowClosing
    
    
    /**
     * Public and mutable: changing W or H before construction changes both the window size and the
     * centering math, but not the absolute component bounds.
     */
    public static int W = 320;
    public static int H = 200;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonIllustration;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JScrollPane jScrollPaneMessage;
    private javax.swing.JTextArea jTextAreaMessage;
    // End of variables declaration//GEN-END:variables

}
