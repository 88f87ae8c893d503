package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.timer.PassedDateCalculator;
import com.dratevan.dev.util.LNDateUtils;

import java.util.Observable;
import java.util.Observer;

public class TickerTimeWidget extends ConstraintLayout implements Observer {

    private Context context;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText0;
    private TextView secondText1;
    private TickerTimeDivider divider0;
    private TickerTimeDivider divider1;
    private TickerTimeDivider divider2;
    private TextView divider3Text;
    private Group upTipGroup;
    private Group downTipGroup;
    private TextView secondUpTipText;
    private TextView secondDownTipText;
    private ConstraintLayout prefixContainer;
    private TextView prefixText;
    private ImageView prefixIcon;
    private ImageView suffixIcon;
    private View subView;
    private View lineDivider;

    private MarkStyle showType;
    private String dateTime = "";
    private int baseValue;
    private int limitValue;
    private PassedDateCalculator countdownCalculator;

    public TickerTimeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_ticker_time, this, true);
        dayText = view.findViewById(R.id.tt_day_tv);
        hourText = view.findViewById(R.id.tt_hour_tv);
        minuteText = view.findViewById(R.id.tt_min_tv);
        secondText0 = view.findViewById(R.id.tt_sec_tv0);
        secondText1 = view.findViewById(R.id.tt_sec_tv1);
        divider0 = view.findViewById(R.id.tt_divider_0);
        divider1 = view.findViewById(R.id.tt_divider_1);
        divider2 = view.findViewById(R.id.tt_divider_2);
        divider3Text = view.findViewById(R.id.tt_divider_3);
        upTipGroup = view.findViewById(R.id.tt_up_tip_group);
        downTipGroup = view.findViewById(R.id.tt_down_tip_group);
        secondUpTipText = view.findViewById(R.id.tt_sec_up_tip_tv);
        secondDownTipText = view.findViewById(R.id.tt_sec_down_tip_tv);
        prefixContainer = view.findViewById(R.id.tt_prefix_container);
        prefixText = view.findViewById(R.id.tt_prefix_tv);
        prefixIcon = view.findViewById(R.id.tt_prefix_iv);
        suffixIcon = view.findViewById(R.id.tt_suffix_iv);
        subView = view.findViewById(R.id.tt_sub);
        lineDivider = view.findViewById(R.id.tt_line_divider);

    }

    public void setShowType(MarkStyle showType) {
        this.showType = showType;
        switch (showType) {
            case DEFAULT:
                upTipGroup.setVisibility(GONE);
                downTipGroup.setVisibility(GONE);
                secondUpTipText.setVisibility(GONE);
                secondDownTipText.setVisibility(GONE);
                prefixContainer.setVisibility(VISIBLE);
                prefixText.setVisibility(VISIBLE);
                prefixIcon.setVisibility(GONE);
                suffixIcon.setVisibility(GONE);
                subView.setVisibility(GONE);
                divider0.showText("天");
                divider1.showText("时");
                divider2.showText("分");
                divider3Text.setVisibility(VISIBLE);
                lineDivider.setVisibility(GONE);
                break;
            case LOVE:
                upTipGroup.setVisibility(VISIBLE);
                downTipGroup.setVisibility(GONE);
                secondUpTipText.setVisibility(VISIBLE);
                secondDownTipText.setVisibility(GONE);
                prefixContainer.setVisibility(GONE);
                prefixText.setVisibility(GONE);
                prefixIcon.setVisibility(GONE);
                suffixIcon.setVisibility(GONE);
                subView.setVisibility(VISIBLE);
                divider0.showIcon();
                divider1.showIcon();
                divider2.showIcon();
                divider3Text.setVisibility(GONE);
                lineDivider.setVisibility(GONE);
                break;
            case DOT:
                upTipGroup.setVisibility(GONE);
                downTipGroup.setVisibility(VISIBLE);
                secondUpTipText.setVisibility(GONE);
                secondDownTipText.setVisibility(VISIBLE);
                prefixContainer.setVisibility(GONE);
                prefixText.setVisibility(GONE);
                prefixIcon.setVisibility(GONE);
                suffixIcon.setVisibility(GONE);
                subView.setVisibility(VISIBLE);
                divider0.showDots();
                divider1.showDots();
                divider2.showDots();
                divider3Text.setVisibility(GONE);
                lineDivider.setVisibility(GONE);
                break;
            case WAVE:
                upTipGroup.setVisibility(GONE);
                downTipGroup.setVisibility(GONE);
                secondUpTipText.setVisibility(GONE);
                secondDownTipText.setVisibility(GONE);
                prefixContainer.setVisibility(VISIBLE);
                prefixText.setVisibility(GONE);
                prefixIcon.setVisibility(VISIBLE);
                suffixIcon.setVisibility(VISIBLE);
                subView.setVisibility(GONE);
                divider0.showText("天");
                divider1.showText("时");
                divider2.showText("分");
                divider3Text.setVisibility(VISIBLE);
                lineDivider.setVisibility(VISIBLE);
                break;
        }
    }

    public void setCountdown(String dateTime, int baseValue, int limitValue) {
        try  {
            this.dateTime = dateTime;
            this.baseValue = baseValue;
            this.limitValue = limitValue;
            countdownCalculator = new PassedDateCalculator(LNDateUtils.getDateTime(this.dateTime) / 1000L, this.baseValue, this.limitValue);
            refreshCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCountdown() {

        if (null != countdownCalculator) {
            countdownCalculator.refresh();
            updateDisplay(countdownCalculator.getPassState(), countdownCalculator.getDays(), countdownCalculator.getHours(),
                        countdownCalculator.getMinutes(), countdownCalculator.getSeconds());
        }
    }

    private void updateDisplay(int passState, long days, int hours, int mins, int seconds) {
        String second1 = seconds / 10 + "";
        String second0 = seconds % 10 + "";
        if (showType == MarkStyle.DEFAULT) {
            if (passState > 0){
                prefixText.setText("已经");
            } else if (passState < 0) {
                prefixText.setText("还有");
            }
        }

        // the tens digit of the seconds is hidden while it is zero
        if (second1.equals("0")) {
            setTimeTexts(days + "", hours + "", mins + "", "", second0 + "");
        } else {
            setTimeTexts(days + "", hours + "", mins + "", second1 + "", second0 + "");
        }
    }

    private void setTimeTexts(String text0, String text1, String text2, String text3, String text4) {
        dayText.setText(text0);
        hourText.setText(text1);
        minuteText.setText(text2);
        if (TextUtils.isEmpty(text3)) {
            secondText0.setVisibility(GONE);
            secondText0.setText("");
        } else {
            secondText0.setVisibility(VISIBLE);
            secondText0.setText(text3);
        }
        secondText1.setText(text4);

        AnimationSet set=new AnimationSet(true);
        AlphaAnimation alpha=new AlphaAnimation(1.0f,0.3f);
        alpha.setDuration(600);
        RotateAnimation rotate=new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 1.0f, RotateAnimation.RELATIVE_TO_SELF, 1.0f);
        rotate.setDuration(600);
        TranslateAnimation translate=new TranslateAnimation(0, 0-secondText1.getWidth(), 0, 0);
        translate.setDuration(10);
        set.addAnimation(alpha);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.setStartOffset(400);
        secondText1.startAnimation(set);
    }

    @Override
    public void update(Observable observable, Object o) {
        try {
            refreshCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
