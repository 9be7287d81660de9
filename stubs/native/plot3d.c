/*
 * Stand-in for the maker's OpenGL plot renderer 3DPC_MS.dll (natives of PelriTix.PlotPanel): it
 * keeps what each panel is handed and draws nothing. It holds only the natives that the line
 * analysis, area analysis, 3D view and sphere windows, the main window's sphere panel, the result
 * window's feeding of the sphere (ResultSubFrame.stokesSphereAction*) and PlotPanel.main reach;
 * the other declared natives stay unbound and fail only if ever called.
 *
 * initializeOpenGL gives each panel its own context id, a slot of a fixed table; per-panel
 * settings, curves, surfaces and sphere points are kept in that slot and handed back exactly when
 * the Java side asks for them. The slot stays the panel's for its lifetime: after cleanupOpenGL
 * the next initializeOpenGL of the same panel gives it back as it was left (the windows go on
 * handing data to the old id until their next paint re-initialises), and only a slot whose panel
 * has been garbage collected is cleared for another. Calls with an id that names no slot (-1
 * before init) go to a spare slot. Settings without an id keep one global value. The paint calls
 * draw nothing.
 *
 * Computed for real, because the Java side reads the results: the profile along a straight line
 * or an arc of an image (Plot2DSlice, Plot2DCircle) and the statistics min, max, mean and standard
 * deviation that every Plot2D* writes into info[0..3]. Conventions as in wpa_calc.c: images are
 * float[w*h], pixel (x, y) at x + y*w; angles in degrees in [0, 180); -1e-5 marks "no value".
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MARKER (-1e-5f)
#define DEG (180.0 / M_PI)
#define N_CTX 16
#define TEXT 128

#define JFN(type, name) JNIEXPORT type JNICALL Java_PelriTix_PlotPanel_##name

//*********************************************************************************************
//*** Store
//*********************************************************************************************

/* PlotModes bits are kept as SetMode hands them; the Enable/Disable switches set and clear the
 * matching bit. Switches PlotModes has no bit for use bits it leaves free. */
enum {
    TRANSPARENCY = 0x1, LIGHTING = 0x2, ANTIALIASING = 0x8, ROTATION = 0x10, EARTH = 0x20,
    FRAME = 0x40, TEXTURE_MAP = 0x80, AXES = 0x200, TICKS = 0x400, LABELS = 0x800, GRID = 0x1000,
    COLORMAP = 0x2000, LEGEND = 0x4000, WHITENING = 0x8000, SHOW_CURSOR = 0x100000
};

/* A 2D curve: its samples and the attributes set for its index (these may come before it). */
typedef struct { float *y; int n, hidden, color; char name[TEXT]; } Curve;

/* n floats kept; w and h as handed (for sphere points w holds L) */
typedef struct { float *v; int n, w, h; } Data;

typedef struct {
    jweak owner;               /* the panel */
    int w, h, mode, line_mode, angle_freq, texture_id, viewport[5], labels_format[3][2];
    char texture_path[TEXT], axis_title[3][TEXT], cursor_text[TEXT];
    float bg[3], fg[3], bounds[6], scale[4], angle[3], pos[2], labels[3][2], transparency;
    float cursor_x;
    Curve *curves;
    int n_curves, n_slots;     /* curves [0, n_curves) hold data; n_slots are allocated */
    Data surface, texture, points;
} Ctx;

static Ctx table[N_CTX + 1];

static struct {
    float whitening_wl, *colors;
    int interval_3d, colormap, colormap_steps, threshold[5], monochrome[3], single_wl;
    int n_colors;
} global;

static Ctx *ctx(jint id) { return &table[id >= 0 && id < N_CTX ? id : N_CTX]; }

static void reset(JNIEnv *e, Ctx *c)
{
    if (c->owner) (*e)->DeleteWeakGlobalRef(e, c->owner);
    for (int i = 0; i < c->n_slots; i++) free(c->curves[i].y);
    free(c->curves);
    free(c->surface.v);
    free(c->texture.v);
    free(c->points.v);
    memset(c, 0, sizeof *c);
}

