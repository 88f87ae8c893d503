/*
 * Offers two choices with a 10-second countdown, reporting a tap through PickListener as 1 or 2
 * and a timeout through an ActionCallback. Views are looked up in onCreate, so the setters that
 * touch them work only after the dialog has been shown; setTitle is the one that checks for null
 * first. show restarts the timer from the full 10 seconds, and dismiss stops it.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.dev.R;

public class GamePickDialog extends Dialog {

    /**
     * Ticks show the whole seconds left and are skipped until onCreate has found the text view.
     * When the timer finishes it only calls the timeout callback and does not dismiss the dialog.
     */
    CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long mills) {

            if(countDownText !=null) {
                countDownText.setText((mills/1000)+"");
            }
        }
        @Override
        public void onFinish() {

            if(timeoutCallback!=null){
                timeoutCallback.onAction();
            }
        }
    };

    private ActionCallback timeoutCallback;

    private int pickIndex;

    private PickListener pickListener;

    private TextView countDownText;

    private TextView contributorOneText;

    private TextView contributorTwoText;

    private TextView titleText;

    private Button choiceOneButton;

    private Button choiceTwoButton;

    public boolean visible=true;

    /**
     * Only this constructor centres the window, blocks cancelling and starts the timer. The themed
     * constructor does none of these; show() starts the timer over for both.
     */
    public GamePickDialog(Context context) {

        super(context);

        Window window=this.getWindow();

        WindowManager.LayoutParams layoutParams= window.getAttributes();

        layoutParams.gravity= Gravity.CENTER;

        layoutParams.height= WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        this.setCancelable(false);

        // Starts before any view exists. show restarts it, so the count runs from the moment the
        // dialog is shown, not from when it was built.
        countDownTimer.start();

    }

    public GamePickDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTimeoutCallback(ActionCallback callback){
        this.timeoutCallback=callback;
    }

    public void setPickIndex(int pickIndex) {
        this.pickIndex = pickIndex;
    }

    public void setTitle(String title) {
        if(titleText!=null) {
            titleText.setText(title);
        }
    }



    @Override
    public void show() {
        super.show();

        // Cancel followed by start resets the single timer, so each show gets the full 10 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancelling here keeps onFinish from calling the timeout callback after the dialog is
        // gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    public interface PickListener {
        void onPick(int which);
    }

    /**
     * GONE takes the buttons out of the layout so they use no space. Calling this before onCreate
     * throws NullPointerException because the buttons are still null.
     */
    public void setButtonsVisible(boolean visible) {

        choiceOneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        choiceTwoButton.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_pick);

        countDownText = (TextView) findViewById(R.id.alert_count_down);

        choiceOneButton = (Button) findViewById(R.id.game_choose_one);
        choiceTwoButton = (Button) findViewById(R.id.game_choose_two);

        // Choices are reported 1-based: the first button sends 1 and the second sends 2. With no
        // listener set, a tap does nothing.
        choiceOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pickListener!=null){
                    pickListener.onPick(1);
                }
            }
        });

        choiceTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pickListener!=null){
                    pickListener.onPick(2);
                }
            }
        });

        titleText = (TextView) findViewById(R.id.game_pick_title);

        contributorOneText = (TextView) findViewById(R.id.contributor_one);

        contributorTwoText = (TextView) findViewById(R.id.contributor_two);

    }

    /**
     * Unlike setTitle, this has no null check and needs onCreate to have run.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setChoiceLabels(String choiceOne, String choiceTwo) {

        choiceOneButton.setText(choiceOne);
        choiceTwoButton.setText(choiceTwo);
    }

    public void setContributors(String text1, String text2) {
        contributorOneText.setText(text1);
        contributorTwoText.setText(text2);
    }

    private void setCountDown(int sec) {
        countDownText.setText(sec + "");
    }

}
