package EvbeTor;

import Calculation.Calculation_2;
import DataIO.RetIOWPA;

import DataStructures.RetardanceResult;

import FileFilters.BmpFileFilter;
import FileFilters.JpgFileFilter;
import FileFilters.PngFileFilter;

import MotorControl.MotorControl_2;
import PelriTix.SpherePanel;
import QuasaVo.MaterialParameterAutoEvaluationFrame;
import QuasaVo.RulerSettingsFrame;

import SubFrames.CloseFrame;
import SubFrames.ProgressDialog;
import SubFrames.ResultSubFrame;
import SubFrames.SubEnlargementFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * This is the main window. It saves images, collects raw correction data, toggles the enlargement,
 * ruler and sphere views, and shuts the program down.
 */
public class MainFrame extends JFrame implements KeyListener, PropertyChangeListener {
	public SpherePanel spherepanel;
	public ProgressDialog progress_dialog;	//進捗ダイアログ


	//以下より変数等
	public static String[][] StrLst = StringList.StrLst;

	//ルーラー
	public boolean RULER_EDIT = false;					//ルーラー編集中かどうか

	//球体パネル
	private boolean CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = false;	//チェックボックスの表示切替フラグ

	//画像のバッファ
	private float[] raw_image;					//結果フレームに画像がない場合に保存する画像のバッファ

	//automatic evaluation tool
	public MaterialParameterAutoEvaluationFrame material_evaluation_frame;

	//その他
	public static boolean OPERATOR_MODE = false;

	//球体パネル回転用のマウス位置
	private int i_cur, j_cur;
	private int i_start, j_start;						//マウスドラッグ開始位置

	//GUI部品
	public JButton jButtonEnlargement;
	public JCheckBox jCheckBoxSphereEnlargement;
	private JComboBox jComboBoxHoseiDataShutokuWl;
	private JPanel jPanelTopMenu;
	private JTextField jTextFieldHoseiDataShutokuMaisuu;


	//<editor-fold defaultstate="collapsed" desc=" メインフレームのクローズ実装に関する ">
	public class TaskCloseOperation implements Runnable {
		//終了処理のバックグラウンド実行

		public TaskCloseOperation() {
		}

		@Override
		public void run() {
			//INIファイル保存
			main.writeInitData();

			//stopping...
			if (Main.camera_dialog != null) {
				// The preview is stopped before the library is released.
				Main.camera_dialog.cameraStopPreview();
				Main.camera_dialog.stopLibrary();
			}

			if (Main.USE_MOTOR) {
			}
			// This ends the whole JVM, including the close window thread started alongside this
			// one.
			System.exit(0);
		}
	}

	private static class TaskCloseWindow implements Runnable {
		private TaskCloseWindow() {
		}

		@Override
		public void run() {
			CloseFrame frame = new CloseFrame();
			frame.setBackground(Color.white);
			frame.setVisible(true);
		}
	}

	//</editor-fold>