static Curve *slot(Ctx *c, int n)
{
    if (n >= c->n_slots) {
        int m = n + 16;
        c->curves = realloc(c->curves, m * sizeof *c->curves);
        memset(c->curves + c->n_slots, 0, (m - c->n_slots) * sizeof *c->curves);
        c->n_slots = m;
    }
    return &c->curves[n];
}

static Curve *curve(Ctx *c, jint n) { return n >= 0 && n < c->n_curves ? &c->curves[n] : NULL; }

/* Appends a curve of n samples to the panel. */
static void add_curve(Ctx *c, const float *y, int n)
{
    Curve *k = slot(c, c->n_curves++);
    k->y = realloc(k->y, (n > 0 ? n : 1) * sizeof *k->y);
    memcpy(k->y, y, n * sizeof *y);
    k->n = n;
}

/* Copies at most n floats of a Java array into d. */
static void keep(JNIEnv *e, jfloatArray a, int n, Data *d)
{
    int len = (*e)->GetArrayLength(e, a);
    d->n = n < len ? (n > 0 ? n : 0) : len;
    d->v = realloc(d->v, (d->n > 0 ? d->n : 1) * sizeof *d->v);
    if (d->n > 0) (*e)->GetFloatArrayRegion(e, a, 0, d->n, d->v);
}

static void keep_text(JNIEnv *e, jstring s, char *dst)
{
    const char *c = (*e)->GetStringUTFChars(e, s, NULL);
    snprintf(dst, TEXT, "%s", c);
    (*e)->ReleaseStringUTFChars(e, s, c);
}

//*********************************************************************************************
//*** Profiles and statistics
//***
//*** A profile has one sample per pixel of length: s = 0, 1, ... along the line, so the cursor
//*** position (pixels along the line, WPALine.setCursorPosition) is the sample index and the
//*** count is the x range SubLineAnalysisFrame plots. Each sample is the mean of the nearest
//*** pixels across the averaging width: offsets -margin..margin perpendicular to a straight line,
//*** radii R-margin..R+margin on an arc. Pixels outside the image or without a value are skipped;
//*** a sample without any value gets the marker. Angle data are averaged as axes (doubled
//*** angles). The statistics skip the marker too (all four get the marker when nothing is left);
//*** for angle data the mean is the axial mean and the deviation comes from the differences to
//*** it folded into [-90, 90], as CalcHistogram does in wpa_calc.c.
//*********************************************************************************************

static int is_value(float v) { return isfinite(v) && v != MARKER; }

static void stats(const float *v, int n, int angle, float out[4])
{
    double m = 0, sum = 0, sum2 = 0, cs = 0, sn = 0, mn = HUGE_VAL, mx = -HUGE_VAL;
    for (int i = 0; i < n; i++) {
        if (!is_value(v[i])) continue;
        m += 1;
        sum += v[i];
        sum2 += (double) v[i] * v[i];
        cs += cos(2 * v[i] / DEG);
        sn += sin(2 * v[i] / DEG);
        if (v[i] < mn) mn = v[i];
        if (v[i] > mx) mx = v[i];
    }
    out[0] = out[1] = out[2] = out[3] = MARKER;
    if (m == 0) return;
    double mean = sum / m, var = sum2 / m - mean * mean;
    if (angle) {
        mean = fmod(0.5 * atan2(sn, cs) * DEG + 180, 180);
        var = 0;
        for (int i = 0; i < n; i++)
            if (is_value(v[i])) var += pow(remainder(v[i] - mean, 180), 2) / m;
    }
    out[0] = (float) mn;
    out[1] = (float) mx;
    out[2] = (float) mean;
    out[3] = (float) sqrt(var > 0 ? var : 0);
}

typedef struct { const float *z; int w, h, angle; } Image;

/* Mean of the pixels nearest to (x + k*dx, y + k*dy), k = -margin..margin. */
static float band(const Image *im, double x, double y, double dx, double dy, int margin)
{
    double n = 0, sum = 0, cs = 0, sn = 0;
    for (int k = -margin; k <= margin; k++) {
        int i = (int) floor(x + k * dx + 0.5), j = (int) floor(y + k * dy + 0.5);
        if (i < 0 || j < 0 || i >= im->w || j >= im->h) continue;
        float v = im->z[i + j * im->w];
        if (!is_value(v)) continue;
        n += 1;
        sum += v;
        cs += cos(2 * v / DEG);
        sn += sin(2 * v / DEG);
    }
    if (n == 0) return MARKER;
    return im->angle ? (float) fmod(0.5 * atan2(sn, cs) * DEG + 180, 180) : (float) (sum / n);
}

