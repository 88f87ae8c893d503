/*
 * Shows the result of one round of a drawing and guessing game in a centred dialog that cannot be
 * cancelled, and can render a separate share card to a bitmap. onCreate inflates the dialog layout
 * and a second layout, saveLayout, that is never attached to a window and holds the avatars, turn
 * labels, heading, drawing and result icon. showRoundResult and showAnswerResult fill both layouts
 * from AppPreferences and the GuessManager singleton. saveImage writes the card to the media
 * store, and cacheDrawing copies it into GuessManager's thumbs.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;

public class GameMidResultDialog extends Dialog {

    private float density;

    private TextView countDownText;

    private ImageView guessResultView;//总结果的图片（对勾和叉）
    private ImageView winIcon;
    private ImageView myHeadView;
    private ImageView otherHeadView;
    private TextView myTurnText;
    private TextView otherTurnText;
    private TextView headText;
    private ImageView paintView;
    private ImageView bitmapView;
    private ActionCallback callback;

    public boolean autoSave = true;
    /**
     * Guard for saveImage. It is false while a save runs and is reset both on success and on the
     * failure return.
     */
    private boolean canSave = true;

    private RelativeLayout saveLayout;

    /**
     * Public and not started in this class. Someone outside must call start() for the countdown
     * and the auto-dismiss to happen.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long mills) {
            // Remaining milliseconds are cut to whole seconds, so 4,999 ms shows as 4.
            updateCountDown((int) (mills / 1000));
        }

        @Override
        public void onFinish() {
            // The callback runs while the dialog is still showing, before dismiss. dismiss cancels
            // the timer again.
            if (callback != null) {
                callback.onAction();
            }

            countDownTimer.cancel();
            dismiss();
        }
    };

    public GameMidResultDialog(Context context, int theme) {
        super(context, theme);

        density = context.getResources().getDisplayMetrics().density;

        // Stored for saveImage, which casts it to FragmentActivity. The dialog must be built with
        // such a context, or saving throws ClassCastException.
        this.context=context;

        Window window = this.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.gravity = Gravity.CENTER;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        // The back key does not close this dialog. It closes through dismiss or when the timer
        // finishes.
        setCancelable(false);

    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_mid_result);

        TextView answerText = (TextView) findViewById(R.id.game_answer);

        answerText.setText(GuessManager.guessAnswer);

        winIcon = (ImageView) findViewById(R.id.game_result_win);

        // Inflated with no parent and never added to the dialog, so it has no size until saveImage
        // or cacheDrawing measures it and lays it out.
        saveLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.round_save_pic, null);

        guessResultView = (ImageView)saveLayout.findViewById(R.id.guess_result);
        myHeadView = (ImageView)saveLayout.findViewById(R.id.my_head);
        myTurnText = (TextView)saveLayout.findViewById(R.id.my_turn);
        otherHeadView = (ImageView)saveLayout.findViewById(R.id.other_head);
        otherTurnText = (TextView)saveLayout.findViewById(R.id.other_turn);
        headText = (TextView)saveLayout.findViewById(R.id.head_text);
        paintView = (ImageView) saveLayout.findViewById(R.id.paint_view);

        findViewById(R.id.btn_game_mid_save).setOnClickListener(new View.OnClickListener() {

            // Time of the last accepted tap, kept by this listener. A tap 1,500 ms later is
            // ignored, while one 2,001 ms later goes through.
            long lastClickTime=0;

            @Override
            public void onClick(View v) {

                if(System.currentTimeMillis()-lastClickTime<=2*1000){
                    return;
                }

                lastClickTime=System.currentTimeMillis();

                saveImage();

            }
        });

        countDownText = (TextView) findViewById(R.id.game_mid_count_down);

        bitmapView = (ImageView) findViewById(R.id.game_mid_bitmap);

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    public void updateCountDown(int sec) {
        if (countDownText != null) {
            countDownText.setText(sec + "");
        }
    }

    /**
     * Call only after onCreate, because it uses views found there. round is the next round, so the
     * round shown is round - 1. b chooses which side drew. Avatars come from AppPreferences and
     * fall back to the default head resource when no URL is stored.
     */
    public void showRoundResult(boolean b,int round,int maxRound,Context context){

        AppPreferences appPreferences = App.getInstance().getPersistence();

        String myHeadSrc = appPreferences.userAvatarUrl();
        int myDefaultHeadId = appPreferences.userDefaultHead();

        if (StringUtil.isNotEmpty(myHeadSrc)) {
            ImageLoader.request(context, myHeadSrc, myHeadView).placeholder(myDefaultHeadId).load();
        } else {
            myHeadView.setImageResource(myDefaultHeadId);
        }

        String otherHeadSrc = appPreferences.otherAvatarUrl();
        int otherDefaultHeadId = appPreferences.otherDefaultHead();

        if (StringUtil.isNotEmpty(otherHeadSrc)) {
            ImageLoader.request(context, otherHeadSrc, otherHeadView).placeholder(otherDefaultHeadId).load();
        } else {
            otherHeadView.setImageResource(otherDefaultHeadId);
        }

        // If the frame at the current index is null, both image views keep the bitmap they already
        // had.
        if (GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex] != null) {
            paintView.setImageBitmap(GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex]);
            bitmapView.setImageBitmap(GuessManager.getInstance().frames[GuessManager.getInstance().currentIndex]);
        }
        headText.setText("第" + (round - 1) + "回合题目：" + GuessManager.guessAnswer);

        // When b is true, the label under the local avatar says drawing and the other says
        // guessing; otherwise the two swap.
        if (b){
            myTurnText.setText("Ta画");
            otherTurnText.setText("Ta猜");
        }else{
            myTurnText.setText("Ta猜");
            otherTurnText.setText("Ta画");
        }

        ((TextView) findViewById(R.id.tv_game_mid_show_round)).setText((round-1)+"/"+maxRound+"回合");

        // Example: round 3 with maxRound 5 shows 2/5 and keeps the countdown. Round 6 means the
        // last round is done, so the countdown and next-turn text are hidden and the end text
        // reads 5 rounds over.
        if (round != maxRound + 1) {

            countDownText.setVisibility(View.VISIBLE);

            findViewById(R.id.tv_game_mid_show_end).setVisibility(View.GONE);

            findViewById(R.id.tv_game_mid_show_result).setVisibility(View.VISIBLE);

            // selected at the current index marks whether the round was guessed right. It chooses
            // the message, its colour and the dash line drawable.
            if (GuessManager.getInstance().selected[GuessManager.getInstance().currentIndex]) {
                ((TextView) findViewById(R.id.tv_game_mid_result_one)).setText("猜对了," + (b ? "你的画工太牛了" : "你太聪明了"));
                ((TextView) findViewById(R.id.tv_game_mid_result_one)).setTextColor(0xffff8eaf);
                findViewById(R.id.dash_line).setBackgroundResource(R.drawable.guess_win_dash_line);
                ((TextView) findViewById(R.id.tv_game_mid_show_result)).setTextColor(0xff000000);
            } else {
                ((TextView) findViewById(R.id.tv_game_mid_result_one)).setText("只差一点点就猜对了");
                ((TextView) findViewById(R.id.tv_game_mid_result_one)).setTextColor(0xffbbbbbb);
                findViewById(R.id.dash_line).setBackgroundResource(R.drawable.guess_lose_dash_line);
                ((TextView) findViewById(R.id.tv_game_mid_show_result)).setTextColor(0xffbbbbbb);
            }

            if (b) {
                ((TextView) findViewById(R.id.tv_game_mid_show_result)).setText("秒后该你猜了");
            } else {
                ((TextView) findViewById(R.id.tv_game_mid_show_result)).setText("秒后该你画了");
            }
        } else {
            countDownText.setVisibility(View.GONE);
            findViewById(R.id.tv_game_mid_show_end).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_game_mid_show_result).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_game_mid_show_end)).setText(maxRound + "回合结束");
        }

    }

    /**
     * Call only after onCreate. On a right guess the win icon is shown. When the guess is wrong,
     * INVISIBLE rather than GONE keeps the icon's space in the layout, and the share card gets the
     * right or failure icon.
     */
    public void showAnswerResult(boolean b) {

        TextView answerText = (TextView) findViewById(R.id.game_answer);

        answerText.setText(GuessManager.guessAnswer);

        if (b) {

            winIcon.setVisibility(View.VISIBLE);

            guessResultView.setImageResource(R.drawable.share_icon_right);

        } else {

            winIcon.setVisibility(View.INVISIBLE);

            guessResultView.setImageResource(R.drawable.share_icon_failure);
        }

    }

    /**
     * Renders the share card to a bitmap and saves it through ImageUtils. Because the card is
     * attached to no window, it has to be measured and laid out by hand, at exactly
     * scaleValue(320, density) in both directions.
     */
    public void saveImage() {

        if (!canSave) {
            return;
        }

        canSave = false;

        saveLayout.setDrawingCacheEnabled(true);
        saveLayout.measure(View.MeasureSpec.makeMeasureSpec(GuessGameManager.getInstance().scaleValue(320, density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(GuessGameManager.getInstance().scaleValue(320, density), View.MeasureSpec.EXACTLY));
        saveLayout.layout(0, 0, saveLayout.getMeasuredWidth(), saveLayout.getMeasuredHeight());
        saveLayout.buildDrawingCache();
        Bitmap bitmap = saveLayout.getDrawingCache();

        // A null cache skips saving and shows no toast. An empty returned path counts as failure,
        // and the cache and flag are reset before the early return.
        if(bitmap != null) {
            savedPath = ImageUtils.saveImageToMediaStore((FragmentActivity) context, bitmap);

            if (StringUtil.isEmpty(savedPath)) {
                ToastHelper.show("保存失败");
                saveLayout.setDrawingCacheEnabled(false);
                canSave = true;
                return;
            }else{
                ToastHelper.show("已保存");
            }
        }

        saveLayout.setDrawingCacheEnabled(false);
        canSave = true;

    }
    /**
     * Holds the result of the last save, which is empty when that save failed.
     */
    String savedPath = "";
    Context context;

    /**
     * Renders the card the same way saveImage does, but puts a copy of the bitmap into
     * GuessManager thumbs at the current index. The copy is taken before the drawing cache is
     * disabled.
     */
    public void cacheDrawing() {
        saveLayout.setDrawingCacheEnabled(true);
        saveLayout.measure(View.MeasureSpec.makeMeasureSpec(GuessGameManager.getInstance().scaleValue(320, density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(GuessGameManager.getInstance().scaleValue(320, density), View.MeasureSpec.EXACTLY));
        saveLayout.layout(0, 0, saveLayout.getMeasuredWidth(), saveLayout.getMeasuredHeight());
        saveLayout.buildDrawingCache();

        Bitmap bitmap = saveLayout.getDrawingCache();

        if(bitmap!= null) {
            GuessManager.getInstance().thumbs[GuessManager.getInstance().currentIndex] = GuessManager.getInstance().copyBitmap(bitmap);
        }

        saveLayout.setDrawingCacheEnabled(false);
    }

}
