/*
 * A day-cell renderer for the calendar library's MonthView. Each day shows a check icon chosen
 * from the day's scheme string, with the day number centred under it, and a dashed line is drawn
 * at every seventh cell. onPreviewHook sizes the icon from the cell before drawing, the scheme and
 * selection hooks draw nothing, and onDrawText does all the painting.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.TypedValue;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.dratevan.dev.util.LNBitmapUtils;

public class LNCheckMonthView extends MonthView {
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This counts every onDrawText call across all draws and is never reset. The dashed lines
     * therefore fall on week boundaries only while each pass draws whole weeks of seven cells.
     */
    private int rowCounter = 0;
    private int cellIconSize;

    public LNCheckMonthView(Context context) {
        super(context);
        gridPaint.setColor(Color.parseColor("#F4F4FE"));
        gridPaint.setStrokeWidth(4);
        // The dash pattern is 10 px drawn, then 10 px gap, on a 4 px stroke.
        gridPaint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(dp2px(14));
    }

    public static final String TYPE_ALL = "all";
    public static final String TYPE_BOY = "boy";
    public static final String TYPE_GIRL = "girl";
    public static final String TYPE_NONE = "none";

    @Override
    protected void onPreviewHook() {
        // This uses integer division: for a 110 × 132 px cell, basePadding is 110 / 11 = 10, so
        // the icon size passed on is 60 px.
        int basePadding = Math.min(mItemWidth, mItemHeight) / 11;
        cellIconSize = basePadding * 6;
    }

    @Override protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;
    }

    @Override protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = x + mItemWidth / 2.0F;

        // 每行最后一格处画一条虚线
        if (++rowCounter % 7 == 0) {
            // The line runs across all seven columns at y, which is the top edge of the cell being
            // drawn.
            canvas.drawLine(0, y, this.mItemWidth * 7, y, gridPaint);
        }

        Bitmap iconBm;
        String ans = calendar.getScheme();
        // A null or unrecognised scheme falls to the last branch, where days outside the current
        // month get their own no-check icon.
        if (TYPE_ALL.equals(ans)) {
            iconBm = LNBitmapUtils.getAllCheckIcon(getResources(), cellIconSize);

        } else if (TYPE_BOY.equals(ans)) {
            iconBm = LNBitmapUtils.getBoyCheckIcon(getResources(), cellIconSize);

        } else if (TYPE_GIRL.equals(ans)) {
            iconBm = LNBitmapUtils.getGirlCheckIcon(getResources(), cellIconSize);

        } else {
            if (!calendar.isCurrentMonth()) {
                iconBm = LNBitmapUtils.getNoCurrentMonthNoCheckIcon(getResources(), cellIconSize);
            } else {
                iconBm = LNBitmapUtils.getCurrentMonthNoCheckIcon(getResources(), cellIconSize);
            }
        }

        // 绘制图标
        float iconByX = (mItemWidth - iconBm.getWidth()) / 2.0F;
        float iconByY = mItemHeight / 10.0F;
        canvas.drawBitmap(iconBm, x + iconByX, y + iconByY, iconPaint);

        // 绘制日期数字
        Paint.FontMetrics fontMetrics = mCurMonthTextPaint.getFontMetrics();
        // This centres the text in the space left below the icon: half of that space, minus the
        // descent, plus half the line height gives the baseline offset. tby then adds the icon's
        // top offset, the icon's height and y.
        mTextBaseLine = (mItemHeight - iconByY - iconBm.getHeight()) / 2.0F - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2.0F;
        float tby = iconByY + iconBm.getHeight() + mTextBaseLine + y;
        if (calendar.isCurrentDay()) {
            canvas.drawText("今", cx, tby, textPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, tby, textPaint);

        }
    }

    /**
     * dp转px
     */
    private static float dp2px(float dpVal) {
        // Uses the system display metrics rather than the view's context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }
}