/* Appends the profile y[0..n) as a curve, writes its statistics and returns n. */
static jint add_profile(JNIEnv *e, Ctx *c, float *y, int n, int angle, jfloatArray info)
{
    float st[4];
    stats(y, n, angle, st);
    (*e)->SetFloatArrayRegion(e, info, 0, 4, st);
    add_curve(c, y, n);
    free(y);
    return n;
}

//*********************************************************************************************
//*** Contexts and painting
//*********************************************************************************************

JFN(jint, initializeOpenGL)(JNIEnv *e, jobject o, jint w, jint h, jstring texture_path)
{
    int id = -1;
    for (int i = 0; i < N_CTX && id < 0; i++)
        if (table[i].owner && (*e)->IsSameObject(e, table[i].owner, o)) id = i;
    for (int i = 0; i < N_CTX && id < 0; i++) {
        Ctx *c = &table[i];
        if (c->owner && !(*e)->IsSameObject(e, c->owner, NULL)) continue;
        reset(e, c);
        c->owner = (*e)->NewWeakGlobalRef(e, o);
        c->scale[0] = c->scale[1] = c->scale[2] = c->scale[3] = 1;
        id = i;
    }
    if (id < 0) return -1;
    table[id].w = w;
    table[id].h = h;
    keep_text(e, texture_path, table[id].texture_path);
    return id;
}

/* the context stays the panel's (see the top) */
JFN(jint, cleanupOpenGL)(JNIEnv *e, jobject o, jint id) { return 0; }

