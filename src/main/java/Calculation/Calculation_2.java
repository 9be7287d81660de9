/*
 * Computes optical retardance maps and related image measures by handing per-wavelength Stokes
 * arrays and flat images to a native library, with pure-Java helpers for vector arithmetic,
 * windowing, masking, histogram thresholds and array reshaping. The static initializer loads the
 * libraries before any native method can be bound. Each native call in the class is made while
 * holding Main.lock_native_call, so only one thread is inside the library at a time; Java monitors
 * are reentrant, so wrappers that call other locking wrappers do not deadlock. Images are
 * row-major float arrays indexed j + i*w, and -1e-5F marks a pixel with no data: filteringNaN
 * writes it, applyViewport writes it outside the viewports, and min and max skip it. A retardance
 * result is a magnitude array plus an angle array in degrees, combined as 2D vectors at twice the
 * angle.
 */
package Calculation;

import DataStructures.RetardanceResult;
import DataStructures.StokesParametersDataSet;

import Geometry.WPAArea;
import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;
import Geometry.WPALineCircle;

import SubFrames.ResultSubFrame;

import EvbeTor.Main;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.File;

public class Calculation_2 {
    // runs before the static fields below are initialized
    static {
        // Runs on first initialization of the class, so every native declaration below can bind
        // once any member is used; a failed System.load here surfaces to the caller as
        // ExceptionInInitializerError.
        loadLibrary();
    }

    /**
     * Guard read and set by loadLibrary; the static block above calls loadLibrary while this field
     * still holds its default value.
     */
    private static boolean LOADED = false;
    /**
     * Mode codes passed to the native CalcDistortion; CALC_DISTORTION_MODE is not final, so code
     * in this package can switch modes at run time and later calcDistortion calls pick up the new
     * value.
     */
    static final int CALC_DISTORTION_MODE_DISTANCE_TO_PLANE = 1;
    static final int CALC_DISTORTION_MODE_NORMAL_Z_COORD = 2;
    static final int CALC_DISTORTION_MODE_ANGLE_WITH_MERIDIAN = 3;
    static int CALC_DISTORTION_MODE = CALC_DISTORTION_MODE_ANGLE_WITH_MERIDIAN;

    /**
     * Filter-type codes accepted by the native LowPass; lowPassFilter always sends the Gaussian
     * code.
     */
    public static final int PH_SDK_FILTER_CONSTANT = 1;
    public static final int PH_SDK_FILTER_GAUSSIAN = 2;
    public static final int PH_SDK_FILTER_MAX_RADIUS = 25;
    /**
     * Number of taps in a square kernel of the maximum radius: (2*25+1)*(2*25+1) = 51*51 = 2601.
     */
    public static final int	PH_SDK_FILTER_LENGTH = (2*PH_SDK_FILTER_MAX_RADIUS+1)*(2*PH_SDK_FILTER_MAX_RADIUS+1);
    public static final int PH_SDK_PREFILTER_RADIUS_DEFAULT = 6;
    public static final int PH_SDK_PREFILTER_TYPE_DEFAULT = PH_SDK_FILTER_GAUSSIAN;

    /**
     * Threshold and radius settings read by spikeRemoval; the _WPA set or the _PA set is chosen by
     * its PA_WPA flag, and since the fields are public and mutable, callers can retune them
     * between calls.
     */
    public static float t_min_WPA = 1.5F;
    public static float t_max_g_WPA = 300.0F;
    public static float t_med_WPA = 1.0F;
    public static int r_min_WPA = 10;
    public static int r_max_g_WPA = 2;
    public static int r_med_WPA = 10;

    public static float t_min_PA = 0.2F;
    public static float t_max_g_PA = 10.0F;
    public static float t_med_PA = 0.2F;
    public static int r_min_PA = 5;
    public static int r_max_g_PA = 2;
    public static int r_med_PA = 5;

    /**
     * Parameters named N in calculateFFTShift and the square-data helpers shadow this field;
     * calculatePOC2D writes 512 as a literal instead of reading it.
     */
    public static final int N = 512;

    /**
     * Loads each library by absolute path built by plain concatenation, so Main.BIN_FOLDER must
     * already end with a path separator. System.load throws UnsatisfiedLinkError when a file is
     * missing or cannot be linked, and this runs from the static initializer, so that error stops
     * class initialization.
     */
    public static void loadLibrary() {
        if (!LOADED) {
            String bin_folder = Main.BIN_FOLDER;
            File f = new File(bin_folder+"WPA_CALC.dll");
            // Prefers the plain file name and only falls back to the prefixed name when the plain
            // file is absent; the fallback is loaded without an existence check.
            if (f.exists())
                System.load(bin_folder+"WPA_CALC.dll");
            else {
                // System.load does no pattern matching, so every character of this string,
                // including the asterisk, is part of the literal file name looked for.
                String curr_ver = "1.07.*";
                System.load(bin_folder+"_old_"+curr_ver+"_WPA_CALC.dll");
            }
            // These four are loaded by explicit path in this order, after the first computation
            // library and before the second.
            System.load(bin_folder+"jawt.dll");
            System.load(bin_folder+"GLU32.DLL");
            System.load(bin_folder+"glut32.dll");
            System.load(bin_folder+"OPENGL32.dll");
            f = new File(bin_folder+"3DPC_MS.dll");
            if (f.exists()) {
                System.load(bin_folder+"3DPC_MS.dll");
            } else {
                String curr_ver = "1.07.*";
                System.load(bin_folder+"_old_"+curr_ver+"_3DPC_MS.dll");
            }
            LOADED = true;
        }
    }

    /**
     * Fills robject.retardance and robject.angle for three wavelength indices ss, mm and ee. It
     * returns silently, leaving robject unchanged, when dataset or robject is null or when any of
     * the three wavelength sets is missing. The native routine writes W*H values into the result
     * arrays in place, and filteringNaN then turns its NaN pixels into the -1e-5F marker.
     */
    public static void calcRetardance(StokesParametersDataSet dataset, RetardanceResult robject, int ss, int mm, int ee,
                                      float dispersion_const, float ret_min_nm, int algo_mode) {
        if (dataset == null || robject == null) return;
        synchronized(Main.lock_native_call) {
            // normalize runs under the lock and before the wavelength checks, so the dataset is
            // normalized even when the method then returns early.
            dataset.normalize();
            // The indices are not range-checked here; an index outside wl_sets throws
            // ArrayIndexOutOfBoundsException rather than returning.
            if (dataset.wl_sets[ss]==null || dataset.wl_sets[mm]==null || dataset.wl_sets[ee]==null) return;
            // Argument order must match the native signature: all reference arrays first, then all
            // analysed arrays, each grouped by wavelength ss, mm, ee and within that by s1, s2,
            // s3; swapping two float[] arguments still compiles and links but silently changes the
            // result.
            CalcRetardance3(ss, mm, ee,
                    robject.retardance, robject.angle,
                    dataset.wl_sets[ss].ref.s1,dataset.wl_sets[ss].ref.s2,dataset.wl_sets[ss].ref.s3,
                    dataset.wl_sets[mm].ref.s1,dataset.wl_sets[mm].ref.s2,dataset.wl_sets[mm].ref.s3,
                    dataset.wl_sets[ee].ref.s1,dataset.wl_sets[ee].ref.s2,dataset.wl_sets[ee].ref.s3,
                    dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                    dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                    dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3,
                    robject.W, robject.H, dispersion_const, ret_min_nm, algo_mode);
            // Replacing NaN with the marker lets min, max and the histogram helpers skip failed
            // pixels instead of having NaN spread through comparisons.
            filteringNaN(robject);
        }
    }
    /**
     * Native entry point bound by name and parameter types; renaming it or changing a parameter
     * type breaks linking with UnsatisfiedLinkError at the first call.
     */
    private static native void CalcRetardance3(int ss, int mm, int ee, 
                                               float[] retardance, float[] angle,
                                               float[] ref_ss_s1,
                                               float[] ref_ss_s2,
                                               float[] ref_ss_s3,
                                               float[] ref_mm_s1,
                                               float[] ref_mm_s2,
                                               float[] ref_mm_s3,
                                               float[] ref_ee_s1,
                                               float[] ref_ee_s2,
                                               float[] ref_ee_s3,
                                               float[] ana_ss_s1,
                                               float[] ana_ss_s2,
                                               float[] ana_ss_s3,
                                               float[] ana_mm_s1,
                                               float[] ana_mm_s2,
                                               float[] ana_mm_s3,
                                               float[] ana_ee_s1,
                                               float[] ana_ee_s2,
                                               float[] ana_ee_s3,
                                               int w, int h, float dispersion_const, float ret_min_nm, int algo_mode);

