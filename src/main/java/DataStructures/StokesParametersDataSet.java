package DataStructures;

import Calculation.Calculation_2;

/**
 * All Stokes data behind one result window, by wavelength slot. wl_sets[k] holds filter/motor
 * position k (0..5, wavelength Main.wavelengthWPA(k)); null marks a slot that is not in use.
 * Slots 1, 2 and 3 are the three wavelengths of triple mode (slot 2 also serves the PA paths),
 * slot 4 the fourth wavelength of quadruple mode, and a single-wavelength measurement uses the
 * frame's ww_wl. Callers allocate further slots themselves with
 * new StokesParamSingleWavelengthSet(W, H).
 */
public class StokesParametersDataSet {

    private static final int N_WL = 6;

    public int W;
    public int H;
    public StokesParamSingleWavelengthSet[] wl_sets = new StokesParamSingleWavelengthSet[N_WL];
    /**
     * wl_used[k]: slot k is allocated. Refreshed by the constructors and normalize().
     */
    public boolean[] wl_used = new boolean[N_WL];
    /**
     * wl_ref_ok[k]: slot k holds a baseline (its ref planes are not all zero). Refreshed by the
     * constructors (the copy constructor refreshes the source too) and normalize().
     */
    public boolean[] wl_ref_ok = new boolean[N_WL];

    /**
     * Allocates the triple-mode slots 1, 2 and 3, all zero. Slots 0, 4 and 5 stay null.
     */
    public StokesParametersDataSet(int W, int H) {
        this(W, H, new int[] {1, 2, 3});
    }

    /**
     * Allocates the slots listed in wl_list, all zero. Numbers that are not slot numbers are
     * ignored.
     */
    public StokesParametersDataSet(int W, int H, int[] wl_list) {
        this.W = W;
        this.H = H;
        for (int wl : wl_list) {
            if (isValidWavelengthNumber(wl)) wl_sets[wl] = new StokesParamSingleWavelengthSet(W, H);
        }
        _updateFlags();
    }

    /**
     * Deep copy: the same slots, each with copies of its eight planes, and the flags.
     */
    public StokesParametersDataSet(StokesParametersDataSet src) {
        W = src.W;
        H = src.H;
        for (int k = 0; k < N_WL; k++) {
            if (src.wl_sets[k] != null) wl_sets[k] = new StokesParamSingleWavelengthSet(src.wl_sets[k]);
        }
        // The source is brought up to date first: the baseline collection fills its planes in
        // place and then copies it, so this is where its own wl_ref_ok learns of the new baseline.
        src._updateFlags();
        wl_used = src.wl_used.clone();
        wl_ref_ok = src.wl_ref_ok.clone();
    }

    /**
     * True for a wavelength slot number 0..5. Rejects RetIOWPA.WL_INVALID (9) and the "unused"
     * marker 100 of the .stk header.
     */
    public static boolean isValidWavelengthNumber(int wl) {
        return wl >= 0 && wl < N_WL;
    }

    /**
     * Scales (S1, S2, S3) of every pixel of every allocated slot, ref and ana, to unit length, a
     * point on the Poincare sphere, as the retardance calculation expects. S0 (intensity) is left
     * as it is, and so are zero and NaN vectors. Vectors already of unit length (within 1e-6) are
     * not touched, so calling it again changes nothing. Also refreshes wl_used and wl_ref_ok.
     */
    public void normalize() {
        for (StokesParamSingleWavelengthSet set : wl_sets) {
            if (set == null) continue;
            _normalize(set.ref);
            _normalize(set.ana);
        }
        _updateFlags();
    }

    /**
     * The pre-filter of the working copy made for a recalculation, run just before normalize():
     * smooths S1, S2 and S3 of every allocated slot, ref and ana, with the default pre-filter of
     * Calculation_2 (PH_SDK_PREFILTER_TYPE_DEFAULT over PH_SDK_PREFILTER_RADIUS_DEFAULT pixels;
     * a Gaussian has sigma = radius/2). Each pass is normalised over the taps that fall inside
     * the image and hold a number, so the edges and NaN pixels don't darken their neighbours.
     */
    public void filter() {
        int r = Calculation_2.PH_SDK_PREFILTER_RADIUS_DEFAULT;
        float[] w = new float[2*r+1];
        for (int k = -r; k <= r; k++) {
            w[k+r] = Calculation_2.PH_SDK_PREFILTER_TYPE_DEFAULT == Calculation_2.PH_SDK_FILTER_GAUSSIAN
                    ? (float) Math.exp(-2.0*k*k/((double) r*r)) : 1f;
        }
        for (StokesParamSingleWavelengthSet set : wl_sets) {
            if (set == null) continue;
            for (int i = 1; i < 4; i++) {
                _smooth(set.ref.s[i], w, r, 1, 0);
                _smooth(set.ref.s[i], w, r, 0, 1);
                _smooth(set.ana.s[i], w, r, 1, 0);
                _smooth(set.ana.s[i], w, r, 0, 1);
            }
        }
    }

    /** One pass along x (dx=1) or y (dy=1), in place; NaN pixels stay NaN. */
    private void _smooth(float[] p, float[] w, int r, int dx, int dy) {
        float[] in = p.clone();
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                if (Float.isNaN(in[y*W+x])) continue;
                double sum = 0, norm = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = x + k*dx, yy = y + k*dy;
                    if (xx < 0 || xx >= W || yy < 0 || yy >= H || Float.isNaN(in[yy*W+xx])) continue;
                    sum += w[k+r]*in[yy*W+xx];
                    norm += w[k+r];
                }
                p[y*W+x] = (float) (sum/norm);
            }
        }
    }

    private static void _normalize(StokesParamSingleWavelengthSet.StokesPlanes p) {
        float[] s1 = p.s1;
        float[] s2 = p.s2;
        float[] s3 = p.s3;
        for (int i = 0; i < s1.length; i++) {
            double n = Math.sqrt((double) s1[i]*s1[i] + (double) s2[i]*s2[i] + (double) s3[i]*s3[i]);
            if (n > 0 && Math.abs(n - 1) > 1e-6) {
                s1[i] = (float) (s1[i]/n);
                s2[i] = (float) (s2[i]/n);
                s3[i] = (float) (s3[i]/n);
            }
        }
    }

    private void _updateFlags() {
        for (int k = 0; k < N_WL; k++) {
            wl_used[k] = wl_sets[k] != null;
            wl_ref_ok[k] = wl_used[k] && _notAllZero(wl_sets[k].ref.s);
        }
    }

    private static boolean _notAllZero(float[][] planes) {
        for (float[] plane : planes) {
            for (float v : plane) {
                if (v != 0) return true;
            }
        }
        return false;
    }
}
