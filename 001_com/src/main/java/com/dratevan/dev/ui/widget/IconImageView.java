package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratevan.dev.App;
import com.dratevan.dev.skin.SkinHelper;

import skin.support.widget.SkinCompatSupportable;

/**
 * Image tinted with the skin theme color through a color filter. applySkin reapplies it so the
 * tint follows skin changes.
 */
public class IconImageView extends AppCompatImageView implements SkinCompatSupportable {

    private static final String TAG = "IconImageView";
    private int tintColor;
    /** The icon's word (see {@link #setWord}), shown and hidden with it. */
    private TextView word;
    /** Whether the word lies on the icon's filled square, where it keeps its layout's colour rather than the tint. */
    private boolean wordOnSquare;

    public IconImageView(Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        applyThemeColor();
    }

    private void applyThemeColor() {
        // The theme color is used as a color resource id. It is resolved through the application's
        // resources, not this view's context.
        setup(App.getInstance().getResources().getColor(SkinHelper.getThemeColor()));
    }

    private void setup(int colorFilter) {
        this.setColorFilter(colorFilter);
        tintColor = colorFilter;
        if (word != null && !wordOnSquare) {
            word.setTextColor(colorFilter);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    /**
     * A color set here lasts only until the next applySkin, which restores the theme color.
     */
    public void setColor(int color) {
        setup(color);
    }

    /** Lays this word at the icon's foot: it says what the icon does, in the icon's colour, and shows only while the icon shows. */
    public void setWord(TextView word, CharSequence text) {
        setWord(word, text, false);
    }

    /**
     * As {@link #setWord(TextView, CharSequence)}; a word laid on the icon's filled square (onSquare) keeps its
     * layout's colour, one that reads on the tint.
     */
    public void setWord(TextView word, CharSequence text, boolean onSquare) {
        this.word = word;
        wordOnSquare = onSquare;
        word.setText(text);
        if (!onSquare) {
            word.setTextColor(tintColor);
        }
        word.setVisibility(getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (word != null) {
            word.setVisibility(visibility);
        }
    }

    @Override
    public void applySkin() {
        applyThemeColor();
    }
}
