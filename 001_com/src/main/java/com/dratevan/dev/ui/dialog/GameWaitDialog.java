/*
 * Shows a centred hint dialog with part of its text in red, plus a 13-second timer that calls a
 * TimeoutListener when it runs out. The timer is not started here. getCountDownTimer exposes it so
 * it can be started or replaced, and dismiss cancels whichever timer is current.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratevan.dev.R;

public class GameWaitDialog extends Dialog {

    CountDownTimer countDownTimer = new CountDownTimer(13*1000,1000) {
        // Ticks do nothing; only the finish has an effect.
        @Override
        public void onTick(long mills) {

        }

        @Override
        public void onFinish() {

            // There is no null check here, so a listener must be set before the timer finishes.
            timeoutListener.onTimeout();
        }
    };

    private TimeoutListener timeoutListener;

    public TimeoutListener getTimeoutListener() {
        return timeoutListener;
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public GameWaitDialog(Context context, int theme) {
        super(context, theme);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("你可直接在下方聊天输入框发送你猜的答案。若你猜对，系统会直接告诉你答对了");

        ForegroundColorSpan red = new ForegroundColorSpan(0xffff0000);

        // Colours the characters at indexes 7 to 11 red, since the end index 12 is exclusive.
        builder.setSpan(red,7,12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The content view is set in the constructor rather than in onCreate, so the text view can
        // be looked up right away.
        setContentView(R.layout.dialog_game_wait);

        TextView contentText = (TextView) findViewById(R.id.wait_content);

        contentText.setText(builder);

        Window window = this.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.gravity = Gravity.CENTER;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    public interface TimeoutListener{
        void onTimeout();
    }

}
