/*
 * Defines the quick-save settings dialog and the routine that saves the current result without
 * asking for file names. The dialog's constructor copies the shared Main.QUICK_SAVE_* settings
 * into its controls, and OK or Save writes them back through _applySettings, which refuses an
 * empty folder. quickSave queues a TaskQuickSave, which builds one common base name from those
 * shared settings and then writes the Stokes data set, the retardance result and the display image
 * in that order, each into the stored folder. The shared counter Main.QUICK_SAVE_NUM links the two
 * parts: the dialog sets it, and each complete quick save adds one to it.
 */
package QuasaVo;

import DataIO.RetIOWPA;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;

import Other.Time;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog; the main frame's quick_save_definition_frame field is cleared on each closing path
 * so that a later dialog can be opened.
 */
public class QuickSaveFrame extends JDialog {

	/**
	 * Static alias of the shared text table, read as StrLst[entry][StringList.LANGUAGE] for each
	 * label, tooltip and message.
	 */
	static String[][] StrLst=(String[][])StringList.StrLst;
	
	/**
	 * Set in the constructor to Main.mainframe, not to the parent passed in.
	 */
	MainFrame parent_frame;
	/**
	 * Width and height applied by setSize in the constructor; the absolute child bounds set in
	 * initComponents assume this size.
	 */
	public static final int W=300,H=510;				//Frame size
	
