/*
 * Lists quality options as a vertical column of bold TextViews, highlighting the one equal to the
 * current title. Taps are reported by option string to a FormatSelectListener.
 */
package com.dratevan.dev.ui.film.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratevan.dev.util.LNDimensionUtil;

/**
 * 选择清晰度
 * 使用LinearLayout添加TextView
 */

public class FilmFormatSelector extends LinearLayout {

    /**
     * Used only for the option whose text equals the title passed to setOptions.
     */
    private int selectedColor = Color.parseColor("#FFB143");
    private int unselectedColor = Color.WHITE;
    private FormatSelectListener listener;
    private Context context;

    public void setFormatSelectListener(FormatSelectListener listener){
        this.listener = listener;
    }

    public FilmFormatSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        configureLayout();
    }


    private void configureLayout(){
        this.setOrientation(VERTICAL);
        // Replaces only the left and right padding with 24dp, keeping whatever top and bottom
        // padding the attributes set.
        this.setPadding(LNDimensionUtil.dp2pxInt(24),getPaddingTop(),LNDimensionUtil.dp2pxInt(24),getPaddingBottom());
    }

    /**
     * Clears earlier options first. For example, options {"720P","1080P"} with title "1080P" show
     * 720P in white and 1080P in selectedColor, and a title that matches nothing highlights none.
     */
    public void setOptions(String[] options,String title){
        this.removeAllViews();
        for (String option: options){
            this.addView(createOptionView(option,option.equals(title)));
        }
    }

    private TextView createOptionView(String option,boolean isSelected){
        TextView optionView = new TextView(this.context);
        optionView.setText(option);
        optionView.setTextColor(isSelected?selectedColor:unselectedColor);
        optionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        optionView.setPadding(
                LNDimensionUtil.dp2pxInt(18),
                LNDimensionUtil.dp2pxInt(8),
                LNDimensionUtil.dp2pxInt(18),
                LNDimensionUtil.dp2pxInt(8)
        );

        // A tap only notifies the listener; the colors change only when setOptions is called
        // again.
        optionView.setOnClickListener((v)->onOptionClick(option,v));
        return optionView;
    }

    private void onOptionClick(String option,View v){
        // Taps made before a listener is set are dropped.
        if(listener!=null){
            listener.onFormatSelect(option);
        }
    }

    public interface FormatSelectListener{
        void onFormatSelect(String title);
    }
}
