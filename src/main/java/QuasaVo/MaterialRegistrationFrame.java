/*
 * A non-modal dialog that lists the materials in the shared database Main.mat_db, shows the
 * selected one's name, dispersion K and comment, and lets the user append a material built from
 * the text fields or delete the selected one. _resetList rebuilds the list model from the database
 * after every change, and each change is also pushed to the main frame through resetMaterialsList.
 * Both edits set Main.DO_RECALC to false first. Opening the dialog copies the result frame's
 * current K into the dispersion field and redraws that frame. Closing through the title bar resets
 * several result display flags and restores Main.DRAWING_ENABLED from DRAWING_ENABLED_OLD, and
 * every way of closing clears the main frame's material_registration_frame reference.
 */
package QuasaVo;

import DataStructures.Material;
import DataStructures.MaterialsDataBase;

import Other.Time;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//--------------------------------------------------------------------------------
//	MaterialRegistrationFrame
//--------------------------------------------------------------------------------
public class MaterialRegistrationFrame extends javax.swing.JDialog {
    /**
     * Instance copy of the shared localized table, indexed as [message id][StringList.LANGUAGE].
     */
    String [][] StrLst = StringList.StrLst;
    
    /**
     * Applied by setSize in the constructor after pack, so these fix the final dialog size.
     */
    public static final int W = 420;    //width of the frame
    public static final int H = 295;    //height of the frame
    /**
     * Taken from Main.result_frame in the constructor, not from the parent argument.
     */
    private ResultSubFrame result_frame;  //parent frame
    /**
     * N_materials and strs are a snapshot of the database made by _resetList; the delete handler
     * depends on N_materials being the count after removal.
     */
    private int N_materials;
    private String[] strs;
    
    /**
     * Rebuilds the display strings from Main.mat_db in index order, so list index i always matches
     * database index i, which the selection, delete and new handlers depend on. Each entry is the
     * name plus K with three decimals in a field at least five wide, e.g. dispersion 1.2 gives
     * "name : K=1.200". An empty database gives an empty list.
     */
    private void _resetList () {
        MaterialsDataBase mat_db = Main.mat_db;
        N_materials = mat_db.getNumberOfMaterials();
        strs = new String[N_materials];
        for (int nm=0; nm<N_materials; nm++) {
            Material mat = mat_db.getMaterial(nm);
            strs[nm] = mat.name + " : K=" + String.format("%5.3f",(float)mat.dispersion);
        }
        // Installing a new model clears the current selection, which is why the delete and new
        // handlers reselect after calling this.
        jListMaterials.setModel(new AbstractListModel() {
            // The model keeps the array built just now; a later call assigns a fresh array to strs
            // and installs a new model rather than changing this one.
            String[] strings = strs;
	    public int getSize() { return strings.length; }
	    public Object getElementAt(int i) { return strings[i]; }
	});        
    }
    
    private JButton jButtonClose;
    private JButton jButtonDelete;
    private JButton jButtonNew;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JList jListMaterials;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane4;
    private JTextArea jTextAreaComment;
    private JTextField jTextFieldDispersion;
    private JTextField jTextFieldMaterial;
    // End of variables declaration                   
            
    private void initComponents() {
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jListMaterials = new JList<>();
        jTextFieldDispersion = new JTextField();
        jTextFieldMaterial = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTextAreaComment = new JTextArea();
        jButtonDelete = new JButton();
        jButtonNew = new JButton();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jButtonClose = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        jPanel2.setBackground(new Color(51, 51, 51));
        jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        // Replaced by _resetList at the end of the constructor.
        jListMaterials.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection keeps getSelectedIndex meaningful as the one material to show or
        // delete.
        jListMaterials.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListMaterials.setToolTipText(StrLst[165][StringList.LANGUAGE]);
        jListMaterials.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jListMaterialsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListMaterials);

        jPanel2.add(jScrollPane1);
        jScrollPane1.setBounds(10, 30, 200, 170);