#define PAINT(Name) \
    JFN(jint, paintOpenGL##Name)(JNIEnv *e, jobject o, jint id) { return 0; }
PAINT(Plot2D)
PAINT(Plot3D)
PAINT(Sphere)

//*********************************************************************************************
//*** Per-panel settings
//*********************************************************************************************

#define ON(Name, bit) \
    JFN(jint, Enable##Name)(JNIEnv *e, jobject o, jint id) { ctx(id)->mode |= bit; return 0; }
#define OFF(Name, bit) \
    JFN(jint, Disable##Name)(JNIEnv *e, jobject o, jint id) { ctx(id)->mode &= ~bit; return 0; }
ON(Axes, AXES)                  OFF(Axes, AXES)
ON(Grid, GRID)                  OFF(Grid, GRID)
ON(Ticks, TICKS)                OFF(Ticks, TICKS)
ON(Labels, LABELS)              OFF(Labels, LABELS)
ON(Lighting, LIGHTING)          OFF(Lighting, LIGHTING)
ON(Earth, EARTH)                OFF(Earth, EARTH)
ON(Rotation, ROTATION)          OFF(Rotation, ROTATION)
ON(PaintLegend, LEGEND)         OFF(PaintLegend, LEGEND)
ON(TextureMap, TEXTURE_MAP)     OFF(TextureMap, TEXTURE_MAP)
ON(Whitening, WHITENING)        OFF(Whitening, WHITENING)
ON(Transparency, TRANSPARENCY)
ON(Antialiasing, ANTIALIASING)
ON(PaintColormap, COLORMAP)
ON(ShowCursor, SHOW_CURSOR)
OFF(Frame, FRAME)

#define SET_INT(Name, field) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jint v, jint id) { ctx(id)->field = v; return 0; }
SET_INT(SetMode, mode)
SET_INT(SetLineMode, line_mode)
SET_INT(SetAngleFrequency, angle_freq)
SET_INT(SetTextureID, texture_id)

/* op is = for the setters and += for rotations and translations */
#define SET_FLOAT(Name, field, op) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jfloat v, jint id) { ctx(id)->field op v; return 0; }
SET_FLOAT(SetTransparency, transparency, =)
SET_FLOAT(SetCursorPosition, cursor_x, =)
SET_FLOAT(ScaleX, scale[0], =)
SET_FLOAT(ScaleY, scale[1], =)
SET_FLOAT(ScaleZ, scale[2], =)
SET_FLOAT(Scale, scale[3], =)
SET_FLOAT(SetAngleX, angle[0], =)
SET_FLOAT(SetAngleY, angle[1], =)
SET_FLOAT(SetAngleZ, angle[2], =)
SET_FLOAT(RotationX, angle[0], +=)
SET_FLOAT(RotationY, angle[1], +=)
SET_FLOAT(RotationZ, angle[2], +=)
SET_FLOAT(SetX, pos[0], =)
SET_FLOAT(SetY, pos[1], =)
SET_FLOAT(TranslationX, pos[0], +=)
SET_FLOAT(TranslationY, pos[1], +=)

#define GET_FLOAT(Name, field) \
    JFN(jfloat, Name)(JNIEnv *e, jobject o, jint id) { return ctx(id)->field; }
GET_FLOAT(GetAngleX, angle[0])
GET_FLOAT(GetAngleY, angle[1])
GET_FLOAT(GetAngleZ, angle[2])

#define SET_PAIR(Name, a, b) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jfloat u, jfloat v, jint id) \
    { ctx(id)->a = u; ctx(id)->b = v; return 0; }
SET_PAIR(SetXBounds, bounds[0], bounds[1])
SET_PAIR(SetZBounds, bounds[4], bounds[5])
SET_PAIR(SetXAxisLabels, labels[0][0], labels[0][1])
SET_PAIR(SetYAxisLabels, labels[1][0], labels[1][1])
SET_PAIR(SetZAxisLabels, labels[2][0], labels[2][1])

/* these take the id first */
#define SET_FORMAT(Name, axis) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jint id, jint a, jint b) \
    { ctx(id)->labels_format[axis][0] = a; ctx(id)->labels_format[axis][1] = b; return 0; }
SET_FORMAT(SetXLabelsFormat, 0)
SET_FORMAT(SetYLabelsFormat, 1)
SET_FORMAT(SetZLabelsFormat, 2)

#define SET_TEXT(Name, field) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jstring s, jint id) \
    { keep_text(e, s, ctx(id)->field); return 0; }
SET_TEXT(SetXAxisTitle, axis_title[0])
SET_TEXT(SetYAxisTitle, axis_title[1])
SET_TEXT(SetZAxisTitle, axis_title[2])
SET_TEXT(SetCursorText, cursor_text)

#define SET_COLOR(Name, field) \
    JFN(jint, Name)(JNIEnv *e, jobject o, jfloat r, jfloat g, jfloat b, jint id) \
    { float *f = ctx(id)->field; f[0] = r; f[1] = g; f[2] = b; return 0; }
SET_COLOR(SetBackgroundColor, bg)
SET_COLOR(SetForegroundColor, fg)

JFN(jint, SetBounds)(JNIEnv *e, jobject o, jfloat x0, jfloat x1, jfloat y0, jfloat y1, jfloat z0,
                     jfloat z1, jint id)
{
    float b[6] = {x0, x1, y0, y1, z0, z1};
    memcpy(ctx(id)->bounds, b, sizeof b);
    return 0;
}

/* back to the unturned, unmoved, unscaled view */
JFN(jint, ResetView)(JNIEnv *e, jobject o, jint id)
{
    Ctx *c = ctx(id);
    memset(c->angle, 0, sizeof c->angle);
    memset(c->pos, 0, sizeof c->pos);
    c->scale[0] = c->scale[1] = c->scale[2] = c->scale[3] = 1;
    return 0;
}

JFN(jint, SetViewportArea)(JNIEnv *e, jobject o, jint x, jint y, jint w, jint h, jint type,
                           jint id)
{
    int v[5] = {x, y, w, h, type};
    memcpy(ctx(id)->viewport, v, sizeof v);
    return 0;
}

//*********************************************************************************************
//*** 2D curves
//*********************************************************************************************

/* Raw data: the first l values (at most the array) become a curve. */
JFN(jint, Plot2D)(JNIEnv *e, jobject o, jfloatArray z, jboolean angle, jfloatArray info, jint l,
                  jint id)
{
    int len = (*e)->GetArrayLength(e, z), n = l < len ? (l > 0 ? l : 0) : len;
    float *y = malloc((n > 0 ? n : 1) * sizeof *y);
    (*e)->GetFloatArrayRegion(e, z, 0, n, y);
    return add_profile(e, ctx(id), y, n, angle, info);
}

/* Straight line (i_start, j_start) -> (i_stop, j_stop), i along x and j along y. PlotPanel.plot2D
 * passes the image height in the parameter declared w and the width in the one declared h. */
JFN(jint, Plot2DSlice___3FZ_3FIIFFFFII)(JNIEnv *e, jobject o, jfloatArray z, jboolean angle,
                                         jfloatArray info, jint h, jint w, jfloat i_start,
                                         jfloat i_stop, jfloat j_start, jfloat j_stop,
                                         jint margin, jint id)
{
    double dx = i_stop - i_start, dy = j_stop - j_start, a = atan2(dy, dx);
    int n = (int) floor(sqrt(dx * dx + dy * dy)) + 1;
    Image im = {(*e)->GetFloatArrayElements(e, z, NULL), w, h, angle};
    float *y = malloc(n * sizeof *y);
    for (int s = 0; s < n; s++)
        y[s] = band(&im, i_start + s * cos(a), j_start + s * sin(a), -sin(a), cos(a), margin);
    (*e)->ReleaseFloatArrayElements(e, z, (float *) im.z, JNI_ABORT);
    return add_profile(e, ctx(id), y, n, angle, info);
}

/* Arc of radius r about (i_center, j_center) from angle_start to angle_stop (degrees, counter-
 * clockwise on screen as WPALineCircle draws it; a stop below the start runs clockwise). Height
 * and width come in the same swapped order as for Plot2DSlice. */
JFN(jint, Plot2DCircle)(JNIEnv *e, jobject o, jfloatArray z, jboolean angle, jfloatArray info,
                        jint h, jint w, jfloat i_center, jfloat j_center, jfloat r,
                        jfloat angle_start, jfloat angle_stop, jint margin, jint id)
{
    double ext = (angle_stop - angle_start) / DEG, da = r > 0 ? (ext < 0 ? -1 : 1) / r : 0;
    int n = r > 0 ? (int) floor(fabs(ext) * r) + 1 : 1;
    Image im = {(*e)->GetFloatArrayElements(e, z, NULL), w, h, angle};
    float *y = malloc(n * sizeof *y);
    for (int s = 0; s < n; s++) {
        double a = angle_start / DEG + s * da;
        y[s] = band(&im, i_center + r * cos(a), j_center - r * sin(a), cos(a), -sin(a), margin);
    }
    (*e)->ReleaseFloatArrayElements(e, z, (float *) im.z, JNI_ABORT);
    return add_profile(e, ctx(id), y, n, angle, info);
}

JFN(jint, Clf)(JNIEnv *e, jobject o, jint id)
{
    ctx(id)->n_curves = 0;
    return 0;
}

JFN(jint, EnableCurve)(JNIEnv *e, jobject o, jint n, jint id)
{
    if (n >= 0) slot(ctx(id), n)->hidden = 0;
    return 0;
}

JFN(jint, DisableCurve)(JNIEnv *e, jobject o, jint n, jint id)
{
    if (n >= 0) slot(ctx(id), n)->hidden = 1;
    return 0;
}

JFN(jint, SetCurveColor)(JNIEnv *e, jobject o, jint n, jint color, jint id)
{
    if (n >= 0) slot(ctx(id), n)->color = color;
    return 0;
}

JFN(jint, SetSeriesName2Dn__Ljava_lang_String_2II)(JNIEnv *e, jobject o, jstring s, jint n, jint id)
{
    if (n >= 0) keep_text(e, s, slot(ctx(id), n)->name);
    return 0;
}

/* number of samples of curve n, -1 when there is no such curve */
JFN(jint, GetPlot2DDataLength)(JNIEnv *e, jobject o, jint n, jint id)
{
    Curve *k = curve(ctx(id), n);
    return k ? k->n : -1;
}

/* copies curve n into z (as much as z holds) and returns the count, -1 when there is none */
JFN(jint, GetPlot2DData)(JNIEnv *e, jobject o, jfloatArray z, jint n, jint id)
{
    Curve *k = curve(ctx(id), n);
    if (!k) return -1;
    int len = (*e)->GetArrayLength(e, z), m = k->n < len ? k->n : len;
    (*e)->SetFloatArrayRegion(e, z, 0, m, k->y);
    return m;
}

/* val[c] = sample floor(x) of curve c (the marker when x is outside it); returns the count */
JFN(jint, GetCursorValue)(JNIEnv *e, jobject o, jfloat x, jfloatArray val, jint id)
{
    Ctx *c = ctx(id);
    int len = (*e)->GetArrayLength(e, val), m = c->n_curves < len ? c->n_curves : len;
    double i = floor(x);
    for (int k = 0; k < m; k++) {
        float v = i >= 0 && i < c->curves[k].n ? c->curves[k].y[(int) i] : MARKER;
        (*e)->SetFloatArrayRegion(e, val, k, 1, &v);
    }
    return m;
}

//*********************************************************************************************
//*** 3D surface and sphere points
//*********************************************************************************************

/* Sub3DViewFrame passes the height in w and the width in h; the w*h values are kept as given. */
JFN(jint, Plot3D)(JNIEnv *e, jobject o, jfloatArray z, jint w, jint h, jint id)
{
    Ctx *c = ctx(id);
    keep(e, z, w * h, &c->surface);
    c->surface.w = w;
    c->surface.h = h;
    return 0;
}

JFN(jint, SetTextureMap)(JNIEnv *e, jobject o, jfloatArray tm, jint w, jint h, jint id)
{
    Ctx *c = ctx(id);
    keep(e, tm, w * h, &c->texture);
    c->texture.w = w;
    c->texture.h = h;
    return 0;
}

/* The whole array is kept, with L as handed. */
JFN(jint, Sphere)(JNIEnv *e, jobject o, jfloatArray points, jint L, jint id)
{
    Ctx *c = ctx(id);
    keep(e, points, (*e)->GetArrayLength(e, points), &c->points);
    c->points.w = L;
    return 0;
}

//*********************************************************************************************
//*** Global settings (no panel id)
//*********************************************************************************************

JFN(jint, SetWhiteningWavelength)(JNIEnv *e, jobject o, jfloat wl)
{
    global.whitening_wl = wl;
    return 0;
}

JFN(jint, SetInterval_13D)(JNIEnv *e, jobject o, jint interval)
{
    global.interval_3d = interval;
    return 0;
}

JFN(jint, SwitchColormap)(JNIEnv *e, jobject o, jint id)
{
    global.colormap = id;
    return 0;
}

JFN(jint, SwitchColormapStep)(JNIEnv *e, jobject o, jint id, jint steps)
{
    global.colormap = id;
    global.colormap_steps = steps;
    return 0;
}

JFN(jint, SwitchColormapThreshold)(JNIEnv *e, jobject o, jint r, jint g, jint b, jint t1, jint t2)
{
    int v[5] = {r, g, b, t1, t2};
    memcpy(global.threshold, v, sizeof v);
    return 0;
}

JFN(jint, SwitchColormapMonochrome)(JNIEnv *e, jobject o, jint r, jint g, jint b)
{
    int v[3] = {r, g, b};
    memcpy(global.monochrome, v, sizeof v);
    return 0;
}

JFN(jint, WPASetSingleWl)(JNIEnv *e, jobject o, jint wl)
{
    global.single_wl = wl;
    return 0;
}

/* kept as r[0..n), g[0..n), b[0..n) one after another */
JFN(jint, SetPoincareSpherePointsColorMultiple)(JNIEnv *e, jobject o, jfloatArray r, jfloatArray g,
                                                jfloatArray b)
{
    int n = (*e)->GetArrayLength(e, r);
    global.colors = realloc(global.colors, (n > 0 ? 3 * n : 1) * sizeof *global.colors);
    global.n_colors = n;
    (*e)->GetFloatArrayRegion(e, r, 0, n, global.colors);
    (*e)->GetFloatArrayRegion(e, g, 0, n, global.colors + n);
    (*e)->GetFloatArrayRegion(e, b, 0, n, global.colors + 2 * n);
    return 0;
}