    /**
     * Builds the result in two native passes and a vector sum. The first pass measures refset's
     * reference against refset's analysed arrays into robject; the second measures refset's
     * analysed arrays against dataset's analysed arrays into a temporary robject2. The first map
     * is then smoothed, or flattened to its vector mean, and added to the second as vectors, so
     * robject ends up holding the combined retardance and angle.
     */
    public static void calcRetardanceSuperTriple(StokesParametersDataSet refset, StokesParametersDataSet dataset, 
                                                 RetardanceResult robject, int ss, int mm, int ee, float dispersion_const, 
                                                 float ret_min_nm, int algo_mode) {
        if (dataset == null || robject == null) return;
        synchronized(Main.lock_native_call) {
            dataset.normalize();
            if (dataset.wl_sets[ss]==null || dataset.wl_sets[mm]==null || dataset.wl_sets[ee]==null) return;
            int W = robject.W;
            int H = robject.H;
            // Scratch result the same size as robject; it only feeds the add_vector call below.
            RetardanceResult robject2 = new RetardanceResult(W, H);
            CalcRetardance3(ss, mm, ee,
                    robject.retardance, robject.angle,
                    refset.wl_sets[ss].ref.s1,refset.wl_sets[ss].ref.s2,refset.wl_sets[ss].ref.s3,
                    refset.wl_sets[mm].ref.s1,refset.wl_sets[mm].ref.s2,refset.wl_sets[mm].ref.s3,
                    refset.wl_sets[ee].ref.s1,refset.wl_sets[ee].ref.s2,refset.wl_sets[ee].ref.s3,
                    refset.wl_sets[ss].ana.s1,refset.wl_sets[ss].ana.s2,refset.wl_sets[ss].ana.s3,
                    refset.wl_sets[mm].ana.s1,refset.wl_sets[mm].ana.s2,refset.wl_sets[mm].ana.s3,
                    refset.wl_sets[ee].ana.s1,refset.wl_sets[ee].ana.s2,refset.wl_sets[ee].ana.s3,
                    W, H, dispersion_const, ret_min_nm, algo_mode);
            // In this pass refset's analysed arrays take the reference slots, so the result is
            // measured relative to the reference sample's analysed state.
            CalcRetardance3(ss, mm, ee,
                    robject2.retardance, robject2.angle,
                    refset.wl_sets[ss].ana.s1,refset.wl_sets[ss].ana.s2,refset.wl_sets[ss].ana.s3,
                    refset.wl_sets[mm].ana.s1,refset.wl_sets[mm].ana.s2,refset.wl_sets[mm].ana.s3,
                    refset.wl_sets[ee].ana.s1,refset.wl_sets[ee].ana.s2,refset.wl_sets[ee].ana.s3,
                    dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                    dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                    dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3,
                    W, H, dispersion_const, ret_min_nm, algo_mode);
            // A radius of Integer.MAX_VALUE is treated as an unbounded filter: every pixel of the
            // first map becomes its mean vector instead of being passed to lowPassFilter.
            int radius = ResultSubFrame.getFilteringRadius(true);
            if (radius==Integer.MAX_VALUE) {
                // The mean is taken at doubled angle, so 0 and 180 degrees count as the same
                // direction; pixels with NaN retardance or angle are skipped but still counted in
                // the divisor.
                float[] mean = mean_vector(robject.retardance, robject.angle);
                float mean_ret = mean[0];
                float mean_ang = mean[1];
                for (int i=0;i<robject.W*robject.H;i++) {
                    robject.retardance[i] = mean_ret;
                    robject.angle[i] = mean_ang;
                }
            } else {
                // Input and output are the same arrays here, which works because lowPassFilter
                // writes into fresh arrays and copies them back afterwards.
                lowPassFilter(robject.retardance, robject.angle, robject.retardance, robject.angle, radius, W, H);
            }
            // Output aliases the first input; add_vector reads both inputs at an index before
            // writing that index, so the in-place sum is correct.
            add_vector(1, robject.retardance, robject.angle, 1, robject2.retardance, robject2.angle, robject.retardance, robject.angle);
            filteringNaN(robject);
        }
    }
    /**
     * Four-wavelength variant: super_wl names a fourth wavelength set whose reference and analysed
     * arrays are passed after the ss, mm and ee groups. The native mode argument is fixed at 1,
     * and dispersion_const2 is the dispersion constant handed to the native routine.
     */
    public static void calcRetardanceQuadruple(StokesParametersDataSet dataset,RetardanceResult robject,
                                               int ss, int mm, int ee, int super_wl, float dispersion_const, float dispersion_const2,float ret_min_nm, int algo_mode) {
        if (dataset == null || robject == null) return;
        synchronized(Main.lock_native_call) {
            dataset.normalize();
            // Only the ss, mm and ee sets are tested here before the native call reads all four
            // groups.
            if (dataset.wl_sets[ss]==null || dataset.wl_sets[mm]==null ||
                    dataset.wl_sets[ee]==null) return;
            int W = robject.W;
            int H = robject.H;
            CalcRetardance4Var(ss, mm, ee, super_wl, 1,
                    robject.retardance, robject.angle,
                    dataset.wl_sets[ss].ref.s1,dataset.wl_sets[ss].ref.s2,dataset.wl_sets[ss].ref.s3,
                    dataset.wl_sets[mm].ref.s1,dataset.wl_sets[mm].ref.s2,dataset.wl_sets[mm].ref.s3,
                    dataset.wl_sets[ee].ref.s1,dataset.wl_sets[ee].ref.s2,dataset.wl_sets[ee].ref.s3,
                    dataset.wl_sets[super_wl].ref.s1,dataset.wl_sets[super_wl].ref.s2,dataset.wl_sets[super_wl].ref.s3,

                    dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                    dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                    dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3,
                    dataset.wl_sets[super_wl].ana.s1,dataset.wl_sets[super_wl].ana.s2,dataset.wl_sets[super_wl].ana.s3,
                    W, H, dispersion_const2, ret_min_nm, algo_mode);
            filteringNaN(robject);
        }
    }
    /**
     * Native declaration that takes a super_wl index alongside only three wavelength groups of
     * arrays; its parameter order must stay as declared to keep matching the library.
     */
    private static native void CalcRetardance3Var(int ss, int mm, int ee, int super_wl,
                                                 float[] retardance, float[] angle,
                                                 float[] ref_ss_s1,
                                                 float[] ref_ss_s2,
                                                 float[] ref_ss_s3,
                                                 float[] ref_mm_s1,
                                                 float[] ref_mm_s2,
                                                 float[] ref_mm_s3,
                                                 float[] ref_ee_s1,
                                                 float[] ref_ee_s2,
                                                 float[] ref_ee_s3,
                                                 float[] ana_ss_s1,
                                                 float[] ana_ss_s2,
                                                 float[] ana_ss_s3,
                                                 float[] ana_mm_s1,
                                                 float[] ana_mm_s2,
                                                 float[] ana_mm_s3,
                                                 float[] ana_ee_s1,
                                                 float[] ana_ee_s2,
                                                 float[] ana_ee_s3, int w, int h, float dispersion_const,float ret_min_nm, int algo_mode);

    /**
     * Same parameter layout as CalcRetardance3Var under a different exported name.
     */
    private static native void CalcRetardance3VarANG(int ss, int mm, int ee, int super_wl,
                                                    float[] retardance, float[] angle,
                                                    float[] ref_ss_s1,float[] ref_ss_s2,float[] ref_ss_s3,
                                                    float[] ref_mm_s1,float[] ref_mm_s2,float[] ref_mm_s3,
                                                    float[] ref_ee_s1,float[] ref_ee_s2,float[] ref_ee_s3,
                                                    float[] ana_ss_s1,float[] ana_ss_s2,float[] ana_ss_s3,
                                                    float[] ana_mm_s1,float[] ana_mm_s2,float[] ana_mm_s3,
                                                    float[] ana_ee_s1,float[] ana_ee_s2,float[] ana_ee_s3,
                                                    int w, int h, float dispersion_const,float ret_min_nm, int algo_mode);

    /**
     * Native routine called by calcRetardanceQuadruple; the fourth reference group sits between
     * the ee reference arrays and the first analysed arrays, and the fourth analysed group comes
     * last.
     */
    private static native void CalcRetardance4Var(int ss, int mm, int ee, int super_wl, int mode,
                                                 float[] retardance, float[] angle,
                                                 float[] ref_ss_s1,float[] ref_ss_s2,float[] ref_ss_s3,
                                                 float[] ref_mm_s1,float[] ref_mm_s2,float[] ref_mm_s3,
                                                 float[] ref_ee_s1,float[] ref_ee_s2,float[] ref_ee_s3,
                                                 float[] ref_super_s1, float[] ref_super_s2, float[] ref_super_s3,
                                                 float[] ana_ss_s1,float[] ana_ss_s2,float[] ana_ss_s3,
                                                 float[] ana_mm_s1,float[] ana_mm_s2,float[] ana_mm_s3,
                                                 float[] ana_ee_s1,float[] ana_ee_s2,float[] ana_ee_s3,
                                                 float[] ana_super_s1, float[] ana_super_s2, float[] ana_super_s3,
                                                 int w, int h, float dispersion_const,float ret_min_nm, int algo_mode);

    /**
     * Native declaration that receives all six wavelength groups for both reference and analysed
     * data, with ss, mm and ee passed as separate indices.
     */
    private static native void CalcRetardance(int ss, int mm, int ee, 
                                              float[] retardance, float[] angle, 
                                              float[] ref_w1_s1, float[] ref_w1_s2, float[] ref_w1_s3,
                                              float[] ref_w2_s1, float[] ref_w2_s2, float[] ref_w2_s3,
                                              float[] ref_w3_s1, float[] ref_w3_s2, float[] ref_w3_s3,
                                              float[] ref_w4_s1, float[] ref_w4_s2, float[] ref_w4_s3,
                                              float[] ref_w5_s1, float[] ref_w5_s2, float[] ref_w5_s3,
                                              float[] ref_w6_s1, float[] ref_w6_s2, float[] ref_w6_s3,
                                              float[] ana_w1_s1, float[] ana_w1_s2, float[] ana_w1_s3,
                                              float[] ana_w2_s1, float[] ana_w2_s2, float[] ana_w2_s3,
                                              float[] ana_w3_s1, float[] ana_w3_s2, float[] ana_w3_s3,
                                              float[] ana_w4_s1, float[] ana_w4_s2, float[] ana_w4_s3,
                                              float[] ana_w5_s1, float[] ana_w5_s2, float[] ana_w5_s3,
                                              float[] ana_w6_s1, float[] ana_w6_s2, float[] ana_w6_s3,
                                              int w, int h,float dispersion_const,float ret_min_nm, int algo_mode);

    /**
     * Single-wavelength result for set wl_id at wavelength value wl. Unlike the three-wavelength
     * wrappers it has no null check on its arguments and gates on dataset.wl_used[wl_id] instead
     * of testing wl_sets for null. It always calls the NS native with mode_flag false and then
     * converts NaN pixels to the marker.
     */
    public static void calcRetardanceSingleWavelength(StokesParametersDataSet dataset, RetardanceResult robject, 
                                                      int wl_id, float wl) {
        synchronized(Main.lock_native_call) {
            dataset.normalize();
            if (!dataset.wl_used[wl_id]) return;
            CalcRetardanceSingleWavelengthNS(wl, false,
                    robject.retardance, robject.angle,
                    dataset.wl_sets[wl_id].ref.s1,dataset.wl_sets[wl_id].ref.s2,dataset.wl_sets[wl_id].ref.s3,
                    dataset.wl_sets[wl_id].ana.s1,dataset.wl_sets[wl_id].ana.s2,dataset.wl_sets[wl_id].ana.s3,
                    robject.W, robject.H);
            filteringNaN(robject);
        }
    }