        jTextFieldDispersion.setToolTipText("K");
        jPanel2.add(jTextFieldDispersion);
        jTextFieldDispersion.setBounds(250, 50, 120, 19);

        jTextFieldMaterial.setToolTipText(StrLst[159][StringList.LANGUAGE]);
        jPanel2.add(jTextFieldMaterial);
        jTextFieldMaterial.setBounds(220, 30, 150, 19);

        jLabel2.setFont(new Font("MS UI Gothic", 0, 11)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("K");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(230, 55, 20, 12);

        jLabel1.setFont(new Font("MS UI Gothic", 1, 12));
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText(StrLst[346][StringList.LANGUAGE]);
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 200, 13);

        jTextAreaComment.setColumns(20);
        jTextAreaComment.setRows(5);
        jTextAreaComment.setToolTipText(StrLst[434][StringList.LANGUAGE]);
        jScrollPane4.setViewportView(jTextAreaComment);

        jPanel2.add(jScrollPane4);
        jScrollPane4.setBounds(220, 90, 150, 80);

        jButtonDelete.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonDelete.setText(StrLst[167][StringList.LANGUAGE]);
	jButtonDelete.setToolTipText(StrLst[167][StringList.LANGUAGE]);
        jButtonDelete.setMargin(new Insets(0, 0, 0, 0));
        jButtonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonDelete);
        jButtonDelete.setBounds(310, 180, 60, 20);

        jButtonNew.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonNew.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG"))); // NOI18N
        jButtonNew.setText(StrLst[168][StringList.LANGUAGE]);
	jButtonNew.setToolTipText(StrLst[168][StringList.LANGUAGE]);
        jButtonNew.setMargin(new Insets(0, 0, 0, 0));
        jButtonNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonNew);
        jButtonNew.setBounds(250, 180, 60, 20);

        jLabel3.setFont(new Font("MS UI Gothic", 0, 11)); // NOI18N
        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText(StrLst[434][StringList.LANGUAGE]);
        jPanel2.add(jLabel3);
        jLabel3.setBounds(220, 75, 140, 12);

        jLabel5.setFont(new Font("MS UI Gothic", 0, 11)); // NOI18N
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setText(StrLst[159][StringList.LANGUAGE]);
        jPanel2.add(jLabel5);
        jLabel5.setBounds(220, 15, 140, 12);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(10, 10, 390, 210);

        jButtonClose.setFont(new Font("MS UI Gothic", 0, 10));
        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG"))); // NOI18N
        jButtonClose.setText(StrLst[164][StringList.LANGUAGE]);
	jButtonClose.setToolTipText(StrLst[164][StringList.LANGUAGE]);
        jButtonClose.setMargin(new Insets(0, 0, 0, 0));
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonClose);
        jButtonClose.setBounds(340, 230, 60, 20);

        // The packed size is overridden by setSize(W, H) in the constructor.
        pack();
    }

    /**
     * The list index is used directly as the database index. When getMaterial returns null the
     * fields keep their previous text. Also fires when the delete and new handlers call
     * setSelectedIndex, which fills the fields with the reselected material.
     */
    private void jListMaterialsValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jListMaterialsValueChanged
        int n = jListMaterials.getSelectedIndex();
        Material mat = Main.mat_db.getMaterial(n);
        if (mat!=null) {
            jTextFieldMaterial.setText(mat.name);
            jTextFieldDispersion.setText(String.format("%5.3f",(float)mat.dispersion));
            jTextAreaComment.setText(mat.comment);
        }
    }//GEN-LAST:event_jListMaterialsValueChanged

    /**
     * Removes the selected index, rebuilds this list and the main frame's list, then reselects
     * near the old spot. With 5 materials and index 4 selected, N_materials becomes 4, so 4<4
     * fails and index 3 is selected; deleting index 1 instead keeps index 1, which now shows the
     * following material. Removing the only material leaves nothing selected.
     */
    private void jButtonDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteActionPerformed
        // delete the currently selected material from a list
        Main.DO_RECALC = false;  //do not recalculate
        int n = jListMaterials.getSelectedIndex();
        Main.mat_db.removeMaterial(n);
        _resetList();
        Main.mainframe.resetMaterialsList();
        // try to hold the same item selection position
        if (n>=0 && n<N_materials) {
            jListMaterials.setSelectedIndex(n);
        } else if (n-1>=0) {
            jListMaterials.setSelectedIndex(n-1);
        }
    }//GEN-LAST:event_jButtonDeleteActionPerformed

    /**
     * Builds a Material from the fields, appends it, rebuilds both lists and selects the new last
     * entry. An empty comment is stored as "-"; a dispersion that does not parse as a float
     * becomes 1.0, so "abc" is saved as K=1.000. Float.valueOf trims whitespace, so the padded
     * "%5.3f" text still parses. The name is stored as typed, even if empty.
     */
    private void jButtonNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed
        Main.DO_RECALC = false;  //do not recalculate
        // generate a new material information from the currently entered parameters
        String name = jTextFieldMaterial.getText();
        String comment = jTextAreaComment.getText();
        if (comment.equals("")) {
            comment="-";
        }
        float D;
        try {
            D = Float.valueOf(jTextFieldDispersion.getText());
        } catch (Exception e) {
            D = 1.0f;  //alternative default value
        }
        // Registration timestamp for the new material, taken at the moment of the click.
        String date = Time.now_date_hour();
        Main.mat_db.addMaterial(new Material(name, D, date, comment));
        _resetList();
        // The main frame's materials list is refreshed too, so both views show the same database
        // contents.
        Main.mainframe.resetMaterialsList();
        // highlight the appended item
        jListMaterials.setSelectedIndex(Main.mat_db.getNumberOfMaterials()-1);
    }//GEN-LAST:event_jButtonNewActionPerformed

    /**
     * Runs only for the title-bar close; the Close button disposes directly, which fires only
     * windowClosed. It clears the result frame's highlight and area flags, restores
     * DRAWING_ENABLED from DRAWING_ENABLED_OLD, which the auto-evaluation dialog saves, and
     * redraws the result frame.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        result_frame.result_panel.SMALL_RETARDATION_HIGHLIGHT = false;
        result_frame.DISP_CALC_MODE = false;
        result_frame.result_panel.DISPLAY_DISP_AREA = false;
        Main.DRAWING_ENABLED = Main.DRAWING_ENABLED_OLD;
        result_frame.updateDisplaySimple(true,false);
        Main.mainframe.material_registration_frame = null;
    }//GEN-LAST:event_formWindowClosing

    /**
     * Disposes without the result-frame resets that formWindowClosing performs.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        Main.mainframe.material_registration_frame = null;
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Fires after disposal on either path, so the reference is cleared in both cases.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        Main.mainframe.material_registration_frame = null;
    }//GEN-LAST:event_formWindowClosed
    
    //--------------------------------------------------------------------------------
    //  コンストラクタ
    //--------------------------------------------------------------------------------
    //
    public MaterialRegistrationFrame (JFrame parent, int X, int Y) {
        // Non-modal, so the main and result windows stay usable while materials are edited.
        super(parent, false);

        // initialize the components
        initComponents();

        // icon
        setIconImage((new ImageIcon(getClass().getResource("/Resources/settings_icon.gif"))).getImage());   
        getContentPane().setBackground(new Color(102, 102, 102));        
        setTitle(StrLst[346][StringList.LANGUAGE]);

        // Main.result_frame must be non-null here, because it is dereferenced on the next lines
        // and again when the window is closed.
        result_frame = Main.result_frame;  //parent

        // size
        setSize(W,H);
        setLocation(X,Y);

        // show the current dispersion parameter
        jTextFieldDispersion.setText(String.format("%5.3f",(float)result_frame.K_dispersion_parameter));

        // compel drawing
        result_frame.result_panel.SMALL_RETARDATION_HIGHLIGHT = false;
        result_frame.updateDisplaySimple(true,false);
        // Brought in front after the result frame redraw so it is not hidden behind the refreshed
        // window.
        toFront();

        // update list
        _resetList();
    }
}