	//画像保存
	public void saveDisplayImageAction(ResultSubFrame result_frame) {
		if (result_frame == null) {
			return;
		}
		if (result_frame.CLOSING) {
			return;
		}
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		fc.setAcceptAllFileFilterUsed(false);

		BmpFileFilter filter_bmp = new BmpFileFilter();
		PngFileFilter filter_png = new PngFileFilter();
		JpgFileFilter filter_jpg = new JpgFileFilter();

		// Operator mode offers only the one configured format. The normal mode offers all three
		// and preselects the last used one.
		if (!OPERATOR_MODE) {
			fc.addChoosableFileFilter(filter_bmp);
			fc.addChoosableFileFilter(filter_png);
			fc.addChoosableFileFilter(filter_jpg);

			// A value outside 0..2 leaves the chooser's own default filter selected.
			switch (Main.IMAGE_SAVE_FORMAT) {
				case 0:
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.setFileFilter(filter_jpg);
					break;
			}
		} else {
			switch (Main.IMAGE_SAVE_FORMAT_OPERATOR) {
				case 0:
					fc.addChoosableFileFilter(filter_png);
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.addChoosableFileFilter(filter_bmp);
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.addChoosableFileFilter(filter_jpg);
					fc.setFileFilter(filter_jpg);
					break;
			}
		}

		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[558][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file == null) {
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			FileFilter ff = fc.getFileFilter();
			// The filters are created anew on every call, so the chosen one is recognised by its
			// description rather than by identity.
			if (ff.getDescription().equals(filter_png.getDescription())) {
				// The extension is appended only when the name does not already carry it.
				if (!filter_png.isPng(file)) {
					filename += ".png";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					// Only an explicit NO cancels. Any other answer overwrites the existing file.
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 0);

				// The folder and format are remembered only on this path, so the next dialog opens
				// there with the same format preselected.
				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 0;
			} else if (ff.getDescription().equals(filter_bmp.getDescription())) {
				if (!filter_bmp.isBmp(file)) {
					filename += ".bmp";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 1);

				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 1;
			} else if (ff.getDescription().equals(filter_jpg.getDescription())) {
				if (!filter_jpg.isJpg(file)) {
					filename += ".jpg";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				saveDisplayImage(Main.result_frame, filename, 2);

				Main.DATA_FOLDER = file.getParent();
				Main.IMAGE_SAVE_FORMAT = 2;
			}
		}
	}

	private void jButtonSaveDisplayImageActionPerformed(java.awt.event.ActionEvent evt) {
		if (Main.result_frame == null) {
			return;
		}
		if (Main.result_frame.CLOSING) {
			return;
		}
		saveDisplayImageAction(Main.result_frame);
	}

	private void jButtonHoseiDataShutokuStartActionPerformed(java.awt.event.ActionEvent evt) {
		//モーター位置合わせ
		int lambda_num = jComboBoxHoseiDataShutokuWl.getSelectedIndex();

		MotorControl_2.motorGoTo(lambda_num);

		if (!Main.USE_MOTOR) { //motor operation is simulated
			Main.showMessageDialog(progress_dialog, StrLst[2][StringList.LANGUAGE] + Integer.toString(lambda_num + 1), StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
		}

		// Non-numeric or empty text throws NumberFormatException here, after the motor has already
		// moved and before any capture starts.
		int maisuu = Integer.valueOf(jTextFieldHoseiDataShutokuMaisuu.getText());

		// The capture buffer is sized from the ROI, not from the W_WPA_AFTER and H_WPA_AFTER size
		// used by the image save paths.
		int size = Main.ROI_WIDTH * Main.ROI_HEIGHT;

		float[] gazo = new float[size];

		//データ収集（生画像）
		Main.camera_dialog.dataCollectionAnaWPA(maisuu, 0L, 0, 0, 0, 0, (lambda_num + 1));

		int res = -1;

		// This busy-waits on the calling thread until getRawData returns 0. There is no timeout,
		// so the frame stays blocked while the camera delivers nothing.
		while (res != 0) {
			res = Main.camera_dialog.getRawData(size, gazo);
		}

		float[] data = new float[size];

		for (int c = 0; c < size; c++) {
			data[c] = gazo[c];
		}

		//データ書き出し
		JFileChooser fc = new JFileChooser();
		fc.setApproveButtonText(StrLst[9][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[13][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String filename = file.getAbsolutePath();

			//write data
			RetIOWPA.writeDataText(filename, gazo);
		} else {
			// Cancelling the dialog logs the raw data as unwritten, but only when a handler
			// exists.
			if (Main.handler != null) {
				ExceptionHandler.appendError("Unable to write raw data!");
			}
		}
	}

	//<editor-fold defaultstate="collapsed" desc=" 終了処理のcallback ">
	protected void close() {
		// The flag is set before either thread starts, so other code can see the shutdown while it
		// runs.
		Main.CLOSING = true;

		// The close window runs on its own thread, so it can show while the settings are saved and
		// the camera is stopped on the second thread.
		Runnable task1 = new TaskCloseWindow();
		Thread worker1 = new Thread(task1);
		worker1.setName("1");
		worker1.start();

		Runnable task2 = new TaskCloseOperation();
		Thread worker2 = new Thread(task2);
		worker2.setName("2");
		worker2.start();
	}


	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		close();
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc=" 生画像の保存 ">
	private void _saveRawImageAction(ResultSubFrame result_frame) {
		if (result_frame == null) {
			return;
		}
		if (result_frame.CLOSING) {
			return;
		}

		final int w = Main.W_WPA_AFTER;
		final int h = Main.H_WPA_AFTER;
		// s0_ana must hold at least w * h values, or the conversion loop runs past its end.
		final int size = w * h;

		float[] img_data = result_frame.s0_ana;
		if (img_data == null) {
			return;
		}

		//converte
		int[] data = new int[size];
		for (int i = 0; i < size; i++) {
			// The value is truncated toward zero and then clamped to 0..255. For example, 12.9
			// becomes 12, 300.7 becomes 255 and -3.2 becomes 0. The same value goes into R, G and
			// B, so the pixel is grey.
			int rgb = (int) img_data[i];
			rgb = (rgb < 0) ? 0 : rgb;
			rgb = (rgb > 255) ? 255 : rgb;
			Color c = new Color(rgb, rgb, rgb);
			data[i] = c.getRGB();
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// The scan size is w, so the buffer is read row by row: pixel (x, y) comes from index y *
		// w + x.
		image.setRGB(0, 0, w, h, data, 0, w);

		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(Main.DATA_FOLDER));
		fc.setAcceptAllFileFilterUsed(false);

		BmpFileFilter filter_bmp = new BmpFileFilter();
		PngFileFilter filter_png = new PngFileFilter();
		JpgFileFilter filter_jpg = new JpgFileFilter();

		if (!OPERATOR_MODE) {
			fc.addChoosableFileFilter(filter_bmp);
			fc.addChoosableFileFilter(filter_png);
			fc.addChoosableFileFilter(filter_jpg);

			switch (Main.RAWIMAGE_SAVE_FORMAT) {
				case 0:
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.setFileFilter(filter_jpg);
					break;
			}
		} else {
			switch (Main.RAWIMAGE_SAVE_FORMAT_OPERATOR) {
				case 0:
					fc.addChoosableFileFilter(filter_png);
					fc.setFileFilter(filter_png);
					break;
				case 1:
					fc.addChoosableFileFilter(filter_bmp);
					fc.setFileFilter(filter_bmp);
					break;
				case 2:
					fc.addChoosableFileFilter(filter_jpg);
					fc.setFileFilter(filter_jpg);
					break;
			}
		}

		fc.setApproveButtonText(StrLst[236][StringList.LANGUAGE]);
		fc.setDialogTitle(StrLst[557][StringList.LANGUAGE]);
		int returnVal = fc.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file == null) {
				Main.showMessageDialog(Main.mainframe, StrLst[53][StringList.LANGUAGE], StrLst[424][StringList.LANGUAGE], JOptionPane.ERROR_MESSAGE);
				return;
			}
			String filename = file.getAbsolutePath();
			FileFilter ff = fc.getFileFilter();
			if (ff.getDescription().equals(filter_png.getDescription())) {
				if (!filter_png.isPng(file)) {
					filename += ".png";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "png", new File(filename));
				} catch (IOException ex) {
				}

				Main.RAWIMAGE_SAVE_FORMAT = 0;
			} else if (ff.getDescription().equals(filter_bmp.getDescription())) {
				if (!filter_bmp.isBmp(file)) {
					filename += ".bmp";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "bmp", new File(filename));
				} catch (IOException ex) {
				}

				Main.RAWIMAGE_SAVE_FORMAT = 1;
			} else if (ff.getDescription().equals(filter_jpg.getDescription())) {
				if (!filter_jpg.isJpg(file)) {
					filename += ".jpg";
				}
				if (RetIOWPA.fileExistCheck(filename)) {
					int ret = Main.showMessageDialog(this, StrLst[212][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], 2);
					if (ret == JOptionPane.NO_OPTION) {
						return;
					}
				}

				//write image
				try {
					ImageIO.write(image, "jpg", new File(filename));
				} catch (IOException ex) {
				}

				Main.RAWIMAGE_SAVE_FORMAT = 2;
			}
		}

	}

