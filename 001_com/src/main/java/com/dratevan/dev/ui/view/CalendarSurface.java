/*
 * Holds the drawing measurements, colours, paints and icon bitmaps for the calendar grid, computed
 * once from the device width and the theme and shared through a lazily created instance. The grid
 * has 7 square columns and 6 rows, and the text and icon sizes are fractions of the cell height.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.TypedValue;

import com.dratevan.dev.R;
import com.dratevan.dev.util.GlobalInfo;

public class CalendarSurface {
    float cellWidth;
    float cellHeight;
    float cellTextSize;
    int curMonthColor;
    int lastMonthColor;
    int todayColor;
    float downBoard;
    Paint downPaint;
    Paint datePaint;
    Paint notePaint;
    int width;
    int height;
    int birthScale;
    int starScale;
    float noteScale;
    Bitmap birthBitmap;
    Bitmap starBitmap;

    /**
     * Created on the first getInstance call; later calls return it whatever context they pass, so
     * values come from the first context.
     */
    private static CalendarSurface sCalendarSurface;

    public static CalendarSurface getInstance(Context context){
        if(sCalendarSurface==null){
            sCalendarSurface = new CalendarSurface(context);
        }
        return sCalendarSurface;
    }

    public CalendarSurface(Context context){
        init(context);
    }

    public void init(Context context){
        curMonthColor = context.getResources().getColor(R.color.font_content);
        lastMonthColor = context.getResources().getColor(R.color.font_unimport);

        TypedValue themeColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gender_color,themeColor,true);
        todayColor = context.getResources().getColor(themeColor.resourceId);

        // The context must be an Activity or this cast fails. Example width 1080: height 6480/7 =
        // 925, cell 154.29 square, text 61.7.
        width = (int) GlobalInfo.getInstance((Activity) context).deviceWidth;
        height = width*6/7;
        cellHeight = cellWidth = (float)width/7.0f;

        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setColor(curMonthColor);
        cellTextSize = cellHeight*0.4f;
        datePaint.setTextSize(cellTextSize);

        //selected cell border
        downPaint = new Paint();
        downPaint.setColor(todayColor);
        downPaint.setStyle(Paint.Style.STROKE);
        downBoard = context.getResources().getDimension(R.dimen.memory_calendar_down_board);
        downPaint.setStrokeWidth(downBoard);

        Bitmap birthBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.memory_calendar_birthday);
        // With a 154.29 cell, the birthday icon is 77 px square and the star is 15 px; noteScale
        // is 15/2 = 7, using integer division before widening.
        birthScale = (int)(cellHeight*0.5f);
        this.birthBitmap = Bitmap.createScaledBitmap(birthBitmap,
                birthScale,birthScale,false);
        // createScaledBitmap can return the source itself when the size is unchanged, so the
        // source is recycled only when a new bitmap was made.
        if (this.birthBitmap.getHeight() != birthBitmap.getHeight()) {
            if(!birthBitmap.isRecycled())
                birthBitmap.recycle();
        }

        Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.memory_calendar_heart);
        starScale = (int)(cellHeight*0.1f);
        noteScale = starScale/2;
        this.starBitmap = Bitmap.createScaledBitmap(starBitmap,starScale,starScale,false);

        notePaint = new Paint();
        int noteColor = context.getResources().getColor(R.color.memory_notetype_color);
        notePaint.setColor(noteColor);
        notePaint.setAntiAlias(true);
    }
}
