/*
 * Stand-in for the maker's calculation library WPA_CALC.dll, written from its Java callers
 * (Calculation.Calculation_2 and DataIO.RetIOWPA). It holds only the natives that the program's
 * jobs reach; the other declared natives stay unbound and fail only if ever called. The results
 * are computed from the inputs by the methods described at each function, not by the maker's own
 * (unknown) algorithms, so they agree with the physics but not bit for bit with the original.
 *
 * Conventions taken from the Java side: images are float[w*h], index x + y*w; retardance in nm;
 * angles in degrees in [0, 180); -1e-5 is the "no value" marker; NaN results are turned into that
 * marker by Calculation_2.filteringNaN. Every call is serialised on Main.lock_native_call.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MARKER (-1e-5f)
#define TWO_PI (2.0 * M_PI)
#define DEG (180.0 / M_PI)

/* Main.WPA_wl: wavelength in nm of each wavelength slot; the natives get only slot indices. */
static const float WL_NM[6] = {500, 523, 543, 575, 530, 632};

/* Largest retardance (at the middle wavelength) that the order search tries. Within these ranges
 * no wrong whole-turn count fits the three (four) wrapped phases as well as the right one, for
 * dispersion constants K from 0 to 2. */
#define RET_MAX_TRIPLE_NM 8000.0
#define RET_MAX_QUADRUPLE_NM 12000.0

//*********************************************************************************************
//*** JNI array helpers
//*********************************************************************************************

static float **get_arrays(JNIEnv *e, jfloatArray *a, int n)
{
    float **p = malloc(n * sizeof *p);
    for (int i = 0; i < n; i++) p[i] = (*e)->GetFloatArrayElements(e, a[i], NULL);
    return p;
}

/* keep = 1 copies the data back to Java (outputs), keep = 0 discards it (inputs). */
static void release_arrays(JNIEnv *e, jfloatArray *a, float **p, int n, int keep)
{
    for (int i = 0; i < n; i++) (*e)->ReleaseFloatArrayElements(e, a[i], p[i], keep ? 0 : JNI_ABORT);
    free(p);
}

static int is_value(float v) { return isfinite(v) && v != MARKER; }

//*********************************************************************************************
//*** Retardance
//***
//*** A linear retarder with fast axis theta and retardance G turns each Stokes point (s1,s2,s3)
//*** right-handedly about the equatorial axis n = (cos 2theta, sin 2theta, 0) by 2*pi*G(l)/l.
//*** The axis is perpendicular to every chord ana - ref (as in Calculation_2.calcThetaGLocal),
//*** so it is taken as the direction least aligned with the chords of all wavelengths. The
//*** whole number of turns is then resolved from the wrapped phases under the dispersion model
//*** that Calculation_2.calcDispersion inverts: G(l) = G(lm) * ((1-K) + K*(lm/l)^2).
//*********************************************************************************************

/* Phase per nm of G(lm) at each wavelength under the dispersion model. */
typedef struct { int n, im; double c[4]; } Disp;

static void disp_init(Disp *d, const float *lam, int n, int im, double K)
{
    d->n = n;
    d->im = im;
    for (int i = 0; i < n; i++) {
        double q = lam[im] / lam[i];
        d->c[i] = TWO_PI * ((1 - K) + K * q * q) / lam[i];
    }
}

/* Axis angle alpha (= 2theta, radians), squared chord length and, per wavelength, the signed
 * rotation angle in (-pi, pi] about (cos alpha, sin alpha, 0) that takes ref to ana.
 * ref/ana hold 3 planes (s1, s2, s3) per wavelength. Returns 0 for a non-finite or zero vector. */
typedef struct { double alpha, chord, delta[4]; } Phases;

