/*
 * Guide component that inflates a layout holding an optional icon and optional text. Subclasses
 * choose text, icon and layout through the constructor chain and supply the offsets, anchor and
 * fit position that Component requires.
 */
package com.dratevan.dev.ui.check.guide;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.dratevan.dev.R;

public abstract class BaseGuide implements Component {

    private String text;
    /**
     * -1 means no icon; getView then hides the icon view.
     */
    private int iconRes = -1;
    private int layoutRes;

    public BaseGuide(String text, int iconRes, int layoutRes) {
        this.text = text;
        this.iconRes = iconRes;
        this.layoutRes = layoutRes;
    }

    /**
     * Uses the shared ln_guide_component layout.
     */
    public BaseGuide(String text, int iconRes) {
        this(text, iconRes, R.layout.ln_guide_component);
    }

    /**
     * Passes empty text, so getView hides the text view and shows only the icon.
     */
    public BaseGuide(int iconRes) {
        this("", iconRes);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent; any layout used must contain ln_guide_iv and ln_guide_tv, or
        // the lookups return null and the calls below fail.
        View view = inflater.inflate(layoutRes, null);

        ImageView iconView = view.findViewById(R.id.ln_guide_iv);
        TextView textView = view.findViewById(R.id.ln_guide_tv);

        // Both null and empty text hide the view; for example, IconGuide passes "" through the
        // one-argument constructor.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }

        if (iconRes == -1) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconRes);
        }

        return view;
    }
}
