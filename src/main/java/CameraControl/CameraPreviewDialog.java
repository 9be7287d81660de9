/*
 * Hosts a fixed-size preview window around a CameraPanel and forwards camera operations to it. The
 * constructor builds the Swing components with absolute positions, creates the CameraPanel inside
 * jPanelPreview, sizes the window through _adjustWindow, and binds F5–F7 to buttons on the main
 * window. The maximize button calls _switchEnlargeMode, which resizes through _adjustWindow and
 * then restarts the preview. The luminosity, contrast and polarization buttons keep their state in
 * fields of this dialog and push it to camera_panel on each click. Most public methods return
 * camera_panel's result unchanged; only cancelOperation takes Main.lock_native_call_camera.
 */
package CameraControl;

import SubFrames.SubFrame;

import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A SubFrame that owns exactly one CameraPanel, created in the constructor; every listener and
 * delegate below reads camera_panel.
 */
public class CameraPreviewDialog extends SubFrame {

	/**
	 * Assigned in the constructor after initComponents, so the window and button listeners that
	 * read camera_panel.ENLARGE need it to be set before they fire.
	 */
	CameraPanel camera_panel;

	// window width and height, recomputed by _adjustWindow
	public static int W = 414;
	/**
	 * Static, so every instance shares the last computed size; the starting values match
	 * _adjustWindow in normal mode with the classic or XP theme: W = 382+8+24 = 414 and H =
	 * 286*1+34 = 320.
	 */
	public static int H = 320;

	/**
	 * Rows are message ids and columns are languages, always read as
	 * StrLst[id][StringList.LANGUAGE].
	 */
	private String[][] StrLst = StringList.StrLst;

	/**
	 * Forces an update pass with the window's current graphics context instead of waiting for a
	 * scheduled repaint.
	 */
	public void update(){
		update(this.getGraphics());
	}