static int pixel_phases(float **ref, float **ana, int n, int k, Phases *ph)
{
    double r[4][3], a[4][3], sxx = 0, sxy = 0, syy = 0;
    for (int i = 0; i < n; i++) {
        double lr = 0, la = 0;
        for (int j = 0; j < 3; j++) {
            r[i][j] = ref[3 * i + j][k];
            a[i][j] = ana[3 * i + j][k];
            lr += r[i][j] * r[i][j];
            la += a[i][j] * a[i][j];
        }
        /* points on the unit sphere, whatever the degree of polarisation */
        if (!(lr > 0 && la > 0 && isfinite(lr) && isfinite(la))) return 0;
        for (int j = 0; j < 3; j++) {
            r[i][j] /= sqrt(lr);
            a[i][j] /= sqrt(la);
        }
        double dx = a[i][0] - r[i][0], dy = a[i][1] - r[i][1];
        sxx += dx * dx;
        sxy += dx * dy;
        syy += dy * dy;
    }
    /* principal chord direction in the s1-s2 plane, turned by 90 degrees */
    ph->alpha = 0.5 * atan2(2 * sxy, sxx - syy) + M_PI / 2;
    ph->chord = sxx + syy;
    double nx = cos(ph->alpha), ny = sin(ph->alpha);
    for (int i = 0; i < n; i++) {
        double rn = r[i][0] * nx + r[i][1] * ny, an = a[i][0] * nx + a[i][1] * ny;
        double rp[3] = {r[i][0] - rn * nx, r[i][1] - rn * ny, r[i][2]};
        double ap[3] = {a[i][0] - an * nx, a[i][1] - an * ny, a[i][2]};
        /* n . (rp x ap), n having no z component */
        double cr = nx * (rp[1] * ap[2] - rp[2] * ap[1]) + ny * (rp[2] * ap[0] - rp[0] * ap[2]);
        ph->delta[i] = atan2(cr, rp[0] * ap[0] + rp[1] * ap[1] + rp[2] * ap[2]);
    }
    return 1;
}

/* Tries both axis senses and every whole number of turns at the middle wavelength up to gmax.
 * Each candidate is refined by least squares over all wavelengths; the one with the smallest
 * phase residual wins, ties going to the smaller retardance. Returns that residual (rad^2). */
static double solve_orders(const Disp *d, const double *delta, double gmax, double *gamma, int *flip)
{
    double best = HUGE_VAL;
    for (int s = 0; s < 2; s++) {
        double p[4];
        for (int i = 0; i < d->n; i++) {
            p[i] = fmod(s ? -delta[i] : delta[i], TWO_PI);
            if (p[i] < 0) p[i] += TWO_PI;
        }
        for (int N = 0;; N++) {
            double g0 = (p[d->im] + TWO_PI * N) / d->c[d->im];
            if (N > 0 && g0 > gmax) break;
            double u[4], cu = 0, cc = 0, cost = 0;
            for (int i = 0; i < d->n; i++) {
                u[i] = p[i] + TWO_PI * round((d->c[i] * g0 - p[i]) / TWO_PI);
                cu += d->c[i] * u[i];
                cc += d->c[i] * d->c[i];
            }
            double g = cu / cc;
            for (int i = 0; i < d->n; i++) cost += (d->c[i] * g - u[i]) * (d->c[i] * g - u[i]);
            if (cost < best - 1e-9 || (cost < best + 1e-9 && g < *gamma)) {
                best = cost;
                *gamma = g;
                *flip = s;
            }
        }
    }
    return best;
}

/* Retardance at lam[im] and fast-axis angle for every pixel. No answer (non-finite input) gives
 * NaN in both; no chord, or a retardance below ret_min, gives 0 with a NaN angle ("air"). */
