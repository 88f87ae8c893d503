/*
 * Picks a skinnable background color by time of day. Color resource ids come from XML. They are
 * resolved through the skin support library in applySkinColors, which runs once at construction
 * and again whenever the skin library calls applySkin. Hours 7 to 18 use the legacy color and all
 * other hours use the other color.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

import org.threeten.bp.LocalTime;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class LNSkinConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {

    private static final String TAG = "LNSkinConstraintLayout";
    /**
     * 要换肤的背景颜色, 取值在 [7, 19) 区间内时使用
     */
    private int legacyBgColor = Color.parseColor("#AEC7FF");

    /**
     * 要换肤的背景颜色, 取值在 [7, 19) 区间外时使用
     */
    private int bgColor = Color.parseColor("#97ACF5");
    /**
     * legacyBgColor 的颜色资源id
     */
    private int legacyBgResId = 0;
    /**
     * bgColor 的颜色资源id
     */
    private int bgResId = 0;

    public LNSkinConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Renders this view on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Index 0 gives the legacy color resource and index 1 the other one. A missing attribute
        // leaves the id at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNSkinConstraintLayout);
        if (typedArray.hasValue(0)) {
            legacyBgResId = typedArray.getResourceId(0, 0);
        }
        if (typedArray.hasValue(1)) {
            bgResId = typedArray.getResourceId(1, 0);
        }
        typedArray.recycle();

        // Runs at once so the first frame already has the chosen background.
        applySkinColors();
    }

    private void applySkinColors() {
        // The stored ids are replaced with the result of SkinCompatHelper.checkResourceId. An id of 0 skips the color lookup
        // and keeps the default color.
        legacyBgResId = SkinCompatHelper.checkResourceId(legacyBgResId);
        bgResId = SkinCompatHelper.checkResourceId(bgResId);

        if (legacyBgResId != 0) {
            legacyBgColor = SkinCompatResources.getColor(getContext(), legacyBgResId);
        }

        if (bgResId != 0) {
            bgColor = SkinCompatResources.getColor(getContext(), bgResId);
        }

        // Example: 18:59 uses legacyBgColor and 19:00 uses bgColor. The hour is read only when
        // this method runs, so the color does not change on its own as time passes.
        if (LocalTime.now().getHour() < 19 && LocalTime.now().getHour() >= 7) {
            setBackgroundColor(legacyBgColor);
        } else {
            setBackgroundColor(bgColor);
        }
    }

    @Override
    public void applySkin() {
        applySkinColors();
    }
}