	//</editor-fold>

	public void saveRawImage(final ResultSubFrame rframe, final String filepath, final int format) {
		final int w = Main.W_WPA_AFTER;
		final int h = Main.H_WPA_AFTER;
		final int size = w * h;

		//buffer img_data
		float[] image_data = null;

		if (rframe != null) {
			image_data = rframe.s0_ana;
		}

		if (image_data == null) {
			// With no frame data, the buffer kept for frames without an image is used instead.
			// With neither, nothing is written.
			image_data = raw_image;
		}

		if (image_data == null) {
			return;
		}

		//変換
		int[] data = new int[size];
		for (int i = 0; i < size; i++) {
			int rgb = (int) image_data[i];
			rgb = (rgb < 0) ? 0 : rgb;
			rgb = (rgb > 255) ? 255 : rgb;
			Color c = new Color(rgb, rgb, rgb);
			data[i] = c.getRGB();
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, data, 0, w);

		//画像の保存
		try {
			// A format outside 0..2 converts the image but writes no file.
			if (format == 0) {
				ImageIO.write(image, "png", new File(filepath));
			} else if (format == 1) {
				ImageIO.write(image, "bmp", new File(filepath));
			} else if (format == 2) {
				ImageIO.write(image, "jpg", new File(filepath));
			}
		} catch (IOException ex) {
		}
	}