static void retardance_image(JNIEnv *e, int n, const float *lam, int im, double K,
                             jfloatArray *jref, jfloatArray *jana, jfloatArray jret, jfloatArray jang,
                             int len, double ret_min, double gmax)
{
    Disp d;
    disp_init(&d, lam, n, im, K);
    float **ref = get_arrays(e, jref, 3 * n), **ana = get_arrays(e, jana, 3 * n);
    jfloatArray jout[2] = {jret, jang};
    float **out = get_arrays(e, jout, 2);
    for (int k = 0; k < len; k++) {
        Phases ph;
        double g = 0;
        int flip = 0;
        if (!pixel_phases(ref, ana, n, k, &ph)) {
            out[0][k] = out[1][k] = NAN;
            continue;
        }
        if (ph.chord > 0) solve_orders(&d, ph.delta, gmax, &g, &flip);
        if (ph.chord == 0 || g < ret_min) {
            out[0][k] = 0;
            out[1][k] = NAN;
            continue;
        }
        double theta = fmod((ph.alpha + flip * M_PI) * 0.5 * DEG, 180.0);
        out[0][k] = (float) g;
        out[1][k] = (float) (theta < 0 ? theta + 180 : theta);
    }
    release_arrays(e, jref, ref, 3 * n, 0);
    release_arrays(e, jana, ana, 3 * n, 0);
    release_arrays(e, jout, out, 2, 1);
}

/* the s1, s2, s3 planes of one wavelength, as parameters and as array initialisers */
#define S3(p) jfloatArray p##1, jfloatArray p##2, jfloatArray p##3
#define A3(p) p##1, p##2, p##3

/* Called with ss, mm, ee = 1, 2, 3 (523, 543, 575 nm), ret_min_nm = 10 and algo_mode
 * Main.MEASUREMENT_ALGORITHM (4 or 1); both algo_mode values run the same method here. */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcRetardance3(JNIEnv *e, jclass c,
    jint ss, jint mm, jint ee, jfloatArray ret, jfloatArray ang,
    S3(rs), S3(rm), S3(re), S3(as), S3(am), S3(ae),
    jint w, jint h, jfloat K, jfloat ret_min, jint algo_mode)
{
    jfloatArray ref[] = {A3(rs), A3(rm), A3(re)}, ana[] = {A3(as), A3(am), A3(ae)};
    float lam[] = {WL_NM[ss], WL_NM[mm], WL_NM[ee]};
    retardance_image(e, 3, lam, 1, K, ref, ana, ret, ang, w * h, ret_min, RET_MAX_TRIPLE_NM);
}

/* The fourth wavelength (super_wl = 4, 530 nm) joins the same order search; mode (always 1) and
 * algo_mode do not change the method. */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcRetardance4Var(JNIEnv *e, jclass c,
    jint ss, jint mm, jint ee, jint su, jint mode, jfloatArray ret, jfloatArray ang,
    S3(rs), S3(rm), S3(re), S3(ru), S3(as), S3(am), S3(ae), S3(au),
    jint w, jint h, jfloat K, jfloat ret_min, jint algo_mode)
{
    jfloatArray ref[] = {A3(rs), A3(rm), A3(re), A3(ru)}, ana[] = {A3(as), A3(am), A3(ae), A3(au)};
    float lam[] = {WL_NM[ss], WL_NM[mm], WL_NM[ee], WL_NM[su]};
    retardance_image(e, 4, lam, 1, K, ref, ana, ret, ang, w * h, ret_min, RET_MAX_QUADRUPLE_NM);
}

/* One wavelength wl in nm: no whole turns can be told, so the axis sense is chosen to give a
 * retardance in [0, wl/2]. mode_flag is always false in the callers and not used. */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcRetardanceSingleWavelengthNS(JNIEnv *e,
    jclass c, jfloat wl, jboolean mode_flag, jfloatArray ret, jfloatArray ang,
    S3(r), S3(a), jint w, jint h)
{
    jfloatArray ref[] = {A3(r)}, ana[] = {A3(a)};
    retardance_image(e, 1, &wl, 0, 0, ref, ana, ret, ang, w * h, 0, 0);
}

//*********************************************************************************************
//*** Dispersion constant K from an area (rectangle or circle)
//***
//*** With the right K the wrapped phases of every pixel fit one retardance; with a wrong K they
//*** leave a residual that grows with the retardance. K is the value in [0, 3] that minimises
//*** the summed (capped) residual over up to 4096 pixels of the area: a 0.02 grid, then a
//*** 0.001 grid around the best point. Returns 0 and writes K[0]; returns -1 and leaves K[0]
//*** alone when no pixel counts or the residual does not depend on K (no retardance above
//*** about a quarter wavelength in the area).
//*********************************************************************************************