	/**
	 * All containers use null layouts, so every child is placed with setBounds here and is later
	 * moved or resized by _adjustWindow.
	 */
	private void initComponents() {
		jPanelContents = new javax.swing.JPanel();
		jButtonMaximize = new javax.swing.JButton();
		jPanelPreview = new javax.swing.JPanel();
		jButtonPolarizationImaging = new javax.swing.JButton();
		jPanelLumCont = new javax.swing.JPanel();
		jButtonContDown = new javax.swing.JButton();
		jButtonLumDown = new javax.swing.JButton();
		jButtonLum = new javax.swing.JButton();
		jButtonCont = new javax.swing.JButton();
		jButtonContUp = new javax.swing.JButton();
		jButtonLumUp = new javax.swing.JButton();

		// With DO_NOTHING_ON_CLOSE, the close box only reaches formWindowClosing, which shows a
		// message and leaves the window open.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent evt) {
				formWindowActivated(evt);
			}
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
			public void windowDeactivated(java.awt.event.WindowEvent evt) {
				formWindowDeactivated(evt);
			}
		});

		// Null layout on the content pane: jPanelContents keeps exactly the bounds set at the end
		// of this method.
		getContentPane().setLayout(null);

		jPanelContents.setOpaque(false);
		jPanelContents.setLayout(null);

		jButtonMaximize.setBackground(new java.awt.Color(51, 51, 51));
		jButtonMaximize.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/XP_maximize.png")));
		jButtonMaximize.setToolTipText(StrLst[49][StringList.LANGUAGE]);
		jButtonMaximize.setBorder(null);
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
		// x=390 puts the button just right of the preview panel, whose right edge is −2+386 = 384.
		jButtonMaximize.setBounds(390, 0, 21, 21);

		jPanelPreview.setBackground(new java.awt.Color(51, 51, 51));
		jPanelPreview.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanelPreview.setPreferredSize(new java.awt.Dimension(400, 300));
		jPanelPreview.setRequestFocusEnabled(false);
		jPanelPreview.setVerifyInputWhenFocusTarget(false);
		jPanelPreview.setLayout(null);

		jPanelContents.add(jPanelPreview);
		// The −2 offset pushes the etched border to the window edge; _adjustWindow later replaces
		// this size with 382x286, or 766x574 when enlarged.
		jPanelPreview.setBounds(-2, -2, 386, 290);

		jButtonPolarizationImaging.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/NB.png"))); // NOI18N
		jButtonPolarizationImaging.setToolTipText(StrLst[472][StringList.LANGUAGE]);
		jButtonPolarizationImaging.setBorder(null);
		jButtonPolarizationImaging.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPolarizationImagingActionPerformed(evt);
			}
		});
		jPanelContents.add(jButtonPolarizationImaging);
		jButtonPolarizationImaging.setBounds(390, 25, 21, 21);

		jPanelLumCont.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jPanelLumCont.setOpaque(false);
		jPanelLumCont.setLayout(null);

		jButtonContDown.setBackground(new java.awt.Color(0, 51, 51));
		jButtonContDown.setFont(new java.awt.Font("MS UI Gothic", 0, 5)); // NOI18N
		jButtonContDown.setForeground(new java.awt.Color(255, 255, 255));
		jButtonContDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_down.png"))); // NOI18N
		jButtonContDown.setToolTipText("-");
		jButtonContDown.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jButtonContDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonContDownActionPerformed(evt);
			}
		});
		jPanelLumCont.add(jButtonContDown);
		jButtonContDown.setBounds(1, 80, 20, 9);

		jButtonLumDown.setBackground(new java.awt.Color(0, 51, 51));
		jButtonLumDown.setFont(new java.awt.Font("MS UI Gothic", 0, 5)); // NOI18N
		jButtonLumDown.setForeground(new java.awt.Color(255, 255, 255));
		jButtonLumDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_down.png"))); // NOI18N
		jButtonLumDown.setToolTipText("-");
		jButtonLumDown.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jButtonLumDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLumDownActionPerformed(evt);
			}
		});
		jPanelLumCont.add(jButtonLumDown);
		jButtonLumDown.setBounds(1, 32, 20, 9);

		jButtonLum.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/Lum.png"))); // NOI18N
		jButtonLum.setToolTipText(StrLst[595][StringList.LANGUAGE]);
		// The same image is set as the disabled icon so the disabled Lum label does not look
		// greyed out.
		jButtonLum.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/Lum.png"))); // NOI18N
		// Lum and Cont are disabled and act only as icons between their up and down buttons.
		jButtonLum.setEnabled(false);
		jButtonLum.setIconTextGap(5);
		jButtonLum.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanelLumCont.add(jButtonLum);
		jButtonLum.setBounds(4, 14, 13, 13);

		jButtonCont.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/Cont.png"))); // NOI18N
		jButtonCont.setToolTipText(StrLst[596][StringList.LANGUAGE]);
		jButtonCont.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/Cont.png"))); // NOI18N
		jButtonCont.setEnabled(false);
		jButtonCont.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanelLumCont.add(jButtonCont);
		jButtonCont.setBounds(4, 63, 13, 13);

		jButtonContUp.setBackground(new java.awt.Color(0, 51, 51));
		jButtonContUp.setFont(new java.awt.Font("MS UI Gothic", 0, 5)); // NOI18N
		jButtonContUp.setForeground(new java.awt.Color(255, 255, 255));
		jButtonContUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_up.png"))); // NOI18N
		jButtonContUp.setToolTipText("+");
		jButtonContUp.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jButtonContUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonContUpActionPerformed(evt);
			}
		});
		jPanelLumCont.add(jButtonContUp);
		jButtonContUp.setBounds(1, 50, 20, 9);

		jButtonLumUp.setBackground(new java.awt.Color(0, 51, 51));
		jButtonLumUp.setFont(new java.awt.Font("MS UI Gothic", 0, 5)); // NOI18N
		jButtonLumUp.setForeground(new java.awt.Color(255, 255, 255));
		jButtonLumUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/button_up.png"))); // NOI18N
		jButtonLumUp.setToolTipText("+");
		jButtonLumUp.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jButtonLumUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLumUpActionPerformed(evt);
			}
		});
		jPanelLumCont.add(jButtonLumUp);
		// The strip stacks, from the top: lum up (y=1), lum icon (14), lum down (32), cont up
		// (50), cont icon (63) and cont down (80), filling the 89-pixel panel.
		jButtonLumUp.setBounds(1, 1, 20, 9);

		jPanelContents.add(jPanelLumCont);
		jPanelLumCont.setBounds(390, 70, 22, 89);

		getContentPane().add(jPanelContents);
		// 1200x1000 is larger than the biggest window _adjustWindow produces (810x606), so the
		// enlarged layout is never clipped by this panel.
		jPanelContents.setBounds(0, 0, 1200, 1000);

		// pack computes a size here, but the constructor's later call to _adjustWindow overrides
		// it with setSize.
		pack();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		// Shows error message 512 with title 3, using a null parent frame.
		Main.showMessageDialog((JFrame) null, StrLst[512][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
	}

	private void jButtonMaximizeMouseEntered(java.awt.event.MouseEvent evt) {
		// On hover, shows the focused variant of the icon for the action the button will perform:
		// demaximize when enlarged, maximize otherwise.
		if(camera_panel.ENLARGE)jButtonMaximize.setIcon(MainFrame.icon_demaximize_focus);
		else jButtonMaximize.setIcon(MainFrame.icon_maximize_focus);
	}

	private void jButtonMaximizeMouseExited(java.awt.event.MouseEvent evt) {
		// On mouse exit, picks the normal or unfocused icon from isActive(), so it matches what
		// the activation listeners would set.
		if(camera_panel.ENLARGE){
			if(this.isActive()) jButtonMaximize.setIcon(MainFrame.icon_demaximize);
			else jButtonMaximize.setIcon(MainFrame.icon_demaximize_unfocus);
		}else{
			if(this.isActive()) jButtonMaximize.setIcon(MainFrame.icon_maximize);
			else jButtonMaximize.setIcon(MainFrame.icon_maximize_unfocus);
		}
	}

	private void jButtonMaximizeActionPerformed(java.awt.event.ActionEvent evt) {
		// Inverts the current mode; _adjustWindow stores the new mode in camera_panel.ENLARGE, so
		// the next click inverts it again.
		_switchEnlargeMode(!camera_panel.ENLARGE);
	}



	private void formWindowDeactivated(java.awt.event.WindowEvent evt) {
		// Uses the unfocused icon set while the dialog is inactive; formWindowActivated restores
		// the normal set.
		if(camera_panel.ENLARGE) {
			jButtonMaximize.setIcon(MainFrame.icon_demaximize_unfocus);
		}
		else {
			jButtonMaximize.setIcon(MainFrame.icon_maximize_unfocus);
		}
	}

	private void formWindowActivated(java.awt.event.WindowEvent evt) {
		if(camera_panel.ENLARGE){
			jButtonMaximize.setIcon(MainFrame.icon_demaximize);
		}else{
			jButtonMaximize.setIcon(MainFrame.icon_maximize);
		}


	}

	/**
	 * Starts false, which matches NB.png, the icon set for this button in initComponents.
	 */
	boolean NB_POLIM = false;
	private void jButtonPolarizationImagingActionPerformed(java.awt.event.ActionEvent evt) {
		// Flips the mode, switches the icon to match, and tells camera_panel which view to show.
		NB_POLIM = !NB_POLIM;
		jButtonPolarizationImaging.setIcon(NB_POLIM?icon_PolIm:icon_NB);
		camera_panel.setPolImView(NB_POLIM);
	}

	/**
	 * Luminosity is an additive offset starting at 0 and contrast a factor starting at 1; every
	 * button sends both values together, so camera_panel always gets the full pair.
	 */
	float LUMINOSITY = 0.0f;
	float CONTRAST = 1.0f;

	/**
	 * Static, so each new dialog reloads and replaces these icons in its constructor.
	 */
	public static Icon icon_NB;
	public static Icon icon_PolIm;
	private javax.swing.JButton jButtonCont;
	private javax.swing.JButton jButtonContDown;
	private javax.swing.JButton jButtonContUp;
	private javax.swing.JButton jButtonLum;
	private javax.swing.JButton jButtonLumDown;
	private javax.swing.JButton jButtonLumUp;
	private javax.swing.JButton jButtonMaximize;
	private javax.swing.JButton jButtonPolarizationImaging;
	private javax.swing.JPanel jPanelContents;
	private javax.swing.JPanel jPanelLumCont;
	private javax.swing.JPanel jPanelPreview;



    private void jButtonLumUpActionPerformed(java.awt.event.ActionEvent evt) {
    	// The compound assignment adds the double 0.1 and narrows back to float, so steps build up
    	// rounding error; luminosity has no lower or upper bound.
    	LUMINOSITY += 0.1;
    	camera_panel.setLuminosityContrastParameters(LUMINOSITY, CONTRAST);
    }

    private void jButtonLumDownActionPerformed(java.awt.event.ActionEvent evt) {
    	LUMINOSITY -= 0.1;
    	camera_panel.setLuminosityContrastParameters(LUMINOSITY, CONTRAST);
    }

    private void jButtonContUpActionPerformed(java.awt.event.ActionEvent evt) {
    	CONTRAST += 0.1;
    	camera_panel.setLuminosityContrastParameters(LUMINOSITY, CONTRAST);
    }

    private void jButtonContDownActionPerformed(java.awt.event.ActionEvent evt) {
    	CONTRAST -= 0.1;
    	// Contrast is clamped so it never goes below zero; a press at 0.0 gives −0.1, which is
    	// reset to 0.0.
    	if(CONTRAST<=0.0)CONTRAST=0.0f;
    	camera_panel.setLuminosityContrastParameters(LUMINOSITY, CONTRAST);
    }



	public void cameraStart() {
		camera_panel.cameraStart();
	}


	// パネルを最大化表示する
	private void _adjustWindow(boolean MODE) {

		// The mode is stored on camera_panel first because the icon listeners and the maximize
		// toggle read it from there. fact doubles the preview size, and dw = 386 is the extra
		// width added in enlarged mode.
		camera_panel.ENLARGE = MODE;
		jButtonMaximize.setToolTipText(StrLst[MODE?50:49][StringList.LANGUAGE]);
		int fact = MODE?2:1;
		int dw = 398-12;

		// jPanelPreview拡大
		jPanelPreview.setSize(fact*384-2, fact*288-2);
		// Normal mode: the preview is 382x286 and the camera panel 382x286; enlarged: the preview
		// is 766x574 and the camera panel 764x572.
		camera_panel.setSize(fact*382, fact*286);

		int x_button = 390;
		int y_button = 2;
		// Window width depends on the theme. With the classic theme or XP, W is 414 in normal mode
		// and 800 enlarged.
		if(Main.CLASSIC_WINDOWS_THEME){
			W = 382+(MODE?dw:0)+8+24;
			jButtonMaximize.setLocation(x_button+(MODE?dw:0), y_button);
		}
		else{
			if(Main.OS_NAME.contains("XP")){
				W = 382+(MODE?dw:0)+8+24;
				jButtonMaximize.setLocation(x_button+(MODE?dw:0), y_button);
			}else{
				// On other themes the window is 10 pixels wider (424 or 810) and the maximize
				// button sits 5 pixels further left.
				W = 382+(MODE?dw:0)+8+24+10;
				jButtonMaximize.setLocation(x_button-5+(MODE?dw:0), y_button);
			}
		}
		// The side controls follow the preview's right edge: x = 385 and 389 in normal mode, 767
		// and 771 enlarged.
		jButtonPolarizationImaging.setLocation(fact*382+3, 25);
		jPanelLumCont.setLocation(fact*382+7, 70);
		// H is 320 in normal mode and 606 enlarged.
		H = 286*fact+34;
		this.setSize(W, H);
	}

	// パネルを最大化表示する
	private
	void _switchEnlargeMode(boolean MODE) {
		// The resize runs first, and the restart after it lets the preview continue at the new
		// panel size.
		_adjustWindow(MODE);

		// プレビュー画像の更新をリスタート
		cameraRestart();
	}




	public
	void init() {
		 // Forwards initialisation to camera_panel; the dialog keeps no camera state of its own.
		 camera_panel.init();
	}

	public int showDialog(String title, int topleft_x, int topleft_y, int width, int height) {


		// These bounds replace the size set by _adjustWindow. The window is shown before
		// camera_panel.showDialog receives the same arguments, and that call's result is returned.
		this.setBounds(topleft_x, topleft_y, width, height);
		this.setVisible(true);
		this.setTitle(title);
		return camera_panel.showDialog(title, topleft_x, topleft_y, width, height);
	}

    public
    int cameraInit() {
    	// This and the following public methods up to getAvgRawData forward their arguments to
    	// camera_panel and return its status unchanged.
    	return camera_panel.cameraInit();
    }

    public
    int cameraStartPA(long gain, long expo, int x, int y, int width, int height, float kakudai) {
		return camera_panel.cameraStartPA(gain, expo, x, y, width, height, kakudai);
    }

    public
    int cameraStartWPA(long gain, long expo, int x, int y, int width, int height, float kakudai) {
		return camera_panel.cameraStartWPA(gain, expo, x, y, width, height, kakudai);
    }

    public
    void cameraStopPreview() {
    	camera_panel.cameraStopPreview();
    }

    public
    int dataCollectionRefPA(int kaisu, long expo, int kido, long new_expo) {
    	return camera_panel.dataCollectionRefPA(kaisu, expo, kido, new_expo);
    }

    public
    int dataCollectionAnaPA(int kaisu, long last_expo, int start_x, int start_y, int end_x, int end_y) {
    	return camera_panel.dataCollectionAnaPA(kaisu, last_expo, start_x, start_y, end_x, end_y);
    }

    public
    int dataCollectionRefWPA(
    		int kaisu, long expo, int kido, long new_expo, int num,
    		MainFrame.TaskInitialization task) {
    	// The MainFrame.TaskInitialization is passed through untouched, so progress handling is
    	// left to camera_panel.
    	return camera_panel.dataCollectionRefWPA(kaisu, expo, kido, new_expo, num, task);
    }

    public
    int dataCollectionAnaWPA(int kaisu, long last_expo, int start_x, int start_y, int end_x, int end_y, int num) {
    	return camera_panel.dataCollectionAnaWPA(kaisu, last_expo, start_x, start_y, end_x, end_y, num);
    }

    public
    int customDataCollectionRefWPA(float[] custom_sekisan, int num){
    	return camera_panel.customDataCollectionRefWPA(custom_sekisan, num);
    }
    public
    int customDataCollectionAnaWPA(float[] custom_sekisan, int num){
    	return camera_panel.customDataCollectionAnaWPA(custom_sekisan, num);
    }


    public
    boolean hoseiReadPA() {
    	return camera_panel.hoseiReadPA();
    }

    public
    boolean hoseiReadWPA() {
    	return camera_panel.hoseiReadWPA();
    }

    public
    int getRefData(int size, float[] s0, float[] s1, float[] s2, float[] s3) {
    	return camera_panel.getRefData(size, s0, s1, s2, s3);
    }

    public
    int getAnaData(int size, float[] s0, float[] s1, float[] s2, float[] s3) {
    	return camera_panel.getAnaData(size, s0, s1, s2, s3);
    }

    public
    int getRawData(int size, float[] gazo) {
    	return camera_panel.getRawData(size, gazo);
    }

    public
    int getAvgRawData(int w, int h, float[] gazo) {
    	return camera_panel.getAvgRawData(w, h, gazo);
    }

    public
    int setWindowVisible(boolean setVisible) {
    	// Shows or hides only this window and always returns 0; the camera is not told.
    	this.setVisible(setVisible);
    	return 0;
    }


    public
    void stopLibrary() {
    	camera_panel.stopLibrary();
    }

	public
	void cameraRestart() {
    	// Also called by _switchEnlargeMode after every resize.
    	camera_panel.cameraRestart();
	}

	public int setExposure(long expo) {
    	return camera_panel.setExposure(expo);
	}

	public int showHideAccumulationImage(boolean show_hide) {
    	return camera_panel.showHideAccumulationImage(show_hide);
	}

	public int cancelOperation() {
		// The only delegate that holds Main.lock_native_call_camera, so the cancel call waits for
		// any other code holding that lock.
		synchronized(Main.lock_native_call_camera){
			return camera_panel.cancelOperation();
		}
	}




    public CameraPreviewDialog(MainFrame parent, boolean modal, int X, int Y) {
		super(parent, modal);
		// initComponents must run first because everything below moves, hides or fills the
		// components it creates.
		this.initComponents();
		setResizable(false);
		this.setTitle(StrLst[461][StringList.LANGUAGE]);
		this.setIconImage(new ImageIcon(getClass().getResource("/Resources/icon_camera.gif")).getImage());
		this.setLocation(X, Y);
		this.getContentPane().setBackground(new Color(51,51,51));

		// Loaded here rather than in initComponents and shared statically with the polarization
		// toggle.
		icon_NB = new ImageIcon(getClass().getResource("/Resources/NB.png"));
		icon_PolIm = new ImageIcon(getClass().getResource("/Resources/PolIm.png"));


		FRAME_TYPE = 8;




		// The luminosity/contrast strip and the polarization button start hidden; nothing in this
		// class makes them visible again.
		jPanelLumCont.setVisible(false);
		jButtonPolarizationImaging.setVisible(false);

		camera_panel = new CameraPanel();
		// On a camera error, Main.ERR_CAMERA is set and the dialog disposed, but the rest of the
		// constructor still runs on it.
		if(camera_panel.ERR){
    		Main.ERR_CAMERA = true;
    		this.dispose();
		}
		// Offset by one pixel so the camera panel sits inside jPanelPreview's etched border.
		camera_panel.setLocation(1, 1);
		camera_panel.setIntensityIndicatorView(false);
		jPanelPreview.add(camera_panel);


		// maximize button icon; its size depends on the window theme
    	jButtonMaximize.setIcon(MainFrame.icon_maximize);
		// The button size follows the theme: classic 16x14, XP 21x21, other themes 31x17.
		int button_w = Main.CLASSIC_WINDOWS_THEME?16:(Main.OS_NAME.contains("XP"))?21:31;
		int button_h = Main.CLASSIC_WINDOWS_THEME?14:(Main.OS_NAME.contains("XP"))?21:17;
	   	jButtonMaximize.setSize(button_w, button_h);


		// Applies whatever mode camera_panel starts in, so the window size and the button
		// positions match it from the start.
		_adjustWindow(camera_panel.ENLARGE);

		// F5, F6 and F7 trigger the main window's initialize, measurement and quick save buttons
		javax.swing.AbstractAction act_init = new javax.swing.AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				Main.mainframe.jButtonInitialize.doClick();
			}
		};
	    jPanelContents.getActionMap().put("name_init", act_init);
	    // WHEN_IN_FOCUSED_WINDOW makes the keys work whenever this dialog is focused, no matter
	    // which child component has focus.
	    javax.swing.InputMap im = jPanelContents.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	    im.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), "name_init");

		javax.swing.AbstractAction act_meas = new javax.swing.AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				Main.mainframe.jButtonMeasurement.doClick();
			}
		};
	    jPanelContents.getActionMap().put("name_meas", act_meas);
	    // The same focused-window InputMap is fetched again; all three keys go into one map, each
	    // under its own action name.
	    im = jPanelContents.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	    im.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0), "name_meas");

		javax.swing.AbstractAction act_quicksave = new javax.swing.AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				Main.mainframe.jButtonQuickSave.doClick();
			}
		};
	    jPanelContents.getActionMap().put("name_quicksave", act_quicksave);
	    im = jPanelContents.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	    im.put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0), "name_quicksave");

    }






}
