/* Stand-in for Spanny (com.binaryfork.spanny, not served): a SpannableStringBuilder that appends text with spans. */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {
    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Appends text covered by the spans; an image span over empty text gets one placeholder character to draw on. */
    public Spanny append(CharSequence text, Object... spans) {
        if (text.length() == 0) {
            for (Object span : spans) {
                if (span instanceof ImageSpan) {
                    text = "\uFFFC";
                    break;
                }
            }
        }
        int start = length();
        super.append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }
}
