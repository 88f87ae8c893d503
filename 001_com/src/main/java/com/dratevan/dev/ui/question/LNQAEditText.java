/*
 * Multi-line text input with a live character counter, a caption label and a switch, configured
 * from XML attributes. A length filter caps the input at the limit, which is 500 when the
 * attribute is absent. A text watcher rewrites the counter on each change using that same limit,
 * so the shown count stays at or below it. getContent, setContent, isSwitchOn and setSwitchOn wrap
 * the inner input and switch. They fall back to empty text, no action or false when a child view
 * was not found.
 */
package com.dratevan.dev.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNQAEditText extends ConstraintLayout {
    private EditText inputET;
    private TextView countTV;
    private TextView stubTV;
    private LNSwitchView switchView;
    private int numLimit;


    public LNQAEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ln_qa_edittext_layout, this, true);
        inputET = rootView.findViewById(R.id.ln_qa_edit_et);
        countTV = rootView.findViewById(R.id.ln_qa_count_tv);
        switchView = rootView.findViewById(R.id.ln_qa_switch_view);
        stubTV = rootView.findViewById(R.id.ln_qa_stub_tv);

        //obtain attributes (styleable indices: 0 stub text, 1 hint, 2 length limit)
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LNQAEditText, 0, 0);
        try {
            String hintText = a.getString(1);
            numLimit = a.getInteger(2, 500);
            String stubText = a.getString(0);

            inputET.setHint(hintText);
            // With TYPE_CLASS_TEXT alone the field becomes single-line, so setSingleLine(false)
            // must come after it to keep multi-line editing.
            inputET.setInputType(InputType.TYPE_CLASS_TEXT);
            inputET.setSingleLine(false);
            // setFilters replaces any filters set in the layout, leaving only the length cap.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(numLimit);
            inputET.setFilters(filters);

            // Sets the starting counter text, for example "(0/500)" with the default limit.
            countTV.setText(String.format("(0/%s)", numLimit));
            stubTV.setText(stubText);

            inputET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // charSequence is the whole current text, so its length is the total count.
                    // Typing 12 characters with the default limit shows "(12/500)".
                    if (TextUtils.isEmpty(charSequence)) refreshCount(0);
                    else {
                        refreshCount(charSequence.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } finally {
            a.recycle();
        }
    }

    private void refreshCount(int count) {
        countTV.setText(String.format("(%s/%s)", count, numLimit));
    }

    public String getContent() {
        if (inputET != null) {
            return inputET.getText().toString();
        } else {
            return "";
        }
    }

    public boolean isSwitchOn() {
        if (switchView != null) {
            return switchView.isSwitchOn();
        }

        return false;
    }

    public void setContent(String content) {
        if (inputET != null) {
            // Text longer than numLimit is cut by the length filter, and the watcher then updates
            // the counter.
            inputET.setText(content);
        }
    }

    public void setSwitchOn(boolean on) {
        if (switchView != null) {
            switchView.setSwitchOn(on);
        }
    }
}
