package EvbeTor;
import DataIO.RetIOWPA;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;

import Options.LensAnalysisAreaSettingsFrame;
import Options.LensAnalysisLineSettingsFrame;
import Options.ReportFunctionSettingsFrame;

import QuasaVo.FrameNumberSettingsFrame;
import QuasaVo.HighAccuracySettingsFrame;
import QuasaVo.MaterialRegistrationFrame;
import QuasaVo.QuickSaveFrame;
import QuasaVo.SpikeFilterSettingsFrame;
import QuasaVo.UserSettingsFrame;

import SubFrames.CloseFrame;
import SubFrames.SubSphereFrame;
import SubFrames.VersionInformationFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/*------------------------------------*/
/*				MainFrame				*/
/*------------------------------------*/
public class MainFrame extends javax.swing.JFrame implements KeyListener,PropertyChangeListener
{
	/**
	 * The height threshold used in formComponentResized. Heights within 10 px below it count as
	 * full height.
	 */
	int H_win=996;
	/**
	 * Shares StringList's table. Rows are message entries, and StringList.LANGUAGE selects the
	 * column.
	 */
	public static String StrLst[][] = StringList.StrLst;

/****************************************************************************************************
 * Class Objects
 ****************************************************************************************************/
	// Sub frames
	public MaterialRegistrationFrame 			material_registration_frame;
	public FrameNumberSettingsFrame			framenumber_def_frame;
	public QuickSaveFrame 						quick_save_definition_frame;
	public ReportFunctionSettingsFrame		rep_def_frame;
	public LensAnalysisLineSettingsFrame	circext_line_def_frame;
	public LensAnalysisAreaSettingsFrame	circext_area_def_frame;
	public UserSettingsFrame					user_settings_frame;



/****************************************************************************************************
 * Threads
 ****************************************************************************************************/
public class TaskCloseOperation implements Runnable
{
	public void run()
	{
		//RETVeRAplicationFrameをクローズする前にメインクラスから初期化設定等を実行
		main.writeInitData();

		//RETVeRAplicationFrameをクローズする前にカメラ：停止（終了）
		if( Main.camera_dialog != null )
		{
			// The preview is stopped before the library. The null check skips both calls when no
			// camera dialog was ever created.
			Main.camera_dialog.cameraStopPreview();
			Main.camera_dialog.stopLibrary();
		}

		//RETVeRAplicationFrameをクローズする前にモーター処理を実行
		if(Main.USE_MOTOR)
		{
		}

		//RETVeRAplicationFrameをクローズする
		System.exit(0);
	}
}
/*--------------------------------------------*/
/*		クローズ時に表示させるフレームの設定		*/
/*--------------------------------------------*/
private static class TaskCloseWindow implements Runnable
{
	/**
	 * Runs on its own thread and shows a white CloseFrame. No reference is kept, so the frame
	 * stays until the process exits.
	 */
	public void run()
	{
		CloseFrame frame = new CloseFrame();
		frame.setBackground(Color.white);
		frame.setVisible(true);
	}
}



/*-------------------------------------*/
/*		材料登録ダイアログ開始			*/
/*-------------------------------------*/
public void materialRegistrationAction()
{
	// Copies the current drawing flag into DRAWING_ENABLED_OLD on every call, including when an
	// existing dialog is only brought to the front.
	Main.DRAWING_ENABLED_OLD = Main.DRAWING_ENABLED;

	Rectangle b = this.getBounds();
	// Centers a 420x295 dialog on this frame. For example, x=0 and width 1280 give X =
	// (1280-420)>>1 = 430. If the frame is narrower than the dialog, the arithmetic shift keeps
	// the sign (-100>>1 = -50), so the dialog starts left of the frame.
	int X = b.x + ((b.width - 420 ) >> 1);
	int Y = b.y + ((b.height - 295 ) >> 1);
	// Only one registration dialog exists. A repeat request re-centers and raises it instead of
	// building a second one. The other settings frames below follow the same rule.
	if( material_registration_frame != null )
	{
		material_registration_frame.toFront();
		material_registration_frame.setLocation(X,Y);
		return;
	}
	material_registration_frame = new MaterialRegistrationFrame(this,X,Y);

	material_registration_frame.setVisible(true);
}
/*-----------------------------------*/
/*		メニューアイテム クリック動作	*/
/*-----------------------------------*/
// "初期化"
private void jMenuItemInitializeActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonInitialize.doClick();
}
// "測定"
private void jMenuItemMeasurementActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonMeasurement.doClick();
}
// "原画像保存"
private void jMenuItemSaveRawImageActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonSaveRawImage.doClick();
}
// "表示画像保存"
private void jMenuItemSaveDisplayImageActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonSaveDisplayImage.doClick();
}
// "簡易保存"
private void jMenuItemQuickSaveActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonQuickSave.doClick();
}
// "直線解析"
private void jMenuItemLineAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonLineAnalysis.doClick();
}
// "面積解析"
private void jMenuItemAreaAnalysisActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonAreaAnalysis.doClick();
}
// "距離測定"
private void jMenuItemRulerActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonRuler.doClick();
}
// "拡大"
private void jMenuItemEnlargementActionPerformed(java.awt.event.ActionEvent evt) {
	jButtonEnlargement.doClick();
}
// "3D"
private void jMenuItem3DViewActionPerformed(java.awt.event.ActionEvent evt) {
	jButton3DView.doClick();
}
// "送り画像切替"
private void jMenuItemFrameNumActionPerformed(java.awt.event.ActionEvent evt) {
	Rectangle b = this.getBounds();
	// Same centering, for a 320x200 dialog.
	int X = b.x + ((b.width - 320 ) >> 1);
	int Y = b.y + ((b.height - 200 ) >> 1);
	if( framenumber_def_frame != null )
	{
		framenumber_def_frame.toFront();
		framenumber_def_frame.setLocation(X,Y);
		return;
	}
	framenumber_def_frame = new FrameNumberSettingsFrame(this,X,Y);
	framenumber_def_frame.setVisible(true);
}



