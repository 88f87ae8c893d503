/*
 * Applies a typeface loaded from a font file path to spanned text, for both measuring and drawing.
 * Loaded typefaces go into a static cache of two entries keyed by path and shared by every span,
 * so getTypeface reads the file only on a cache miss.
 */
package com.dratevan.dev.persistence.model.spann;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.io.File;

public class TypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(2);

    private Typeface mTypeface;

    public TypefaceSpan(Context context,String typefaceName) {
        mTypeface = getTypeface(typefaceName);
    }

    public static Typeface getTypeface(String typefaceName) {
        Typeface tf = sTypefaceCache.get(typefaceName);
        // When the file is missing or loading fails, tf stays null and nothing is cached, so the
        // next call tries again; the paint then receives null, which clears any typeface it had.
        if(tf == null && StringUtil.isNotEmpty(typefaceName)) {
            File file = new File(typefaceName);
            if (file.exists()) {

                try {
                    tf = Typeface.createFromFile(typefaceName);
                    sTypefaceCache.put(typefaceName, tf);
                } catch (Exception e) {
                    MyLog.e("不支持自定义字体");
                }
            }
        }
        return tf;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // OR-ing adds subpixel positioning and keeps every flag the paint already had.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags( tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }


}