    /**
     * Single-wavelength counterpart of calcRetardanceSuperTriple: refset reference versus refset
     * analysed into robject, refset analysed versus dataset analysed into robject2, then the first
     * map is smoothed or flattened to its mean and vector-added to the second. Both datasets are
     * normalized before their wavelength sets are checked.
     */
    public static void calcRetardanceSuperSingleWavelength(StokesParametersDataSet refset, StokesParametersDataSet dataset, 
                                                           RetardanceResult robject, int wl_id, float wl) {
        if (dataset == null || robject == null) return;
        synchronized(Main.lock_native_call) {
            dataset.normalize();
            refset.normalize();
            if (dataset.wl_sets[wl_id]==null) return;
            if (refset.wl_sets[wl_id]==null) return;
            int W = robject.W;
            int H = robject.H;
            RetardanceResult robject2 = new RetardanceResult(W, H);
            CalcRetardanceSingleWavelengthNS(wl, false,
                    robject.retardance, robject.angle,
                    refset.wl_sets[wl_id].ref.s1,refset.wl_sets[wl_id].ref.s2,refset.wl_sets[wl_id].ref.s3,
                    refset.wl_sets[wl_id].ana.s1,refset.wl_sets[wl_id].ana.s2,refset.wl_sets[wl_id].ana.s3,
                    W, H);
            CalcRetardanceSingleWavelengthNS(wl, false,
                    robject2.retardance, robject2.angle,
                    refset.wl_sets[wl_id].ana.s1,refset.wl_sets[wl_id].ana.s2,refset.wl_sets[wl_id].ana.s3,
                    dataset.wl_sets[wl_id].ana.s1,dataset.wl_sets[wl_id].ana.s2,dataset.wl_sets[wl_id].ana.s3,
                    W, H);
            // Same radius rule as in calcRetardanceSuperTriple: Integer.MAX_VALUE replaces the
            // first map with its vector mean, and any other value is used as the low-pass radius.
            int radius = ResultSubFrame.getFilteringRadius(true);
            if (radius==Integer.MAX_VALUE) {
                float[] mean = mean_vector(robject.retardance, robject.angle);
                for (int i=0;i<robject.W*robject.H;i++) {
                    robject.retardance[i] = mean[0];
                    robject.angle[i] = mean[1];
                }
            } else {
                lowPassFilter(robject.retardance, robject.angle, robject.retardance, robject.angle, radius, W, H);
            }
            add_vector(+1, robject.retardance, robject.angle, +1, robject2.retardance, robject2.angle, robject.retardance, robject.angle);
            filteringNaN(robject);
        }
    }
    /**
     * Native declaration without the mode_flag argument taken by CalcRetardanceSingleWavelengthNS.
     */
    private static native void CalcRetardanceSingleWavelength(float wl,
                                                             float[] retardance, float[] angle, 
                                                             float[] ref_s1, float[] ref_s2, float[] ref_s3,
                                                             float[] ana_s1, float[] ana_s2, float[] ana_s3,
                                                             int w, int h);
    private static native void CalcRetardanceSingleWavelengthNS(float wl, boolean mode_flag,
                                                               float[] retardance, float[] angle,
                                                               float[] ref_s1, float[] ref_s2, float[] ref_s3,
                                                               float[] ana_s1, float[] ana_s2, float[] ana_s3,
                                                               int w, int h);

    /**
     * Locked pass-through; the native routine receives three point arrays and writes into N and
     * PHI.
     */
    public static void calcThetaGLocal3(float[] Pr, float[] Pg, float[] Pb, float[] N, float[] PHI) {
        synchronized(Main.lock_native_call) {
            CalcThetaGLocal(Pr, Pg, Pb, N, PHI);
        }
    }
    private static native void CalcThetaGLocal(float[] Pr, float[] Pg, float[] Pb, float[] N, float[] PHI);

    /**
     * P holds a reference point in P[0..2] and an analysed point in P[3..5]. theta is the
     * direction of their in-plane difference, N becomes the in-plane unit vector at theta plus 90
     * degrees, and PHI[0] is atan2(1 - dz, in-plane length). Example: ref (0,0,0) and ana (1,0,0)
     * give theta 0, N (0,1,0) with N[0] as negative zero, and PHI[0] = atan2(1,1), about 0.785
     * rad. No native call, so no lock is taken. P needs six entries, N three and PHI one.
     */
    public static void calcThetaGLocal(float[] P, float[] N, float[] PHI) {
        float x_ref = P[0];
        float y_ref = P[1];
        float z_ref = P[2];
        float x_ana = P[3];
        float y_ana = P[4];
        float z_ana = P[5];
        float x = x_ana - x_ref;
        float y = y_ana - y_ref;
        float z = z_ana - z_ref;
        float theta = (float) Math.atan2(y, x);
        N[0] = (float) -Math.sin(theta);
        N[1] = (float) Math.cos(theta);
        N[2] = 0;
        PHI[0] = (float) Math.atan2(1 - z, Math.sqrt(x * x + y * y));
    }

    /**
     * Rotates every angle in place by -90 degrees when the flag is true and by +90 degrees when it
     * is false, then wraps with one correction step into [0, 180]. Example: true maps 10 to -80
     * and then to 100; false maps 100 to 190 and then to 10. NaN stays NaN because both
     * comparisons fail, and a -1e-5F marker becomes an ordinary angle near 90 degrees, so run
     * filteringNaN-sensitive code before this.
     */
    public static void doFastSlowAxis(RetardanceResult robj, boolean AXIS_MODE_FAST_SLOW) {
        float[] ang = robj.angle;
        int l = ang.length;
        if (AXIS_MODE_FAST_SLOW) {
            for (int i=0;i<l;i++) {
                float a = (float) (ang[i] - 90);
                if (a<0) a += 180;
                if (a>180) a -= 180;
                ang[i] = a;
            }
        } else {
            for (int i=0;i<l;i++) {
                float a = (float) (ang[i] + 90);
                if (a<0) a += 180;
                if (a>180) a -= 180;
                ang[i] = a;
            }
        }
    }

    /**
     * Returns -1 when any argument is null, when a wavelength set is missing, or when the area is
     * neither rectangle nor circle; otherwise it returns the native routine's int result. The area
     * is sent as coord = {X, Y, size1, size2} plus a flag that is true for a rectangle.
     */
    public static int evaluateKHeuristic(StokesParametersDataSet dataset, RetardanceResult robject, float[] I, float[] K, WPAArea disp_area, int ss, int mm, int ee) {
        if (dataset==null || robject==null || I==null || K==null || disp_area==null) return -1;
        synchronized(Main.lock_native_call) {
            // area type 1 = rectangle, 2 = circle
            if (disp_area.WPA_AREA_TYPE==1
                    ||disp_area.WPA_AREA_TYPE==2) {
                boolean RECT_CIRC = (disp_area.WPA_AREA_TYPE==1);
                float[] coord = new float[] {disp_area.X, disp_area.Y, disp_area.size1,disp_area.size2};
                // For a circle both size slots carry the value from getSize(), so the native
                // routine receives the same extent in both directions.
                if (!RECT_CIRC)
                    coord[2]=coord[3]=((WPAAreaCircle)disp_area).getSize();
                if (dataset.wl_sets[ss]==null || dataset.wl_sets[mm]==null || dataset.wl_sets[ee]==null) return -1;
                // Taking the same monitor a second time is harmless because Java monitors are
                // reentrant.
                synchronized(Main.lock_native_call) {
                    int i = EvaluateKHeuristic3(ss, mm, ee, I, K, RECT_CIRC, coord,
                            dataset.wl_sets[ss].ref.s1,dataset.wl_sets[ss].ref.s2,dataset.wl_sets[ss].ref.s3,
                            dataset.wl_sets[mm].ref.s1,dataset.wl_sets[mm].ref.s2,dataset.wl_sets[mm].ref.s3,
                            dataset.wl_sets[ee].ref.s1,dataset.wl_sets[ee].ref.s2,dataset.wl_sets[ee].ref.s3,

                            dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                            dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                            dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3,
                            dataset.W, dataset.H);
                    return i;
                }
            } else {
                // On an unsupported shape K[0] is zeroed before returning -1, so callers reading K
                // still see a defined value.
                K[0] = 0F;
                System.out.println("DISPERSION AREA : WRONG SHAPE");
                return -1;
            }
        }
    }

    /**
     * Four-wavelength form of evaluateKHeuristic; here the super_wl set is null-checked along with
     * the other three before the native call.
     */
    public static int evaluateKHeuristic4(StokesParametersDataSet dataset, RetardanceResult robject, float[] I, float[] K, WPAArea disp_area, int ss, int mm, int ee, int super_wl) {
        if (dataset==null || robject==null || I==null || K==null || disp_area==null) return -1;
        synchronized(Main.lock_native_call) {
            // area type 1 = rectangle, 2 = circle
            if (disp_area.WPA_AREA_TYPE==1
                    ||disp_area.WPA_AREA_TYPE==2) {
                boolean RECT_CIRC = (disp_area.WPA_AREA_TYPE==1);
                float[] coord = new float[] {disp_area.X, disp_area.Y, disp_area.size1,disp_area.size2};
                if (!RECT_CIRC)
                    coord[2]=coord[3]=((WPAAreaCircle)disp_area).getSize();
                if (dataset.wl_sets[ss]==null || dataset.wl_sets[mm]==null || dataset.wl_sets[ee]==null || dataset.wl_sets[super_wl]==null) return -1;
                synchronized(Main.lock_native_call) {
                    int i = EvaluateKHeuristic4(ss, mm, ee, super_wl, I, K, RECT_CIRC, coord,
                            dataset.wl_sets[ss].ref.s1,dataset.wl_sets[ss].ref.s2,dataset.wl_sets[ss].ref.s3,
                            dataset.wl_sets[mm].ref.s1,dataset.wl_sets[mm].ref.s2,dataset.wl_sets[mm].ref.s3,
                            dataset.wl_sets[ee].ref.s1,dataset.wl_sets[ee].ref.s2,dataset.wl_sets[ee].ref.s3,
                            dataset.wl_sets[super_wl].ref.s1,dataset.wl_sets[super_wl].ref.s2,dataset.wl_sets[super_wl].ref.s3,

                            dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                            dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                            dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3,
                            dataset.wl_sets[super_wl].ana.s1,dataset.wl_sets[super_wl].ana.s2,dataset.wl_sets[super_wl].ana.s3,
                            dataset.W, dataset.H);
                    return i;
                }
            } else {
                K[0] = 0F;
                System.out.println("DISPERSION AREA : WRONG SHAPE");
                return -1;
            }
        }
    }

