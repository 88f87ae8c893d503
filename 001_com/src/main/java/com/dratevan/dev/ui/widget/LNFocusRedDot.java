/*
 * Badge that shows either a "new" marker or a count, chosen by setNum from a single integer.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNFocusRedDot extends ConstraintLayout {

    private TextView newTipView;
    private TextView numView;
    
    public LNFocusRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_focus_red_dot, this, true);
        newTipView = view.findViewById(R.id.ln_focus_new);
        numView = view.findViewById(R.id.ln_focus_num);
    }
    
    /**
     * Negative shows only the "new" marker. 0 makes the whole badge INVISIBLE, so it keeps its
     * space. 1–99 shows the number, and larger counts are capped: 150 shows "99+".
     */
    public void setNum(int num) {
        if (num < 0) {
            setVisibility(VISIBLE);
            newTipView.setVisibility(VISIBLE);
            numView.setVisibility(INVISIBLE);
            return;
        }
        
        if (num == 0) {
            setVisibility(INVISIBLE);
            newTipView.setVisibility(INVISIBLE);
            numView.setVisibility(INVISIBLE);
            return;
        } 
            
        if (num <= 99) {
            setVisibility(VISIBLE);
            newTipView.setVisibility(INVISIBLE);
            numView.setVisibility(VISIBLE);
            numView.setText(String.format("%s", num));
            return;
        }
        
        setVisibility(VISIBLE);
        newTipView.setVisibility(INVISIBLE);
        numView.setVisibility(VISIBLE);
        numView.setText("99+");
    }
}