static double k_cost(const float *lam, int n, double K, const double *delta, int np, double gmax)
{
    Disp d;
    double sum = 0, g;
    int flip;
    disp_init(&d, lam, n, 1, K);
    for (int p = 0; p < np; p++) {
        double c = solve_orders(&d, delta + 4 * p, gmax, &g, &flip);
        sum += c < 1.0 ? c : 1.0;
    }
    return sum;
}

/* coord = {X, Y, size1, size2}; a circle has its radius in size1 and size2. Only pixels with
 * intensity I > 0 count. */
static jint evaluate_k(JNIEnv *e, int n, const float *lam, jfloatArray jI, jfloatArray jK,
                       jboolean rect, jfloatArray jcoord, jfloatArray *jref, jfloatArray *jana,
                       int w, int h, double gmax)
{
    float cd[4];
    (*e)->GetFloatArrayRegion(e, jcoord, 0, 4, cd);
    float x0 = cd[2] < 0 ? cd[0] + cd[2] : cd[0], y0 = cd[3] < 0 ? cd[1] + cd[3] : cd[1];
    float sx = fabsf(cd[2]), sy = fabsf(cd[3]);
    float *I = (*e)->GetFloatArrayElements(e, jI, NULL);
    float **ref = get_arrays(e, jref, 3 * n), **ana = get_arrays(e, jana, 3 * n);
    int *idx = malloc((size_t) w * h * sizeof *idx), count = 0;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int in = rect ? (x >= x0 && y >= y0 && x <= x0 + sx && y <= y0 + sy)
                          : hypot(x - cd[0], y - cd[1]) <= cd[2];
            if (in && I[x + y * w] > 0) idx[count++] = x + y * w;
        }
    int step = count / 4096 + 1, np = 0;
    double *delta = malloc((count / step + 1) * 4 * sizeof *delta);
    for (int i = 0; i < count; i += step) {
        Phases ph;
        if (pixel_phases(ref, ana, n, idx[i], &ph) && ph.chord > 0)
            memcpy(delta + 4 * np++, ph.delta, sizeof ph.delta);
    }
    jint res = -1;
    if (np > 0) {
        double best_k = 0, best = HUGE_VAL, worst = 0;
        for (int i = 0; i <= 150; i++) {
            double c = k_cost(lam, n, 0.02 * i, delta, np, gmax);
            if (c < best) { best = c; best_k = 0.02 * i; }
            if (c > worst) worst = c;
        }
        if (worst - best > 1e-3 * np) {
            double k0 = best_k;
            for (int i = -20; i <= 20; i++) {
                double K = k0 + 0.001 * i;
                if (K < 0) continue;
                double c = k_cost(lam, n, K, delta, np, gmax);
                if (c < best) { best = c; best_k = K; }
            }
            float kf = (float) best_k;
            (*e)->SetFloatArrayRegion(e, jK, 0, 1, &kf);
            res = 0;
        }
    }
    free(delta);
    free(idx);
    (*e)->ReleaseFloatArrayElements(e, jI, I, JNI_ABORT);
    release_arrays(e, jref, ref, 3 * n, 0);
    release_arrays(e, jana, ana, 3 * n, 0);
    return res;
}

JNIEXPORT jint JNICALL Java_Calculation_Calculation_12_EvaluateKHeuristic3(JNIEnv *e, jclass c,
    jint ss, jint mm, jint ee, jfloatArray I, jfloatArray K, jboolean rect, jfloatArray coord,
    S3(rs), S3(rm), S3(re), S3(as), S3(am), S3(ae), jint w, jint h)
{
    jfloatArray ref[] = {A3(rs), A3(rm), A3(re)}, ana[] = {A3(as), A3(am), A3(ae)};
    float lam[] = {WL_NM[ss], WL_NM[mm], WL_NM[ee]};
    return evaluate_k(e, 3, lam, I, K, rect, coord, ref, ana, w, h, RET_MAX_TRIPLE_NM);
}

