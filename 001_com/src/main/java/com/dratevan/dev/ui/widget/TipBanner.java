/*
 * Animates a caller-supplied banner into view, with optional text, an optional click action and an
 * optional timed hide. show does nothing when the app's user manager has no user. Otherwise it
 * sets the text, shows the container and slides it in. A click hides the banner and runs the
 * callback once, and in auto mode a handler hides the banner after 2000 ms.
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
import com.dratevan.dev.util.StringUtil;

public class TipBanner {
    RelativeLayout container;
    TextView textView;
    ImageView imageView;
    Context context;

    private Animation inAnimation;
    private Animation outAnimation;
    private Handler hideHandler;
    private Runnable hideRunnable;

    public TipBanner(Context context, RelativeLayout container, TextView textView, ImageView imageView) {
        this.context = context;
        this.container = container;
        this.textView = textView;
        this.imageView = imageView;
        this.inAnimation = AnimationUtils.loadAnimation(this.context,R.anim.top_to_in);
        this.outAnimation = AnimationUtils.loadAnimation(this.context,R.anim.in_to_top);
    }

    public void show(String text, boolean auto, final OnTipClickListener listener){
        if (App.getInstance().getUserManager().getUser() == null) {
            return;
        }
        // An empty text keeps whatever the text view already shows.
        if (textView != null && StringUtil.isNotEmpty(text)) {
            textView.setText(text);
        }
        container.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the image's space while it is hidden; the hide paths use GONE instead.
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        container.startAnimation(inAnimation);

        // Without a listener, the container's click listener is left as it was.
        if (listener != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    container.setVisibility(View.GONE);
                    // Cleared so the callback runs only once per show.
                    container.setOnClickListener(null);
                    listener.onClick();
                }
            });
        }

        if (auto) {
            // Cancelling the earlier timer stops it from hiding a banner that is shown again
            // within 2000 ms.
            if (hideHandler != null && hideRunnable != null) {
                hideHandler.removeCallbacks(hideRunnable);
            }
            // The new Handler posts to the calling thread's looper, so show must run on such a
            // thread, normally the main one.
            hideHandler = new Handler();
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    container.startAnimation(outAnimation);
                    container.setVisibility(View.GONE);
                    if(imageView!=null){
                        imageView.setVisibility(View.GONE);
                    }
                }
            };
            hideHandler.postDelayed(hideRunnable, 2000);
        }
    }


    public interface OnTipClickListener {
        void  onClick();
    }
}
