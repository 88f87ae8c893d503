package com.dratevan.dev.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The play button of a voice note. It shows its state (idle, loading, playing) through its
 * selected/activated state and the seconds left while playing; AudioPlayer drives it.
 */
public class AudioView extends AppCompatTextView {

    private boolean loading;
    private boolean playing;

    public AudioView(Context context) {
        super(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Back to idle, as a recycled row must start. */
    public void reset() {
        loading = false;
        playing = false;
        setActivated(false);
        setSelected(false);
        setText("");
    }

    /** Tapped: waits for the audio to load. */
    public void showLoading() {
        loading = true;
        setActivated(true);
    }

    /** The tap that starts loading, from the older note screens. */
    public void clickDown() {
        reset();
        showLoading();
    }

    public void startPlaying() {
        loading = false;
        playing = true;
        setActivated(false);
        setSelected(true);
    }

    public void stopPlaying() {
        reset();
    }

    /** Shows the whole seconds left, e.g. total 9000 ms at 2500 ms shows 6''. */
    public void updateProgress(long total, long current) {
        if (!playing || total <= 0) return;
        long left = Math.max(0, total - current) / 1000;
        setText(left + "''");
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPlaying() {
        return playing;
    }
}