JNIEXPORT jint JNICALL Java_Calculation_Calculation_12_EvaluateKHeuristic4(JNIEnv *e, jclass c,
    jint ss, jint mm, jint ee, jint su, jfloatArray I, jfloatArray K, jboolean rect, jfloatArray coord,
    S3(rs), S3(rm), S3(re), S3(ru), S3(as), S3(am), S3(ae), S3(au), jint w, jint h)
{
    jfloatArray ref[] = {A3(rs), A3(rm), A3(re), A3(ru)}, ana[] = {A3(as), A3(am), A3(ae), A3(au)};
    float lam[] = {WL_NM[ss], WL_NM[mm], WL_NM[ee], WL_NM[su]};
    return evaluate_k(e, 4, lam, I, K, rect, coord, ref, ana, w, h, RET_MAX_QUADRUPLE_NM);
}

//*********************************************************************************************
//*** Histograms
//***
//*** hist gets n_classes equal bins over [zmin, zmax] (a value equal to zmax goes to the last
//*** bin, values outside are not counted). statistic_data gets min, max, mean and standard
//*** deviation of all pixels inside the area, whatever the bin range; the -1e-5 marker and NaN
//*** are skipped everywhere, and an area without values gets the marker in all four. For angle
//*** data the mean is the axial mean (doubled angles, in [0, 180)) and the deviation is taken
//*** from the differences to it, folded into [-90, 90].
//*********************************************************************************************

/* inside: 0 whole image, 1 rectangle as WPAAreaRectangle.isPointInside, 2 ring as
 * WPAAreaCircle.isPointInside; g holds the geometry. */
static int inside(int type, const float *g, float x, float y)
{
    if (type == 1) {
        float X = g[0], Y = g[1], s1 = g[2], s2 = g[3], a = g[4];
        float XX = s1 < 0 ? X + s1 : X, YY = s2 < 0 ? Y + s2 : Y, S1 = fabsf(s1), S2 = fabsf(s2);
        if (a == 0) return x >= XX && y >= YY && x <= XX + S1 && y <= YY + S2;
        double dx = x - (XX + S1 / 2.0), dy = y - (YY + S2 / 2.0);
        float xx = (float) (cos(a) * dx + sin(a) * dy + S1 / 2.0);
        float yy = (float) (-sin(a) * dx + cos(a) * dy + S2 / 2.0);
        return xx >= 0 && xx <= S1 && yy >= 0 && yy <= S2;
    }
    if (type == 2) {
        float dx = x - g[0], dy = y - g[1];
        float r = (float) sqrt(dx * dx + dy * dy);
        return r >= g[2] && r <= g[3];
    }
    return 1;
}

static void histogram(JNIEnv *e, jfloatArray jz, jboolean angle_data, jfloatArray jhist,
                      jfloatArray jstat, int type, const float *g, int w, int h, int n_classes,
                      float zmin, float zmax)
{
    float *z = (*e)->GetFloatArrayElements(e, jz, NULL);
    float *hist = calloc(n_classes, sizeof *hist);
    double n = 0, sum = 0, sum2 = 0, cs = 0, sn = 0, mn = HUGE_VAL, mx = -HUGE_VAL;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            float v = z[x + y * w];
            if (!is_value(v) || !inside(type, g, x, y)) continue;
            if (v >= zmin && v <= zmax) {
                int b = zmax > zmin ? (int) ((v - zmin) / (zmax - zmin) * n_classes) : 0;
                hist[b < n_classes ? b : n_classes - 1] += 1;
            }
            n += 1;
            sum += v;
            sum2 += (double) v * v;
            cs += cos(2 * v / DEG);
            sn += sin(2 * v / DEG);
            if (v < mn) mn = v;
            if (v > mx) mx = v;
        }
    float stat[4] = {MARKER, MARKER, MARKER, MARKER};
    if (n > 0) {
        double mean = sum / n, var = sum2 / n - mean * mean;
        if (angle_data) {
            mean = fmod(0.5 * atan2(sn, cs) * DEG + 180, 180);
            var = 0;
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    float v = z[x + y * w];
                    if (!is_value(v) || !inside(type, g, x, y)) continue;
                    double dv = remainder(v - mean, 180);
                    var += dv * dv / n;
                }
        }
        stat[0] = (float) mn;
        stat[1] = (float) mx;
        stat[2] = (float) mean;
        stat[3] = (float) sqrt(var > 0 ? var : 0);
    }
    (*e)->SetFloatArrayRegion(e, jhist, 0, n_classes, hist);
    (*e)->SetFloatArrayRegion(e, jstat, 0, 4, stat);
    free(hist);
    (*e)->ReleaseFloatArrayElements(e, jz, z, JNI_ABORT);
}