    /**
	 * Background task which saves data by using the quick save parameters without opening dialog box.
	 */
	static class TaskQuickSave extends SwingWorker<Void, Void> {
        /**
         * Supplies both the data written to disk and the frame whose info fields are refreshed at
         * the end.
         */
        ResultSubFrame result_frame;
        /**
         * When false, existing files are overwritten without a prompt.
         */
        boolean ASK_FOR_OVERWRITE;
        public TaskQuickSave(ResultSubFrame _result_frame,boolean _ASK_FOR_OVERWRITE){
        	result_frame=_result_frame;
        	ASK_FOR_OVERWRITE=_ASK_FOR_OVERWRITE;
        }
        /**
         * This runs on the event dispatch thread after quickSave has returned, so the caller
         * returns before any file is written. Each save call below starts its own writer and
         * shows a progress dialog for it.
         */
        protected Void doInBackground() {
			// One base name shared by every file written in this run, so the .stk, .ret and image
			// files of one save differ only in their extensions.
			String name;													//Common name for file
			// Mode 0 ignores the prefix and the counter, but the counter is still increased at the
			// end of a complete run.
			switch(Main.QUICK_SAVE_MODE){
				case 0:	//Current date
					name=Time.now_date_quicksave();
				break;
				case 1:	//Specified prefix
					// Prefix followed by the counter as formatted by Main.getFormatInt4; the
					// counter is read here and increased only after all saves are started, so
					// every file of one run carries the same number.
					name=Main.QUICK_SAVE_PREFIX+Main.getFormatInt4(Main.QUICK_SAVE_NUM);		//Common name for file
				break;
				// Any other mode leaves the name empty, so the files are named by their extensions
				// alone, such as ".stk" or ".ret.txt".
				default:
					name="";
			}
			// The window title is updated before any writer has been started, so it reports the
			// name and not the outcome of the save.
			String title_tmp="WPA-VIEW Ver.1.07 Acme Optics Co.";
			title_tmp+=": "+name+" is saved.";
			Main.mainframe.setTitle(title_tmp);
			String file_name = "";
			
			// The Stokes block runs before the retardance block; declining an overwrite here ends
			// the whole run, so nothing later is written and the counter is not increased.
			if(Main.QUICK_SAVE_SAVESTK){	//Save Stokes parameter dataset
				StokesParametersDataSet dataset=result_frame.stokes_data_set;
				RetardanceResult robject=result_frame.result_object;
				if(Main.QUICK_SAVE_SAVESTK_BINARY){//saveStkBinary
					// QUICK_SAVE_FOLDER always ends with a separator after _applySettings, so
					// plain concatenation lands inside it: folder "/data/qs/" and name "n" give
					// "/data/qs/n.stk".
					String file_path=Main.QUICK_SAVE_FOLDER+name+".stk";
					file_name=name+".stk";
					// The prompt is shown only when the file already exists and prompting was
					// requested; a new file is written without asking.
					if(RetIOWPA.fileExistCheck(file_path) && ASK_FOR_OVERWRITE){
		        		int ret=Main.showMessageDialog(Main.mainframe,QuickSaveFrame.StrLst[212][StringList.LANGUAGE]
		        				,QuickSaveFrame.StrLst[3][StringList.LANGUAGE],2);
		        		// A reply of 1 returns at once, skipping every remaining save,
		        		// fillInfoFields and the counter increment.
		        		if(ret==1){
		        			return null;
		        		}
		        	}

					// The result object carries the file name that was written; when both the
					// Stokes and retardance files are saved, the later .ret name replaces this
					// one.
					robject.name=file_name;
					// The writer is started first and the progress dialog is shown after it, with
					// the Stokes caption from StrLst[145].
					Main.mainframe.saveStkBinaryWPAThread(file_path, dataset, robject, result_frame);
					Main.mainframe.showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[145][StringList.LANGUAGE]);
				}else{//save stk text
					// The text variant appends ".txt" after the binary extension, so name "n"
					// gives "n.stk.txt" rather than "n.txt".
					String file_path=Main.QUICK_SAVE_FOLDER+name+".stk"+".txt";
					file_name=name+".stk"+".txt";
					if(RetIOWPA.fileExistCheck(file_path) && ASK_FOR_OVERWRITE){
		        		int ret2=Main.showMessageDialog(Main.mainframe,QuickSaveFrame.StrLst[212][StringList.LANGUAGE]
		        				,QuickSaveFrame.StrLst[3][StringList.LANGUAGE],2);
		        		if(ret2==1){
		        			return null;
		        		}
		        	}
					robject.name=file_name;
					Main.mainframe.saveActionStkTextWPAThread(file_path, dataset, robject, result_frame);
					Main.mainframe.showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[145][StringList.LANGUAGE]);
				}
			}
			// Uses the same result object as the Stokes block, so its name field ends up holding
			// the retardance file name.
			if(Main.QUICK_SAVE_SAVERET){//Save retardance object
				RetardanceResult robject=result_frame.result_object;
				// Same overwrite rule as the Stokes block: a reply of 1 ends the run before this
				// writer starts.
				if(Main.QUICK_SAVE_SAVERET_BINARY){//save ret binary
					String file_path=Main.QUICK_SAVE_FOLDER+name+".ret";
					file_name=name+".ret";
					if(RetIOWPA.fileExistCheck(file_path) && ASK_FOR_OVERWRITE){
		        		int ret=Main.showMessageDialog(Main.mainframe,QuickSaveFrame.StrLst[212][StringList.LANGUAGE]
		        				,QuickSaveFrame.StrLst[3][StringList.LANGUAGE],2);
		        		if(ret==1){
		        			return null;
		        		}
		        	}

					robject.name=file_name;
					Main.mainframe.saveRetBinaryWPAThread(file_path, robject, result_frame);
					Main.mainframe.showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
				}else{//Save ret text
					// Text variant: name "n" gives "n.ret.txt".
					String file_path=Main.QUICK_SAVE_FOLDER+name+".ret"+".txt";
					file_name=name+".ret"+".txt";
					if(RetIOWPA.fileExistCheck(file_path) && ASK_FOR_OVERWRITE){
		        		int ret2=Main.showMessageDialog(Main.mainframe,QuickSaveFrame.StrLst[212][StringList.LANGUAGE]
		        				,QuickSaveFrame.StrLst[3][StringList.LANGUAGE],2);
		        		if(ret2==1){
		        			return null;
		        		}
		        	}
					
					robject.name=file_name;
					Main.mainframe.saveRetTextWPAThread(file_path, robject, result_frame);
					Main.mainframe.showProgressDialog(true, false, StrLst[483][StringList.LANGUAGE], StrLst[149][StringList.LANGUAGE]);
				}
			}
			if(Main.QUICK_SAVE_SAVECAM){//Save camera image
				
			}
			// The display image is written through saveDisplayImage with the format code passed
			// along; a format value outside 0 to 3 writes no image and is not reported.
			if(Main.QUICK_SAVE_SAVEDIS){//Save display image
				if(Main.QUICK_SAVE_RET_IMAGE_FORMAT==0)	//PNG
					Main.mainframe.saveDisplayImage(result_frame,Main.QUICK_SAVE_FOLDER+name+".png",0);
				else if(Main.QUICK_SAVE_RET_IMAGE_FORMAT==1)	//BMP
					Main.mainframe.saveDisplayImage(result_frame,Main.QUICK_SAVE_FOLDER+name+".bmp",1);
				else if(Main.QUICK_SAVE_RET_IMAGE_FORMAT==2)	//JPG
					Main.mainframe.saveDisplayImage(result_frame,Main.QUICK_SAVE_FOLDER+name+".jpg",2);
				else if(Main.QUICK_SAVE_RET_IMAGE_FORMAT==3)	//TIF
					Main.mainframe.saveDisplayImage(result_frame,Main.QUICK_SAVE_FOLDER+name+".tif",3);		
			}
			// Runs only when no overwrite was declined, after all writers have been started.
			result_frame.fillInfoFields();
			
