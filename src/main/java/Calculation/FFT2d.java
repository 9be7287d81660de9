package Calculation;

import org.jtransforms.fft.FloatFFT_2D;

/**
 * Forward 2-D discrete Fourier transform of a complex image, computed in place by the
 * constructor. The image is row-major (index y*w+x) with w columns; the row count is
 * re.length/w. The transform is not scaled.
 */
public class FFT2d {

    /**
     * Replaces (re, im) by their transform. With shift, the zero frequency is moved to the
     * centre (x = w/2, y = h/2), as fftshift does.
     */
    public FFT2d(float[] re, float[] im, int w, boolean shift) {
        int h = re.length / w;
        // JTransforms wants re and im interleaved
        float[] a = new float[2*w*h];
        for (int k = 0; k < w*h; k++) {
            a[2*k] = re[k];
            a[2*k+1] = im[k];
        }
        new FloatFFT_2D(h, w).complexForward(a);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int k = y*w + x;
                int out = shift ? ((y + h/2) % h)*w + (x + w/2) % w : k;
                re[out] = a[2*k];
                im[out] = a[2*k+1];
            }
        }
    }
}