/* rectangle: corner x, y, signed sizes, angle in radians */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcHistogram___3FZ_3F_3FFFFFFIIIFF(
    JNIEnv *e, jclass c, jfloatArray z, jboolean angle_data, jfloatArray hist, jfloatArray stat,
    jfloat x, jfloat y, jfloat w_rect, jfloat h_rect, jfloat angle,
    jint w, jint h, jint n_classes, jfloat zmin, jfloat zmax)
{
    float g[5] = {x, y, w_rect, h_rect, angle};
    histogram(e, z, angle_data, hist, stat, 1, g, w, h, n_classes, zmin, zmax);
}

/* ring: centre x, y, r_in <= r <= r_out */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcHistogram___3FZ_3F_3FFFFFIIIFF(
    JNIEnv *e, jclass c, jfloatArray z, jboolean angle_data, jfloatArray hist, jfloatArray stat,
    jfloat x, jfloat y, jfloat r_in, jfloat r_out,
    jint w, jint h, jint n_classes, jfloat zmin, jfloat zmax)
{
    float g[4] = {x, y, r_in, r_out};
    histogram(e, z, angle_data, hist, stat, 2, g, w, h, n_classes, zmin, zmax);
}

/* whole image */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_CalcHistogram___3FZ_3F_3FIIIFF(
    JNIEnv *e, jclass c, jfloatArray z, jboolean angle_data, jfloatArray hist, jfloatArray stat,
    jint w, jint h, jint n_classes, jfloat zmin, jfloat zmax)
{
    histogram(e, z, angle_data, hist, stat, 0, NULL, w, h, n_classes, zmin, zmax);
}

//*********************************************************************************************
//*** Filters
//*********************************************************************************************

