package DataStructures;

/**
 * One result image of W*H pixels: retardance in nm and slow/fast axis orientation in degrees
 * (0..180), row-major (index y*W+x), plus the sample name, the measurement date and a free comment.
 * The strings are never null. The intensity image is not part of it.
 */
public class RetardanceResult {

    public int W;
    public int H;
    /**
     * Replaced by new arrays in some filters (spike removal, median), so never cache it.
     */
    public float[] retardance;
    public float[] angle;
    public String name = "";
    public String date = "";
    public String comment = "";

    /**
     * Both images start at zero and the strings empty.
     */
    public RetardanceResult(int W, int H) {
        this.W = W;
        this.H = H;
        retardance = new float[W*H];
        angle = new float[W*H];
    }

    /**
     * Deep copy: the copy's arrays can be changed without touching src.
     */
    public RetardanceResult(RetardanceResult src) {
        W = src.W;
        H = src.H;
        retardance = src.retardance.clone();
        angle = src.angle.clone();
        name = src.name;
        date = src.date;
        comment = src.comment;
    }
}
