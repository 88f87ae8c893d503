/*
 * A card header with a title, a subtitle and a tappable description area, whose texts and first
 * visibility come from the LNCardTitleView XML attributes. Taps on the description background go
 * to an OnDescClickListener, which receives this whole view rather than the tapped image.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.R;

public class LNCardTitleView extends ConstraintLayout implements View.OnClickListener {

    private TextView titleTv;
    private TextView subTitleTv;
    private TextView descTv;
    private ImageView descBgIv;
    private Group descGroup;
    private OnDescClickListener descClickListener;

    public LNCardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_card_title_layout, this, true);
        titleTv = view.findViewById(R.id.ln_card_title_tv);
        subTitleTv = view.findViewById(R.id.ln_card_subTitle_tv);
        descTv = view.findViewById(R.id.ln_card_title_desc_tv);
        descBgIv = view.findViewById(R.id.ln_card_title_desc_bg_iv);
        descGroup = view.findViewById(R.id.ln_card_title_desc_group);

        // The styled values are read by raw index, so each index must match the attribute's
        // position in the generated LNCardTitleView array. Reordering the declared attributes
        // would put values into the wrong fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LNCardTitleView, 0, 0);
        try {
            String title = typedArray.getString(3);
            String subTitle = typedArray.getString(2);
            String desc = typedArray.getString(0);
            String visible = typedArray.getString(1);
            titleTv.setText(title);
            subTitleTv.setText(subTitle);
            descTv.setText(desc);
            // Only the exact string "0" hides the description group, and it uses INVISIBLE so the
            // group keeps its space. A missing attribute gives null, which leaves the group
            // visible.
            descGroup.setVisibility("0".equals(visible) ? View.INVISIBLE : View.VISIBLE);
            descBgIv.setOnClickListener(this);
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

    public void setOnDescClickListener(OnDescClickListener descClickListener) {
        this.descClickListener = descClickListener;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setSubTitleVisible(boolean visible) {
        // Hiding uses GONE, so the subtitle's space collapses as well, unlike the description
        // group.
        subTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == descBgIv && descClickListener != null) {
            descClickListener.onDescClick(this);
        }
    }

    public interface OnDescClickListener {
        void onDescClick(View view);
    }
}
