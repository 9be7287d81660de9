package SubFrames;

import java.awt.Frame;

/**
 * @class SubFrame
 *
 * @brief 解析ウィンドウ・測定ウィンドウの基底クラス
 *
 * Non-modal or modal dialog owned by the main window. It keeps JDialog's default close operation
 * (hide), so the analysis windows can be shown again after closing.
 */
public class SubFrame extends javax.swing.JDialog {

    /**
     * Kind of window, set by each subclass: 1 result, 2 line and area analysis, 3 3D view,
     * 6 Poincare sphere, 8 camera preview. The multi-mask window keeps 0.
     */
    public int FRAME_TYPE = 0;

    /**
     * Creates a dialog owned by the main window (MainFrame or any other JFrame).
     */
    public SubFrame(Frame parent, boolean modal) {
        super(parent, modal);
    }

}