    /**
     * Native heuristic behind evaluateKHeuristic; the int it returns is passed to the caller
     * unchanged.
     */
    private static native int EvaluateKHeuristic3(int ss, int mm, int ee, 
                                                  float[] I, float[] K, boolean rect_circ, float[] coord,
                                                  float[] ref_ss_s1,float[] ref_ss_s2,float[] ref_ss_s3,
                                                  float[] ref_mm_s1,float[] ref_mm_s2,float[] ref_mm_s3,
                                                  float[] ref_ee_s1,float[] ref_ee_s2,float[] ref_ee_s3,
                                                  float[] ana_ss_s1,float[] ana_ss_s2,float[] ana_ss_s3,
                                                  float[] ana_mm_s1,float[] ana_mm_s2,float[] ana_mm_s3,
                                                  float[] ana_ee_s1,float[] ana_ee_s2,float[] ana_ee_s3, int w, int h);
    private static native int EvaluateKHeuristic4(int ss, int mm, int ee, int super_wl,
                                                  float[] I, float[] K, boolean rect_circ, float[] coord,
                                                  float[] ref_ss_s1,float[] ref_ss_s2,float[] ref_ss_s3,
                                                  float[] ref_mm_s1,float[] ref_mm_s2,float[] ref_mm_s3,
                                                  float[] ref_ee_s1,float[] ref_ee_s2,float[] ref_ee_s3,
                                                  float[] ref_super_s1,float[] ref_super_s2,float[] ref_super_s3,
                                                  float[] ana_ss_s1,float[] ana_ss_s2,float[] ana_ss_s3,
                                                  float[] ana_mm_s1,float[] ana_mm_s2,float[] ana_mm_s3,
                                                  float[] ana_ee_s1,float[] ana_ee_s2,float[] ana_ee_s3,
                                                  float[] ana_super_s1,float[] ana_super_s2,float[] ana_super_s3, int w, int h);

    /**
     * Closed-form constant from a slope and three wavelengths: c1 = (ls*le)^3/slope - ls^2*lm*le^3
     * + ls^3*lm*le^2 and c2 = lm^3*le^3 - lm*ls^2*le^3 - lm^3*ls^3 + lm*ls^3*le^2. Example: ls=1,
     * lm=2, le=3, slope=1 gives c1 = 27-54+18 = -9 and c2 = 216-54-8+18 = 172, so c is about
     * -0.0523. c2 is zero when ls equals le, and slope zero makes c1 infinite; both follow float
     * division rules.
     */
    public static float calcDispersion(float slope, float lambda_start, float lambda_m, float lambda_end) {
        float c1 = lambda_start*lambda_end*lambda_start*lambda_end*lambda_start*lambda_end/slope
                - lambda_start*lambda_start*lambda_m*lambda_end*lambda_end*lambda_end
                + lambda_start*lambda_start*lambda_start*lambda_m*lambda_end*lambda_end;
        float c2 = lambda_m*lambda_m*lambda_m*lambda_end*lambda_end*lambda_end
                - lambda_m*lambda_start*lambda_start*lambda_end*lambda_end*lambda_end
                - lambda_m*lambda_m*lambda_m*lambda_start*lambda_start*lambda_start
                + lambda_m*lambda_start*lambda_start*lambda_start*lambda_end*lambda_end;
        float c = c1 / c2;
        return c;
    }

    /**
     * Locked pass-through that sends the current CALC_DISTORTION_MODE, the retardance array and
     * the three wavelength groups, repeats the indices after the arrays, and returns the native
     * status; it does no null or range checks.
     */
    public static int calcDistortion(float[] distortion, StokesParametersDataSet dataset, RetardanceResult robject, int ss, int mm, int ee) {
        synchronized(Main.lock_native_call) {
            int i = CalcDistortion(distortion, robject.retardance, CALC_DISTORTION_MODE,
                    dataset.wl_sets[ss].ref.s1,dataset.wl_sets[ss].ref.s2,dataset.wl_sets[ss].ref.s3,
                    dataset.wl_sets[mm].ref.s1,dataset.wl_sets[mm].ref.s2,dataset.wl_sets[mm].ref.s3,
                    dataset.wl_sets[ee].ref.s1,dataset.wl_sets[ee].ref.s2,dataset.wl_sets[ee].ref.s3,
                    dataset.wl_sets[ss].ana.s1,dataset.wl_sets[ss].ana.s2,dataset.wl_sets[ss].ana.s3,
                    dataset.wl_sets[mm].ana.s1,dataset.wl_sets[mm].ana.s2,dataset.wl_sets[mm].ana.s3,
                    dataset.wl_sets[ee].ana.s1,dataset.wl_sets[ee].ana.s2,dataset.wl_sets[ee].ana.s3, ss, mm, ee, dataset.W, dataset.H);
            return i;
        }
    }
    private static native int CalcDistortion(float[] distortion, float[] retardance, int mode, 
                                             float[] ref_ss_s1, float[] ref_ss_s2, float[] ref_ss_s3,
                                             float[] ref_mm_s1, float[] ref_mm_s2, float[] ref_mm_s3,
                                             float[] ref_ee_s1, float[] ref_ee_s2, float[] ref_ee_s3,
                                             float[] ana_ss_s1, float[] ana_ss_s2, float[] ana_ss_s3,
                                             float[] ana_mm_s1, float[] ana_mm_s2, float[] ana_mm_s3,
                                             float[] ana_ee_s1, float[] ana_ee_s2, float[] ana_ee_s3, int ss, int mm, int ee, int w, int h);

    public static WPAAreaCircle detectCircle(RetardanceResult robject, WPAArea[] viewports, float[] I) {
        synchronized (Main.lock_native_call) {
            int w = robject.W;
            int h = robject.H;
            // Tail fraction for the histogram limits: with T = 0.01 each limit skips about 1% of
            // the w*h pixels.
            float T = 0.01F;
            float resolution = 1F;
            float smallest_dist_between_centers = (float) (robject.H / 10D);
            float edge_threshold = 150F;
            float edge_middle = (float) (edge_threshold / 2);
            float smallest_radius = 10F;
            float biggest_radius = robject.H;
            // Parameter order is fixed by the native DetectLens: resolution, minimum center
            // spacing (H/10), edge threshold, half of it, minimum radius and maximum radius (H).
            float[] param = new float[] {resolution,smallest_dist_between_centers,edge_threshold,edge_middle,smallest_radius,biggest_radius};
            float[] circle_info = new float[4];
            float[] data = copy(I);
            float m = getMinFromDataHistogramProp(applyViewport(data, viewports, w, h), false, w, h, T);
            float M = getMaxFromDataHistogramProp(applyViewport(data, viewports, w, h), false, w, h, T);
            for (int i=0;i<w*h;i++) {
                // Linear stretch with clipping. Example: m=10 and M=110 map 60 to 255/100*50 =
                // 127.5. If M equals m the factor is infinite, so pixels above m clip to 255,
                // pixels below clip to 0, and pixels equal to m become NaN and pass both clamps.
                data[i] = (float) (255D/(M-m)*(data[i]-m));
                if (data[i]<0) data[i] = 0;
                if (data[i]>255) data[i] = 255;
            }
            for (int i=0;i<w*h;i++) {
                data[i] = (float) (255 - data[i]);
            }
            // DetectLens writes x, y and r into circle_info[0..2]; its int return value is not
            // consulted, and the zero-circle test decides success.
            DetectLens(data,param, circle_info,w, h);
            float x = circle_info[0];
            float y = circle_info[1];
            float r = circle_info[2];
            if (!WPAAreaCircle.isZeroCircle(x, y, r)) {
                WPAAreaCircle lens = new WPAAreaCircle(x, y, r);
                lens.setSize(r);
                return lens;
            } else {
                // fall back to detection on the retardance image
                data = copy(robject.retardance);
                m = getMinFromDataHistogramProp(applyViewport(data, viewports, w, h), false, w, h, T);
                M = getMaxFromDataHistogramProp(applyViewport(data, viewports, w, h), false, w, h, T);
                for (int i=0;i<w*h;i++) {
                    data[i] = (float) (255D/(M-m)*(data[i]-m));
                    if (data[i]<0) data[i] = 0;
                    if (data[i]>255) data[i] = 255;
                }
                DetectLens(data,param,circle_info,w, h);
                // Casting to int truncates toward zero, so 12.7 becomes 12; the first attempt
                // keeps fractional coordinates.
                x = (int) circle_info[0];
                y = (int) circle_info[1];
                r = (int) circle_info[2];
                if (!WPAAreaCircle.isZeroCircle(x, y, r)) {
                    WPAAreaCircle lens = new WPAAreaCircle(x, y, r);
                    lens.setSize(r);
                    return lens;
                } else 
                    return null;
            }
        }
    }
    private static native int DetectLens(float[] image, float[] param, float[] circle_info, int w, int h);
    /**
     * Binarizes the retardance map at a fixed level of 40 (values above become 255, others 0) and
     * asks the native routine for up to max_s*max_s = 9 rectangles; thres goes to the native
     * routine. The returned array always has nine slots; all are null unless the native result is
     * 0, and any slot whose rounded width or height is 0 stays null.
     */
    public static WPAAreaRectangle[] detectRectangle(RetardanceResult robj, float thres) {
        float[] image = copy(robj.retardance);
        int w = robj.W;
        int h = robj.H;
        int c = 0;
        // The loop visits exactly w*h pixels in row order, so robj.retardance must hold at least
        // W*H values.
        for (int i=0;i<h;i++) {
            for (int j=0;j<w;j++) {
                image[c] = image[c]>40 ? 255F : 0F;
                c++;
            }
        }
        int max_s = 3;
        // Per rectangle the native routine fills four values (X, Y, W, H) in info and two (angle,
        // decal) in info_center, read below with strides 4 and 2.
        float[] info = new float[4*max_s*max_s];
        float[] info_center = new float[2*max_s*max_s];
        int res = -1;
        synchronized(Main.lock_native_call) {
            res = DetectRectangles(image, info, info_center, thres, max_s, w, h);
        }
        WPAAreaRectangle[] rects = new WPAAreaRectangle[max_s * max_s];
        int c_info = 0;
        int c_cent = 0;
        if (res==0) {
            for (int i=0;i<max_s*max_s;i++) {
                int X = Math.round(info[c_info+0]);
                int Y = Math.round(info[c_info+1]);
                int W = Math.round(info[c_info+2]);
                int H = Math.round(info[c_info+3]);
                WPAAreaRectangle rect;
                if (W!=0 && H!=0)
                    rect = new WPAAreaRectangle(X, Y, W, H);
                else
                    rect = null;
                rects[i] = rect;
                if (rect!=null) {
                    float angle = info_center[c_cent];
                    // Angles above pi/2 are shifted down by pi so the stored angle stays in
                    // (-pi/2, pi/2]; for example 2.0 becomes about -1.142.
                    if (angle>Math.PI/2D)
                        angle -= Math.PI;
                    float decal = info_center[c_cent+1];
                    rect.angle = angle;
                    rect.decal = decal;
                }
                c_info+=4;
                c_cent += 2;
            }
        }
        return rects;
    }
    private static native int DetectRectangles(float[] image, float[] info, 
                                               float[] info_center, 
                                               float thres, int max_s, 
                                               int w, int h);
    /**
     * Rounds the circle's center and radius to ints, shifts both arc angles by +180 and truncates
     * them (-90.6 becomes 89.4 and then 89), passes the margin, and uses a fixed weight of 20; it
     * returns the native status.
     */
    public static int circleWeightCenter(float[] z, float[] info, int w, int h, WPALineCircle circ) {
        synchronized(Main.lock_native_call) {
            int i = CircleWeightCenter(z, info, w, h, 
                    Math.round(circ.X), Math.round(circ.Y), Math.round(circ.R), (int) (circ.angle_start + 180), (int) (circ.angle_stop + 180), circ.margin, 20F);
            return i;
        }
    }
    private static native int CircleWeightCenter(float[] z, float[] info, 
                                                 int w, int h, 
                                                 int cx, int cy, int radius, 
                                                 int angle_start, int angle_stop, 
                                                 int margin, 
                                                 float weight);
    /**
     * Locked pass-through returning the native routine's float result for the given center and
     * threshold.
     */
    public static float circleGetSymmetryDirection(float[] image,
                                                   float cx, float cy,
                                                   float thres, int w, int h) {
        synchronized(Main.lock_native_call) {
            return SymmetryDirection(image, cx, cy, thres, w, h);
        }
    }
    private static native float SymmetryDirection(float[] image, 
                                                  float cx, float cy, 
                                                  float thres, int w, int h);
    /**
     * Robust lower limit: a 400-bin histogram over [0, max(data)] is accumulated from the bottom
     * until the count exceeds T*w*h, and the lower edge of that bin is returned. The range starts
     * at 0, not at the data minimum. Example: max 400, T 0.01 and w*h 10000 give a target of 100;
     * with 40 pixels in each of bins 0..2 the count passes 100 at i=2, giving 2*400/400 = 2. If
     * the count never passes the target, i ends at 400 and the result is max(data).
     */
    public static float getMinFromDataHistogramProp(float[] data, boolean ANGLE_DATA, int w, int h, float T) {
        float MIN = 0;
        synchronized (Main.lock_native_call) {
            float real_MAX = max(data);
            int n_classes = 400;
            float[] hist = new float[n_classes];
            float[] info = new float[4];
            // info receives the native statistics but is only scratch here.
            synchronized (Main.lock_native_call) {
                CalcHistogram(data, ANGLE_DATA, hist, info, w, h, n_classes, 0, real_MAX);
            }
            float count = 0;
            int i=0;
            for (i=0;i<n_classes;i++) {
                count += hist[i];
                if (count>T*w*h) break;
            }
            MIN = i * real_MAX / n_classes;
            return MIN;
        }
    }