//サムネイルパネルへコンポーネントを追加
public void addToThumbnailPanel(Component c)
{
	jPanelDataAlbum.add(c);
}



/*-------------------------------------*/
/*		測定平均表示 開始動作			*/
/*-------------------------------------*/
private void _reportAction()
{
}


/*-------------------------------------*/
/*		定規設定 開始動作				*/
/*-------------------------------------*/
private void jMenuItemRulerSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	// Ruler settings need a result frame. Without one, a message is shown from StrLst, with the
	// column chosen by StringList.LANGUAGE, and nothing else runs.
	if( Main.result_frame == null )
	{
		Main.showMessageDialog((JFrame) null, StrLst[317][StringList.LANGUAGE],
   		 StrLst[3][StringList.LANGUAGE], 0);
		return;
	}
	_setRuler();
}





/*-----------------------------------------------*/
/*		測定条件設定 更新/保存　開始動作				*/
/*-----------------------------------------------*/
private void jButtonConditionsActionPerformed(java.awt.event.ActionEvent evt)
{
	_saveDisplaySettings(Main.CFGFILE_CURRENT, true);
}


/*-----------------------------------------------*/
/*		測定条件設定 球体表示　開始動作				*/
/*-----------------------------------------------*/
private void jCheckBoxSphereEnlargementActionPerformed(java.awt.event.ActionEvent evt)
{
	// Unchecks the box so it does not stay selected when there is no result frame to draw on.
	if( Main.result_frame == null )
	{
		jCheckBoxSphereEnlargement.setSelected(false);
		return;
	}
	_sphereAction();
}

