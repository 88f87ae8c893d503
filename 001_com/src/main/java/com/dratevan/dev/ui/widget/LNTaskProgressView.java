/*
 * Draws task progress as four slot icons and a central heart icon, inflated from a layout into
 * this ConstraintLayout. The constructor inflates the layout and looks up the five ImageViews
 * once. updateProgress is the only public entry: it routes each flag to a private setter that
 * swaps that slot's drawable between a filled image and the empty one, then sets the heart from a
 * status string. Only the attribute-set constructor exists, so the view is built from XML.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

/**
 * 自编码实现的进度条
 */

public class LNTaskProgressView extends ConstraintLayout {

    private ImageView heartIcon;
    private ImageView boyFirstIcon;
    private ImageView boySecondIcon;
    private ImageView girlFirstIcon;
    private ImageView girlSecondIcon;



    public LNTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.ln_task_progress_layout,this,true);
        heartIcon = findViewById(R.id.ln_task_progress_heart_icon);
        boyFirstIcon = findViewById(R.id.ln_task_progress_boy_first_icon);
        boySecondIcon = findViewById(R.id.ln_task_progress_boy_second_icon);
        girlFirstIcon = findViewById(R.id.ln_task_progress_girl_first_icon);
        girlSecondIcon = findViewById(R.id.ln_task_progress_girl_second_icon);
    }

    /**
     * Each of the four slot setters keeps no state. True shows the boy or girl drawable for that
     * slot and false shows the shared empty drawable, so repeating a call with the same value
     * changes nothing.
     */
    private void setBoyFirstProgress(boolean isFinish){
        if (isFinish){
            boyFirstIcon.setImageResource(R.drawable.ln_boy_progress);
        }else {
            boyFirstIcon.setImageResource(R.drawable.ln_no_progress);
        }
    }

    private void setBoySecondProgress(boolean isFinish){
        if (isFinish){
            boySecondIcon.setImageResource(R.drawable.ln_boy_progress);
        }else {
            boySecondIcon.setImageResource(R.drawable.ln_no_progress);
        }
    }
    private void setGirlFirstProgress(boolean isFinish){
        if (isFinish){
            girlFirstIcon.setImageResource(R.drawable.ln_girl_progress);
        }else {
            girlFirstIcon.setImageResource(R.drawable.ln_no_progress);
        }
    }

    private void setGirlSecondProgress(boolean isFinish){
        if (isFinish){
            girlSecondIcon.setImageResource(R.drawable.ln_girl_progress);
        }else {
            girlSecondIcon.setImageResource(R.drawable.ln_no_progress);
        }
    }


    /**
     * Status is matched by equals on each constant. Null, a different case such as Boy, or any
     * value other than all, boy or girl falls through to the empty heart.
     */
    private void setHeartStatus(String status){
        if ("all".equals(status)){
            heartIcon.setImageResource(R.drawable.ln_both_heart);
        }else if ("boy".equals(status)){
            heartIcon.setImageResource(R.drawable.ln_boy_heart);
        }else if ("girl".equals(status)){
            heartIcon.setImageResource(R.drawable.ln_girl_heart);
        }else {
            heartIcon.setImageResource(R.drawable.ln_no_heart);
        }
    }


    /**
     * 更新进度
     */
    public void updateProgress(boolean boyFirstProgress, boolean boySecondProgress,
            boolean girlFirstProgress, boolean girlSecondProgress,String heartStatus){
        // Every call rewrites all five icons, so callers must pass the full state each time, not
        // only the part that changed.
        setBoyFirstProgress(boyFirstProgress);
        setBoySecondProgress(boySecondProgress);
        setGirlFirstProgress(girlFirstProgress);
        setGirlSecondProgress(girlSecondProgress);
        setHeartStatus(heartStatus);
    }



}
