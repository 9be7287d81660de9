package Display;

import Calculation.Calculation_2;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;

import java.awt.Color;

/**
 * Turns result values into RGB pixels (TYPE_INT_RGB, row-major) for PelriTix.ResultPanel, by the
 * display conditions of the result window: monochrome, colormap, step colormap, threshold and
 * axis-angle colour (WindowDisplayMode.DISPLAY_*). Values are scaled between the window's
 * getMin() and getMax(). The -1e-5 "no value" marker and masked pixels are drawn as background
 * (black).
 */
public class ResultDisplayModes {

    /**
     * Background of pixels with no value or outside the composite mask.
     */
    private static final int BACKGROUND = 0x000000;

    /**
     * The ten colormaps selected by colormap ID 0..9, as evenly spaced RGB control points (0..1):
     * 0 jet, 1 hot, 2 gray, 3 cool, 4 hsv, 5 bone, 6 copper, 7 spring, 8 summer, 9 winter.
     */
    private static final float[][][] COLORMAPS = {
        {{0,0,.5f},{0,0,1},{0,.5f,1},{0,1,1},{.5f,1,.5f},{1,1,0},{1,.5f,0},{1,0,0},{.5f,0,0}},
        {{0,0,0},{1,0,0},{1,1,0},{1,1,1}},
        {{0,0,0},{1,1,1}},
        {{0,1,1},{1,0,1}},
        {{1,0,0},{1,1,0},{0,1,0},{0,1,1},{0,0,1},{1,0,1},{1,0,0}},
        {{0,0,0},{.32f,.32f,.45f},{.65f,.78f,.78f},{1,1,1}},
        {{0,0,0},{1,.78f,.5f}},
        {{1,0,1},{1,1,0}},
        {{0,.5f,.4f},{1,1,.4f}},
        {{0,0,1},{0,1,.5f}}
    };

    /**
     * Colours the result image. ret holds retardance (or S0 when rf.S0_DISPLAY; in display mode 4
     * the caller has already multiplied it by the colour frequency when ang is null), ang the axis
     * angle in degrees or null. A pixel whose mask entry is -1 is drawn as background.
     */
    public static void convertNBtoColor(ResultSubFrame rf, float[] ret, float[] ang, int[] mask, int[] rgb) {
        if(rf.S0_DISPLAY) {
            _convertGray(ret, rgb);
            return;
        }
        _convert(rf, ret, ang, rgb, false);
        for(int k=0; k<rgb.length; k++) {
            if(mask[k] == -1) rgb[k] = BACKGROUND;
        }
    }

    /**
     * Colours a colormap legend: a value ramp for the bar legend, or the axis angles (0..180,
     * negative outside the wheel) of the angle-colour wheel in display mode 4.
     */
    public static void convertNBtoColorColormapPanel(ResultSubFrame rf, float[] ret, float[] ang, int[] rgb) {
        _convert(rf, ret, ang, rgb, true);
    }

