/*
 * Shows a banner inside a caller-supplied layout only when the stored user settings have the
 * notify flag set to 1. It slides the banner in, then hides it after a tap or a fixed delay. The
 * constructor loads both animations once, and every show call reuses them. Each show call reads
 * the preferences, sets the text, starts the entry animation, and then attaches the tap and timer
 * handlers.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.modular.UserModular;

public class TopNotifyBar {
    Context context;
    RelativeLayout layout;
    ImageView arrayImageView;
    TextView textView;
    private Animation topToInAnimation;
    private Animation intoTopAnimation;

    public TopNotifyBar(Context context, RelativeLayout layout, TextView textView, ImageView arrayImageView) {
        this.context = context;
        this.layout = layout;
        this.textView = textView;
        this.arrayImageView = arrayImageView;

        this.topToInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.top_to_in);
        this.intoTopAnimation = AnimationUtils.loadAnimation(this.context, R.anim.in_to_top);
    }

    public void show(String text, boolean timer, OnClickListener listener) {
        UserModular.UserSettingInfo userSettingInfo = App.getInstance().getPreferences().getUserSettings();
        // Returns without showing anything when no settings are stored or the flag is not 1, so
        // callers cannot assume the bar appeared.
        if (userSettingInfo == null || userSettingInfo.getTaNotify().getNotify() != 1) {
            return;
        }

        if (textView != null) {
            textView.setText(text);
        }

        layout.setVisibility(View.VISIBLE);
        if (arrayImageView != null) {
            arrayImageView.setVisibility(View.INVISIBLE);
        }
        layout.startAnimation(topToInAnimation);

        if (listener != null) {
            // A tap hides the bar at once, with no exit animation, and clears this listener before
            // calling back, so a second tap does nothing. With a null listener, any listener from
            // an earlier show call stays attached.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(arrayImageView != null) {
                        arrayImageView.setVisibility(View.GONE);
                    }
                    layout.setVisibility(View.GONE);
                    layout.setOnClickListener(null);
                    listener.onClick();
                }
            });
        }

        if (timer) {
            // A Handler built without a Looper binds to the calling thread's looper, so show must
            // run on a thread that has one.
            Handler handler = new Handler();

            // After 2000 ms the layout is hidden and the exit animation starts, even if a tap
            // already hid it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.setVisibility(View.GONE);
                    if (arrayImageView != null) {
                        arrayImageView.setVisibility(View.GONE);
                    }
                    layout.startAnimation(intoTopAnimation);
                }
            }, 2000);
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
