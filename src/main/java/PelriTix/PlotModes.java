/*
 * Defines bit masks for plot display options, meant to be combined with | and tested with &. The
 * private FLAG constants each hold a single bit, and the public option names are mapped onto them.
 * DISP_ALL joins the seven display bits FLAG_08 to FLAG_14. DEFAULT_DISPLAY_SETTINGS is a
 * non-final static combining transparency, antialiasing, all display parts, surface and line mode.
 */
package PelriTix;

public class PlotModes {
    private static final int FLAG_00=0x00000001;
    private static final int FLAG_01=0x00000002;
    private static final int FLAG_02=0x00000004;
    private static final int FLAG_03=0x00000008;
    private static final int FLAG_04=0x00000010;
    private static final int FLAG_05=0x00000020;
    private static final int FLAG_06=0x00000040;
    private static final int FLAG_07=0x00000080;
    private static final int FLAG_08=0x00000100;
    private static final int FLAG_09=0x00000200;
    private static final int FLAG_10=0x00000400;
    private static final int FLAG_11=0x00000800;
    private static final int FLAG_12=0x00001000;
    private static final int FLAG_13=0x00002000;
    private static final int FLAG_14=0x00004000;
    private static final int FLAG_15=0x00008000;
    private static final int FLAG_16=0x00010000;
    private static final int FLAG_17=0x00020000;
    private static final int FLAG_18=0x00040000;
    private static final int FLAG_19=0x00080000;
    private static final int FLAG_20=0x00000400;
    private static final int FLAG_21=0x00200000;
    private static final int FLAG_22=0x00400000;
    private static final int FLAG_23=0x00800000;
    private static final int FLAG_24=0x01000000;
    private static final int FLAG_25=0x02000000;
    private static final int FLAG_26=0x04000000;
    private static final int FLAG_27=0x08000000;
    private static final int FLAG_28=0x10000000;
    private static final int FLAG_29=0x20000000;
    private static final int FLAG_30=0x40000000;
    /**
     * This is the sign bit, so an int with it set is negative; test masks with != 0 rather than >
     * 0.
     */
    private static final int FLAG_31=0x80000000;


    public static final int TRANSPARENCY_ON=FLAG_00;
    public static final int LIGHTING_ON=FLAG_01;
    public static final int LIGHTING_AND_COLORMAP_ON=FLAG_02;
    public static final int ANTIALIASING_ON=FLAG_03;
    public static final int ROTATION_ON=FLAG_04;
    public static final int DISP_TITLE=FLAG_08;
    public static final int DISP_AXES=FLAG_09;
    public static final int DISP_TICKS=FLAG_10;
    public static final int DISP_LABELS=FLAG_11;
    public static final int DISP_GRID=FLAG_12;
    public static final int DISP_COLORMAP=FLAG_13;
    public static final int DISP_LEGEND=FLAG_14;
    /**
     * FLAG_08 to FLAG_14 cover 0x100 to 0x4000, giving 0x7F00.
     */
    public static final int DISP_ALL=FLAG_08 | FLAG_09 | FLAG_10 | FLAG_11 | FLAG_12 | FLAG_13 | FLAG_14;
    public static final int SURFACE_ON=FLAG_16;
    public static final int BARS_ON=FLAG_17;
    public static final int WIREGRID_ON=FLAG_18;
    public static final int CONTOURS_ON=FLAG_19;
    public static final int CONTOURS_ON_TOP=FLAG_10;

    public static final int LINE_MODE=FLAG_24;
    public static final int BAR_MODE=FLAG_25;
    public static final int LINE_FILL_MODE=FLAG_26;
    public static final int DOTTED_BAR_MODE=FLAG_27;
    public static final int DISP_STATE_IND=FLAG_28;
    public static final int SPACE_MODE=FLAG_29;


    /**
     * Evaluates to 0x01017F09 (0x1 | 0x8 | 0x7F00 | 0x10000 | 0x1000000). The field is not final,
     * so other code can change the default at run time; test a single option with (settings &
     * SURFACE_ON) != 0.
     */
    public static int DEFAULT_DISPLAY_SETTINGS=
            PlotModes.TRANSPARENCY_ON |
            PlotModes.ANTIALIASING_ON |
            PlotModes.DISP_ALL |
            PlotModes.SURFACE_ON |
            PlotModes.LINE_MODE;
}
