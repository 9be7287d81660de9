package DataStructures;

/**
 * The Stokes images of one wavelength slot: the baseline taken without sample (ref) and the
 * measurement with sample (ana). Each holds the planes S0 (intensity) and S1..S3, W*H floats each.
 */
public class StokesParamSingleWavelengthSet {

    public final StokesPlanes ref;
    public final StokesPlanes ana;

    /**
     * All eight planes start at zero.
     */
    public StokesParamSingleWavelengthSet(int W, int H) {
        ref = new StokesPlanes(W*H);
        ana = new StokesPlanes(W*H);
    }

    /**
     * Deep copy of all eight planes.
     */
    public StokesParamSingleWavelengthSet(StokesParamSingleWavelengthSet src) {
        ref = new StokesPlanes(src.ref);
        ana = new StokesPlanes(src.ana);
    }

    /**
     * The planes S0..S3, also reachable as s[0]..s[3]: s[i] is the very same array as si, so
     * writing through either name fills the other. The arrays are filled in place, never replaced.
     */
    public static class StokesPlanes {
        public final float[] s0;
        public final float[] s1;
        public final float[] s2;
        public final float[] s3;
        public final float[][] s;

        StokesPlanes(int L) {
            this(new float[L], new float[L], new float[L], new float[L]);
        }

        StokesPlanes(StokesPlanes src) {
            this(src.s0.clone(), src.s1.clone(), src.s2.clone(), src.s3.clone());
        }

        private StokesPlanes(float[] s0, float[] s1, float[] s2, float[] s3) {
            this.s0 = s0;
            this.s1 = s1;
            this.s2 = s2;
            this.s3 = s3;
            s = new float[][] {s0, s1, s2, s3};
        }
    }
}