    /**
     * Lower limit from a 1000-bin histogram over [min, max]: the first bin holding more than one
     * value marks it, and its lower edge is returned. Example: range 0..100 with bin 5 the first
     * to hold two or more values gives 0 + 5*100/1000 = 0.5.
     */
    public static float getMinFromDataHistogramThres(float[] data, boolean ANGLE_DATA, int w, int h) {
        float MIN = 0;
        synchronized (Main.lock_native_call) {
            float real_MIN = min(data);
            float real_MAX = max(data);
            int n_classes = 1000;
            float[] hist = new float[n_classes];
            float[] info = new float[4];
            synchronized (Main.lock_native_call) {
                CalcHistogram(data, ANGLE_DATA, hist, info, w, h, n_classes, real_MIN, real_MAX);
            }
            int i=0;
            for (i=0;i<n_classes;i++) {
                if (hist[i]>1) break;
            }
            MIN = ((float)real_MIN + ((float)i*(real_MAX-real_MIN)/(float)n_classes));
        }
        return MIN;
    }
    /**
     * Upper counterpart of getMinFromDataHistogramProp using 1000 bins: counts accumulate from the
     * top bin down until they exceed T*w*h, and i*max/1000, the upper edge of bin i-1, is
     * returned. Example: max 100 with the target passed at i = 990 gives 99. If it is never
     * passed, i reaches 0 and the result is 0.
     */
    public static float getMaxFromDataHistogramProp(float[] data, boolean ANGLE_DATA, int w, int h, float T) {
        float MAX = 0;
        synchronized (Main.lock_native_call) {
            float real_MAX = max(data);
            int n_classes = 1000;
            float[] hist = new float[n_classes];
            float[] info = new float[4];
            synchronized (Main.lock_native_call) {
                CalcHistogram(data, ANGLE_DATA, hist, info, w, h, n_classes, 0, real_MAX);
            }
            float count = 0;
            int i=n_classes;
            for (i=n_classes;i>0;i--) {
                count += hist[i-1];
                if (count>T*w*h) break;
            }
            MAX = i * real_MAX / n_classes;
            return MAX;
        }
    }
    /**
     * Upper limit from a 400-bin histogram over [min, max]: scanning down, the first bin holding
     * more than one value gives i, and the upper edge min + i*(max-min)/400 is returned.
     */
    public static float getMaxFromDataHistogramThres(float[] data, boolean ANGLE_DATA, int w, int h) {
        float MAX = 0;
        synchronized (Main.lock_native_call) {
            float real_MIN = min(data);
            float real_MAX = max(data);
            int n_classes = 400;
            float[] hist = new float[n_classes];
            float[] info = new float[4];
            synchronized (Main.lock_native_call) {
                CalcHistogram(data, ANGLE_DATA, hist, info, w, h, n_classes, real_MIN, real_MAX);
            }
            int i=n_classes;
            for (i=n_classes;i>0;i--) {
                if (hist[i-1]>1) break;
            }
            MAX = ((float)real_MIN + ((float)i*(real_MAX-real_MIN)/(float)n_classes));
        }
        return MAX;
    }
    /**
     * Joint histogram of two equally long arrays; when the lengths differ, nothing is called and
     * hist and info keep their previous contents.
     */
    public static void calc2DHistogram(float[] z1, float[] z2, float[] hist, float[] info, 
                                       int n_classes1, int n_classes2, 
                                       float zmin1, float zmax1, float zmin2, float zmax2) {
        synchronized (Main.lock_native_call) {
            if (z1.length==z2.length) {
                Calc2DHistogram(z1, z2, hist, info, z1.length, n_classes1, n_classes2, zmin1, zmax1, zmin2, zmax2);
            }
        }
    }
    private static native void Calc2DHistogram(float[] z1, float[] z2, 
                                               float[] hist, float[] info, 
                                               int length, 
                                               int n_classes1, int n_classes2, 
                                               float zmin1, float zmax1, float zmin2, float zmax2);

