/*
 * Draws an invite code in pink, centred horizontally, onto the bundled share image and returns the
 * composite bitmap.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dratevan.dev.R;

public class LNSharedImageUtil {

    /**
     * Created once with its colour and reused; the text size is set again on every call.
     */
    private static Paint paint;

    public static Bitmap generateInviteCodeImage(Context cxt, String inviteCode) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#FD536E"));
        }
        Rect rect = new Rect();
        Bitmap resBitmap = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.share);
        int width = resBitmap.getWidth();
        int height = resBitmap.getHeight();
        // RGB_565 has no alpha channel, so the result is fully opaque.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Text size and baseline scale with the image height. For height 1334, the size is about
        // 50 px and the baseline about 1005 px.
        float textSize = 0.03748126f * height;
        paint.setTextSize(textSize);
        paint.getTextBounds(inviteCode, 0, inviteCode.length(), rect);
        // Centres the text using the width of its measured bounds.
        float startX = (width - (rect.right - rect.left)) / 2.0f;
        float startY = 0.7533733f * height;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(resBitmap, 0, 0, paint);
        canvas.drawText(inviteCode, startX, startY, paint);

        //宽度超过750时缩放
        if (result.getWidth() > 750) {
            // Always scales to 750 by 1334, whatever the original aspect ratio.
            return Bitmap.createScaledBitmap(result, 750, 1334, true);
        }
        return result;
    }

}