    private static void _convert(ResultSubFrame rf, float[] ret, float[] ang, int[] rgb, boolean LEGEND) {
        final int mode = rf.getDisplayMode();
        if(mode == WindowDisplayMode.DISPLAY_ANGLECOLOR) {
            _convertAngleColor(rf, ret, ang, rgb, LEGEND);
            return;
        }
        float min = rf.getMin();
        float max = rf.getMax();
        if(max <= min) max = min + 1;
        final Color mc = rf.getMonochromeColor();
        final int steps = rf.getStepNumber();
        final float low = rf.getThresholdLow();
        final float high = rf.getThresholdHigh();
        final boolean DOUBLE_THRES = rf.display_mode.DOUBLE_THRES;
        final boolean REVERSE = rf.display_mode.REVERSE_THRESHOLD;
        final float[][] cmap = COLORMAPS[WindowDisplayMode.isValidColormapID(rf.getColormapID()) ? rf.getColormapID() : 0];
        for(int k=0; k<rgb.length; k++) {
            float v = ret[k];
            if(v == Main.NaN || Float.isNaN(v)) {
                rgb[k] = BACKGROUND;
                continue;
            }
            float t = (v - min) / (max - min);
            t = t < 0 ? 0 : (t > 1 ? 1 : t);
            switch(mode) {
                case WindowDisplayMode.DISPLAY_MONOCHROME:
                    rgb[k] = _rgb(t*mc.getRed()/255f, t*mc.getGreen()/255f, t*mc.getBlue()/255f);
                    break;
                case WindowDisplayMode.DISPLAY_STEP:
                    // Example: 10 steps put t = 0.37 on the 4th level, 3/9 = 0.333.
                    if(steps > 1) t = Math.min((int)(t*steps), steps-1) / (float)(steps-1);
                    rgb[k] = _colormap(cmap, t);
                    break;
                case WindowDisplayMode.DISPLAY_THRESHOLD:
                    // Levels run 0..256 like the threshold fields. Pixels passing the threshold
                    // take the monochrome colour, the others stay grey.
                    float level = t*256f;
                    boolean in = DOUBLE_THRES ? (level >= low && level <= high) : (level >= low);
                    if(REVERSE) in = !in;
                    rgb[k] = in ? (mc.getRGB() & 0xffffff) : _rgb(t, t, t);
                    break;
                default:
                    rgb[k] = _colormap(cmap, t);
                    break;
            }
        }
    }

    /**
     * Hue follows the axis angle, repeated color frequency times over 180 degrees. With small
     * retardation whitening the saturation grows with the retardance up to the measurement
     * wavelength (capped at the largest retardance), as in the 3D view.
     */
    private static void _convertAngleColor(ResultSubFrame rf, float[] ret, float[] ang, int[] rgb, boolean LEGEND) {
        final float freq = rf.getColorFrequency();
        float wl = 1;
        final boolean WHITENING = !LEGEND && ang != null && rf.isSmallAngleWhiteningEnabled();
        if(WHITENING) {
            wl = Main.wavelengthWPA(rf.MEASUREMENT_MODE == 3 ? Main.mm_wl : rf.ww_wl);
            float max_r = Calculation_2.max(ret);
            if(max_r < wl) wl = max_r;
            if(wl <= 0) wl = 1;
        }
        for(int k=0; k<rgb.length; k++) {
            float r = ret[k];
            float a = (ang == null) ? r : ang[k]*freq;
            boolean NO_VALUE = LEGEND ? (a < 0) : (r == Main.NaN || (ang != null && ang[k] == Main.NaN));
            if(NO_VALUE || Float.isNaN(a)) {
                rgb[k] = BACKGROUND;
                continue;
            }
            float hue = a/180f;
            hue -= (float)Math.floor(hue);
            float sat = WHITENING ? Math.max(0, Math.min(1, r/wl)) : 1f;
            rgb[k] = Color.HSBtoRGB(hue, sat, 1f) & 0xffffff;
        }
    }

    /**
     * Grey scale from 0 to the largest value, for the S0 (intensity) image.
     */
    private static void _convertGray(float[] s0, int[] rgb) {
        float max = Calculation_2.max(s0);
        if(max <= 0) max = 1;
        for(int k=0; k<rgb.length; k++) {
            float t = s0[k] == Main.NaN ? 0 : s0[k]/max;
            t = t < 0 ? 0 : (t > 1 ? 1 : t);
            rgb[k] = _rgb(t, t, t);
        }
    }

    /**
     * Linear interpolation between the evenly spaced control points of a colormap.
     */
    private static int _colormap(float[][] cmap, float t) {
        float p = t*(cmap.length-1);
        int i = Math.min((int)p, cmap.length-2);
        float f = p - i;
        float[] c0 = cmap[i];
        float[] c1 = cmap[i+1];
        return _rgb(c0[0]+f*(c1[0]-c0[0]), c0[1]+f*(c1[1]-c0[1]), c0[2]+f*(c1[2]-c0[2]));
    }

    private static int _rgb(float r, float g, float b) {
        return (Math.round(r*255) << 16) | (Math.round(g*255) << 8) | Math.round(b*255);
    }

}