/*-----------------------------------------*/
/*		球体の表示　開始動作					*/
/*-----------------------------------------*/
private void _sphereAction()
{
	// An existing sphere frame is re-shown and its angle refreshed. The Stokes sphere drawing
	// below runs only when the frame is first created.
	if( Main.sphereframe != null )
	{
		Main.sphereframe.setVisible(true);
		Main.sphereframe.setAngle();
		return;
	}

	Main.sphereframe = new SubSphereFrame(this);

	Main.sphereframe.setVisible(true);
	Main.sphereframe.toFront();
	Main.sphereframe.setLocation(350, 500);

	// MEASUREMENT_MODE 3 draws triple, 1 single and 4 quadruple wavelength data. Any other value
	// leaves the new sphere frame empty.
	if( Main.result_frame != null )
	{
		if( Main.result_frame.MEASUREMENT_MODE == 3 ) Main.result_frame.stokesSphereActionTripleWl();
		else if( Main.result_frame.MEASUREMENT_MODE == 1 ) Main.result_frame.stokesSphereActionSingleWl();
		else if( Main.result_frame.MEASUREMENT_MODE == 4 ) Main.result_frame.stokesSphereActionQuadrupleWl();
	}
}


/*---------------------------------------*/
/*		表示設定保存 開始動作				*/
/*---------------------------------------*/
private void jMenuItemConfigSaveActionPerformed(java.awt.event.ActionEvent evt)
{
	_saveDisplaySettings(Main.CFGFILE_CURRENT, true);
}


private void jComboBoxDisplayConfigFileActionPerformed(java.awt.event.ActionEvent evt)
{
	_setGraphSettings(true, true);
}

private void jMenuItemConfigAddActionPerformed(java.awt.event.ActionEvent evt)
{
	_addGraphSettings();
	// The new entry is added before saving. This save passes false, while the save and conditions
	// buttons pass true.
	_saveDisplaySettings(Main.CFGFILE_CURRENT, false);
}

private void jMenuItemConfigDeleteActionPerformed(java.awt.event.ActionEvent evt)
{
	_deleteGraphSettings();
}




/*---------------------------------------*/
/*		データを開く 開始動作				*/
/*---------------------------------------*/
private void jMenuItemOpenDataActionPerformed(java.awt.event.ActionEvent evt)
{
	jButtonOpen.doClick();
}



/*---------------------------------------*/
/*		システム終了 開始動作				*/
/*---------------------------------------*/
private void jMenuItemExitActionPerformed(java.awt.event.ActionEvent evt)
{
	// CLOSING is set before either thread starts, so anything reading it sees the flag before
	// shutdown begins.
	Main.CLOSING = true;

	new Thread(new TaskCloseWindow(),"1").start();
	// Both threads start from the menu handler, so the close frame can appear while shutdown work
	// runs. TaskCloseOperation ends in System.exit, which stops the process whether or not the
	// close frame has finished.
	new Thread(this.new TaskCloseOperation(),"2").start();

}



/*-------------------------------------------*/
/*		Quick Save Settings 詳細設定表示		*/
/*-------------------------------------------*/
private void _showQuickSaveSettings()
{
	Rectangle b = this.getBounds();
	// Same centering, for a 300x510 dialog.
	int X = b.x + ((b.width - 300 ) >> 1);
	int Y = b.y + ((b.height - 510 ) >> 1);
	if( quick_save_definition_frame != null )
	{
		quick_save_definition_frame.toFront();
		quick_save_definition_frame.setLocation(X,Y);
		return;
	}
	quick_save_definition_frame = new QuickSaveFrame(this,X,Y);
	quick_save_definition_frame.setVisible(true);
}
/*---------------------------------------------*/
/*		Quick Save Settings 詳細設定ウインドウ開始	*/
/*---------------------------------------------*/
private void jMenuItemQuickSaveSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	_showQuickSaveSettings();
}
/*---------------------------------------*/
/*		ヘルプ 開始動作					*/
/*---------------------------------------*/
private void jMenuItemHelpActionPerformed(java.awt.event.ActionEvent evt)
{
	try
	{
		// cmd /c hands the .chm file to Windows to open. The quotes keep a BIN_FOLDER containing
		// spaces as one path. exec returns without waiting for the viewer.
		String command = "cmd /c \"" + Main.BIN_FOLDER + "WPA_View_help.chm" + "\"";
		Runtime.getRuntime().exec(command);
	}
	catch(IOException ex)
	{
		// The IOException is recorded only when Main.handler is set; otherwise it is dropped.
		if( Main.handler != null ) ExceptionHandler.appendError(ex, ex.getMessage() );
	}
}