    /**
     * Whole-image histogram with the size taken from a Dimension.
     */
    public static void calcHistogram(float[] z, boolean ANGLE_DATA, float[] hist, float[] info, 
                                     Dimension d, int n_classes, 
                                     float zmin, float zmax) {
        synchronized (Main.lock_native_call) {
            CalcHistogram(z, ANGLE_DATA, hist, info, d.width, d.height, n_classes, zmin, zmax);
        }
    }
    /**
     * Chooses the native overload by area type: type 1 sends the rectangle's position, size1 and
     * size2 and rotation angle; type 2 sends the circle's center and inner and outer radii; type 3
     * masks the image through the area's result_frame and histograms the whole masked image.
     * Statistics go into area.statistic_data, and any other type leaves hist and the statistics
     * untouched. A type code that does not match the object's class throws ClassCastException at
     * the cast.
     */
    public static void calcHistogram(float[] z, boolean ANGLE_DATA, float[] hist, WPAArea area, int w, int h, int n_classes, float zmin, float zmax) {
        synchronized (Main.lock_native_call) {
            // area type 1 = rectangle, 2 = circle, 3 = viewport-based
            if (area.WPA_AREA_TYPE==1) {
                WPAAreaRectangle rarea = (WPAAreaRectangle)area;
                float x_rect = (float) rarea.X;
                float y_rect = (float) rarea.Y; 
                float w_rect = rarea.size1;
                float h_rect = rarea.size2;
                float angle = rarea.angle;
                CalcHistogram(z, ANGLE_DATA, hist, area.statistic_data, x_rect, y_rect, w_rect, h_rect, angle, w, h, n_classes, zmin, zmax);
            } else if (area.WPA_AREA_TYPE==2) {
                WPAAreaCircle carea = (WPAAreaCircle)area;
                float x_circ = (float) carea.X;
                float y_circ = (float) carea.Y; 
                float r_in = (float) carea.R_in;
                float r_out = (float) carea.R_out;
                CalcHistogram(z, ANGLE_DATA, hist, area.statistic_data, x_circ, y_circ, r_in, r_out, w, h, n_classes, zmin, zmax);
            } else if (area.WPA_AREA_TYPE==3) {
                float[] viewport_applied = area.result_frame.applyViewport(z, area, w, h);
                CalcHistogram(viewport_applied, ANGLE_DATA, hist, area.statistic_data, w, h, n_classes, zmin, zmax);
            }
        }
    }
    /**
     * Overloaded native methods bind to JNI symbols that encode their argument types, so each of
     * these three overloads needs its own exported function in the library.
     */
    private static native void CalcHistogram(float[] z, boolean angle_data, float[] hist, float[] statistic_data, float x, float y, float w_rect, float h_rect, float angle, int w, int h, int n_classes, float zmin, float zmax);
    private static native void CalcHistogram(float[] z, boolean angle_data, float[] hist, float[] statistic_data, float x, float y, float r_in, float r_out, int w, int h, int n_classes, float zmin, float zmax);
    private static native void CalcHistogram(float[] z, boolean angle_data, float[] hist, float[] statistic_data, int w, int h, int n_classes, float zmin, float zmax);
    /**
     * Writes the native result into a fresh array and then copies it into Y, so X and Y may be the
     * same array for in-place filtering; differing lengths make it return without doing anything.
     */
    public static void laplacianFilter(float[] X, float[] Y, int w, int h) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            Laplacian(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void Laplacian(float[] in, float[] out, int w, int h);
    /**
     * Smooths the retardance and angle arrays together with a Gaussian kernel of the given radius,
     * writing through temporaries so the outputs may alias the inputs. Only the retardance lengths
     * are compared; each angle array must also be as long as Y_ret.
     */
    public static void lowPassFilter(float[] X_ret, float[] X_ang, float[] Y_ret, float[] Y_ang, int radius, int w, int h) {
        if (X_ret.length!=Y_ret.length) return;
        synchronized (Main.lock_native_call) {
            // 1=CONST, 2=GAUSSIAN
            int filter_type = PH_SDK_FILTER_GAUSSIAN;
            float[] Yloc_ret = new float[Y_ret.length];
            float[] Yloc_ang = new float[Y_ang.length];
            LowPass(X_ret, X_ang, Yloc_ret, Yloc_ang, w, h, filter_type, radius);
            recopy(Yloc_ret, Y_ret);
            recopy(Yloc_ang, Y_ang);
        }
    }

    private static native void LowPass(float[] in_ret, float[] in_ang, 
                                       float[] out_ret, float[] out_ang, 
                                       int w, int h, int filter_type, int radius);
    /**
     * Same temporary-then-copy pattern as laplacianFilter, using the native SquareLaplacian.
     */
    public static void squareLaplacianFilter(float[] X, float[] Y, int w, int h) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            SquareLaplacian(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void SquareLaplacian(float[] in, float[] out, int w, int h);
    /**
     * Takes h before w, unlike laplacianFilter, yet forwards them to the native routine as (w, h),
     * so callers must pass the height first.
     */
    public static void accentuationFilter(float[] X, float[] Y, int h, int w) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            Accentuation(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void Accentuation(float[] in, float[] out, int w, int h);
    /**
     * Height comes before width in this signature as well; the native call receives (w, h).
     */
    public static void gradientXFilter(float[] X, float[] Y, int h, int w) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            GradientX(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void GradientX(float[] in, float[] out, int w, int h);
    /**
     * Same parameter order as gradientXFilter: height first, width second.
     */
    public static void gradientYFilter(float[] X, float[] Y, int h, int w) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            GradientY(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void GradientY(float[] in, float[] out, int w, int h);
    /**
     * Same height-first parameter order as the gradient filters.
     */
    public static void squareGradientFilter(float[] X, float[] Y, int h, int w) {
        if (X.length!=Y.length) return;
        synchronized (Main.lock_native_call) {
            float[] Yloc = new float[Y.length];
            SquareGradient(X, Yloc, w, h);
            recopy(Yloc, Y);
        }
    }
    private static native void SquareGradient(float[] in, float[] out, int w, int h);
    /**
     * Replaces robj.retardance with a newly allocated filtered array, so references to the old
     * array held elsewhere keep the unfiltered data, and robj.angle is not touched. The local
     * PA_WPA flag chooses both the threshold set (_PA or _WPA fields) and the native routine; with
     * the single-threshold SpikeRemoval, only the threshold argument is passed.
     */
    public static void spikeRemoval(RetardanceResult robj, float threshold) {
        synchronized (Main.lock_native_call) {
            int w = robj.W;int h= robj.H;
            float[] ret = new float[w*h];
            boolean PA_WPA = false;
            float t_min = PA_WPA ? t_min_PA : t_min_WPA;
            float t_max_g = PA_WPA ? t_max_g_PA : t_max_g_WPA;
            float t_med = PA_WPA ? t_med_PA : t_med_WPA;
            int r_min = PA_WPA ? r_min_PA : r_min_WPA;
            int r_max_g = PA_WPA ? r_max_g_PA : r_max_g_WPA;
            int r_med = PA_WPA ? r_med_PA : r_med_WPA;
            if (PA_WPA) {
                SpikeRemovalFilter(robj.retardance, ret, PA_WPA, t_min, t_max_g, t_med, r_min, r_max_g, r_med, w, h);
            } else {
                SpikeRemoval(robj.retardance, ret, threshold, w, h);
            }
            robj.retardance = ret;
            ret = null;
        }
    }

    private static native void SpikeRemovalFilter(float[] in, float[] out, boolean pa_wpa, float t_min, float t_max_g, float t_med, int r_min, int r_max_g, int r_med, int w, int h);
    private static native void SpikeRemoval(float[] in, float[] out, float threshold, int w, int h);
    /**
     * Like spikeRemoval, this swaps in a new retardance array produced by the native median filter
     * with the given radius and leaves angle unchanged.
     */
    public static void medianFilter(RetardanceResult robj, int radius) {
        synchronized (Main.lock_native_call) {
            int w = robj.W;int h= robj.H;
            float[] ret = new float[w*h];
            MedianFilter(robj.retardance, ret, radius, w, h);
            robj.retardance = ret;
            ret = null;
        }
    }

    private static native void MedianFilter(float[] in, float[] out, int radius, int w, int h);
    /**
     * Applies noise in place with high value 1000, low value 0 and amp 0.95, so about 2.5% of
     * pixels become 0 and about 2.5% become 1000.
     */
    public static void addSaltPepperNoise(RetardanceResult robj) {
        int w = robj.W;int h= robj.H;
        float[] ret = robj.retardance;
        addSaltPepperNoise(robj.retardance, 1000F, 0F, 0.95F, w, h);
        robj.retardance = ret;
    }
    /**
     * For each of the first w*h pixels, a uniform v in [-1, 1) is drawn; v below -amp writes
     * val_down and v above amp writes val_up. amp is first made non-negative and capped at 1, so
     * amp 1 changes nothing and amp 0 replaces nearly every pixel.
     */
    public static void addSaltPepperNoise(float[] in, float val_up, float val_down, float amp, int w, int h) {
        amp = Math.abs(amp);
        amp = (float) (amp>1D ? 1D : amp);
        for (int i=0;i<w*h;i++) {
            float v = (float) (2D*Math.random() - 1D);
            if (v<(-amp))
                in[i] = val_down;
            else if (v>amp)
                in[i] = val_up;
        }
    }
    /**
     * Convolution of a W by H image with a WW by HH kernel, written through a temporary so in and
     * out may be the same array.
     */
    public static void convolutionFilter(float[] in, float[] kernel, float[] out,int W, int H, int WW, int HH) {
        if (in.length!=out.length) return;
        synchronized (Main.lock_native_call) {
            float[] out_loc = new float[out.length]; 
            convolution(in, kernel, out_loc, W, H, WW, HH);
            recopy(out_loc, out);
        }
    }
    private static native void convolution(float[] in, float[] kernel, float[] out,int w, int h, int ww, int hh);

    /**
     * The length checks require f to hold at least w*h values and g at least wr*ht; shorter arrays
     * make it return without calling the native routine.
     */
    public static void cartesianToPolarFilter(float[] f, float[] g, int wr, int ht,
                                              int w, int h) {
        if (f.length<w*h || g.length<wr*ht) return;
        synchronized (Main.lock_native_call) {
            float[] g_loc = new float[g.length];
            CartesianToPolar(f, g_loc, wr, ht, w, h);
            recopy(g_loc, g);
        }
    }

    private static native int CartesianToPolar(float[] in, float[] out, int wr, int ht, int w, int h);

    /**
     * Shifts f by (t.x, t.y) into g through a temporary; f and g must have equal length and may be
     * the same array.
     */
    public static void translateFilter(float[] f, float[] g, Point2D.Float t, int w, int h) {
        if (f.length!=g.length) return;
        synchronized (Main.lock_native_call) {
            float x = t.x;
            float y = t.y;
            float[] g_loc = new float[f.length];
            Translate(f, g_loc, x, y, w, h);
            recopy(g_loc, g);
        }
    }

    private static native int Translate(float[] in, float[] out, float dx, float dy, int w, int h);

    //NOT USING THE GPU!!
    public static void mirrorAxes(float[] f, float[] g, int w, int h) {
        // Copying first lets f and g be the same array. Each output pixel (i, j) takes input
        // (w-1-i, h-1-j), a 180-degree rotation about the image center; with w=4 and h=2, g[0]
        // receives f[3 + 1*4] = f[7].
        float[] tmp = new float[w * h];
        System.arraycopy(f, 0, tmp, 0, w * h);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int ii = w - i - 1;
                int jj = h - j - 1;
                g[i + j * w] = tmp[ii + jj * w];
            }
        }
        tmp = null;
    }

    //NOT USING THE GPU!!
    public static void mirrorAxes(double[] f, double[] g, int w, int h) {
        // Double-precision twin of the float mirrorAxes, with the same index mapping and the same
        // support for g aliasing f.
        double[] tmp = new double[w * h];
        System.arraycopy(f, 0, tmp, 0, w * h);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int ii = w - i - 1;
                int jj = h - j - 1;
                g[i + j * w] = tmp[ii + jj * w];
            }
        }
        tmp = null;
    }

    /**
     * Rotates f about c by angle into g through a temporary; the flag selects bilinear
     * interpolation in the native routine.
     */
    public static void rotateFilter(float[] f, float[] g, Point2D.Float c, float angle, boolean BILINEAR_INTERPOL, int w, int h) {
        if (f.length!=g.length) return;
        synchronized (Main.lock_native_call) {
            float c_x = c.x;
            float c_y = c.y;
            float[] g_loc = new float[f.length];
            Rotate(f, g_loc, c_x, c_y, angle, BILINEAR_INTERPOL, w, h);
            recopy(g_loc, g);
        }
    }

    private static native int Rotate(float[] in, float[] out, float cx, float cy, float angle, boolean bilinear, int w, int h);

    /**
     * Locked pass-through that returns the native status; g must already be sized for wg by hg.
     */
    public static int resizeFilter(float[] f, int wf, int hf, float[] g, int wg, int hg) {
        synchronized (Main.lock_native_call) {
            int i = Resize(f, wf, hf, g, wg, hg);
            return i;
        }
    }
    private static native int Resize(float[] in, int w_in, int h_in, float[] out, int w_out, int h_out);
    /**
     * Rotates a point about c with x' = cx + cos*dx + sin*dy and y' = cy - sin*dx + cos*dy, angle
     * in radians. Example: (1,0) about the origin by pi/2 gives (0,-1), up to float rounding.
     */
    public static Point2D.Float rotatePoint(Point2D.Float in, Point2D.Float c, float angle) {
        float CT = (float) Math.cos(angle);
        float ST = (float) Math.sin(angle);
        float xx = (float) (c.x + CT*(in.x-c.x) + ST*(in.y-c.y));
        float yy = (float) (c.y - ST*(in.x-c.x) + CT*(in.y-c.y));
        Point2D.Float out = new Point2D.Float(xx,yy);
        return out;
    }
    public static float[] calculateFFT2(float[] f, int w, int h) {
        return calculateFFT2(f, w, h, false);
    }
    /**
     * Returns the per-pixel magnitude sqrt(re^2 + im^2) of the 2D transform of f, which is not
     * modified. The real part starts as a copy of f and the imaginary part as zeros. The shift
     * flag is passed straight to FFT2d.
     */
    public static float[] calculateFFT2(float[] f, int w, int h, boolean FFT_SHIFT_ON_OFF) {
        float[] sf = copy(f);
        float[] sfr_float = copy_convert_to_float(sf);
        float[] sfi_float = new float[w*h];
        for (int k=0;k<w*h;k++) {
            sfi_float[k] = 0;
        }
        // the transform is computed in place in sfr_float and sfi_float
        new FFT2d(sfr_float,sfi_float, w, FFT_SHIFT_ON_OFF);
        for (int k=0;k<w*h;k++) {
            sf[k] = norm2D(sfr_float[k],sfi_float[k]);
        }
        return sf;
    }
    public static void wrapSpectreX(float[] spec, int w, int h) {
        int i,j,k;
        k = 0;
        // Adds each row to its left-right mirror: spec[j + i*w] becomes data[j + i*w] + data[w-1-j
        // + i*w], so with w=4 spec[0] = d[0] + d[3], and each row comes out symmetric.
        float[] data = Calculation_2.copy(spec);
        float[] data2 = Calculation_2.zeros_float(w*h);
        for (i=0;i<h;i++) {
            for (j=0;j<w;j++) {
                data2[j+i*w] = data[w-j-1+i*w];
                k++;
            }
        }
        for (k=0;k<w*h;k++) {
            spec[k] = data[k] + data2[k];
        }
    }

    /**
     * Hann window along the vertical axis only: row i is scaled by 0.5*(1 - cos(2*pi*i/h)). With
     * h=4 the row factors are 0, 0.5, 1 and 0.5, so row 0 is always zeroed.
     */
    public static void windowYSin(float[] data, int w, int h) {
        int i,j,k;
        int x,y;
        float fact;
        k = 0;
        for(i=0;i<h;i++) {
            for(j=0;j<w;j++) {
                x=i;y=j;
                fact = (float)(0.5*(1-Math.cos(2*Math.PI*x/h)));
                data[k] *= fact;
                k++;
            }
        }
    }

    /**
     * Separable 2D Hann window: the product of the row factor and the column factor, each of the
     * form 0.5*(1 - cos(2*pi*k/n)), so the first row and first column are zeroed and the pixel at
     * (h/2, w/2) keeps full weight.
     */
    public static void windowSin(float[] data, int w, int h) {
        int i,j,k;
        int x,y;
        float fact;
        k = 0;
        for(i=0;i<h;i++) {
            for(j=0;j<w;j++) {
                x=i;y=j;
                fact = (float)(0.25*(1-Math.cos(2*Math.PI*x/h)) * (1-Math.cos(2*Math.PI*y/w)));
                data[k] *= fact;
                k++;
            }
        }
    }

    /**
     * Gaussian window centered at row h>>1 and column w>>1 with factor exp(-r^2/(2*sigma^2)); at r
     * = sigma = 10 the factor is exp(-0.5), about 0.607. With sigma 0, off-center pixels become 0
     * and the center pixel becomes NaN from 0/0.
     */
    public static void windowGaussian(float[] data, float sigma, int w, int h) {
        int shift_i = h>>1;
        int shift_j = w>>1;
        float sigma2 = sigma*sigma;
        int i,j,k;
        int x,y;
        float r2;
        k = 0;
        for(i=0;i<h;i++) {
            for(j=0;j<w;j++) {
                x=i-shift_i;
                y=j-shift_j;
                r2 = x*x+y*y;
                data[k] *= Math.exp(-r2/(2*sigma2));
                k++;
            }
        }
    }

    /**
     * Same Gaussian, but r^2 uses only the row offset from h>>1, so every pixel in a row gets the
     * same factor.
     */
    public static void windowYGaussian(float[] data, float sigma, int w, int h) {
        int shift_i = h>>1;
        int shift_j = w>>1;
        float sigma2 = sigma*sigma;
        int i,j,k;
        int x,y;
        float r2;
        k = 0;
        for(i=0;i<h;i++) {
            for(j=0;j<w;j++) {
                x=i-shift_i;
                y=j-shift_j;
                r2 = x*x;
                data[k] *= Math.exp(-r2/(2*sigma2));
                k++;
            }
        }
    }

    private static native int FFT2(float[] re, float[] im, int direction);

    /**
     * Returns a new N by N shifted array, or null when f is null or shorter than N*N; the
     * parameter N shadows the class field.
     */
    public static float[] calculateFFTShift(float[] f, int N) {
        if (f==null) return null;
        if (f.length<N*N) return null;
        synchronized(Main.lock_native_call) {
            float[] g = new float[N*N];
            FFTSHIFT(f,g,N);
            return g;
        }
    }
    private static native int FFTSHIFT(float[] in, float[] out, int n);

    /**
     * Phase correlation of two images up to 512 by 512. Each image is zero-padded into the
     * top-left corner of a 512 by 512 square, POC2 writes the correlation surface and fills info,
     * and the surface is resampled with Resize back to w by h rather than cropped. It returns null
     * when the lengths differ or the size exceeds 512.
     */
    public static float[] calculatePOC2D(float[] f1, float[] f2, float[] info, int w, int h) {
        if (f1.length!=f2.length) return null;
        if (512<w || 512<h || 512*512<f1.length) return null;
        synchronized(Main.lock_native_call) {
            float[] sf1 = getSquareDataTruncated(f1, w, h, 512);
            float[] sf2 = getSquareDataTruncated(f2, w, h, 512);
            float[] sg = new float[512*512];
            POC2(sf1,sf2,sg,info,512);
            float[] fs = extractFromSquareData(sg, w, h, 512);
            return fs;
        }
    }

    /**
     * Finds the largest value while skipping pixels within distance 3 of the four corner points
     * (0,0), (0,w), (h,0) and (h,w). Row and column indices in the upper half are turned into
     * negative offsets, so with w=512 column 510 reports -2. The peak counts only if it exceeds 5%
     * of data[0]; otherwise info gets 0, 0 and data[0]. The raw maximum is returned in both cases,
     * and -1 is returned for null data.
     */
    public static float getPeak(float[] data, float[] info, int w, int h) {
        if (data==null) return -1;
        float max = Float.NEGATIVE_INFINITY;
        int i,j;
        int i_m = -1;
        int j_m = -1;
        int k = 0;
        float max_0 = data[0];
        for (i=0;i<h;i++) {
            for (j=0;j<w;j++) {
                // skip the neighbourhood of the four corners
                if (Math.sqrt(i*i+j*j)<=3) {
                    k++;continue;
                }
                if (Math.sqrt((h-i)*(h-i) + (w-j)*(w-j))<=3) {
                    k++;continue;
                }
                if (Math.sqrt((h-i)*(h-i) + j*j)<=3) {
                    k++;continue;
                }
                if (Math.sqrt(i*i + (w-j)*(w-j))<=3) {
                    k++;continue;
                }
                float val = data[k];
                if (val>max) {
                    max = val;
                    i_m = i;
                    j_m = j;
                }
                k++;
            }
        }
        if (j_m>=(w>>1)) j_m = j_m-w;
        if (i_m>=(h>>1)) i_m = i_m-h;
        boolean OK = max>0.05*max_0;
        if (info!=null) {
            info[0] = OK ? i_m : 0;
            info[1] = OK ? j_m : 0;
            info[2] = OK ? max : max_0;
        }
        return max;
    }

    private static native int POC2(float[] f1, float[] f2, float[] out, float[] info, int n);

    /**
     * Returns a new array in which pixels outside the viewport hold the -1e-5F marker, testing
     * each pixel as x = column and y = row. A null viewport returns the input array itself, not a
     * copy, so writes to the result then change the caller's data.
     */
    public static float[] applyViewport(float[] data, WPAArea viewport, int width, int height) {
        float[] mydata = new float[width*height];
        if (viewport==null) return data;
        int i,j,k;int x,y;
        k=0;
        for (j=0;j<height;j++) {
            for (i=0;i<width;i++) {
                x=i;
                y=j;
                mydata[k] = viewport.isPointInside(x,y) ? data[k] : -1e-5F;
                k++;
            }
        }
        return mydata;
    }
    /**
     * Array form: WPAArea.isPointInside over the whole array decides for each pixel, and a null
     * array likewise returns the input unchanged and uncopied.
     */
    public static float[] applyViewport(float[] data, WPAArea[] my_viewports, int width, int height) {
        float[] mydata = new float[width*height];
        if (my_viewports==null) return data;
        int i,j,k;int x,y;
        k=0;
        for (j=0;j<height;j++) {
            for (i=0;i<width;i++) {
                x=i;
                y=j;
                mydata[k] = WPAArea.isPointInside(x, y, my_viewports) ? data[k] : -1e-5F;
                k++;
            }
        }
        return mydata;
    }
    public static void recopy(float[] in, float[] out) {
        // Copies in.length elements, so out must be at least as long as in or System.arraycopy
        // throws.
        System.arraycopy(in,0,out,0,in.length);
    }
    /**
     * The loop runs over out.length, so in1 and in2 must be at least that long; out may be one of
     * the inputs.
     */
    public static void add(float k1, float[] in1, float k2, float[] in2, float[] out) {
        for (int i=0;i<out.length;i++) {
            out[i] = k1*in1[i] + k2*in2[i];
        }

    }
    /**
     * Adds two orientation fields as vectors of length ret at angle 2*ang, so directions 180
     * degrees apart match, and maps the sum back to a length and an angle in [0, 180). Example:
     * (1, 0) plus (1, 45) gives X = 1, Y = 1, so ret = 1.414 and angle = 22.5. (1, 0) plus (1, 90)
     * cancels to a retardance near 0. The outputs may alias either input.
     */
    public static void add_vector(float k1, float[] in1_ret, float[] in1_ang, float k2, 
                                  float[] in2_ret, float[] in2_ang,
                                  float[] out_ret, float[] out_ang) {
        for (int i=0;i<out_ret.length;i++) {
            float ret1 = in1_ret[i];
            float ang1 = in1_ang[i];
            float ret2 = in2_ret[i];
            float ang2 = in2_ang[i];
            // A near-zero retardance with a NaN angle is treated as the zero vector, so NaN does
            // not spread into the sum.
            if (ret1<0.01 && Float.isNaN(ang1)) {
                ret1 = 0;
                ang1 = 0;
            }
            if (ret2<0.01 && Float.isNaN(ang2)) {
                ret2 = 0;
                ang2 = 0;
            }
            double X = k1*ret1*Math.cos(2F*ang1*Math.PI/180D)+k2*ret2*Math.cos(2F*ang2*Math.PI/180D);
            double Y = k1*ret1*Math.sin(2F*ang1*Math.PI/180D)+k2*ret2*Math.sin(2F*ang2*Math.PI/180D);
            float ret = (float) Math.sqrt(X*X+Y*Y);
            out_ret[i] = ret;
            double angle = 180D*(0.5D*Math.atan2(Y, X))/Math.PI;
            // atan2 returns -180..180 degrees before halving, so negative halves are lifted by 180
            // to keep angles in [0, 180).
            if (angle<0) angle = 180D+angle;
            out_ang[i] = (float) angle;
        }

    }
    public static float[] copy(float[] in) {
        float[] out = new float[in.length];
        System.arraycopy(in,0,out,0,in.length);
        return out;
    }
    public static int[] copy(int[] in) {
        int[] out = new int[in.length];
        System.arraycopy(in,0,out,0,in.length);
        return out;
    }
    public static int[] copy_convert_to_int(float[] in) {
        int[] out = new int[in.length];
        for (int i=0;i<in.length;i++) {
            // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2.
            out[i] = Math.round(in[i]);
        }
        return out;
    }
    public static float[] zeros_float(int len) {
        // New Java arrays already start at zero, so the fill loop leaves the contents unchanged.
        float[] data = new float[len];
        for (int k=0;k<len;k++) {
            data[k] = 0;
        }
        return data;
    }
    public static double[] zeros_double(int len) {
        double[] data = new double[len];
        for (int k=0;k<len;k++) {
            data[k] = 0D;
        }
        return data;
    }
    public static float[] copy_convert_to_float(float[] in) {
        // Element-by-element copy; for a float input the result matches copy(in).
        float[] out = new float[in.length];
        for (int i=0;i<in.length;i++) {
            out[i] = in[i];
        }
        return out;
    }

    /**
     * z-component of the 3D cross product of two in-plane vectors; (1,0) and (0,1) give 1, and
     * swapping them gives -1.
     */
    public static float crossProduct2D(float x1, float y1, float x2, float y2) {
        return x1*y2-y1*x2;
    }
    public static float scalarProduct2D(float x1, float y1, float x2, float y2) {
        return x1*x2+y1*y2;
    }

    public static float norm2D(float x, float y) {return (float) Math.sqrt(x*x+y*y);}
    public static double norm3D(double x, double y, double z) {return Math.sqrt(x*x+y*y+z*z);}
    /**
     * Returns -1 or 1 by dividing n by its absolute value; zero counts as positive and returns 1.
     */
    public static int sign(int n) {
        if (n!=0)
            return n/Math.abs(n);
        else
            return 1;
    }

    /**
     * Plain arithmetic mean, including any -1e-5F markers; an empty array gives 0/0 = NaN.
     */
    public static float mean(float[] a) {
        float mean = 0;
        for (int c=0;c<a.length;c++) {
            mean += a[c];
        }
        return mean / a.length;
    }

    /**
     * Vector mean at doubled angle, returning {retardance, angle in [0, 180)}. The divisor is the
     * full length even though NaN pixels are skipped, so they count as zero vectors: {2, NaN} with
     * angles {0, 0} gives X = 2/2 = 1, so the result is {1, 0}. Markers of -1e-5F are not NaN and
     * are included.
     */
    public static float[] mean_vector(float[] in_ret, float[] in_ang) {
        double X = 0;
        double Y = 0;
        int len = in_ret.length;
        for (int i=0;i<in_ret.length;i++) {
            if (!Float.isNaN(in_ret[i]) && !Float.isNaN(in_ang[i])) {
                X += in_ret[i]*Math.cos(2F*in_ang[i]*Math.PI/180D)/len;
                Y += in_ret[i]*Math.sin(2F*in_ang[i]*Math.PI/180D)/len;
            }
        }
        double ret = (float) Math.sqrt(X*X+Y*Y);
        double angle = 180D*(0.5D*Math.atan2(Y, X))/Math.PI;
        if (angle<0) angle = 180D+angle;
        float[] mean = new float[] {(float)ret,(float)angle};
        return mean;
    }

    /**
     * Minimum that ignores the -1e-5F marker; an empty or all-marker array returns the start value
     * 1e10.
     */
    public static float min(float[] a) {
        float min = 1e10F;
        for (int c=0;c<a.length;c++) {
            min = a[c] != -1e-5F && a[c]<min ? a[c] : min;
        }
        return min;
    }
    /**
     * Integer minimum that ignores -1 and starts at 100000, so arrays whose values all exceed
     * 100000 report 100000.
     */
    public static int min(int[] a) {
        int min = 100000;
        for (int c=0;c<a.length;c++) {
            min = a[c] != -1 && a[c]<min ? a[c] : min;
        }        
        return min;
    }
    public static float max(float[] a) {
        float max = -1e10F;
        for (int c=0;c<a.length;c++) {
            max = a[c] != -1e-5F && a[c]>max ? a[c] : max;
        }
        return max;
    }
    /**
     * The marker here is the float literal widened to double, so only an entry holding exactly
     * that widened value is skipped; a double written as -1e-5D is compared normally.
     */
    public static double max(double[] a) {
        double max = -1e10D;
        for (int c=0;c<a.length;c++) {
            max = a[c] != -1e-5F && a[c]>max ? a[c] : max;
        }
        return max;
    }
    /**
     * Integer maximum that ignores -1 and starts at -100000.
     */
    public static int max(int[] a) {
        int max = -100000;
        for (int c=0;c<a.length;c++) {
            max = a[c] != -1 && a[c]>max ? a[c] : max;
        }
        return max;
    }
    /**
     * Places the w by h image in an N by N zero array, offset by di = (N-h)>>1 rows and dj =
     * (N-w)>>1 columns; with N=8, w=4 and h=2 that is di=3 and dj=2. The image must fit inside N
     * in both directions.
     */
    public static float[] getSquareDataCentered(float[] data, int w, int h, int N) {
        float[] sdata = new float[N*N];
        int di = (N-h)>>1;
        int dj = (N-w)>>1;
        for (int i=0;i<N;i++) {
            for (int j=0;j<N;j++) {
                int ii = i + di;
                int jj = j + dj;
                if (i<h && j<w)
                    sdata[jj+ii*N] = data[j+i*w];
            }
        }
        return sdata;
    }
    /**
     * Places the image in the top-left corner of an N by N zero array; with w or h larger than N
     * only the first N rows and columns are copied.
     */
    public static float[] getSquareDataTruncated(float[] data, int w, int h, int N) {
        float[] sdata = new float[N*N];
        for (int i=0;i<N;i++) {
            for (int j=0;j<N;j++) {
                if (i<h && j<w)
                    sdata[j+i*N] = data[j+i*w];
            }
        }
        return sdata;
    }
    /**
     * Inverse of getSquareDataCentered: reads the centered w by h block back out. The ind < N*N
     * test only guards the upper end of the index.
     */
    public static float[] extractFromSquareDataCentered(float[] sdata, int w, int h, int N) {
        float[] data = new float[w*h];
        int di = (N-h)>>1;
        int dj = (N-w)>>1;
        for (int ii=0;ii<h;ii++) {
            for (int jj=0;jj<w;jj++) {
                int i = ii + di;
                int j = jj + dj;
                int ind = j+i*N;
                if (ind<N*N) {
                    data[jj+ii*w] = sdata[ind];
                }
            }
        }
        return data;
    }
    /**
     * Centers along one axis only: true offsets rows by (N-h)>>1 and starts at column 0, while
     * false starts at row 0 and offsets columns by (N-w)>>1.
     */
    public static float[] extractFromSquareDataCentered(float[] data, int w, int h, int N, boolean VERT_HOR_CENTERED) {
        float[] sdata = new float[w*h];
        int di = (VERT_HOR_CENTERED) ? (N-h)>>1 : 0;
        int dj = (VERT_HOR_CENTERED) ? 0 : (N-w)>>1;
        for (int ii=0;ii<h;ii++) {
            for (int jj=0;jj<w;jj++) {
                int i = ii + di;
                int j = jj + dj;
                int ind = j+i*N;
                if (ind<N*N) {
                    sdata[jj+ii*w] = data[ind];
                }
            }
        }
        return sdata;
    }
    /**
     * Crops the top-left w by h block; w and h must not exceed N.
     */
    public static float[] extractFromSquareDataTruncated(float[] sdata, int w, int h, int N) {
        float[] data = new float[w*h];
        for (int i=0;i<h;i++) {
            for (int j=0;j<w;j++) {
                data[j+i*w] = sdata[j+i*N];
            }
        }
        return data;
    }
    /**
     * Resamples the whole N by N square to w by h with the native Resize instead of cropping, so
     * the result covers the full square scaled down or up.
     */
    public static float[] extractFromSquareData(float[] sdata, int w, int h, int N) {
        float[] data = new float[w*h];
        synchronized (Main.lock_native_call) {
            Resize(sdata, N, N, data, w, h);
        }
        return data;
    }
    /**
     * Applies the NaN-to-marker replacement to both the retardance and the angle arrays of the
     * result.
     */
    private static void filteringNaN(RetardanceResult obj) {
        float[] data = obj.retardance;
        filteringNaN(data);
        data = obj.angle;
        filteringNaN(data);
    }
    private static void filteringNaN(float[] data) {
        for (int i=0;i<data.length;i++) {
            data[i] = Float.isNaN(data[i]) ? -1e-5F : data[i];
        }
    }
    /**
     * Splits an int into four bytes, least significant first: 0x12345678 gives {0x78, 0x56, 0x34,
     * 0x12}.
     */
    private static byte[] intToDWord(int i) {
        byte[] dword = new byte[4];
        dword[0] = (byte) (i & 0x00FF);
        dword[1] = (byte) ((i >> 8) & 0x000000FF);
        dword[2] = (byte) ((i >> 16) & 0x000000FF);
        dword[3] = (byte) ((i >> 24) & 0x000000FF);
        return dword;
    }
}
