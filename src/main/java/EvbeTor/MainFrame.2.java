package EvbeTor;

import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/////////////////////////////////////// MainFrame クラス ///////////////////////////////////////

public class MainFrame extends javax.swing.JFrame implements KeyListener, PropertyChangeListener
{
    // ***** データメンバ　*****
    public static String[][]  StrLst = StringList.StrLst;    // 文字列

    /**
     * Builds every component of the main window and wires each event to a handler method of this
     * class. The component fields stay null until their line here assigns them, so this must run
     * before anything touches them. Every text is read once from StrLst at column
     * StringList.LANGUAGE, so labels keep the language that was current when this ran. An index
     * not in the table throws ArrayIndexOutOfBoundsException before the window exists.
     */
    private void initComponents()
    {
        jPanelSphere = new javax.swing.JPanel();
        jButtonSphereIcon = new javax.swing.JButton();
        jCheckBoxSphereEnlargement = new javax.swing.JCheckBox();
        jPanelRightMenu = new javax.swing.JPanel();
        jTabbedPaneSettings = new javax.swing.JTabbedPane();
        jPanelActionButtons = new javax.swing.JPanel();
        jButtonInitialize = new javax.swing.JButton();
        jButtonMeasurement = new javax.swing.JButton();
        jButtonQuickSave = new javax.swing.JButton();
        jDesktopPane = new javax.swing.JDesktopPane();
        jPanelDebug = new javax.swing.JPanel();
        jButtonFilter = new javax.swing.JButton();
        jButtonResetData = new javax.swing.JButton();
        jButtonNewFrame = new javax.swing.JButton();
        jButtonSaveText2D = new javax.swing.JButton();
        jPanelCalibration = new javax.swing.JPanel();
        jPanelLoadSavePicture = new javax.swing.JPanel();
        jTextFieldHoseiDataShutokuMaisuu = new javax.swing.JTextField();
        jButtonHoseiDataShutokuStart = new javax.swing.JButton();
        jComboBoxHoseiDataShutokuWl = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jButtonStokes = new javax.swing.JButton();
        jPanelDataAlbum = new javax.swing.JPanel();
        jPanelTopMenu = new javax.swing.JPanel();
        jToolBar = new javax.swing.JToolBar();
        jButtonOpen = new javax.swing.JButton();
        jButtonSaveRawImage = new javax.swing.JButton();
        jButtonSaveDisplayImage = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jPanelTopConditions = new javax.swing.JPanel();
        jPanelDispCondContainer = new javax.swing.JPanel();
        jButtonLineAnalysis = new javax.swing.JButton();
        jButtonAreaAnalysis = new javax.swing.JButton();
        jButton3DView = new javax.swing.JButton();
        jPanelSpacer1 = new javax.swing.JPanel();
        jButtonRuler = new javax.swing.JButton();
        jButtonEnlargement = new javax.swing.JButton();
        jPanelSpacer3 = new javax.swing.JPanel();
        jPanelSpacer6 = new javax.swing.JPanel();
        jButtonConditions = new javax.swing.JButton();
        jPanelSpacer5 = new javax.swing.JPanel();
        jPanelSpacer5in = new javax.swing.JPanel();
        jComboBoxDisplayConfigFile = new javax.swing.JComboBox();
        jLabelConfig = new javax.swing.JLabel();
        jPanelSpacer4 = new javax.swing.JPanel();
        jPanelLensType = new javax.swing.JPanel();
        jComboBoxLensType = new javax.swing.JComboBox();
        jLabelLensType = new javax.swing.JLabel();
        jPanelSpacer2 = new javax.swing.JPanel();
        jProgressBar = new javax.swing.JProgressBar();
        // Despite its name this is a JLabel, so the user cannot edit the status text; it starts as
        // "...".
        jTextFieldStatus = new javax.swing.JLabel();
        jMenuBar = new javax.swing.JMenuBar();
        jMenuFile = new javax.swing.JMenu();
        jMenuItemOpenData = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItemSave = new javax.swing.JMenuItem();
        jMenuItemQuickSave = new javax.swing.JMenuItem();
        jMenuItemSaveRawImage = new javax.swing.JMenuItem();
        jMenuItemSaveDisplayImage = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        jMenuItemExit = new javax.swing.JMenuItem();
        jMenuMeasurement = new javax.swing.JMenu();
        jMenuItemInitialize = new javax.swing.JMenuItem();
        jMenuItemMeasurement = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jCheckBoxMenuItemOperatorMode = new javax.swing.JCheckBoxMenuItem();
        jMenuAnalysis = new javax.swing.JMenu();
        jMenuItemRuler = new javax.swing.JMenuItem();
        jMenuItemEnlargement = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        jMenuItem3DView = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemLineAnalysis = new javax.swing.JMenuItem();
        jMenuItemAreaAnalysis = new javax.swing.JMenuItem();
        jMenuMeasurementConditions = new javax.swing.JMenu();
        jMenuItemConfigSave = new javax.swing.JMenuItem();
        jMenuItemConfigAdd = new javax.swing.JMenuItem();
        jMenuItemConfigDelete = new javax.swing.JMenuItem();
        jMenuItemConfigReset = new javax.swing.JMenuItem();
        jMenuDisplay = new javax.swing.JMenu();
        jMenuItemRearrange = new javax.swing.JMenuItem();
        jMenuItemMinimizeAll = new javax.swing.JMenuItem();
        jMenuItemCloseAll = new javax.swing.JMenuItem();
        jMenuSettings = new javax.swing.JMenu();
        jMenuItemFrameNum = new javax.swing.JMenuItem();
        jMenuItemRulerSettings = new javax.swing.JMenuItem();
        jMenuItemSpikeFilterSettings = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        jMenuItemQuickSaveSettings = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenuItemUserSettings = new javax.swing.JMenuItem();
        jMenuOptions = new javax.swing.JMenu();
        jMenuItemReportFunctionSettings = new javax.swing.JMenuItem();
        jMenuItemHighAccuracySettings = new javax.swing.JMenuItem();
        jMenuHelp = new javax.swing.JMenu();
        jMenuItemVersion = new javax.swing.JMenuItem();
        jMenuItemHelp = new javax.swing.JMenuItem();

        // The windowClosing listener below runs first, and Swing applies this close operation only
        // after the listener returns. formWindowClosing therefore cannot stop the dispose unless
        // it changes the default close operation first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });
        // Added before pack(), so the size change that pack makes is also reported to
        // formComponentResized, not only user resizes.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                formComponentResized(evt);
            }
        });
        // A frame receives key events only while it is the focus owner. Key presses while a child
        // holds focus go to that child and never reach formKeyPressed.
        addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                formKeyPressed(evt);
            }
        });

        // With no layout manager each child keeps exactly the bounds given by setBounds, and a
        // child added without bounds stays 0 by 0 and is never seen. The columns meet at x = 1050:
        // the desktop covers 0–1050, and the right menu and sphere cover 1050–1290. Both the
        // desktop (44 + 900) and the sphere (704 + 240) end at y = 944.
        getContentPane().setLayout(null);

        jPanelSphere.setBackground(new java.awt.Color(0, 0, 0));
        // Presses and drags over the icon button or the check box go to those children, which have
        // mouse listeners of their own, and do not reach jPanelSphere.
        jPanelSphere.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                jPanelSphereMousePressed(evt);
            }
        });
        jPanelSphere.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseDragged(java.awt.event.MouseEvent evt)
            {
                jPanelSphereMouseDragged(evt);
            }
        });
        jPanelSphere.setLayout(null);

        jButtonSphereIcon.setBackground(new java.awt.Color(0, 0, 0));
        // getResource returns null when the image is not on the classpath, and ImageIcon then
        // throws NullPointerException. A missing image therefore stops construction of the whole
        // frame, and the same holds for every icon below.
        jButtonSphereIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/logo_WPA.png")));                                                        
        jButtonSphereIcon.setBorder(null);
        // Using the same image as the disabled icon keeps the logo unchanged when the button is
        // disabled, instead of the greyed copy Swing would derive.
        jButtonSphereIcon.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/logo_WPA.png")));                                                        
        jButtonSphereIcon.setFocusPainted(false);
        jButtonSphereIcon.setFocusable(false);
        jButtonSphereIcon.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // mouseClicked follows a press and release at one spot; moving the pointer between them
        // may produce no click at all.
        jButtonSphereIcon.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jButtonSphereIconMouseClicked(evt);
            }
        });
        jPanelSphere.add(jButtonSphereIcon);
        jButtonSphereIcon.setBounds(20, 150, 100, 83);

        jCheckBoxSphereEnlargement.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jCheckBoxSphereEnlargement.setForeground(new java.awt.Color(255, 255, 255));
        jCheckBoxSphereEnlargement.setText(StrLst[177][StringList.LANGUAGE]);
        // Non-opaque so the black panel shows behind it; the white foreground keeps the text
        // readable there.
        jCheckBoxSphereEnlargement.setOpaque(false);
        // An ActionListener on a check box runs on user toggles only; setSelected called from code
        // does not call it.
        jCheckBoxSphereEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxSphereEnlargementActionPerformed(evt);
            }
        });
        jPanelSphere.add(jCheckBoxSphereEnlargement);
        // The check box ends at x = 140 + 100 = 240, exactly the sphere panel's right edge.
        jCheckBoxSphereEnlargement.setBounds(140, 180, 100, 21);

        getContentPane().add(jPanelSphere);
        // The sphere starts at y = 704 while the right menu runs to y = 705, so the two share one
        // row of pixels. jPanelSphere was added to the content pane first, so it lies higher in
        // Swing's z-order and draws that row.
        jPanelSphere.setBounds(1050, 704, 240, 240);

        jPanelRightMenu.setBackground(new java.awt.Color(204, 204, 204));
        jPanelRightMenu.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED, new java.awt.Color(102, 102, 102), new java.awt.Color(102, 102, 102), new java.awt.Color(0, 0, 0), new java.awt.Color(0, 0, 0)));
        jPanelRightMenu.setLayout(null);

        jTabbedPaneSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), StrLst[371][StringList.LANGUAGE]));
        jPanelRightMenu.add(jTabbedPaneSettings);
        // The tabbed pane runs from y = 250 to 690, inside the 705-high right menu and 10 pixels
        // below the action buttons, which end at 240.
        jTabbedPaneSettings.setBounds(10, 250, 180, 440);

        jPanelActionButtons.setBackground(new java.awt.Color(204, 204, 204));
        jPanelActionButtons.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED), StrLst[17][StringList.LANGUAGE]));
        jPanelActionButtons.setLayout(null);

        jButtonInitialize.setText(StrLst[14][StringList.LANGUAGE]);
        jButtonInitialize.setToolTipText(StrLst[14][StringList.LANGUAGE]);
        // Starts disabled, like the measurement and quick-save buttons below; the user cannot
        // press any of the three until code enables them.
        jButtonInitialize.setEnabled(false);
        jButtonInitialize.setMargin(new java.awt.Insets(2, 2, 2, 2));
        // A ChangeListener on a button fires on every model change: rollover, arm, press, release
        // and enable. The handler therefore runs several times per click, on mere hovering, and
        // when setEnabled switches this disabled button on.
        jButtonInitialize.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonInitializeStateChanged(evt);
            }
        });
        jButtonInitialize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonInitializeActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonInitialize);
        // The three buttons are 40 high at y = 30, 80 and 130, leaving 10-pixel gaps; the last
        // ends at 170 inside the 190-high panel. x 6 + 170 = 176 fits the 180 width.
        jButtonInitialize.setBounds(6, 30, 170, 40);

        jButtonMeasurement.setText(StrLst[15][StringList.LANGUAGE]);
        jButtonMeasurement.setToolTipText(StrLst[15][StringList.LANGUAGE]);
        jButtonMeasurement.setEnabled(false);
        jButtonMeasurement.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonMeasurement.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonMeasurementStateChanged(evt);
            }
        });
        jButtonMeasurement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonMeasurementActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonMeasurement);
        jButtonMeasurement.setBounds(6, 80, 170, 40);

        jButtonQuickSave.setText(StrLst[16][StringList.LANGUAGE]);
        jButtonQuickSave.setToolTipText(StrLst[16][StringList.LANGUAGE]);
        jButtonQuickSave.setEnabled(false);
        jButtonQuickSave.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonQuickSave.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jButtonQuickSaveStateChanged(evt);
            }
        });
        jButtonQuickSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonQuickSaveActionPerformed(evt);
            }
        });
        jPanelActionButtons.add(jButtonQuickSave);
        jButtonQuickSave.setBounds(6, 130, 170, 40);

        jPanelRightMenu.add(jPanelActionButtons);
        jPanelActionButtons.setBounds(10, 50, 180, 190);

        getContentPane().add(jPanelRightMenu);
        jPanelRightMenu.setBounds(1050, 0, 240, 705);

        jDesktopPane.setBackground(new java.awt.Color(0, 0, 0));

        // This line also ends with setOpaque(false) on jPanelDebug, so the black desktop shows
        // through the panel.
        jPanelDebug.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "開発用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 0, 0)));        jPanelDebug.setOpaque(false);
        jPanelDebug.setLayout(null);

        jButtonFilter.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonFilter.setText("FILTER");
        jButtonFilter.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonFilterActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonFilter);
        jButtonFilter.setBounds(250, 20, 70, 20);

        jButtonResetData.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonResetData.setText("RESET DATA");
        jButtonResetData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonResetData.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonResetDataActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonResetData);
        jButtonResetData.setBounds(320, 20, 70, 20);

        jButtonNewFrame.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonNewFrame.setText("NEW FRAME");
        jButtonNewFrame.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonNewFrame.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonNewFrameActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonNewFrame);
        jButtonNewFrame.setBounds(170, 20, 80, 20);

        jButtonSaveText2D.setFont(new java.awt.Font("MS UI Gothic", 0, 9));
        jButtonSaveText2D.setText("SAVE TEXT 2D");
        jButtonSaveText2D.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveText2D.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveText2DActionPerformed(evt);
            }
        });
        jPanelDebug.add(jButtonSaveText2D);
        jButtonSaveText2D.setBounds(90, 20, 80, 20);

        // Spans x 640–1040, inside the 1050-wide desktop.
        jPanelDebug.setBounds(640, 0, 400, 60);

        // In DEFAULT_LAYER; anything placed in a higher layer of the desktop is drawn over this
        // panel.
        jDesktopPane.add(jPanelDebug, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jPanelCalibration.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "デバッグ・開発用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 12), new java.awt.Color(255, 0, 0)));        jPanelCalibration.setOpaque(false);
        jPanelCalibration.setLayout(null);

        jPanelLoadSavePicture.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "補正データ取得用", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("MS UI Gothic", 0, 10), new java.awt.Color(255, 255, 255)));
        jPanelLoadSavePicture.setOpaque(false);
        jPanelLoadSavePicture.setLayout(null);

        jTextFieldHoseiDataShutokuMaisuu.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // Free text starting at "100". Nothing here restricts it to digits, so code reading it
        // gets whatever was typed.
        jTextFieldHoseiDataShutokuMaisuu.setText("100");
        jPanelLoadSavePicture.add(jTextFieldHoseiDataShutokuMaisuu);
        jTextFieldHoseiDataShutokuMaisuu.setBounds(32, 24, 30, 15);

        jButtonHoseiDataShutokuStart.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jButtonHoseiDataShutokuStart.setText("生画像を保存");
        jButtonHoseiDataShutokuStart.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonHoseiDataShutokuStart.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonHoseiDataShutokuStartActionPerformed(evt);
            }
        });
        jPanelLoadSavePicture.add(jButtonHoseiDataShutokuStart);
        jButtonHoseiDataShutokuStart.setBounds(10, 48, 63, 17);

        jComboBoxHoseiDataShutokuWl.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        // The items are the strings "1" to "6"; getSelectedItem returns a String, "1" at first.
        jComboBoxHoseiDataShutokuWl.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6" }));
        jPanelLoadSavePicture.add(jComboBoxHoseiDataShutokuWl);
        jComboBoxHoseiDataShutokuWl.setBounds(80, 24, 30, 15);

        jLabel2.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("λ");
        jPanelLoadSavePicture.add(jLabel2);
        jLabel2.setBounds(68, 25, 36, 13);

        jLabel3.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("積算");
        jPanelLoadSavePicture.add(jLabel3);
        jLabel3.setBounds(10, 20, 20, 11);

        jLabel4.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabel4.setForeground(new java.awt.Color(255, 255, 255));
        jLabel4.setText("枚数");
        jPanelLoadSavePicture.add(jLabel4);
        jLabel4.setBounds(10, 30, 36, 13);

        jPanelCalibration.add(jPanelLoadSavePicture);
        jPanelLoadSavePicture.setBounds(10, 20, 160, 80);

        jButtonStokes.setText("ストークスを保存（SPEC）");                                                          
        jButtonStokes.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonStokesActionPerformed(evt);
            }
        });
        jPanelCalibration.add(jButtonStokes);
        jButtonStokes.setBounds(10, 105, 160, 21);

        // Covers x 850–1030 and y 90–230, below the debug panel, which ends at y = 60.
        jPanelCalibration.setBounds(850, 90, 180, 140);

        jDesktopPane.add(jPanelCalibration, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jPanelDataAlbum.setBackground(new java.awt.Color(0, 204, 204));
        // While setOpaque(false) holds, the cyan background set above is not painted.
        jPanelDataAlbum.setOpaque(false);
        // The desktop has no layout manager, so this preferred size of 1008 by 71 is ignored. The
        // bounds below, 1018 by 66 ending at x = 1026 and y = 886, decide what is shown.
        jPanelDataAlbum.setPreferredSize(new java.awt.Dimension(1008, 71));
        jPanelDataAlbum.setLayout(null);
        jPanelDataAlbum.setBounds(8, 820, 1018, 66);

        jDesktopPane.add(jPanelDataAlbum, javax.swing.JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(jDesktopPane);
        jDesktopPane.setBounds(0, 44, 1050, 900);

        jPanelTopMenu.setBackground(new java.awt.Color(51, 51, 51));
        jPanelTopMenu.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, null, null, new java.awt.Color(102, 102, 102), new java.awt.Color(102, 102, 102)));
        // AbsoluteLayout places each child at its AbsoluteConstraints; a width or height of -1
        // means the child's preferred size.
        jPanelTopMenu.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jToolBar.setBackground(new java.awt.Color(51, 51, 51));
        jToolBar.setRollover(true);
        jToolBar.setBorderPainted(false);
        jToolBar.setOpaque(false);

        jButtonOpen.setBackground(new java.awt.Color(51, 51, 51));
        jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap14.GIF")));
        jButtonOpen.setToolTipText(StrLst[76][StringList.LANGUAGE]);
        // A line border in the toolbar's own grey (51, 51, 51) cannot be seen but takes 1 pixel on
        // each side, the same space as the empty borders of the analysis buttons.
        jButtonOpen.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        // Not focusable, so a click leaves keyboard focus where it was; the same holds for the
        // other toolbar buttons.
        jButtonOpen.setFocusable(false);
        // The button has no text, so the text positions set here have no visible effect.
        jButtonOpen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpen.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonOpen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpen.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonOpenMouseExited(evt);
            }
        });
        jButtonOpen.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonOpenMouseMoved(evt);
            }
        });
        jButtonOpen.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOpenActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonOpen);

        jButtonSaveRawImage.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSaveRawImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap18.GIF")));
        jButtonSaveRawImage.setToolTipText(StrLst[77][StringList.LANGUAGE]);
        jButtonSaveRawImage.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSaveRawImage.setFocusable(false);
        jButtonSaveRawImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveRawImage.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveRawImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveRawImage.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveRawImageMouseExited(evt);
            }
        });
        jButtonSaveRawImage.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveRawImageMouseMoved(evt);
            }
        });
        jButtonSaveRawImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveRawImageActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSaveRawImage);

        jButtonSaveDisplayImage.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSaveDisplayImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap11.GIF")));
        jButtonSaveDisplayImage.setToolTipText(StrLst[78][StringList.LANGUAGE]);
        jButtonSaveDisplayImage.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSaveDisplayImage.setFocusable(false);
        jButtonSaveDisplayImage.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveDisplayImage.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonSaveDisplayImage.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveDisplayImage.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveDisplayImageMouseExited(evt);
            }
        });
        jButtonSaveDisplayImage.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveDisplayImageMouseMoved(evt);
            }
        });
        jButtonSaveDisplayImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveDisplayImageActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSaveDisplayImage);

        jButtonSave.setBackground(new java.awt.Color(51, 51, 51));
        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap19.GIF")));
        jButtonSave.setToolTipText(StrLst[79][StringList.LANGUAGE]);
        jButtonSave.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSave.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonSaveMouseExited(evt);
            }
        });
        jButtonSave.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonSaveMouseMoved(evt);
            }
        });
        jButtonSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSaveActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonSave);

        jPanelTopConditions.setOpaque(false);

        jPanelDispCondContainer.setOpaque(false);
        jPanelDispCondContainer.setLayout(null);

        javax.swing.GroupLayout jPanelTopConditionsLayout = new javax.swing.GroupLayout(jPanelTopConditions);
        jPanelTopConditions.setLayout(jPanelTopConditionsLayout);
        // Preferred 25 by 38; the container can grow without limit in both directions.
        jPanelTopConditionsLayout.setHorizontalGroup(
            jPanelTopConditionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelDispCondContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        jPanelTopConditionsLayout.setVerticalGroup(
            jPanelTopConditionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelDispCondContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelTopConditions);

        jButtonLineAnalysis.setBackground(new java.awt.Color(51, 51, 51));
        jButtonLineAnalysis.setForeground(new java.awt.Color(255, 255, 255));
        jButtonLineAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap10.GIF")));
        jButtonLineAnalysis.setToolTipText(StrLst[80][StringList.LANGUAGE]);
        jButtonLineAnalysis.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonLineAnalysis.setFocusable(false);
        jButtonLineAnalysis.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonLineAnalysis.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonLineAnalysis.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonLineAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonLineAnalysisMouseExited(evt);
            }
        });
        jButtonLineAnalysis.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonLineAnalysisMouseMoved(evt);
            }
        });
        jButtonLineAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonLineAnalysisActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonLineAnalysis);

        jButtonAreaAnalysis.setBackground(new java.awt.Color(51, 51, 51));
        jButtonAreaAnalysis.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap4.GIF")));
        jButtonAreaAnalysis.setToolTipText(StrLst[81][StringList.LANGUAGE]);
        jButtonAreaAnalysis.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAreaAnalysis.setFocusable(false);
        jButtonAreaAnalysis.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonAreaAnalysis.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonAreaAnalysis.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonAreaAnalysis.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonAreaAnalysisMouseExited(evt);
            }
        });
        jButtonAreaAnalysis.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonAreaAnalysisMouseMoved(evt);
            }
        });
        jButtonAreaAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonAreaAnalysisActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonAreaAnalysis);

        jButton3DView.setBackground(new java.awt.Color(51, 51, 51));
        jButton3DView.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap12.GIF")));
        jButton3DView.setToolTipText(StrLst[84][StringList.LANGUAGE]);
        jButton3DView.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButton3DView.setFocusable(false);
        jButton3DView.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton3DView.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton3DView.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3DView.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButton3DViewMouseExited(evt);
            }
        });
        jButton3DView.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButton3DViewMouseMoved(evt);
            }
        });
        jButton3DView.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton3DViewActionPerformed(evt);
            }
        });
        jToolBar.add(jButton3DView);

        jPanelSpacer1.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer1Layout = new javax.swing.GroupLayout(jPanelSpacer1);
        jPanelSpacer1.setLayout(jPanelSpacer1Layout);
        // The gap has minimum 0, preferred 24 and no maximum. The toolbar lays its items out in a
        // row and may stretch such spacers past 24 to use leftover width.
        jPanelSpacer1Layout.setHorizontalGroup(
            jPanelSpacer1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer1Layout.setVerticalGroup(
            jPanelSpacer1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer1);

        jButtonRuler.setBackground(new java.awt.Color(51, 51, 51));
        jButtonRuler.setFont(new java.awt.Font("MS UI Gothic", 1, 10));
        jButtonRuler.setForeground(new java.awt.Color(255, 0, 0));
        jButtonRuler.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap20_OFF.GIF")));
        jButtonRuler.setText("OFF");
        jButtonRuler.setToolTipText(StrLst[82][StringList.LANGUAGE]);
        jButtonRuler.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonRuler.setFocusable(false);
        // Only the horizontal text position is set, so the vertical one keeps its default of
        // CENTER. "OFF" is drawn across the middle of the icon in bold red.
        jButtonRuler.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRuler.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonRuler.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonRulerMouseExited(evt);
            }
        });
        jButtonRuler.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonRulerMouseMoved(evt);
            }
        });
        jButtonRuler.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonRulerActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonRuler);

        jButtonEnlargement.setBackground(new java.awt.Color(51, 51, 51));
        jButtonEnlargement.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap8.GIF")));
        jButtonEnlargement.setToolTipText(StrLst[83][StringList.LANGUAGE]);
        jButtonEnlargement.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonEnlargement.setFocusable(false);
        jButtonEnlargement.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonEnlargement.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonEnlargement.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonEnlargement.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonEnlargementMouseExited(evt);
            }
        });
        jButtonEnlargement.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonEnlargementMouseMoved(evt);
            }
        });
        jButtonEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonEnlargementActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonEnlargement);

        jPanelSpacer3.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer3Layout = new javax.swing.GroupLayout(jPanelSpacer3);
        jPanelSpacer3.setLayout(jPanelSpacer3Layout);
        jPanelSpacer3Layout.setHorizontalGroup(
            jPanelSpacer3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer3Layout.setVerticalGroup(
            jPanelSpacer3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer3);

        jPanelSpacer6.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer6Layout = new javax.swing.GroupLayout(jPanelSpacer6);
        jPanelSpacer6.setLayout(jPanelSpacer6Layout);
        jPanelSpacer6Layout.setHorizontalGroup(
            jPanelSpacer6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );
        jPanelSpacer6Layout.setVerticalGroup(
            jPanelSpacer6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer6);

        jButtonConditions.setBackground(new java.awt.Color(51, 51, 51));
        jButtonConditions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Resources/bitmap23.GIF")));
        jButtonConditions.setToolTipText(StrLst[561][StringList.LANGUAGE]);
        jButtonConditions.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
        jButtonConditions.setFocusable(false);
        jButtonConditions.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonConditions.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButtonConditions.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonConditions.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseExited(java.awt.event.MouseEvent evt)
            {
                jButtonConditionsMouseExited(evt);
            }
        });
        jButtonConditions.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
        {
            public void mouseMoved(java.awt.event.MouseEvent evt)
            {
                jButtonConditionsMouseMoved(evt);
            }
        });
        jButtonConditions.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonConditionsActionPerformed(evt);
            }
        });
        jToolBar.add(jButtonConditions);
        // Assistive tools are told that the button's parent is the toolbar, the same container it
        // was just added to.
        jButtonConditions.getAccessibleContext().setAccessibleParent(jToolBar);

        jPanelSpacer5.setOpaque(false);
        // An explicit preferred size of 160 by 38 replaces what the group layout below would
        // compute. The inner 158-wide panel plus its container gaps do not widen this spacer.
        jPanelSpacer5.setPreferredSize(new java.awt.Dimension(160, 38));

        jPanelSpacer5in.setOpaque(false);
        jPanelSpacer5in.setLayout(null);

        jComboBoxDisplayConfigFile.setToolTipText(StrLst[527][StringList.LANGUAGE]);
        // The combo box starts with an empty model and its listener already attached. Filling it
        // later makes the first added item the selection, and that calls
        // jComboBoxDisplayConfigFileActionPerformed at once.
        jComboBoxDisplayConfigFile.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBoxDisplayConfigFileActionPerformed(evt);
            }
        });
        jPanelSpacer5in.add(jComboBoxDisplayConfigFile);
        // The combo box sits at (10, 15) under the label at (10, 0, 130 by 11), so together they
        // use 35 of the 38 pixels of height.
        jComboBoxDisplayConfigFile.setBounds(10, 15, 130, 20);

        jLabelConfig.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelConfig.setForeground(new java.awt.Color(255, 255, 255));
        jLabelConfig.setText(StrLst[527][StringList.LANGUAGE]);
        jPanelSpacer5in.add(jLabelConfig);
        jLabelConfig.setBounds(10, 0, 130, 11);

        javax.swing.GroupLayout jPanelSpacer5Layout = new javax.swing.GroupLayout(jPanelSpacer5);
        jPanelSpacer5.setLayout(jPanelSpacer5Layout);
        jPanelSpacer5Layout.setHorizontalGroup(
            jPanelSpacer5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpacer5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelSpacer5in, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSpacer5Layout.setVerticalGroup(
            jPanelSpacer5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelSpacer5in, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer5);

        jPanelSpacer4.setOpaque(false);

        jPanelLensType.setOpaque(false);
        jPanelLensType.setLayout(null);

        // DefaultComboBoxModel copies the array's items into its own list and selects the first
        // one, so later changes to Main.HOSEI_FOLDER_TITLES are not seen here. The model is set
        // before the listener is added, so this initial selection does not call the handler.
        jComboBoxLensType.setModel(new javax.swing.DefaultComboBoxModel(Main.HOSEI_FOLDER_TITLES));
        jComboBoxLensType.setToolTipText(StrLst[377][StringList.LANGUAGE]);
        // JComboBox fires actionPerformed for selections made by code as well as by the user, so
        // the handler runs for both.
        jComboBoxLensType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jComboBoxLensTypeActionPerformed(evt);
            }
        });
        jPanelLensType.add(jComboBoxLensType);
        // Same arrangement as the configuration box, but at x = 0: label from y = 0, combo box
        // from y = 15.
        jComboBoxLensType.setBounds(0, 15, 130, 20);

        jLabelLensType.setFont(new java.awt.Font("MS UI Gothic", 0, 10));
        jLabelLensType.setForeground(new java.awt.Color(255, 255, 255));
        jLabelLensType.setText(StrLst[377][StringList.LANGUAGE]);
        jPanelLensType.add(jLabelLensType);
        jLabelLensType.setBounds(0, 0, 130, 11);

        javax.swing.GroupLayout jPanelSpacer4Layout = new javax.swing.GroupLayout(jPanelSpacer4);
        jPanelSpacer4.setLayout(jPanelSpacer4Layout);
        // Preferred width is 149 for jPanelLensType plus a fixed gap of 29, 178 in all; only the
        // lens panel can grow.
        jPanelSpacer4Layout.setHorizontalGroup(
            jPanelSpacer4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSpacer4Layout.createSequentialGroup()
                .addComponent(jPanelLensType, javax.swing.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addGap(29, 29, 29))
        );
        // TRAILING keeps the lens panel at the bottom of the 38-pixel row.
        jPanelSpacer4Layout.setVerticalGroup(
            jPanelSpacer4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelLensType, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)
        );

        jToolBar.add(jPanelSpacer4);

        // The toolbar spans x 0–800, so its right end overlaps the status label, which begins at x
        // = 780.
        jPanelTopMenu.add(jToolBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 2, 800, 40));

        jPanelSpacer2.setOpaque(false);

        javax.swing.GroupLayout jPanelSpacer2Layout = new javax.swing.GroupLayout(jPanelSpacer2);
        jPanelSpacer2.setLayout(jPanelSpacer2Layout);
        jPanelSpacer2Layout.setHorizontalGroup(
            jPanelSpacer2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 80, Short.MAX_VALUE)
        );
        jPanelSpacer2Layout.setVerticalGroup(
            jPanelSpacer2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // Height -1 takes the preferred height, which the vertical gap above makes 0, so this
        // spacer is 80 by 0 at x = 600.
        jPanelTopMenu.add(jPanelSpacer2, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 0, 80, -1));

        // Indeterminate from the start, so the bar animates until code makes it determinate or
        // hides it.
        jProgressBar.setIndeterminate(true);
        jPanelTopMenu.add(jProgressBar, new org.netbeans.lib.awtextra.AbsoluteConstraints(910, 10, 100, -1));

        // Style 1 is Font.BOLD and 0 elsewhere is Font.PLAIN. A family that is not installed falls
        // back to the default logical font.
        jTextFieldStatus.setFont(new java.awt.Font("MS UI Gothic", 1, 18));
        jTextFieldStatus.setForeground(new java.awt.Color(204, 0, 0));
        jTextFieldStatus.setText("...");
        jPanelTopMenu.add(jTextFieldStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(780, 10, 110, 30));

        getContentPane().add(jPanelTopMenu);
        // At 1060 wide this panel reaches 10 pixels past x = 1050, under the right menu, which was
        // added earlier and paints over it. Between its bottom at 42 and the desktop at y = 44
        // lies a 2-pixel strip of the content pane.
        jPanelTopMenu.setBounds(0, 0, 1060, 42);

        jMenuBar.setAlignmentX(1.0F);

        // The menu mnemonics F, M, A, C, V, S, O and H are all different, so each menu opens with
        // its own Alt+letter.
        jMenuFile.setMnemonic('F');
        jMenuFile.setText(StrLst[95][StringList.LANGUAGE]);

        // Ctrl+R fires this item even while the menu is closed. The other accelerators in use are
        // Ctrl+S, F7, Ctrl+Q, F5, F6 and Ctrl+H, and a new one must not reuse them.
        jMenuItemOpenData.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemOpenData.setMnemonic('R');
        jMenuItemOpenData.setText(StrLst[88][StringList.LANGUAGE]);
        jMenuItemOpenData.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemOpenDataActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemOpenData);
        jMenuFile.add(jSeparator2);

        jMenuItemSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemSave.setMnemonic('S');
        jMenuItemSave.setText(StrLst[92][StringList.LANGUAGE]);
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSave);

        jMenuItemQuickSave.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F7, 0));
        jMenuItemQuickSave.setMnemonic('Q');
        jMenuItemQuickSave.setText(StrLst[94][StringList.LANGUAGE]);
        jMenuItemQuickSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemQuickSaveActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemQuickSave);

        jMenuItemSaveRawImage.setMnemonic('C');
        jMenuItemSaveRawImage.setText(StrLst[123][StringList.LANGUAGE]);
        jMenuItemSaveRawImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveRawImageActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveRawImage);

        jMenuItemSaveDisplayImage.setMnemonic('V');
        jMenuItemSaveDisplayImage.setText(StrLst[93][StringList.LANGUAGE]);
        jMenuItemSaveDisplayImage.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSaveDisplayImageActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemSaveDisplayImage);
        jMenuFile.add(jSeparator3);

        jMenuItemExit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemExit.setMnemonic('E');
        jMenuItemExit.setText(StrLst[89][StringList.LANGUAGE]);
        jMenuItemExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemExitActionPerformed(evt);
            }
        });
        jMenuFile.add(jMenuItemExit);

        jMenuBar.add(jMenuFile);

        jMenuMeasurement.setMnemonic('M');
        jMenuMeasurement.setText(StrLst[96][StringList.LANGUAGE]);

        jMenuItemInitialize.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        jMenuItemInitialize.setMnemonic('B');
        jMenuItemInitialize.setText(StrLst[90][StringList.LANGUAGE]);
        jMenuItemInitialize.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemInitializeActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jMenuItemInitialize);

        jMenuItemMeasurement.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0));
        jMenuItemMeasurement.setMnemonic('M');
        jMenuItemMeasurement.setText(StrLst[91][StringList.LANGUAGE]);
        jMenuItemMeasurement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemMeasurementActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jMenuItemMeasurement);
        jMenuMeasurement.add(jSeparator7);

        // The menu item flips its own selected state before the listener runs, so the handler
        // already sees the new state.
        jCheckBoxMenuItemOperatorMode.setText(StrLst[490][StringList.LANGUAGE]);
        jCheckBoxMenuItemOperatorMode.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jCheckBoxMenuItemOperatorModeActionPerformed(evt);
            }
        });
        jMenuMeasurement.add(jCheckBoxMenuItemOperatorMode);

        jMenuBar.add(jMenuMeasurement);

        jMenuAnalysis.setMnemonic('A');
        jMenuAnalysis.setText(StrLst[97][StringList.LANGUAGE]);

        jMenuItemRuler.setMnemonic('M');
        jMenuItemRuler.setText(StrLst[101][StringList.LANGUAGE]);
        jMenuItemRuler.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRulerActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemRuler);

        jMenuItemEnlargement.setMnemonic('E');
        jMenuItemEnlargement.setText(StrLst[102][StringList.LANGUAGE]);
        jMenuItemEnlargement.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemEnlargementActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemEnlargement);
        jMenuAnalysis.add(jSeparator5);

        jMenuItem3DView.setMnemonic('D');
        jMenuItem3DView.setText(StrLst[103][StringList.LANGUAGE]);
        jMenuItem3DView.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItem3DViewActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItem3DView);
        jMenuAnalysis.add(jSeparator1);

        jMenuItemLineAnalysis.setMnemonic('L');
        jMenuItemLineAnalysis.setText(StrLst[99][StringList.LANGUAGE]);
        jMenuItemLineAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemLineAnalysisActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemLineAnalysis);

        jMenuItemAreaAnalysis.setMnemonic('A');
        jMenuItemAreaAnalysis.setText(StrLst[100][StringList.LANGUAGE]);
        jMenuItemAreaAnalysis.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemAreaAnalysisActionPerformed(evt);
            }
        });
        jMenuAnalysis.add(jMenuItemAreaAnalysis);

        jMenuBar.add(jMenuAnalysis);

        jMenuMeasurementConditions.setMnemonic('C');
        jMenuMeasurementConditions.setText(StrLst[104][StringList.LANGUAGE]);

        jMenuItemConfigSave.setMnemonic('S');
        jMenuItemConfigSave.setText(StrLst[105][StringList.LANGUAGE]);
        jMenuItemConfigSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigSaveActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigSave);

        jMenuItemConfigAdd.setMnemonic('A');
        jMenuItemConfigAdd.setText(StrLst[106][StringList.LANGUAGE]);
        jMenuItemConfigAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigAddActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigAdd);

        jMenuItemConfigDelete.setMnemonic('D');
        jMenuItemConfigDelete.setText(StrLst[107][StringList.LANGUAGE]);
        jMenuItemConfigDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigDeleteActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigDelete);

        jMenuItemConfigReset.setMnemonic('R');
        jMenuItemConfigReset.setText(StrLst[108][StringList.LANGUAGE]);
        // The action command is fixed text, not taken from StrLst, so it stays the same whatever
        // StringList.LANGUAGE is; the shown label comes from index 108.
        jMenuItemConfigReset.setActionCommand("初期値へ戻す（R)");
        jMenuItemConfigReset.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemConfigResetActionPerformed(evt);
            }
        });
        jMenuMeasurementConditions.add(jMenuItemConfigReset);

        jMenuBar.add(jMenuMeasurementConditions);

        jMenuDisplay.setMnemonic('V');
        jMenuDisplay.setText(StrLst[115][StringList.LANGUAGE]);

        jMenuItemRearrange.setMnemonic('W');
        jMenuItemRearrange.setText(StrLst[305][StringList.LANGUAGE]);
        jMenuItemRearrange.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRearrangeActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemRearrange);

        jMenuItemMinimizeAll.setMnemonic('I');
        jMenuItemMinimizeAll.setText(StrLst[572][StringList.LANGUAGE]);
        jMenuItemMinimizeAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemMinimizeAllActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemMinimizeAll);

        jMenuItemCloseAll.setMnemonic('C');
        jMenuItemCloseAll.setText(StrLst[573][StringList.LANGUAGE]);
        jMenuItemCloseAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemCloseAllActionPerformed(evt);
            }
        });
        jMenuDisplay.add(jMenuItemCloseAll);

        jMenuBar.add(jMenuDisplay);

        jMenuSettings.setMnemonic('S');
        jMenuSettings.setText(StrLst[109][StringList.LANGUAGE]);
        jMenuSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuSettingsActionPerformed(evt);
            }
        });

        jMenuItemFrameNum.setMnemonic('F');
        jMenuItemFrameNum.setText(StrLst[112][StringList.LANGUAGE]);
        jMenuItemFrameNum.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemFrameNumActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemFrameNum);

        jMenuItemRulerSettings.setMnemonic('M');
        jMenuItemRulerSettings.setText(StrLst[114][StringList.LANGUAGE]);
        jMenuItemRulerSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemRulerSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemRulerSettings);

        jMenuItemSpikeFilterSettings.setMnemonic('S');
        jMenuItemSpikeFilterSettings.setText(StrLst[548][StringList.LANGUAGE]);
        jMenuItemSpikeFilterSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemSpikeFilterSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemSpikeFilterSettings);
        jMenuSettings.add(jSeparator4);

        jMenuItemQuickSaveSettings.setMnemonic('Q');
        jMenuItemQuickSaveSettings.setText(StrLst[232][StringList.LANGUAGE]);
        jMenuItemQuickSaveSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemQuickSaveSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemQuickSaveSettings);
        jMenuSettings.add(jSeparator6);

        jMenuItemUserSettings.setMnemonic('U');
        jMenuItemUserSettings.setText(StrLst[400][StringList.LANGUAGE]);
        jMenuItemUserSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemUserSettingsActionPerformed(evt);
            }
        });
        jMenuSettings.add(jMenuItemUserSettings);

        jMenuBar.add(jMenuSettings);

        jMenuOptions.setMnemonic('O');
        jMenuOptions.setText(StrLst[372][StringList.LANGUAGE]);

        jMenuItemReportFunctionSettings.setMnemonic('R');
        jMenuItemReportFunctionSettings.setText(StrLst[265][StringList.LANGUAGE]);
        jMenuItemReportFunctionSettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemReportFunctionSettingsActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemReportFunctionSettings);

        jMenuItemHighAccuracySettings.setMnemonic('H');
        jMenuItemHighAccuracySettings.setText(StrLst[542][StringList.LANGUAGE]);
        jMenuItemHighAccuracySettings.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemHighAccuracySettingsActionPerformed(evt);
            }
        });
        jMenuOptions.add(jMenuItemHighAccuracySettings);

        jMenuBar.add(jMenuOptions);

        jMenuHelp.setMnemonic('H');
        jMenuHelp.setText(StrLst[118][StringList.LANGUAGE]);

        jMenuItemVersion.setMnemonic('A');
        jMenuItemVersion.setText(StrLst[119][StringList.LANGUAGE]);
        jMenuItemVersion.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemVersionActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemVersion);

        jMenuItemHelp.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItemHelp.setMnemonic('H');
        // The fixed product name stays in front of the localised text from index 120.
        jMenuItemHelp.setText("WPA-View" + StrLst[120][StringList.LANGUAGE]);
        jMenuItemHelp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jMenuItemHelpActionPerformed(evt);
            }
        });
        jMenuHelp.add(jMenuItemHelp);

        jMenuBar.add(jMenuHelp);

        // Installed before pack(), so the menu bar's height is counted in the frame size.
        setJMenuBar(jMenuBar);

        // No layout manager sums the content pane's child bounds into its preferred size, so
        // pack() does not take the window size from them.
        pack();
    }


    // ***** 変数宣言 *****
    private JMenu jMenuSettings;
    private JMenuItem jMenuItemFrameNum;
    /**
     * Public so other classes can read and change it directly; null until initComponents has run.
     */
    public JCheckBox jCheckBoxSphereEnlargement;
    private JButton jButtonSphereIcon;
    private javax.swing.JButton jButton3DView;
    private javax.swing.JButton jButtonAreaAnalysis;
    private javax.swing.JButton jButtonConditions;
    public javax.swing.JButton jButtonEnlargement;
    private javax.swing.JButton jButtonFilter;
    private javax.swing.JButton jButtonHoseiDataShutokuStart;
    /**
     * Public so other classes can switch it on and off; it starts disabled and is null until
     * initComponents has run.
     */
    public javax.swing.JButton jButtonInitialize;
    private javax.swing.JButton jButtonLineAnalysis;
    public javax.swing.JButton jButtonMeasurement;
    private javax.swing.JButton jButtonNewFrame;
    private javax.swing.JButton jButtonOpen;
    public javax.swing.JButton jButtonQuickSave;
    private javax.swing.JButton jButtonResetData;
    public javax.swing.JButton jButtonRuler;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSaveDisplayImage;
    private javax.swing.JButton jButtonSaveRawImage;
    private javax.swing.JButton jButtonSaveText2D;
    private javax.swing.JButton jButtonStokes;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemOperatorMode;
    private javax.swing.JComboBox jComboBoxDisplayConfigFile;
    private javax.swing.JComboBox jComboBoxHoseiDataShutokuWl;
    private javax.swing.JComboBox jComboBoxLensType;
    /**
     * Public; it holds the debug, calibration and data album panels in DEFAULT_LAYER.
     */
    public javax.swing.JDesktopPane jDesktopPane;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabelConfig;
    /** レンズタイプのラベル */
    private javax.swing.JLabel jLabelLensType;
    private javax.swing.JMenu jMenuAnalysis;
    private javax.swing.JMenuBar jMenuBar;
    private javax.swing.JMenu jMenuDisplay;
    private javax.swing.JMenu jMenuFile;
    private javax.swing.JMenu jMenuHelp;
    private javax.swing.JMenuItem jMenuItem3DView;
    private javax.swing.JMenuItem jMenuItemAreaAnalysis;
    private javax.swing.JMenuItem jMenuItemCloseAll;
    private javax.swing.JMenuItem jMenuItemConfigAdd;
    private javax.swing.JMenuItem jMenuItemConfigDelete;
    private javax.swing.JMenuItem jMenuItemConfigReset;
    private javax.swing.JMenuItem jMenuItemConfigSave;
    private javax.swing.JMenuItem jMenuItemEnlargement;
    private javax.swing.JMenuItem jMenuItemExit;
    private javax.swing.JMenuItem jMenuItemHelp;
    private javax.swing.JMenuItem jMenuItemHighAccuracySettings;
    private javax.swing.JMenuItem jMenuItemInitialize;
    private javax.swing.JMenuItem jMenuItemLineAnalysis;
    private javax.swing.JMenuItem jMenuItemMeasurement;
    private javax.swing.JMenuItem jMenuItemMinimizeAll;
    private javax.swing.JMenuItem jMenuItemOpenData;
    private javax.swing.JMenuItem jMenuItemQuickSave;
    private javax.swing.JMenuItem jMenuItemQuickSaveSettings;
    private javax.swing.JMenuItem jMenuItemRearrange;
    private javax.swing.JMenuItem jMenuItemReportFunctionSettings;
    private javax.swing.JMenuItem jMenuItemRuler;
    private javax.swing.JMenuItem jMenuItemRulerSettings;
    private javax.swing.JMenuItem jMenuItemSave;
    private javax.swing.JMenuItem jMenuItemSaveDisplayImage;
    private javax.swing.JMenuItem jMenuItemSaveRawImage;
    private javax.swing.JMenuItem jMenuItemSpikeFilterSettings;
    private javax.swing.JMenuItem jMenuItemUserSettings;
    private javax.swing.JMenuItem jMenuItemVersion;
    /** 測定メニュー */
    private javax.swing.JMenu jMenuMeasurement;
    private javax.swing.JMenu jMenuMeasurementConditions;
    private javax.swing.JMenu jMenuOptions;
    /** 右メニューの操作ボタンパネル */
    private javax.swing.JPanel jPanelActionButtons;
    /** キャリブレーション用パネル */
    private javax.swing.JPanel jPanelCalibration;
    /** データ保存アルバムのパネル */
    private javax.swing.JPanel jPanelDataAlbum;
    private javax.swing.JPanel jPanelDebug;
    private javax.swing.JPanel jPanelDispCondContainer;
    /** 画像を読み込み・保存するパネル */
    private javax.swing.JPanel jPanelLoadSavePicture;
    /** レンズタイプ展示用 */
    private javax.swing.JPanel jPanelLensType;
    private javax.swing.JPanel jPanelRightMenu;
    private javax.swing.JPanel jPanelSpacer1;
    private javax.swing.JPanel jPanelSpacer2;
    private javax.swing.JPanel jPanelSpacer3;
    private javax.swing.JPanel jPanelSpacer4;
    private javax.swing.JPanel jPanelSpacer5;
    private javax.swing.JPanel jPanelSpacer5in;
    private javax.swing.JPanel jPanelSpacer6;
    private javax.swing.JPanel jPanelSphere;
    /** 表示条件コンテナを載せるパネル */
    private javax.swing.JPanel jPanelTopConditions;
    private javax.swing.JPanel jPanelTopMenu;
    private javax.swing.JProgressBar jProgressBar;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JTabbedPane jTabbedPaneSettings;
    private javax.swing.JTextField jTextFieldHoseiDataShutokuMaisuu;
    /** ステータス表示 */
    public javax.swing.JLabel jTextFieldStatus;
    private javax.swing.JToolBar jToolBar;
}
