package com.dratevan.dev.ui.blur;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Blurs what an ImageView shows and puts the result on another view (the panel laid over it).
 * A three-pass box blur of a copy, which approximates a gaussian.
 */
public final class BlurHelper {

    /** Blur a copy this many times smaller: faster, and the radius is scaled down with it. */
    private static final int DOWNSCALE_FACTOR = 8;

    private BlurHelper() {
    }

    public static final class BlurOptions {
        final float radius;
        /** Blur a copy scaled down by DOWNSCALE_FACTOR instead of the full-size image. */
        final boolean downscale;
        /** Take only the part of the source that lies under the target view. */
        final boolean cropToTarget;
        /** Repeat the edge pixels past the border; otherwise the border fades to transparent. */
        final boolean clampEdges;
        /** Set the result as the target's background; otherwise as its image (target an ImageView). */
        final boolean asBackground;

        public BlurOptions(float radius, boolean downscale, boolean cropToTarget, boolean clampEdges, boolean asBackground) {
            this.radius = radius;
            this.downscale = downscale;
            this.cropToTarget = cropToTarget;
            this.clampEdges = clampEdges;
            this.asBackground = asBackground;
        }
    }

    public static void apply(Resources res, ImageView source, View target, BlurOptions options) {
        int sw = source.getWidth(), sh = source.getHeight();
        if (sw == 0 || sh == 0 || target.getWidth() == 0 || target.getHeight() == 0) return;
        int x = 0, y = 0, w = sw, h = sh;
        if (options.cropToTarget) {
            int[] s = new int[2], t = new int[2];
            source.getLocationInWindow(s);
            target.getLocationInWindow(t);
            x = Math.max(0, t[0] - s[0]);
            y = Math.max(0, t[1] - s[1]);
            w = Math.min(sw - x, target.getWidth());
            h = Math.min(sh - y, target.getHeight());
            if (w <= 0 || h <= 0) return;
        }
        float scale = options.downscale ? 1f / DOWNSCALE_FACTOR : 1f;
        int bw = Math.max(1, Math.round(w * scale)), bh = Math.max(1, Math.round(h * scale));
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-x, -y);
        source.draw(canvas);

        int radius = Math.max(1, Math.round(options.radius * scale));
        int[] pixels = new int[bw * bh];
        bitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        int[] tmp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, bw, bh, radius, options.clampEdges); // rows, transposed into tmp
            boxBlur(tmp, pixels, bh, bw, radius, options.clampEdges); // columns, transposed back
        }
        bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);

        if (!options.asBackground && target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(bitmap);
        } else {
            target.setBackground(new BitmapDrawable(res, bitmap));
        }
    }

    /** Blurs each row of in (w x h) with a sliding window of 2r+1 pixels and writes it transposed (h x w). */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean clamp) {
        int div = 2 * r + 1;
        for (int row = 0; row < h; row++) {
            int base = row * w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = sample(in, base, w, i, clamp);
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int col = 0; col < w; col++) {
                out[col * h + row] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int add = sample(in, base, w, col + r + 1, clamp);
                int drop = sample(in, base, w, col - r, clamp);
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int sample(int[] in, int base, int w, int i, boolean clamp) {
        if (i >= 0 && i < w) return in[base + i];
        return clamp ? in[base + (i < 0 ? 0 : w - 1)] : 0;
    }
}