/* Smooths the orientation field as doubled-angle vectors (ret cos 2a, ret sin 2a), like
 * Calculation_2.add_vector and mean_vector, by a normalised separable convolution: filter_type
 * 1 = box, 2 = Gaussian with sigma = radius/2, both over the (2 radius + 1)^2 square, radius at
 * most PH_SDK_FILTER_MAX_RADIUS (25). Taps outside the image or without a value do not count;
 * "air" (retardance below 0.01 with no angle) counts as a zero vector. Pixels without a value
 * pair are copied unchanged. */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_LowPass(JNIEnv *e, jclass c,
    jfloatArray in_ret, jfloatArray in_ang, jfloatArray out_ret, jfloatArray out_ang,
    jint w, jint h, jint filter_type, jint radius)
{
    int len = w * h, r = radius < 25 ? radius : 25;
    jfloatArray ja[2] = {in_ret, in_ang}, jb[2] = {out_ret, out_ang};
    float **in = get_arrays(e, ja, 2), **out = get_arrays(e, jb, 2);
    double *v = calloc(3 * (size_t) len, sizeof *v), *t = malloc(3 * (size_t) len * sizeof *t);
    double *k = malloc((2 * r + 1) * sizeof *k);
    for (int j = -r; j <= r; j++)
        k[j + r] = filter_type == 1 || r == 0 ? 1 : exp(-2.0 * j * j / ((double) r * r));
    for (int i = 0; i < len; i++) {
        float R = in[0][i], A = in[1][i];
        if (is_value(R) && is_value(A)) {
            v[3 * i] = R * cos(2 * A / DEG);
            v[3 * i + 1] = R * sin(2 * A / DEG);
            v[3 * i + 2] = 1;
        } else if (is_value(R) && R < 0.01f) {
            v[3 * i + 2] = 1;
        }
    }
    /* horizontal pass from v into t, then vertical pass from t back into v */
    for (int pass = 0; pass < 2; pass++) {
        double *src = pass ? t : v, *dst = pass ? v : t;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                double s[3] = {0, 0, 0};
                for (int j = -r; j <= r; j++) {
                    int xx = pass ? x : x + j, yy = pass ? y + j : y;
                    if (xx < 0 || xx >= w || yy < 0 || yy >= h) continue;
                    for (int q = 0; q < 3; q++) s[q] += k[j + r] * src[3 * (xx + yy * w) + q];
                }
                memcpy(dst + 3 * (x + y * w), s, sizeof s);
            }
    }
    for (int i = 0; i < len; i++) {
        out[0][i] = in[0][i];
        out[1][i] = in[1][i];
        if (!is_value(in[0][i]) || !is_value(in[1][i])) continue;
        double X = v[3 * i] / v[3 * i + 2], Y = v[3 * i + 1] / v[3 * i + 2];
        double a = 0.5 * atan2(Y, X) * DEG;
        out[0][i] = (float) sqrt(X * X + Y * Y);
        out[1][i] = (float) (a < 0 ? a + 180 : a);
    }
    free(k);
    free(t);
    free(v);
    release_arrays(e, ja, in, 2, 0);
    release_arrays(e, jb, out, 2, 1);
}

static int cmp_float(const void *a, const void *b)
{
    float x = *(const float *) a, y = *(const float *) b;
    return (x > y) - (x < y);
}

/* A pixel that differs from the median of its valued 8 neighbours by more than threshold (nm)
 * is replaced by that median. Pixels without a value are copied and never used as neighbours. */
JNIEXPORT void JNICALL Java_Calculation_Calculation_12_SpikeRemoval(JNIEnv *e, jclass c,
    jfloatArray jin, jfloatArray jout, jfloat threshold, jint w, jint h)
{
    float *in = (*e)->GetFloatArrayElements(e, jin, NULL);
    float *out = (*e)->GetFloatArrayElements(e, jout, NULL);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            float v = in[x + y * w], nb[8];
            int m = 0;
            out[x + y * w] = v;
            if (!is_value(v)) continue;
            for (int dy = -1; dy <= 1; dy++)
                for (int dx = -1; dx <= 1; dx++) {
                    int xx = x + dx, yy = y + dy;
                    if ((dx || dy) && xx >= 0 && xx < w && yy >= 0 && yy < h && is_value(in[xx + yy * w]))
                        nb[m++] = in[xx + yy * w];
                }
            if (m == 0) continue;
            qsort(nb, m, sizeof *nb, cmp_float);
            float med = m % 2 ? nb[m / 2] : 0.5f * (nb[m / 2 - 1] + nb[m / 2]);
            if (fabsf(v - med) > threshold) out[x + y * w] = med;
        }
    (*e)->ReleaseFloatArrayElements(e, jin, in, JNI_ABORT);
    (*e)->ReleaseFloatArrayElements(e, jout, out, 0);
}

//*********************************************************************************************
//*** Stokes file (.stk, WPA_STK_DATA ver1.01) planes, appended after the header that
//*** RetIOWPA.writeStokesParametersBinary has written. Layout read back by
//*** RetIOWPA.readStokesParametersBinary: per wavelength slot in ascending order ref S0..S3 then
//*** ana S0..S3, then (high-accuracy high-resolution only) the reference set's ana S0..S3 of the
//*** three slots; each plane w*h signed 16-bit big-endian values, S0 * 64 and S1..S3 * 10000,
//*** rounded and clamped.
//*********************************************************************************************