	private void jButtonSaveRawImageActionPerformed(java.awt.event.ActionEvent evt) {

		if (Main.result_frame == null) {
			return;
		}
		if (Main.result_frame.CLOSING) {
			return;
		}
		_saveRawImageAction(Main.result_frame);
	}

	private void jButtonEnlargementActionPerformed(java.awt.event.ActionEvent evt) {
		// The button does nothing until at least one result frame exists.
		if (Main.N_RESULT_FRAMES == 0) {
			return;
		}
		if (Main.ENLARGE) {
			//表示状態の変更（非表示）
			Main.ENLARGE = false;
			Main.enlargement_frame.setVisible(false);
			jButtonEnlargement.setBorder(BorderFactory.createLineBorder(new Color(51, 51, 51), 1));
		} else {
			// An existing enlargement frame is shown again rather than rebuilt.
			if (Main.enlargement_frame != null) {
				//表示状態の変更（画面に表示）
				Main.enlargement_frame.setVisible(true);
				Main.ENLARGE = true;
				jButtonEnlargement.setBorder(BorderFactory.createLineBorder(Color.RED, 2));
				return;
			}

			//フレームの作成
			Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
			Main.ENLARGE = true;

			//表示状態（画面に表示）
			Main.enlargement_frame.setVisible(true);
		}
	}

	private void jPanelSphereMouseDragged(java.awt.event.MouseEvent evt) {
		if (spherepanel == null) {
			return;
		}

		i_cur = evt.getX();
		j_cur = evt.getY();

		// A drag across the full width of the top menu panel turns the sphere by -450 about Z. For
		// example, 100 px to the right on a 900 px wide panel gives -50.
		float angle_z = (float) (-450.0 * (i_cur - i_start) / jPanelTopMenu.getWidth());
		// A drag over the full top menu height gives 36 about Y. For example, 50 px down on a 200
		// px tall panel gives 9.
		float angle_y = (float) (36.0 * (j_cur - j_start) / jPanelTopMenu.getHeight());

		spherepanel.rotationZ(angle_z);
		spherepanel.rotationY(angle_y);

		// The start point moves to the current point after every drag event, so each event applies
		// only the movement since the last one. Without this, each event would re-apply the whole
		// drag.
		i_start = evt.getX();
		j_start = evt.getY();

		spherepanel.paint(null);
	}

	private void jPanelSphereMousePressed(java.awt.event.MouseEvent evt) {
		i_start = evt.getX();
		j_start = evt.getY();
	}

	private void _switchLogoMode() {
		if (spherepanel == null) {
			return;
		}

		CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE = !CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE;
		jCheckBoxSphereEnlargement.setVisible(CHECKBOX_SPHERE_ENLARGEMENT_VISIBLE);

		spherepanel.switchLogoMode();

		spherepanel.paint(null);
	}


	//<editor-fold defaultstate="collapsed" desc=" ルーラー関連の機能 ">
	private void _setRuler() {
		Main.validateViewportsAllResultFrames();

		// Only one ruler settings frame exists at a time. A second request just brings it to the
		// front.
		if (Main.rulerframe != null) {
			Main.rulerframe.toFront();
			return;
		}

		Rectangle b = this.getBounds();
		int X = b.x + (b.width - 330) >> 1;
		int Y = b.y + (b.height - 210) >> 1;

		Main.rulerframe = new RulerSettingsFrame(this, X, Y);
		Main.rulerframe.setLocation(800, 450);
		Main.rulerframe.setVisible(true);
		RULER_EDIT = true;

		//拡大画面の表示
		if (!Main.ENLARGE) {
			//フレームの作成
			Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
			Main.ENLARGE = true;

			//表示状態（画面に表示）
			Main.enlargement_frame.setVisible(true);
		}
	}

