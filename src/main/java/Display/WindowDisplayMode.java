/*
 * Holds the settings for one image view: display mode, colour frequency, colormap, step,
 * threshold, arrow, scale, mask and whitening options. Mutable static DEFAULT_ fields seed each
 * instance's fields when it is constructed, so changing a default affects only instances created
 * afterwards. Static isValid methods check a candidate value against a fixed range or allowed set
 * before it is stored. The final _INIT constants keep the starting value of a static flag that any
 * code can reassign. toString reports only the scale limits.
 */
package Display;

import java.awt.Color;

public class WindowDisplayMode
{
    public final static boolean UNIT_MM_PIX_INIT=false;
    public static boolean UNIT_MM_PIX=UNIT_MM_PIX_INIT;
    
    public static final int DISPLAY_MONOCHROME = 0;
    public static final int DISPLAY_COLORMAP   = 1;
    public static final int DISPLAY_STEP = 2;
    public static final int DISPLAY_THRESHOLD = 3;
    public static final int DISPLAY_ANGLECOLOR   = 4;

    /**
     * Reads the static default at construction, which works even though it is declared below,
     * because statics are initialized when the class loads, before any instance exists.
     */
    public int DISPLAY_MODE=DEFAULT_DISPLAY_MODE;
    public static int DEFAULT_DISPLAY_MODE=DISPLAY_COLORMAP;
    /**
     * Relies on the five mode codes being the contiguous run 0..4, so a new mode must extend the
     * run or this check rejects it.
     */
    public static boolean isValidDisplayMode(int dm)
        {		return dm>=DISPLAY_MONOCHROME && dm <= DISPLAY_ANGLECOLOR;      }
    
    public final static boolean ANGLE_DISPLAY_COARSE_FINE_INIT=true;
    public static boolean ANGLE_DISPLAY_COARSE_FINE=ANGLE_DISPLAY_COARSE_FINE_INIT;

    public int color_freq=DEFAULT_COLOR_FREQ;
    /**
     * Evaluated once at class load: with the flag true this is 1, and reassigning
     * ANGLE_DISPLAY_COARSE_FINE later does not recompute it.
     */
    public static int DEFAULT_COLOR_FREQ = ANGLE_DISPLAY_COARSE_FINE ? 1 : 36;
    /**
     * Reads the flag at call time, so after the flag is switched to false the default value 1 no
     * longer passes; with the flag false, 36, 60 and 180 are accepted.
     */
    public static boolean isValidColorFreq(int cf)
        {       if(ANGLE_DISPLAY_COARSE_FINE)
                        return cf == 1 | cf == 2 | cf == 6; 
                else
                        return cf==36 | cf==60 | cf==180;       }

    public boolean ARROW_THRESHOLD = DEFAULT_ARROW_THRESHOLD;
    public float arrow_threshold = DEFAULT_arrows_threshold;
    public static boolean DEFAULT_ARROW_THRESHOLD = false;
    public static float DEFAULT_arrows_threshold = 5f;
    
    public static boolean DEFAULT_ARROW = false;
    
    public static boolean DEFAULT_ARROW_FIXED_LENGTH = true;
    public static int DEFAULT_arrow_fixed_length = 6;
    public static float DEFAULT_arrow_factor = 1.0f;
    public static int DEFAULT_arrow_interval=15;
    
    public static int DEFAULT_step_num = 10;
    
    public static float DEFAULT_threshold_low = 128;
    public static float DEFAULT_threshold_high = 256;

    public static float DEFAULT_min = 0;
    public static float DEFAULT_max = 100;
    /**
     * Neither field has an initializer, so both start at 0 rather than at DEFAULT_min and
     * DEFAULT_max.
     */
    public float min;
    public float max;

    public static int CUSTOM_COLORMAP_ID;
    
    /**
     * Accepts 0 through 9 inclusive; the single & evaluates both comparisons, with the same result
     * as &&.
     */
    public static boolean isValidColormapID(int id)
    {              return id >= 0 & id <= 9;               }
    public static boolean isValidStep(int ms)
    {              return ms == 10 | ms == 100 | ms == 1000;                }
    public static boolean isValidStepNum(int sn)
    {            return sn >= 0 & sn <= 50;               }
    /**
     * Both ends are inclusive, so 0 and 256 pass; this admits the 256 held in
     * DEFAULT_threshold_high.
     */
    public static boolean isValidThreshold( float th)
    {            return th >= 0  & th <= 256;           }

    public int min_step = 10;
    public int max_step = DEFAULT_max_step;
    public boolean AUTO_SCALE = DEFAULT_AUTO_SCALE;
    public static boolean DEFAULT_AUTO_SCALE = true;
    public static int DEFAULT_min_step = 10;
    public static int DEFAULT_max_step = 1000;
    
    public static Color CUSTOM_monochrome_color = Color.RED;
    public Color monochrome_color = Color.RED;
    public boolean ARROW = DEFAULT_ARROW;
    public int colormap_ID=0;
    public int step_num=10;
    public float threshold_high = 255;
    public float threshold_low  = 128;
    
    public boolean ARROW_FIXED_LENGTH = true;
    public int arrow_fixed_length = DEFAULT_arrow_fixed_length;
    public float arrow_factor = DEFAULT_arrow_factor;
    public int arrow_interval  = DEFAULT_arrow_interval;
    
    public final static boolean SMALL_RETARDATION_WHITENING_INIT = true; 
    public static boolean DEFAULT_SMALL_RETARDATION_WHITENING = SMALL_RETARDATION_WHITENING_INIT;
    public boolean SMALL_RETARDATION_WHITENING = DEFAULT_SMALL_RETARDATION_WHITENING;

    public int N_OVER_THRES = 0;
    public int MASK_SURFACE = 0;
    public boolean SUPERIMPOSE = false;
    public boolean REVERSE_THRESHOLD = false;  
    public boolean DOUBLE_THRES = false;  

    /**
     * The literal 1 equals WPAArea.WPA_AREA_RECTANGLE, the same value DEFAULT_MASK_TYPE holds.
     */
    public int MASK_TYPE    = 1;
    public static int DEFAULT_MASK_TYPE = Geometry.WPAArea.WPA_AREA_RECTANGLE;
    public static float default_mask_center_x  = 144;
    public static float default_mask_center_y  = 144;
    public static float default_mask_radius    =  50;
    public static float default_mask_lefttop_x  = 50;
    public static float default_mask_lefttop_y  = 50;
    public static float default_mask_width    =  100;
    public static float default_mask_height    =  100;
    
    public float mask_center_x =   default_mask_center_x;
    public float mask_center_y =   default_mask_center_y;
    public float mask_radius   =      default_mask_radius;
    public float mask_lefttop_x =   default_mask_lefttop_x;
    public float mask_lefttop_y =   default_mask_lefttop_y;
    public float mask_width   =      default_mask_width;
    public float mask_height   =      default_mask_height;

    public final static boolean BINARY_MASK_INIT = true; 
    public static boolean BINARY_MASK = BINARY_MASK_INIT;
    public final static float binary_mask_threshold_init = 50;
    public static float binary_mask_threshold = binary_mask_threshold_init;
    public final static float binary_mask_ref_threshold = 50;
    
    /**
     * The output has three lines, for example min 1.5 and max 100 give "[SCALE]", "MIN=1.500" and
     * "MAX=100.000"; %5.3f uses the default locale, so the decimal separator may differ.
     */
    public String toString()
    {
        String str="";
        String space="\n";
        str="[SCALE]";
        str+=space+"MIN="+String.format("%5.3f", min);
        str+=space+"MAX="+String.format("%5.3f", max);
        return str;
    }


}
