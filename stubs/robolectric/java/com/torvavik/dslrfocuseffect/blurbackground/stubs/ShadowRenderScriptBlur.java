// Stand-in for the host's RenderScript under Robolectric: a shadow that runs the ScriptIntrinsicBlur
// path for real (Gaussian blur in Java). Needs Robolectric, so it belongs on the test class path only.
package com.torvavik.dslrfocuseffect.blurbackground.stubs;

import android.graphics.Bitmap;
import android.renderscript.RenderScript;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRenderScript;

/**
 * Robolectric's own ShadowRenderScript lets RenderScript code run, but every object id is 1 and
 * forEach / copyTo do nothing, so a "blurred" bitmap comes back unchanged. This subclass keeps
 * that behaviour and adds real pixels for the ScriptIntrinsicBlur path: an allocation holds a
 * Bitmap, forEach runs a Gaussian blur in Java, copyTo / copyFrom copy pixels.
 * Registered for every test by src/test/resources/robolectric.properties (shadows=...).
 */
@Implements(RenderScript.class)
public class ShadowRenderScriptBlur extends ShadowRenderScript {
    private static final int INTRINSIC_BLUR = 5; // RenderScript's id of ScriptIntrinsicBlur

    private long nextId = 100;
    private final Map<Long, int[]> typeSize = new HashMap<>();
    private final Map<Long, Bitmap> allocations = new HashMap<>();
    private final Map<Long, Integer> intrinsics = new HashMap<>();
    private final Map<Long, Float> radius = new HashMap<>();
    private final Map<Long, Long> input = new HashMap<>();

    @Implementation @Override
    protected long rsnElementCreate(long con, long type, int kind, boolean norm, int size) {
        return nextId++;
    }

    @Implementation @Override
    protected long rsnTypeCreate(long con, long eid, int x, int y, int z, boolean mips, boolean faces, int yuv) {
        long id = nextId++;
        typeSize.put(id, new int[] {Math.max(x, 1), Math.max(y, 1)});
        return id;
    }

    @Implementation @Override
    protected long rsnAllocationCreateTyped(long con, long type, int mip, int usage, long pointer) {
        // Every typed allocation becomes an ARGB_8888 bitmap whatever its element, unlike a
        // device, where the element sets the cell size; a type not recorded here gives 1 by 1.
        int[] s = typeSize.getOrDefault(type, new int[] {1, 1});
        return newAllocation(Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888));
    }

    @Implementation(minSdk = 30) @Override
    protected long rsnAllocationCreateFromBitmap(long con, long type, int mip, Bitmap bmp, int usage) {
        return newAllocation(bmp.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Implementation(minSdk = 30) @Override
    protected long rsnAllocationCreateBitmapBackedAllocation(long con, long type, int mip, Bitmap bmp, int usage) {
        return newAllocation(bmp); // shares the bitmap's pixels, as on a device
    }

    @Implementation
    protected void rsnAllocationCopyToBitmap(long con, long alloc, Bitmap bmp) {
        copy(allocations.get(alloc), bmp);
    }

    @Implementation
    protected void rsnAllocationCopyFromBitmap(long con, long alloc, Bitmap bmp) {
        copy(bmp, allocations.get(alloc));
    }

    @Implementation @Override
    protected long rsnScriptIntrinsicCreate(long con, int id, long eid) {
        long script = nextId++;
        intrinsics.put(script, id);
        return script;
    }

    @Implementation
    protected void rsnScriptSetVarF(long con, long script, int slot, float value) {
        // Only the blur radius in slot 0 is kept; the library stores any script variable, so other
        // scripts' settings are dropped here.
        if (slot == 0) radius.put(script, value);
    }

    @Implementation
    protected void rsnScriptSetVarObj(long con, long script, int slot, long value) {
        // Only slot 1, the blur input, is kept.
        if (slot == 1) input.put(script, value);
    }

    @Implementation
    protected void rsnScriptForEach(long con, long script, int slot, long[] ains, long aout, byte[] params, int[] limits) {
        // The slot and launch limits are ignored, so a LaunchOptions region still blurs the whole
        // bitmap, unlike on a device.
        Integer kind = intrinsics.get(script);
        if (kind == null || kind != INTRINSIC_BLUR) return;
        Bitmap in = allocations.get(input.get(script));
        Bitmap out = allocations.get(aout);
        if (in != null && out != null) gaussianBlur(in, out, radius.getOrDefault(script, 5f));
    }

    private long newAllocation(Bitmap b) {
        long id = nextId++;
        allocations.put(id, b);
        return id;
    }

    private static void copy(Bitmap from, Bitmap to) {
        if (from == null || to == null || from == to) return;
        int w = Math.min(from.getWidth(), to.getWidth());
        int h = Math.min(from.getHeight(), to.getHeight());
        int[] px = new int[w * h];
        from.getPixels(px, 0, w, 0, 0, w, h);
        to.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Separable Gaussian on premultiplied ARGB, edges clamped, sigma as RenderScript's (0.4 r + 0.6). */
    static void gaussianBlur(Bitmap src, Bitmap dst, float r) {
        int w = src.getWidth(), h = src.getHeight(), n = w * h;
        int[] px = new int[n];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int k = (int) Math.ceil(r);
        double sigma = 0.4 * r + 0.6;
        double[] kernel = new double[2 * k + 1];
        double sum = 0;
        for (int i = -k; i <= k; i++) sum += kernel[i + k] = Math.exp(-(i * i) / (2 * sigma * sigma));
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;

        double[][] c = new double[4][n];
        for (int i = 0; i < n; i++) {
            double a = px[i] >>> 24;
            c[0][i] = a;
            c[1][i] = ((px[i] >> 16) & 255) * a / 255;
            c[2][i] = ((px[i] >> 8) & 255) * a / 255;
            c[3][i] = (px[i] & 255) * a / 255;
        }
        double[][] t = new double[4][n];
        for (int ch = 0; ch < 4; ch++) {
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                double s = 0;
                for (int j = -k; j <= k; j++) s += kernel[j + k] * c[ch][y * w + Math.min(w - 1, Math.max(0, x + j))];
                t[ch][y * w + x] = s;
            }
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                double s = 0;
                for (int j = -k; j <= k; j++) s += kernel[j + k] * t[ch][Math.min(h - 1, Math.max(0, y + j)) * w + x];
                c[ch][y * w + x] = s;
            }
        }
        for (int i = 0; i < n; i++) {
            double a = c[0][i];
            int ai = (int) Math.round(a);
            int ri = a > 0 ? (int) Math.round(Math.min(255, c[1][i] * 255 / a)) : 0;
            int gi = a > 0 ? (int) Math.round(Math.min(255, c[2][i] * 255 / a)) : 0;
            int bi = a > 0 ? (int) Math.round(Math.min(255, c[3][i] * 255 / a)) : 0;
            px[i] = (ai << 24) | (ri << 16) | (gi << 8) | bi;
        }
        dst.setPixels(px, 0, w, 0, 0, w, h);
    }
}
