/*
 * Draws a theme-tinted notification icon centered in the view and, when the count is positive, a
 * filled badge circle with the count at the icon's upper-right quarter point. Each constructor
 * resolves the 8sp badge text size and the badge color from the theme before any draw happens.
 * setNotifyNum stores the count and invalidates so that onDraw runs again. onDraw sets the drawing
 * rect from the current size, then drawCircleView paints the icon and the badge, calling
 * drawNumber to center the digits on the badge. The static helper renders any laid-out view, over
 * its background or white, into a drawable.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dratevan.dev.App;
import com.dratevan.dev.R;

/**
 * 带有消息提示的预览小图
 */
public class NotifyIconView extends View {
    /**
     * Badge text size in pixels, shared by every instance and recomputed from 8sp by each
     * constructor; it stays 0 until a constructor has run.
     */
    private static float sNumsTextSize = 0;

    private Paint mPaint = new Paint();
    private Bitmap mBitmap;
    private RectF mRect = new RectF();
    private int mNotifyNum = 0;
    private boolean isDown = false;

    /**
     * Holds a color resource id, not a color value, resolved from the theme in initRes; because it
     * is static, the instance constructed last sets it for all.
     */
    private static int mMsgColor;
    private Context mContext;
    public NotifyIconView(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sNumsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                8, getResources().getDisplayMetrics());
        initRes();
    }

    public NotifyIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sNumsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                8, getResources().getDisplayMetrics());
        initRes();
    }

    public NotifyIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sNumsTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                8, getResources().getDisplayMetrics());
        initRes();
    }

    /**
     * Snapshots a view into a drawable: its background is drawn first (or white when it has none),
     * then the view on top. Bitmap.createBitmap rejects a zero width or height, so the view must
     * already be laid out.
     */
    public static Drawable getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }   else{
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return new BitmapDrawable(returnedBitmap);
    }

    public int getNotifyNum() {
        return mNotifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        mNotifyNum = notifyNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mRect mirrors the current view size and is the area drawCircleView centers the icon in.
        mRect.set(0, 0, getWidth(), getHeight());
        drawCircleView(canvas);
        getHeight();
        getWidth();
        getMeasuredWidth();
        getMeasuredHeight();
    }

    private void initRes(){
        TypedValue resSomeColor = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.common_topbar_bg, resSomeColor, true);
        TypedValue typedValueMsgColor = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.feed_notify_point, typedValueMsgColor, true);
        mMsgColor = typedValueMsgColor.resourceId;
    }

    private void drawCircleView(Canvas canvas) {

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTypeface(null);
        mPaint.setAntiAlias(true);
        mPaint.setShader(null);

        // The icon is fetched and tinted on every draw with the icon color from the app's theme
        // preferences; SRC_ATOP colors only the icon's opaque pixels.
        BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.common_btn_notify);
        int color = App.getInstance().getResources().getColor(App
                .getInstance().mSharePrferenceTheme.getIconColor());
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mBitmap = drawable.getBitmap();

        // Centering example: in a 48x48 view with a 24x24 icon, left = top = (48 - 24) / 2 = 12.
        int left = (int)((mRect.width() - mBitmap.getWidth())/2.0f);
        int top = (int)((mRect.height() - mBitmap.getHeight())/2.0f);
        drawable.setBounds(left, top, left + mBitmap.getWidth(), top + mBitmap.getHeight());
        drawable.draw(canvas);

        mPaint.setStyle(Paint.Style.FILL);// 设置填充

        if (mNotifyNum > 0) {
            float radious = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, getResources().getDisplayMetrics());
            mPaint.setColor(getContext().getResources().getColor(mMsgColor));// 设置填充颜色
            // The badge center is offset from the view center by a quarter of the icon size; with
            // a 48x48 view and a 24x24 icon it sits at (24 + 6, 24 - 6) = (30, 18), with a 6sp
            // radius.
            canvas.drawCircle(getWidth() / 2 + mBitmap.getWidth()/4, getHeight() / 2 - mBitmap.getHeight()/4,radious, mPaint);// 画出小圆形
            drawNumber(canvas, getWidth() / 2 + mBitmap.getWidth()/4,getHeight() / 2 - mBitmap.getHeight()/4, mNotifyNum);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDown = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    invalidate();
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(event);

    }

    public void drawNumber(Canvas canvas, float cx, float cy, int mNotifyNum) {
        mPaint.setTypeface(null);
        mPaint.setAntiAlias(true);
        mPaint.setShader(null);
        mPaint.setTextSize(sNumsTextSize);// 确定文字大小
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setUnderlineText(false);
        mPaint.setStrokeWidth(0);
        // Subtracting half the measured text width centers the digits horizontally on cx.
        int x = (int) (cx - mPaint.measureText("" + mNotifyNum)/ 2);
        // The baseline is placed half the ascent-plus-descent height below cy and lifted by the
        // font's bottom metric, which roughly centers the digits vertically on the badge.
        int y = (int) (getTextHeight() / 2 + cy - mPaint.getFontMetrics().bottom);
        canvas.drawText("" + mNotifyNum, x, y, mPaint);
    }

    private int getTextHeight() {
        return (int) (-mPaint.ascent() + mPaint.descent());
    }
}