			// Increased once per complete run whatever the naming mode, so in mode 1 the next
			// quick save moves to the next number; a run cut short by a declined overwrite reuses
			// the same number.
			Main.QUICK_SAVE_NUM+=1;
            return null;
        }

    }
	
	/**
	 * Save data by using the quick save parameters without opening dialog box.
	 * @param result_frame 	ResultSubFrame which contains the retardance results
	 * @param ASK_FOR_OVERWRITE 	Ask for overwriting if true
	 */
	public static void quickSave(ResultSubFrame result_frame,boolean ASK_FOR_OVERWRITE){
		// The worker is run as a plain Runnable on the event dispatch thread rather than through
		// execute, so doInBackground itself runs there.
		TaskQuickSave t=new TaskQuickSave(result_frame,ASK_FOR_OVERWRITE);
		// invokeLater returns at once. Each call queues a separate task on the event dispatch
		// thread, and queued tasks run one after another.
		javax.swing.SwingUtilities.invokeLater(t);
	}
	
	/**
	 * Enable / disable text fields for prefix & suffix
	 * @param is_specified_name_mode_selected True: Enable, False:Disable
	 */
	private void enableTextFieldsPrefixNum(boolean is_specified_name_mode_selected){
		// The prefix and the number are enabled together because both are only read in mode 1.
		jTextFieldPrefix.setEnabled(is_specified_name_mode_selected);
		jTextFieldNum.setEnabled(is_specified_name_mode_selected);
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every control is created before any is configured, because later listeners and layout
        // calls refer to controls created further down.
        buttonGroup1 = new ButtonGroup();
        jPanel3 = new JPanel();
        jRadioButtonCurrent = new JRadioButton();
        jRadioButtonSpecified = new JRadioButton();
        jPanel1 = new JPanel();
        jTextFieldPrefix = new JTextField();
        jTextFieldNum = new JTextField();
        jLabelPlus = new JLabel();
        jLabelSuffix = new JLabel();
        jLabelPrefix = new JLabel();
        jPanel2 = new JPanel();
        jCheckBoxOldFormat = new JCheckBox();
        jLabelExtension = new JLabel();
        jCheckBoxDataFileRet = new JCheckBox();
        jCheckBoxCameraImage = new JCheckBox();
        jCheckBoxDisplayImage = new JCheckBox();
        jComboBoxDataFileRet = new JComboBox<>();
        jCheckBoxDataFileStk = new JCheckBox();
        jComboBoxDataFileStk = new JComboBox<>();
        jComboBoxCameraImage = new JComboBox<>();
        jComboBoxDisplayImage = new JComboBox<>();
        jLabelStokes = new JLabel();
        jLabelRetardance = new JLabel();
        jPanel4 = new JPanel();
        jButtonFolderSetting = new JButton();
        jTextFieldFolderName = new JTextField();
        jLabelFolder = new JLabel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jButtonSave = new JButton();

        // Disposing on close fires windowClosed, so formWindowClosed clears the main frame's
        // reference on every closing path, OK included.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // windowClosing covers the title-bar close, and windowClosed covers closing by dispose.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }

			@Override
			public void windowClosed(WindowEvent evt) {
		        formWindowClosed(evt);
			}
        });
        // A null layout means every child is placed only by its setBounds call; moving a control
        // means editing those numbers.
        getContentPane().setLayout(null);

        jPanel3.setBackground(new java.awt.Color(51, 51, 51));
        jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        buttonGroup1.add(jRadioButtonCurrent);
        jRadioButtonCurrent.setForeground(new java.awt.Color(255, 255, 255));
        // Selected by default; the constructor changes this only when the stored mode is 1.
        jRadioButtonCurrent.setSelected(true);
        jRadioButtonCurrent.setText(StrLst[61][StringList.LANGUAGE]);
        jRadioButtonCurrent.setToolTipText(StrLst[61][StringList.LANGUAGE]);
        jRadioButtonCurrent.setOpaque(false);
        jRadioButtonCurrent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonCurrentActionPerformed(evt);
            }
        });

        jPanel3.add(jRadioButtonCurrent);
        jRadioButtonCurrent.setBounds(10, 10, 220, 21);

        buttonGroup1.add(jRadioButtonSpecified);
        jRadioButtonSpecified.setForeground(new java.awt.Color(255, 255, 255));
        jRadioButtonSpecified.setText(StrLst[62][StringList.LANGUAGE]);
        jRadioButtonSpecified.setToolTipText(StrLst[62][StringList.LANGUAGE]);
        jRadioButtonSpecified.setOpaque(false);
        jRadioButtonSpecified.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonSpecifiedActionPerformed(evt);
            }
        });

        jPanel3.add(jRadioButtonSpecified);
        jRadioButtonSpecified.setBounds(10, 30, 220, 21);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, StrLst[62][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        jTextFieldPrefix.setToolTipText(StrLst[63][StringList.LANGUAGE]);
        // Starts disabled to match the default date mode; enableTextFieldsPrefixNum switches it
        // with the radio buttons.
        jTextFieldPrefix.setEnabled(false);
        jTextFieldPrefix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldPrefixActionPerformed(evt);
            }
        });
        // Losing focus runs the same prefix check as pressing Enter, so leaving the field after an
        // edit also resets the shown number.
        jTextFieldPrefix.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldPrefixFocusLost(evt);
            }
        });

        jPanel1.add(jTextFieldPrefix);
        jTextFieldPrefix.setBounds(10, 40, 180, 19);

        // Placeholder only; the constructor replaces it with the stored counter.
        jTextFieldNum.setText("0");
        jTextFieldNum.setToolTipText(StrLst[64][StringList.LANGUAGE]);
        jTextFieldNum.setEnabled(false);
        jPanel1.add(jTextFieldNum);
        jTextFieldNum.setBounds(210, 40, 30, 19);

        jLabelPlus.setForeground(new java.awt.Color(255, 255, 255));
        jLabelPlus.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelPlus.setText("+");
        jPanel1.add(jLabelPlus);
        jLabelPlus.setBounds(190, 43, 20, 13);

        jLabelSuffix.setForeground(new java.awt.Color(255, 255, 255));
        jLabelSuffix.setText(StrLst[64][StringList.LANGUAGE]);
        jPanel1.add(jLabelSuffix);
        jLabelSuffix.setBounds(210, 20, 36, 13);

        jLabelPrefix.setForeground(new java.awt.Color(255, 255, 255));
        jLabelPrefix.setText(StrLst[63][StringList.LANGUAGE]);
        jPanel1.add(jLabelPrefix);
        jLabelPrefix.setBounds(20, 20, 79, 13);

        jPanel3.add(jPanel1);
        jPanel1.setBounds(10, 60, 250, 70);

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, StrLst[65][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS UI Gothic", 0, 12), new Color(255, 255, 255)));
        jPanel2.setForeground(new java.awt.Color(255, 255, 255));
        jPanel2.setOpaque(false);
        jPanel2.setLayout(null);

        jCheckBoxOldFormat.setFont(new java.awt.Font("MS UI Gothic", 0, 8));
        jCheckBoxOldFormat.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxOldFormat.setText(StrLst[530][StringList.LANGUAGE]);
        jCheckBoxOldFormat.setToolTipText(StrLst[530][StringList.LANGUAGE]);
        jCheckBoxOldFormat.setOpaque(false);
        jPanel2.add(jCheckBoxOldFormat);
        jCheckBoxOldFormat.setBounds(130, 60, 120, 21);

        jLabelExtension.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelExtension.setForeground(new java.awt.Color(255, 255, 255));
        jLabelExtension.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelExtension.setText(StrLst[66][StringList.LANGUAGE]);
        jPanel2.add(jLabelExtension);
        jLabelExtension.setBounds(170, 20, 80, 11);

        jCheckBoxDataFileRet.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxDataFileRet.setText(StrLst[73][StringList.LANGUAGE]);
        jCheckBoxDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[67][StringList.LANGUAGE].toLowerCase());
        jCheckBoxDataFileRet.setOpaque(false);
        jPanel2.add(jCheckBoxDataFileRet);
        jCheckBoxDataFileRet.setBounds(10, 40, 170, 21);

        jCheckBoxCameraImage.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxCameraImage.setText(StrLst[68][StringList.LANGUAGE]);
        jCheckBoxCameraImage.setToolTipText(StrLst[68][StringList.LANGUAGE]);
        jCheckBoxCameraImage.setOpaque(false);
        jPanel2.add(jCheckBoxCameraImage);
        jCheckBoxCameraImage.setBounds(10, 120, 170, 21);

        jCheckBoxDisplayImage.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxDisplayImage.setText(StrLst[69][StringList.LANGUAGE]);
        jCheckBoxDisplayImage.setToolTipText(StrLst[69][StringList.LANGUAGE]);
        jCheckBoxDisplayImage.setOpaque(false);
        jPanel2.add(jCheckBoxDisplayImage);
        jCheckBoxDisplayImage.setBounds(10, 140, 170, 21);

        // Item order defines the mapping in _applySettings and the constructor: index 0 means
        // binary, index 1 means text.
        jComboBoxDataFileRet.setModel(new DefaultComboBoxModel(new String[] { ".ret", ".txt" }));
        jComboBoxDataFileRet.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[67][StringList.LANGUAGE].toLowerCase());
        jComboBoxDataFileRet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDataFileRetActionPerformed(evt);
            }
        });

        jPanel2.add(jComboBoxDataFileRet);
        jComboBoxDataFileRet.setBounds(180, 40, 60, 19);

        jCheckBoxDataFileStk.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxDataFileStk.setText(StrLst[73][StringList.LANGUAGE]);
        jCheckBoxDataFileStk.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[70][StringList.LANGUAGE].toLowerCase());
        jCheckBoxDataFileStk.setOpaque(false);
        jPanel2.add(jCheckBoxDataFileStk);
        jCheckBoxDataFileStk.setBounds(10, 80, 170, 21);

        // Same order as the retardance list: index 0 means binary .stk, index 1 means text.
        jComboBoxDataFileStk.setModel(new DefaultComboBoxModel(new String[] { ".stk", ".txt" }));
        jComboBoxDataFileStk.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[70][StringList.LANGUAGE].toLowerCase());
        jPanel2.add(jComboBoxDataFileStk);
        jComboBoxDataFileStk.setBounds(180, 80, 60, 19);

        // The item index is the stored format code: 0 for .png, 1 for .bmp and 2 for .jpg.
        jComboBoxCameraImage.setModel(new DefaultComboBoxModel(new String[] { ".png", ".bmp", ".jpg" }));
        jComboBoxCameraImage.setToolTipText(StrLst[68][StringList.LANGUAGE]);
        jPanel2.add(jComboBoxCameraImage);
        jComboBoxCameraImage.setBounds(180, 120, 60, 20);

        // Same code order as the camera list; the display-image save reads this code to choose the
        // file extension.
        jComboBoxDisplayImage.setModel(new DefaultComboBoxModel(new String[] { ".png", ".bmp", ".jpg" }));
        jComboBoxDisplayImage.setToolTipText(StrLst[69][StringList.LANGUAGE]);
        jPanel2.add(jComboBoxDisplayImage);
        jComboBoxDisplayImage.setBounds(180, 140, 60, 19);

        jLabelStokes.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelStokes.setForeground(new java.awt.Color(255, 255, 255));
        jLabelStokes.setText(StrLst[70][StringList.LANGUAGE]);
        jLabelStokes.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[70][StringList.LANGUAGE].toLowerCase());
        jPanel2.add(jLabelStokes);
        jLabelStokes.setBounds(30, 100, 160, 11);

        jLabelRetardance.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelRetardance.setForeground(new java.awt.Color(255, 255, 255));
        jLabelRetardance.setText(StrLst[67][StringList.LANGUAGE]);
        jLabelRetardance.setToolTipText(StrLst[73][StringList.LANGUAGE]+" "+StrLst[67][StringList.LANGUAGE].toLowerCase());
        jPanel2.add(jLabelRetardance);
        jLabelRetardance.setBounds(30, 60, 160, 11);

        jPanel3.add(jPanel2);
        jPanel2.setBounds(10, 230, 250, 180);

        jPanel4.setBorder(BorderFactory.createTitledBorder(null, StrLst[207][StringList.LANGUAGE], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 255, 255)));
        jPanel4.setOpaque(false);
        jPanel4.setLayout(null);

        jButtonFolderSetting.setText("...");
        jButtonFolderSetting.setToolTipText(StrLst[48][StringList.LANGUAGE]);
        jButtonFolderSetting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFolderSettingActionPerformed(evt);
            }
        });

        jPanel4.add(jButtonFolderSetting);
        jButtonFolderSetting.setBounds(200, 40, 39, 21);

        jTextFieldFolderName.setBackground(new java.awt.Color(236, 233, 216));
        jTextFieldFolderName.setToolTipText(StrLst[208][StringList.LANGUAGE]);
        jPanel4.add(jTextFieldFolderName);
        jTextFieldFolderName.setBounds(10, 40, 180, 19);

        jLabelFolder.setForeground(new java.awt.Color(255, 255, 255));
        jLabelFolder.setText(StrLst[208][StringList.LANGUAGE]);
        jPanel4.add(jLabelFolder);
        jLabelFolder.setBounds(20, 20, 79, 13);

        jPanel3.add(jPanel4);
        jPanel4.setBounds(10, 140, 250, 80);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(10, 10, 270, 420);

        jButtonOK.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Icons are loaded from the classpath under /Resources.
        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/Resources/OK.PNG")));
        jButtonOK.setText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setToolTipText(StrLst[354][StringList.LANGUAGE]);
        jButtonOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(160, 440, 60, 22);

        jButtonCancel.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/Resources/close.PNG")));
        jButtonCancel.setText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setToolTipText(StrLst[355][StringList.LANGUAGE]);
        jButtonCancel.setMargin(new Insets(0, 0, 0, 0));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(220, 440, 60, 22);

        jButtonSave.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonSave.setIcon(new ImageIcon(getClass().getResource("/Resources/icon_save_small.GIF")));
        jButtonSave.setText(StrLst[594][StringList.LANGUAGE]);
        jButtonSave.setToolTipText(StrLst[594][StringList.LANGUAGE]);
        jButtonSave.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonSave.setMargin(new Insets(0, 3, 0, 0));

        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonSave);
        jButtonSave.setBounds(73, 440, 80, 22);

        // pack sizes the dialog first, and the constructor then replaces that size with W by H.
        pack();
    }

    /**
     * Settings are applied first; an empty folder leaves the dialog open, since _applySettings has
     * already shown the message.
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
		_applySettings();
		// The folder check reads save_folder_path, which _applySettings has just refreshed from
		// the text field.
		if(save_folder_path.equals(""))
			return;
		dispose();
	}

	/**
	 * Closes without storing anything, so the shared settings keep their earlier values.
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		Main.mainframe.quick_save_definition_frame=null;
		dispose();
	}

	/**
	 * Only directories can be chosen, starting from Main.DATA_FOLDER.
	 */
	private void jButtonFolderSettingActionPerformed(ActionEvent evt) {
		JFileChooser fc=new JFileChooser();
		fc.setCurrentDirectory(new java.io.File(Main.DATA_FOLDER));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(true);
		fc.setApproveButtonText(StrLst[141][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[207][StringList.LANGUAGE]);
		
		int returnVal=fc.showOpenDialog(this);
		// A cancelled chooser changes nothing; an approved one fills the text field, but the
		// folder is stored only when OK or Save runs _applySettings.
		if(returnVal==JFileChooser.APPROVE_OPTION){
			java.io.File file=fc.getSelectedFile();
			save_folder_path=file.getAbsolutePath();
			jTextFieldFolderName.setText(save_folder_path);
		}
	}

	/**
	 * Clears the reference and disposes, discarding any edits in the same way as Cancel.
	 */
	private void formWindowClosing(WindowEvent evt) {
		Main.mainframe.quick_save_definition_frame=null;
		dispose();
	}

	/**
	 * Both radio handlers read the Specified button's state, so either click leaves the text
	 * fields matching the current selection.
	 */
	private void jRadioButtonCurrentActionPerformed(ActionEvent evt) {
		enableTextFieldsPrefixNum(jRadioButtonSpecified.isSelected());
	}

	private void jRadioButtonSpecifiedActionPerformed(ActionEvent evt) {
		enableTextFieldsPrefixNum(jRadioButtonSpecified.isSelected());
	}
	
	/**
	 * Reached after any dispose, so the reference is cleared even when the OK button closed the
	 * dialog.
	 */
	private void formWindowClosed(WindowEvent evt) {
		Main.mainframe.quick_save_definition_frame=null;
	}

	/**
	 * Copies the dialog's controls into the shared Main.QUICK_SAVE_* settings read by
	 * TaskQuickSave.
	 */
	private void _applySettings(){
		save_folder_path=jTextFieldFolderName.getText();
		// Returning here stores none of the settings and leaves QUICK_SAVE_SETTINGS_OVER unset, so
		// every earlier quick-save setting stays in force. The callers then keep the dialog open
		// without saving.
		if(save_folder_path.equals("")){
			Main.showMessageDialog((JFrame)null,QuickSaveFrame.StrLst[209][StringList.LANGUAGE],
					QuickSaveFrame.StrLst[3][StringList.LANGUAGE],1);
			return;
		}
		// Date mode leaves the stored prefix and counter unchanged, so switching back to mode 1
		// later shows them again.
		if(jRadioButtonCurrent.isSelected()){
			Main.QUICK_SAVE_MODE=0;	//Current date
		}else if(jRadioButtonSpecified.isSelected()){
			Main.QUICK_SAVE_MODE=1;	//Specified prefix
			Main.QUICK_SAVE_PREFIX=jTextFieldPrefix.getText();
			// A number that cannot be parsed, such as "abc" or an empty field, is ignored and the
			// stored counter stays as it was.
			try{
				Main.QUICK_SAVE_NUM=Integer.valueOf(jTextFieldNum.getText());
			}catch(Exception e){}
		}
		// The check boxes are stored in both naming modes, unlike the prefix and the counter.
		Main.QUICK_SAVE_SAVERET=jCheckBoxDataFileRet.isSelected();
		Main.QUICK_SAVE_SAVESTK=jCheckBoxDataFileStk.isSelected();
		Main.QUICK_SAVE_SAVECAM=jCheckBoxCameraImage.isSelected();
		Main.QUICK_SAVE_SAVEDIS=jCheckBoxDisplayImage.isSelected();
		Main.QUICK_SAVE_SAVERET_BINARY_OLD_FORMAT=jCheckBoxOldFormat.isSelected();
		// A list index of -1, meaning no selection, falls to the default case and keeps the stored
		// choice.
		switch(jComboBoxDataFileRet.getSelectedIndex()){
			case 0:{
				Main.QUICK_SAVE_SAVERET_BINARY=true;
				}break;
			case 1:{
				Main.QUICK_SAVE_SAVERET_BINARY=false;
				}break;
			default:
		}
		switch(jComboBoxDataFileStk.getSelectedIndex()){
			case 0:{
				Main.QUICK_SAVE_SAVESTK_BINARY=true;
				}break;
			case 1:{
				Main.QUICK_SAVE_SAVESTK_BINARY=false;
				}break;
			default:
		}
		// The stored code equals the list index, 0 to 3; any other index leaves the earlier code.
		switch(jComboBoxCameraImage.getSelectedIndex()){
			case 0:{
				Main.QUICK_SAVE_RAW_IMAGE_FORMAT=0;	//PNG
				}break;
			case 1:{
				Main.QUICK_SAVE_RAW_IMAGE_FORMAT=1;	//BMP
				}break;
			case 2:{
				Main.QUICK_SAVE_RAW_IMAGE_FORMAT=2;	//JPG
				}break;
			case 3:{
				Main.QUICK_SAVE_RAW_IMAGE_FORMAT=3;	//TIF
				}break;
			default:
		}
		switch(jComboBoxDisplayImage.getSelectedIndex()){
			case 0:{
				Main.QUICK_SAVE_RET_IMAGE_FORMAT=0;	//PNG
				}break;
			case 1:{
				Main.QUICK_SAVE_RET_IMAGE_FORMAT=1;	//BMP
				}break;
			case 2:{
				Main.QUICK_SAVE_RET_IMAGE_FORMAT=2;	//JPG
				}break;
			case 3:{
				Main.QUICK_SAVE_RET_IMAGE_FORMAT=3;	//TIF
				}break;
			default:
		}
		// A trailing separator is added so TaskQuickSave can join the folder and the file name
		// directly: "/data/qs" becomes "/data/qs/" on a system that uses "/" as its separator.
		if(save_folder_path.endsWith(java.io.File.separator)==false)
			save_folder_path+=java.io.File.separator;
		Main.QUICK_SAVE_FOLDER=save_folder_path;
		
		// Set only on this full path, after every setting has been stored.
		Main.QUICK_SAVE_SETTINGS_OVER=true;
	}
	
	/**
	 * Stores the settings, then saves the current result at once with overwrite prompts turned on.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		_applySettings();
		if(save_folder_path.equals(""))
			return;
		// Without a current result nothing is saved, but the settings were already applied and the
		// dialog still closes.
		if(Main.result_frame!=null){
			// quickSave only queues the task, so the dialog is disposed before any file is
			// written.
			QuickSaveFrame.quickSave(Main.result_frame,true);
		}
		Main.mainframe.quick_save_definition_frame=null;
		dispose();
	}

	private void jComboBoxDataFileRetActionPerformed(ActionEvent evt) {
		//Old format option stays hidden for every selection
		jCheckBoxOldFormat.setVisible(false);
	}
	
	/**
	 * Compares the typed prefix with the stored one, treating a null stored prefix as an empty
	 * string.
	 */
	private void _prefixChangedResetNumber(){
		// Only the shown number is reset, and only when the prefix differs from the stored one.
		// The shared counter is written on OK or Save, so Cancel keeps the old number.
		String stored_prefix=(Main.QUICK_SAVE_PREFIX==null)?"":Main.QUICK_SAVE_PREFIX;
		// Example: stored "abc" and typed "abd" gives a shown number of 0; changing the text back
		// to "abc" leaves the 0 in place instead of restoring the stored counter.
		if(jTextFieldPrefix.getText().equals(stored_prefix))
			return;
		jTextFieldNum.setText(String.format("%d", 0));
	}
	
	/**
	 * Enter in the prefix field runs the same check as losing focus.
	 */
	private void jTextFieldPrefixActionPerformed(ActionEvent evt) {
		_prefixChangedResetNumber();
	}
	
	private void jTextFieldPrefixFocusLost(FocusEvent evt) {
		_prefixChangedResetNumber();
	}
	
	/**
	 * Holds the folder from the chooser or the text field; _applySettings refreshes it from the
	 * field, and OK and Save use it to decide whether to close.
	 */
	private String save_folder_path="";
    private ButtonGroup buttonGroup1;
    private JButton jButtonCancel;
    private JButton jButtonFolderSetting;
    private JButton jButtonOK;
    private JButton jButtonSave;
    private JCheckBox jCheckBoxCameraImage;
    private JCheckBox jCheckBoxDataFileRet;
    private JCheckBox jCheckBoxDataFileStk;
    private JCheckBox jCheckBoxDisplayImage;
    private JCheckBox jCheckBoxOldFormat;
    private JComboBox jComboBoxCameraImage;
    private JComboBox jComboBoxDataFileRet;
    private JComboBox jComboBoxDataFileStk;
    private JComboBox jComboBoxDisplayImage;
    private JLabel jLabelExtension;
    private JLabel jLabelFolder;
    private JLabel jLabelPlus;
    private JLabel jLabelPrefix;
    private JLabel jLabelRetardance;
    private JLabel jLabelStokes;
    private JLabel jLabelSuffix;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JRadioButton jRadioButtonCurrent;
    private JRadioButton jRadioButtonSpecified;
    private JTextField jTextFieldFolderName;
    private JTextField jTextFieldNum;
    private JTextField jTextFieldPrefix;

	/**
	 * X and Y set the dialog's screen position; the dialog is not shown here, so the caller must
	 * make it visible.
	 */
	public QuickSaveFrame(JFrame parent,int X,int Y){
		// Modal, so showing it blocks input to the parent until it is closed.
		super(parent,true);	 //Parent window can not do anything if this dialog box is shown.
		
		// Must run before any control is used below, since it creates them all.
		initComponents();
			
		setIconImage(new ImageIcon(getClass().getResource("/Resources/settings_icon.gif")).getImage());
		setSize(W,H);
		setLocation(X,Y);
		getContentPane().setBackground(new java.awt.Color(102,102,102));
		setTitle(StrLst[474][StringList.LANGUAGE]);
		
		// Uses the application's main frame rather than the parent argument.
		parent_frame=Main.mainframe;			//Main frame of the application
		
		// A stored mode other than 0 or 1 leaves the defaults from initComponents: date mode
		// selected and the prefix fields disabled.
		if(Main.QUICK_SAVE_MODE==0){	//Current date
			jRadioButtonCurrent.setSelected(true);
			jRadioButtonSpecified.setSelected(false);
			enableTextFieldsPrefixNum(false);
		}else if(Main.QUICK_SAVE_MODE==1){	//Specified prefix
			jRadioButtonCurrent.setSelected(false);
			jRadioButtonSpecified.setSelected(true);
			enableTextFieldsPrefixNum(true);
		}
		jCheckBoxOldFormat.setSelected(Main.QUICK_SAVE_SAVERET_BINARY_OLD_FORMAT);
		// A null prefix leaves the field empty, which matches how _prefixChangedResetNumber treats
		// a null stored prefix.
		if(Main.QUICK_SAVE_PREFIX!=null)
			jTextFieldPrefix.setText(Main.QUICK_SAVE_PREFIX);
		// Shows the counter that the next mode-1 quick save will use.
		jTextFieldNum.setText(String.format("%d", Main.QUICK_SAVE_NUM));
		// The stored folder already ends with a separator, so the field shows it in that form.
		if(Main.QUICK_SAVE_FOLDER!=null)
			jTextFieldFolderName.setText(Main.QUICK_SAVE_FOLDER);
		
		jCheckBoxDataFileRet.setSelected(Main.QUICK_SAVE_SAVERET);
		jCheckBoxDataFileStk.setSelected(Main.QUICK_SAVE_SAVESTK);
		// Hidden here as well as in the retardance list's listener, so it stays hidden even if the
		// later setSelectedIndex fires no event.
		jCheckBoxOldFormat.setVisible(false);
		jCheckBoxCameraImage.setSelected(Main.QUICK_SAVE_SAVECAM);
		// The camera image option is shown with its stored value but cannot be changed in this
		// dialog.
		jCheckBoxCameraImage.setEnabled(false);
		jComboBoxCameraImage.setEnabled(false);
		jCheckBoxDisplayImage.setSelected(Main.QUICK_SAVE_SAVEDIS);
		// Binary maps to index 0 and text to index 1, the reverse of the switch in _applySettings;
		// this call also fires the retardance list's listener.
		jComboBoxDataFileRet.setSelectedIndex(Main.QUICK_SAVE_SAVERET_BINARY?0:1);
		jComboBoxDataFileStk.setSelectedIndex(Main.QUICK_SAVE_SAVESTK_BINARY?0:1);
		// Each format index is selected only when Main.isValidImageFormat accepts the stored code;
		// otherwise the list keeps its first item.
		if(Main.isValidImageFormat(Main.QUICK_SAVE_RAW_IMAGE_FORMAT))
			jComboBoxCameraImage.setSelectedIndex(Main.QUICK_SAVE_RAW_IMAGE_FORMAT);
		if(Main.isValidImageFormat(Main.QUICK_SAVE_RET_IMAGE_FORMAT))
			jComboBoxDisplayImage.setSelectedIndex(Main.QUICK_SAVE_RET_IMAGE_FORMAT);
	}

}
