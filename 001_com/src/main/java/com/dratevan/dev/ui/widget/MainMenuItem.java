/*
 * A home-menu tile with an icon, a title and two kinds of badge, inflated from a layout into this
 * ConstraintLayout. Touch handling swaps the container background and shows a mask while a finger
 * is down. setRedDotNum chooses between a plain dot, a numbered dot or neither. setImage accepts
 * either a drawable resource or a URL handed to ImageLoader.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;

/**
 * 首页主菜单
 */
public class MainMenuItem extends ConstraintLayout {

    private ConstraintLayout  container;
    private ImageView icon;
    private TextView title;
    private DotView redDot;
    private LNFocusRedDot focusRedDot;
    private View mask;

    private int redDotNum;

    public MainMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.main_menu_item, this, true);

        container = view.findViewById(R.id.main_menu_item_cl);
        icon=view.findViewById(R.id.main_menu_item_iv);
        title=view.findViewById(R.id.main_menu_item_tv);
        redDot=view.findViewById(R.id.main_menu_item_rd);
        // The plain dot's color is set in code rather than taken from the layout.
        redDot.setColor(Color.parseColor("#F66258"));

        focusRedDot=view.findViewById(R.id.main_menu_item_focus_rd);
        mask =view.findViewById(R.id.main_menu_item_mask);
    }

    private void setPressedState(){
        container.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_26);
        mask.setVisibility(VISIBLE);
    }

    private void setNormalState(){
        container.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_19);
        mask.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The press state is only visual: DOWN shows the pressed look and UP or CANCEL restores
        // it. The event still goes to super, so click handling keeps working.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                setPressedState();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setNormalState();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setRedDotNum(int redDotNum) {
        this.redDotNum=redDotNum;
        // -1 shows the plain dot, 0 hides both dots, and a positive count shows the numbered dot.
        // Other negative values are stored but leave both dots as they were.
        if (redDotNum == -1){
            redDot.setVisibility(VISIBLE);
            focusRedDot.setVisibility(INVISIBLE);
        }else if (redDotNum == 0){
            redDot.setVisibility(INVISIBLE);
            focusRedDot.setVisibility(INVISIBLE);
        }else if (redDotNum>0){
            redDot.setVisibility(INVISIBLE);
            focusRedDot.setVisibility(VISIBLE);
            focusRedDot.setNum(redDotNum);
        }
    }

    /**
     * Returns the last value passed to setRedDotNum, even one that changed nothing on screen.
     */
    public int getRedDotNum(){
        return this.redDotNum;
    }

    public void setText(String textString){
        title.setText(textString);
    }

    public void setImage(int resId){
        icon.setImageResource(resId);
    }

    public void setImage(String url){
        ImageLoader.displayImage(getContext(),url,icon);
    }
}