private void jMenuItemSaveActionPerformed(java.awt.event.ActionEvent evt)
{
	jButtonSave.doClick();
}



/*--------------------------------------*/
/*		Stokes保存　開始動作				*/
/*--------------------------------------*/
private void jButtonStokesActionPerformed(java.awt.event.ActionEvent evt)
{
	// Precondition: Main.result_frame is non-null, because the data set is read before the dialog
	// opens.
	StokesParametersDataSet set = Main.result_frame.stokes_data_set;


	/*-------------------------------*/
	/* Open File Chooser dialog		*/
	/*-------------------------------*/
	JFileChooser fc = new JFileChooser();
	fc.setCurrentDirectory( new File(Main.DATA_FOLDER));
	fc.setApproveButtonText("保存");
	fc.setDialogTitle("保存（SPEC）");

	// Uses the open dialog with the approve text changed to a save label. Cancel or error writes
	// nothing, and the chosen path is used as is, with no extension added.
	int returnVal = fc.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION )
	{
		File file = fc.getSelectedFile();
		String filename = file.getAbsolutePath();
		/* Save data */
        RetIOWPA.write6WlStokesParametersText(filename, set);
	}
}


/*--------------------------------------*/
/*		表示原点リセット　開始動作			*/
/*--------------------------------------*/
private void jMenuItemConfigResetActionPerformed(java.awt.event.ActionEvent evt)
{
	_resetActionGraphSettings();
}

/*-------------------------------------------*/
/*		Report Function Settings 詳細設定表示	*/
/*-------------------------------------------*/
private void _reportFunctionSettingsAction()
{
	Rectangle b = this.getBounds();
	// Same centering, for a 300x270 dialog.
	int X = b.x + ((b.width - 300 ) >> 1);
	int Y = b.y + ((b.height - 270 ) >> 1);
	if( rep_def_frame != null )
	{
		rep_def_frame.toFront();
		rep_def_frame.setLocation(X,Y);
		return;
	}
	rep_def_frame = new ReportFunctionSettingsFrame(this,X,Y);
	rep_def_frame.setVisible(true);
}

/*---------------------------------------------*/
/*		Report Function Settings 詳細設定ウインドウ開始	*/
/*---------------------------------------------*/
private void jMenuItemReportFunctionSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	_reportFunctionSettingsAction();
}


/*-------------------------------------------*/
/*		Lens Extraction Line Settings	詳細設定表示	*/
/*-------------------------------------------*/
public void lensExtractionLineSettingsAction(int X,int Y)
{
	// The caller supplies the position. An existing frame is moved there and raised instead of
	// being recreated.
	if( circext_line_def_frame != null )
	{
		circext_line_def_frame.toFront();
		circext_line_def_frame.setLocation(X,Y);
		return;
	}
	circext_line_def_frame = new LensAnalysisLineSettingsFrame(this,X,Y);
	circext_line_def_frame.setVisible(true);
}

/*-------------------------------------------*/
/*		Lens Extraction Area Settings	詳細設定表示	*/
/*-------------------------------------------*/
public void lensExtractionAreaSettingsAction(int X,int Y)
{
	// The caller supplies the position. An existing frame is moved there and raised instead of
	// being recreated.
	if( circext_area_def_frame != null )
	{
		circext_area_def_frame.toFront();
		circext_area_def_frame.setLocation(X,Y);
		return;
	}
	circext_area_def_frame = new LensAnalysisAreaSettingsFrame(this,X,Y);
	circext_area_def_frame.setVisible(true);
}