static volatile float progress = 0;

JNIEXPORT jfloat JNICALL Java_DataIO_RetIOWPA_GetProgress(JNIEnv *e, jclass c)
{
    return progress;
}

/* planes: groups of four (S0..S3) already in file order */
static void write_planes(JNIEnv *e, jstring jpath, jfloatArray *planes, int n, int len)
{
    const char *path = (*e)->GetStringUTFChars(e, jpath, NULL);
    FILE *f = fopen(path, "ab");
    (*e)->ReleaseStringUTFChars(e, jpath, path);
    progress = 0;
    if (f) {
        float *v = malloc(len * sizeof *v);
        unsigned char *b = malloc(2 * (size_t) len);
        for (int i = 0; i < n; i++) {
            double scale = i % 4 == 0 ? 64 : 10000;
            (*e)->GetFloatArrayRegion(e, planes[i], 0, len, v);
            for (int k = 0; k < len; k++) {
                double s = isnan(v[k]) ? 0 : round(v[k] * scale);
                int q = s > 32767 ? 32767 : s < -32768 ? -32768 : (int) s;
                b[2 * k] = (unsigned char) (q >> 8);
                b[2 * k + 1] = (unsigned char) q;
            }
            fwrite(b, 2, len, f);
            progress = 100.0f * (i + 1) / n;
        }
        free(b);
        free(v);
        fclose(f);
    }
    progress = 100;
}

/* S0..S3 of one set, as parameters and as array initialisers */
#define S4(p) jfloatArray p##0, jfloatArray p##1, jfloatArray p##2, jfloatArray p##3
#define A4(p) p##0, p##1, p##2, p##3

/* quadruple: slots 1, 2, 3, 4 */
JNIEXPORT void JNICALL Java_DataIO_RetIOWPA_WriteStokesParametersBinary__Ljava_lang_String_2_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3FII(
    JNIEnv *e, jclass c, jstring path, S4(r1), S4(r2), S4(r3), S4(r4), S4(a1), S4(a2), S4(a3), S4(a4),
    jint w, jint h)
{
    jfloatArray p[] = {A4(r1), A4(a1), A4(r2), A4(a2), A4(r3), A4(a3), A4(r4), A4(a4)};
    write_planes(e, path, p, 32, w * h);
}

/* triple: slots 1, 2, 3 */
JNIEXPORT void JNICALL Java_DataIO_RetIOWPA_WriteStokesParametersBinary__Ljava_lang_String_2_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3FII(
    JNIEnv *e, jclass c, jstring path, S4(r1), S4(r2), S4(r3), S4(a1), S4(a2), S4(a3), jint w, jint h)
{
    jfloatArray p[] = {A4(r1), A4(a1), A4(r2), A4(a2), A4(r3), A4(a3)};
    write_planes(e, path, p, 24, w * h);
}

/* high-accuracy high-resolution: slots 1, 2, 3, then the reference set's analysis planes */
JNIEXPORT void JNICALL Java_DataIO_RetIOWPA_WriteStokesParametersBinary__Ljava_lang_String_2_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3F_3FII(
    JNIEnv *e, jclass c, jstring path, S4(r1), S4(r2), S4(r3), S4(q1), S4(q2), S4(q3),
    S4(a1), S4(a2), S4(a3), jint w, jint h)
{
    jfloatArray p[] = {A4(r1), A4(a1), A4(r2), A4(a2), A4(r3), A4(a3), A4(q1), A4(q2), A4(q3)};
    write_planes(e, path, p, 36, w * h);
}

/* single wavelength: slot ww_wl */
JNIEXPORT void JNICALL Java_DataIO_RetIOWPA_WriteStokesParametersBinary__Ljava_lang_String_2_3F_3F_3F_3F_3F_3F_3F_3FII(
    JNIEnv *e, jclass c, jstring path, S4(r), S4(a), jint w, jint h)
{
    jfloatArray p[] = {A4(r), A4(a)};
    write_planes(e, path, p, 8, w * h);
}
