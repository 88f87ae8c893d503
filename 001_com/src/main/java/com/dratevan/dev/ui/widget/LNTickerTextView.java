/*
 * Shows the time elapsed since, or remaining until, a target date as a day-hour-minute-second
 * string with a label beside it. setTargetTime builds a PassedDateCalculator for the date and
 * draws it once. After that the view redraws whenever an Observable it is registered with calls
 * update, so other code must add it as an observer and notify it on each tick. The main time text
 * follows the skin's theme color unless setWhiteText has switched the view to white.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.timer.PassedDateCalculator;
import com.dratevan.dev.util.LNDateUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 倒数计时的view
 */

public class LNTickerTextView extends ConstraintLayout implements Observer, skin.support.widget.SkinCompatSupportable {

    private TextView timeTextView;
    private TextView timePassTextView;

    private PassedDateCalculator countdown;
    private int tickerStyleA,tickerStyleB;
    /**
     * Cleared by setWhiteText so that applySkin stops replacing the white text with the theme
     * color.
     */
    private boolean colorThemed=true;

    private String targetDate="";

    public LNTickerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View view =LayoutInflater.from(context).inflate(R.layout.ln_ticker_tv,this,true);
        timeTextView = view.findViewById(R.id.ticker_time_tv);
        timePassTextView = view.findViewById(R.id.ticker_time_pass_tv);

        applyThemeColor();
    }
    public void setWhiteText(){
        colorThemed=false;
        timeTextView.setTextColor(Color.WHITE);
        timePassTextView.setTextColor(Color.WHITE);
    }


    public void setTargetTime(String targetDate, int tickerStyleA, int tickerStyleB) {
        try {
            this.targetDate=targetDate;
            this.tickerStyleA=tickerStyleA;
            this.tickerStyleB=tickerStyleB;
            // The result of getDateTime is divided by 1000, turning milliseconds into seconds for
            // the calculator. If parsing throws, the exception is printed and countdown keeps its
            // previous value, although targetDate and both styles have already been replaced.
            countdown = new PassedDateCalculator(LNDateUtils.getDateTime(this.targetDate)/1000L, this.tickerStyleA, this.tickerStyleB);
            refreshCountdown();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void update(Observable observable, Object o) {
        try {
            refreshCountdown();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void refreshCountdown() {
        // Until setTargetTime succeeds, countdown is null and ticks do nothing.
        if(countdown != null) {
            countdown.refresh();
            int flag = countdown.getPassState();
            long days = countdown.getDays();
            int hours = countdown.getHours();
            int mins = countdown.getMinutes();
            int secs = countdown.getSeconds();
            // A positive pass state shows 已经 and a negative one shows 还有. Zero leaves whatever
            // label was last set.
            if(flag > 0) {
                timePassTextView.setText("已经");
            } else if(flag < 0) {
                timePassTextView.setText("还有");
            }

            //拼接时间字符串
            timeTextView.setText(String.format("%s天%s时%s分%s秒", days, hours, mins, secs));

        }
    }


    private void applyThemeColor(){
        if (colorThemed){
            // Only the main time text is themed; the label keeps its layout color.
            timeTextView.setTextColor(getResources().getColor(SkinHelper.getThemeColor()));
        }
    }

    // called by the skin library when the skin changes
    @Override
    public void applySkin() {
        applyThemeColor();
    }
}