/*-------------------------------*/
/*		バージョン情報表示		*/
/*-------------------------------*/
private void jMenuItemVersionActionPerformed(java.awt.event.ActionEvent evt) {
	VersionInformationFrame f = new VersionInformationFrame(this);
	// Centers a new VersionInformationFrame on this frame using its W and H constants. A new frame
	// is built on every call.
	f.setLocation(getX()+getWidth()/2-VersionInformationFrame.W/2, getY()+getHeight()/2-VersionInformationFrame.H/2);
	f.setVisible(true);
}


/*-------------------------------*/
/*		アイコン　枠線制御		*/
/*-------------------------------*/
private void jButtonOpenMouseMoved(java.awt.event.MouseEvent evt) {
	// Hovering draws a 1 px white border, and exiting restores the 1 px gray (51,51,51) border.
	// Each button's moved and exited pair must use the same width so the icon does not shift.
	jButtonOpen.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonOpenMouseExited(java.awt.event.MouseEvent evt) {
	jButtonOpen.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveRawImageMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSaveRawImage.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveRawImageMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSaveRawImage.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveDisplayImageMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSaveDisplayImage.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveDisplayImageMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSaveDisplayImage.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonSaveMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonSave.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonSaveMouseExited(java.awt.event.MouseEvent evt) {
	jButtonSave.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonConditionsMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonConditions.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonConditionsMouseExited(java.awt.event.MouseEvent evt) {
	jButtonConditions.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonLineAnalysisMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonLineAnalysis.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonLineAnalysisMouseExited(java.awt.event.MouseEvent evt) {
	jButtonLineAnalysis.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonAreaAnalysisMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonAreaAnalysis.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonAreaAnalysisMouseExited(java.awt.event.MouseEvent evt) {
	jButtonAreaAnalysis.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButton3DViewMouseMoved(java.awt.event.MouseEvent evt) {
	jButton3DView.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButton3DViewMouseExited(java.awt.event.MouseEvent evt) {
	jButton3DView.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}
private void jButtonEnlargementMouseMoved(java.awt.event.MouseEvent evt) {
	jButtonEnlargement.setBorder(BorderFactory.createLineBorder(Color.WHITE,1));
}
private void jButtonEnlargementMouseExited(java.awt.event.MouseEvent evt) {
	jButtonEnlargement.setBorder(BorderFactory.createLineBorder(new Color(51,51,51),1));
}

/*-----------------------------------------------------*/
/*		Rearrange Simple Result Frames         */
/*-----------------------------------------------------*/
private void jMenuItemRearrangeActionPerformed(java.awt.event.ActionEvent evt) {
	Main.reArrangeSimpleResultFrames();
}

private void formComponentResized(java.awt.event.ComponentEvent evt) {
	// The right menu sits 210 px from the right edge, and the desktop pane is 210 px narrower than
	// the frame, so the two meet. For width 1920, the menu is at x=1710 and the desktop is 1710
	// wide. The menu's 240 px width runs 30 px past the frame edge.
	jPanelRightMenu.setLocation(getWidth() - 210, jPanelRightMenu.getY());
	jPanelRightMenu.setSize(240, getHeight());
	jPanelTopMenu.setSize(getWidth(), jPanelTopMenu.getHeight());
	jDesktopPane.setSize(getWidth() - 210, getHeight());
	// The album sits 191-15 = 176 px above the bottom edge. For example, height 1000 puts it at
	// y=824.
	jPanelDataAlbum.setLocation(8,getHeight() - 191 + 15); //コンポーネント移動制御
	// A frame at least H_win-10 = 986 px tall puts the sphere panel 220 px from the right edge;
	// shorter frames put it 450 px from the right. Both are 290 px above the bottom.
	if( getHeight() >= H_win - 10 )
	{
		jPanelSphere.setLocation(getWidth() - 220, getHeight() - 290);
	}
	else
	{
		jPanelSphere.setLocation(getWidth() - 450, getHeight() - 290);
	}

}
private void jComboBoxLensTypeActionPerformed(java.awt.event.ActionEvent evt) {
	// The combo index is stored as is, so the list order must match the index values the rest of
	// Main expects. Result, analysis and settings frames are then refreshed in that order.
	int mode = jComboBoxLensType.getSelectedIndex();
	Main.HOSEI_CURRENT = mode;
	Main.updateResultFrames(null);
	Main.updateAnalysisFrames();
	Main.updateSettingsFrames();
}

/*-----------------------------------------------------*/
/*		User Settings 詳細設定表示         */
/*-----------------------------------------------------*/
private void jMenuItemUserSettingsActionPerformed(java.awt.event.ActionEvent evt)
{
	Rectangle b = this.getBounds();
	// Same centering, for a 320x460 dialog.
	int X = b.x + ((b.width - 320 ) >> 1);
	int Y = b.y + ((b.height - 460 ) >> 1);
	if( user_settings_frame != null )
	{
		user_settings_frame.toFront();
		user_settings_frame.setLocation(X,Y);
		// CLOSE is static, so resetting it on reuse clears the value left by the previous close of
		// this shared frame.
		UserSettingsFrame.CLOSE = false;
		return;
	}
	user_settings_frame = new UserSettingsFrame(this,X,Y);
	user_settings_frame.setVisible(true);
}


/*-----------------------------------------------------*/
/*		NewFrame 新規結果フレーム作成         */
/*-----------------------------------------------------*/
private void jButtonNewFrameActionPerformed(java.awt.event.ActionEvent evt) {
	// The new frame replaces the previous Main.result_frame reference.
	Main.result_frame = createNewResultFrame(false);
	Main.result_frame.setVisible(true);
	// wl_sets needs at least five entries. Slot 4 is allocated at the data set's W by H only when
	// empty, so existing data there is kept.
	if( Main.result_frame.stokes_data_set.wl_sets[4] == null )
	{
		Main.result_frame.stokes_data_set.wl_sets[4] = new StokesParamSingleWavelengthSet(
			Main.result_frame.stokes_data_set.W, Main.result_frame.stokes_data_set.H);
	}
}


/*-----------------------------------------------------*/
/*		Sphere Icon 動作         */
/*-----------------------------------------------------*/
private void jButtonSphereIconMouseClicked(java.awt.event.MouseEvent evt) {
	_switchLogoMode();
}

/*-----------------------------------------------------*/
/*		フレーム KeyPressed         */
/*-----------------------------------------------------*/
private void formKeyPressed(java.awt.event.KeyEvent evt) {
	//6キーで測定開始、F1～F4で演算アルゴリズムを選択、F5で初期化。それ以外はメニューバーへ渡す。
	switch( evt.getKeyCode() ) {
		// 6 starts measurement, F1 to F4 set MEASUREMENT_ALGORITHM to 1 to 4, and F5 initializes.
		// Every other key is forwarded to the menu bar.
		case KeyEvent.VK_6:
			jButtonMeasurement.doClick();
			break;
		case KeyEvent.VK_F1:
			Main.MEASUREMENT_ALGORITHM = 1;
			break;
		case KeyEvent.VK_F2:
			Main.MEASUREMENT_ALGORITHM = 2;
			break;
		case KeyEvent.VK_F3:
			Main.MEASUREMENT_ALGORITHM = 3;
			break;
		case KeyEvent.VK_F4:
			Main.MEASUREMENT_ALGORITHM = 4;
			break;
		case KeyEvent.VK_F5:
			jButtonInitialize.doClick();
			break;
	default:
		jMenuBar.dispatchEvent(evt);
	}
}


private void jButtonInitializeStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonInitialize.setEnabled(false);
}
private void jButtonMeasurementStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonMeasurement.setEnabled(false);
}

private void jButtonQuickSaveStateChanged(javax.swing.event.ChangeEvent evt) {
	jButtonQuickSave.setEnabled(false);
}

/*************************************************************************************************
 * Variables
 *************************************************************************************************/
	public static boolean OPERATOR_MODE = false;
	public HighAccuracySettingsFrame	highacc_settings_frame;
	public SpikeFilterSettingsFrame	spikefilter_settings_frame;

	private int i_cur,j_cur;
	private int i_start,j_start;
/*************************************************************************************************
 * Components
 *************************************************************************************************/
	private JPanel jPanelDataAlbum;
	private JPanel jPanelRightMenu;
	private JPanel jPanelSphere;
	private JPanel jPanelTopMenu;
	private javax.swing.JButton jButton3DView;
	private javax.swing.JButton jButtonAreaAnalysis;
	private JButton jButtonConditions;
	public JButton jButtonEnlargement;
	private javax.swing.JButton jButtonFilter;
	private javax.swing.JButton jButtonHoseiDataShutokuStart;
	public JButton jButtonInitialize;
	private JButton jButtonLineAnalysis;
	public JButton jButtonMeasurement;
	private JButton jButtonNewFrame;
	private JButton jButtonOpen;
	public JButton jButtonQuickSave;
	private JButton jButtonResetData;
	public JButton jButtonRuler;
	private JButton jButtonSave;
	private JButton jButtonSaveDisplayImage;
	private JButton jButtonSaveRawImage;
	private JButton jButtonSaveText2D;
	private JButton jButtonSphereIcon;
	private JButton jButtonStokes;
	private JCheckBoxMenuItem jCheckBoxMenuItemOperatorMode;
	public JCheckBox jCheckBoxSphereEnlargement;
	private JComboBox jComboBoxDisplayConfigFile;
	private JComboBox jComboBoxHoseiDataShutokuWl;
	private JComboBox jComboBoxLensType;
	public JDesktopPane jDesktopPane;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabelConfig;
	private JLabel jLabelLensType;
	private javax.swing.JMenu jMenuAnalysis;
	private JMenuBar jMenuBar;
	private JMenu jMenuDisplay;
	private JMenu jMenuFile;
	private JMenu jMenuHelp;
	private JMenuItem jMenuItem3DView;
	private JMenuItem jMenuItemAreaAnalysis;
	private JMenuItem jMenuItemCloseAll;
	private JMenuItem jMenuItemConfigAdd;
	private JMenuItem jMenuItemConfigDelete;
	private JMenuItem jMenuItemConfigReset;
	private JMenuItem jMenuItemConfigSave;
	private JMenuItem jMenuItemEnlargement;
	private JMenuItem jMenuItemExit;
	private JMenuItem jMenuItemFrameNum;
	private JMenuItem jMenuItemHelp;
	private JMenuItem jMenuItemHighAccuracySettings;
	private JMenuItem jMenuItemInitialize;
	private JMenuItem jMenuItemLineAnalysis;
	private JMenuItem jMenuItemMeasurement;
	private JMenuItem jMenuItemMinimizeAll;
	private JMenuItem jMenuItemOpenData;
	private JMenuItem jMenuItemQuickSave;
	private JMenuItem jMenuItemQuickSaveSettings;
	private JMenuItem jMenuItemRearrange;
	private JMenuItem jMenuItemReportFunctionSettings;
	private JMenuItem jMenuItemRuler;
	private JMenuItem jMenuItemRulerSettings;
	private javax.swing.JMenuItem jMenuItemSave;
	private JMenuItem jMenuItemSaveDisplayImage;
	private JMenuItem jMenuItemSaveRawImage;
	private JMenuItem jMenuItemSpikeFilterSettings;




}