	private void jButtonRulerActionPerformed(java.awt.event.ActionEvent evt) {
		if (Main.N_RESULT_FRAMES == 0) {
			return;
		}
		if (Main.functionIsStarted(2)) {
			//stop ruler
			Main.functionDelete(2);

			//非表示
			if (Main.rulerframe != null) {
				Main.rulerframe.dispose();
				Main.rulerframe = null;
			}
			Main.mainframe.RULER_EDIT = false;

			// Exactly 12 result frame slots are visited. Empty slots are skipped.
			for (int i = 0; i < 12; i++) {
				if (Main.result_frames[i] != null) {
					Main.result_frames[i].result_panel.DISPLAY_RULE = false;
					Main.result_frames[i].updateScreen();
				}
			}
		} else {
			//start ruler
			Main.functionPush(2);
			RULER_EDIT = true;

			//表示
			for (int i = 0; i < 12; i++) {
				if (Main.result_frames[i] != null) {
					Main.result_frames[i].result_panel.DISPLAY_RULE = true;
					Main.result_frames[i].updateScreen();
				}
			}

			//拡大画面の表示
			if (Main.enlargement_frame != null) {
				//表示状態の變更（画面に表示）
				Main.enlargement_frame.setVisible(true);
				Main.ENLARGE = true;
				return;
			} else if (!Main.ENLARGE) {
				//フレームの作成
				Main.enlargement_frame = new SubEnlargementFrame(this, Main.result_frame);
				Main.ENLARGE = true;

				//表示状態（画面に表示）
				Main.enlargement_frame.setVisible(true);
			}

			//検証
			Main.validateViewportsAllResultFrames();
		}
	}
	//</editor-fold>

	private void jButtonFilterActionPerformed(java.awt.event.ActionEvent evt) {
		ResultSubFrame frame = Main.result_frame;

		RetardanceResult result_object = frame.result_object;

		// The retardance and angle arrays are filtered in place, input and output being the same
		// arrays. The lock keeps other holders of lock_data_set from reading a half-filtered set.
		synchronized (Main.lock_data_set) {
			Calculation_2.lowPassFilter(result_object.retardance, result_object.angle, result_object.retardance, result_object.angle, 5, result_object.W, result_object.H);
		}

		// The display is refreshed after the lock is released.
		frame.updateDisplay(false);
	}

	private void jButtonResetDataActionPerformed(java.awt.event.ActionEvent evt) {
		RetardanceResult result_object = Main.newResultObject(Main.W_WPA_AFTER, Main.H_WPA_AFTER);
		if (result_object == null) {
			return;
		}

		int w = result_object.W;
		int h = result_object.H;
		int c = 0;
		float[] r = result_object.retardance;

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				c++;
			}
		}

		Main.result_frame.result_object = result_object;
		Main.result_frame.updateDisplay(false);
	}

	//<editor-fold defaultstate="collapsed" desc=" automatic evaluation ">

	//<editor-fold defaultstate="collapsed" desc=" 自動解析 ">
	public void materialParameterAutoEvaluationAction(ResultSubFrame rframe) {
		// A null argument falls back to the current result frame. If there is none, a message is
		// shown instead.
		if (rframe == null) {
			rframe = Main.result_frame;
		}
		if (rframe == null) {
			Main.showMessageDialog((JFrame) null, StrLst[317][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		//周辺フレームのサイズを取得
		Rectangle b = rframe.getBounds();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();

		int X = b.x + b.width;
		int Y = b.y;

		//ディスプレイ内に収まらない場合は表示を調整する
		if (X + 320 > d.width) {
			if (b.x - 320 >= 0) {
				X = b.x - 320;
			}
		}

		//ウィンドウの表示
		if (material_evaluation_frame != null) {
			material_evaluation_frame.toFront();
			material_evaluation_frame.setLocation(X, Y);
			return;
		}

		//ウィンドウの表示（親ウィンドウを指定して、常にその上に設定する）
		rframe.material_evaluation_frame = material_evaluation_frame = new MaterialParameterAutoEvaluationFrame(this, rframe, X, Y);
		material_evaluation_frame.setVisible(true);
	}

	//</editor-fold>

	//</editor-fold>
}
