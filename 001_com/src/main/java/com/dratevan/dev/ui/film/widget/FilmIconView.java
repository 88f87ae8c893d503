/*
 * Draws a white disc with five transparent holes: a small one at the center and four larger ones
 * at the quarter points.
 */
package com.dratevan.dev.ui.film.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class FilmIconView extends View {

    private Paint paint;
    private Xfermode xfermode;

    public FilmIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //use xfermode
        int w = getWidth();
        // The offscreen layer makes XOR cut holes in the disc only, not in what lies behind the
        // view. All sizes come from the width; for example, w=240 gives a disc of radius 120, a
        // center hole of radius 10, and holes of radius 30 centered at 60 and 180.
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(w/2, w/2, w/2, paint);

        paint.setXfermode(xfermode);
        canvas.drawCircle(w/2, w/2, w/24, paint);
        canvas.drawCircle(w/2, w/4, w/8, paint);
        canvas.drawCircle(w/2, w/4*3, w/8, paint);
        canvas.drawCircle(w/4, w/2, w/8, paint);
        canvas.drawCircle(w/4*3, w/2, w/8, paint);
        // The paint is reused on the next draw, so the mode is reset before the disc is painted
        // again.
        paint.setXfermode(null);

        canvas.restoreToCount(saveCount);
    }
}
