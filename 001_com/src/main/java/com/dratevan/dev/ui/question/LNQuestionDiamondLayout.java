/*
 * Reward picker made of five corner text views held in a list at indices 0 to 4. The chosen option
 * is highlighted and its parsed label becomes the reward, and index 1 is chosen at start. Index 4
 * is the custom option. Clicking it notifies the OnCustomClickListener, while clicking any other
 * option clears customReward. setCustomReward writes a value onto the custom option and selects
 * it.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

import java.util.ArrayList;
import java.util.List;

public class LNQuestionDiamondLayout extends ConstraintLayout implements View.OnClickListener{
    private LNCornerTextView mCornerTV0;
    private LNCornerTextView mCornerTV1;
    private LNCornerTextView mCornerTV2;
    private LNCornerTextView mCornerTV3;
    private LNCornerTextView mCornerTV4;
    private int reward;
    /**
     * Index into mCornerTVs; it starts at 1 to match the choose(mCornerTV1) call in init.
     */
    private int chooseIndex = 1;
    private List<LNCornerTextView> mCornerTVs = new ArrayList<>();
    private OnCustomClickListener mOnCustomClickListener;
    /**
     * Value last given to setCustomReward; reset to 0 when a non-custom option is clicked.
     */
    private int customReward;

    public LNQuestionDiamondLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public void setOnCustomClickListener(OnCustomClickListener onCustomClickListener) {
        this.mOnCustomClickListener = onCustomClickListener;
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ln_question_diamond_layout, this, true);
        mCornerTV0 = rootView.findViewById(R.id.ln_question_diamond_tv0);
        mCornerTV1 = rootView.findViewById(R.id.ln_question_diamond_tv1);
        mCornerTV2 = rootView.findViewById(R.id.ln_question_diamond_tv2);
        mCornerTV3 = rootView.findViewById(R.id.ln_question_diamond_tv3);
        mCornerTV4 = rootView.findViewById(R.id.ln_question_diamond_tv4);

        mCornerTV0 = rootView.findViewById(R.id.ln_question_diamond_tv0);

        mCornerTVs.add(mCornerTV0);
        mCornerTVs.add(mCornerTV1);
        mCornerTVs.add(mCornerTV2);
        mCornerTVs.add(mCornerTV3);
        mCornerTVs.add(mCornerTV4);

        // One listener serves all five options, and onClick tells them apart by reference.
        for (LNCornerTextView cornerTV : mCornerTVs) {
            cornerTV.setOnClickListener(this);
        }

        choose(mCornerTV1);
    }

    /**
     * Highlights the given option, gives every other option the unselected background and text
     * colour, and then derives the reward from the chosen option's label.
     */
    private void choose(LNCornerTextView cornerTV) {
        chooseIndex = mCornerTVs.indexOf(cornerTV);
        for (LNCornerTextView cornerTextView : mCornerTVs) {
            if (cornerTextView == cornerTV) {
                cornerTextView.setCustomBackground(R.drawable.ln_corner_text_view_shape_bg_1);
                cornerTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                cornerTextView.setCustomBackground(R.drawable.ln_corner_text_view_shape_bg_0);
                cornerTextView.setTextColor(Color.parseColor("#FFFD536E"));
            }
        }
        // The reward comes from the label text. An option labelled "20" gives 20, while a custom
        // option still showing its placeholder label doesn't parse and gives 0.
        reward = convert2Reward(cornerTV.getText());
    }

    @Override
    public void onClick(View view) {
        // choose runs before the custom check, so the custom option is already highlighted, with
        // its reward parsed from the current label, when the listener fires.
        if (view instanceof LNCornerTextView)
            choose((LNCornerTextView) view);
        if (view == mCornerTV4) {
            if (mOnCustomClickListener != null) mOnCustomClickListener.onCustomClick();
        } else customReward = 0;
    }

    public int getReward() {
        return reward;
    }

    /**
     * Writes the value onto the custom option before choosing it, so choose parses it back. For
     * example, 30 shows "30" with the diamond icon and gives reward 30, while 0 restores the
     * placeholder label and the reward parses to 0.
     */
    public void setCustomReward(int reward) {
        this.reward = reward;
        this.customReward = reward;
        if(reward == 0) {
            mCornerTV4.setText("自定义");
            mCornerTV4.setIcon(-1);
        } else {
            mCornerTV4.setText(String.valueOf(reward));
            mCornerTV4.setIcon(R.drawable.ln_diamond_icon);
        }

        choose(mCornerTV4);
    }

    /**
     * Any text that isn't an int, including empty or placeholder text, yields 0 after the
     * exception is printed.
     */
    private int convert2Reward(String content) {
        int i = 0;
        try {
            i = Integer.parseInt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int index) {
        // index must be 0 to 4; any other value makes the list throw IndexOutOfBoundsException.
        choose(mCornerTVs.get(index));
    }

    public void setReward(int reward) {
        // Only applies while the custom option is selected; otherwise the call does nothing.
        if (chooseIndex == 4) {
            setCustomReward(reward);
        }
    }

    public int getCustomReward() {
        return customReward;
    }

    public interface OnCustomClickListener {
        void onCustomClick();
    }
}
