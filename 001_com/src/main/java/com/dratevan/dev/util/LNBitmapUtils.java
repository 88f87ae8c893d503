package com.dratevan.dev.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.dratevan.dev.R;

/** Size limits for bitmaps taken by the camera; the check-in calendar's day icons. */
public class LNBitmapUtils {

    /** A day both checked in, size px square. */
    public static Bitmap getAllCheckIcon(Resources res, int size) {
        return icon(res, R.drawable.ln_check_day_all, size);
    }

    /** A day only he checked in. */
    public static Bitmap getBoyCheckIcon(Resources res, int size) {
        return icon(res, R.drawable.ln_check_day_boy, size);
    }

    /** A day only she checked in. */
    public static Bitmap getGirlCheckIcon(Resources res, int size) {
        return icon(res, R.drawable.ln_check_day_girl, size);
    }

    /** A day of the shown month without a check-in. */
    public static Bitmap getCurrentMonthNoCheckIcon(Resources res, int size) {
        return icon(res, R.drawable.ln_check_day_none, size);
    }

    /** A day of the months before and after, without a check-in. */
    public static Bitmap getNoCurrentMonthNoCheckIcon(Resources res, int size) {
        return icon(res, R.drawable.ln_check_day_other_month, size);
    }

    private static Bitmap icon(Resources res, int id, int size) {
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Drawable drawable = ResourcesCompat.getDrawable(res, id, null);
        drawable.setBounds(0, 0, side, side);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bitmap, scaled down evenly when it takes more than maxBytes of memory. */
    public static Bitmap getInSampleBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap.getByteCount() <= maxBytes) {
            return bitmap;
        }
        double scale = Math.sqrt((double) maxBytes / bitmap.getByteCount());
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
    }
}
