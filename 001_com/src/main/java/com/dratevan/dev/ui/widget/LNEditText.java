/*
 * Compound text field inflated from one layout, holding an EditText, an optional clear icon, an
 * optional eye toggle, an optional extra button and a tip label, set up from styled attributes.
 * The view registers itself as the EditText's TextWatcher. It forwards each callback to at most
 * one outside watcher and shows or hides the clear icon as the text changes. Clicks on the three
 * action views are routed through onClick by view id.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNEditText extends ConstraintLayout implements TextWatcher, View.OnClickListener {
    public interface OnExtraActionListener {
        void onExtraAction(View view);
    }

    private ImageView mClearActionIV;
    private ImageView mEyeActionIV;
    private Button mExtraActionBtn;
    private AppCompatEditText mContentET;

    private OnExtraActionListener mOnExtraActionListener;

    /**
     * Holds a single outside watcher. A later addTextChangedListener call replaces the earlier
     * one.
     */
    private TextWatcher mTextWatcher;
    private boolean mShowClearAction;
    /**
     * Starts false. The first eye tap sets it to true and switches the field to plain text.
     */
    private boolean mIsEyeOpen;

    public LNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setOnExtraActionListener(OnExtraActionListener listener) {
        mOnExtraActionListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_edittext, this, true);
        TextView tipTV = view.findViewById(R.id.ln_edit_text_tip_tv);
        mContentET = view.findViewById(R.id.ln_edit_text_view);
        mClearActionIV = view.findViewById(R.id.ln_edit_text_clear_iv);
        mEyeActionIV = view.findViewById(R.id.ln_edit_text_eye_iv);
        mExtraActionBtn = view.findViewById(R.id.ln_edit_text_action_btn);
        View contentView = view.findViewById(R.id.ln_edit_text_container);
        mContentET.addTextChangedListener(this);
        mClearActionIV.setOnClickListener(this);
        mEyeActionIV.setOnClickListener(this);
        mExtraActionBtn.setOnClickListener(this);

        // Attributes are read by position: 0 container background, 1 button text, 2 hint, 3
        // show-clear flag, 4 eye-icon visibility, 5 tip text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LNEditText, 0, 0);

        try {
            String tip = array.getString(5);
            mShowClearAction = array.getBoolean(3, false);
            boolean isOpenEye = array.getBoolean(4, false);
            String actionBtnTip = array.getString(1);
            String editTextHint = array.getString(2);
            Drawable containerBg = array.getDrawable(0);

            // Attribute 4 only decides whether the eye icon is shown. It does not set the initial
            // input type.
            mEyeActionIV.setVisibility(isOpenEye ? VISIBLE : GONE);

            if (!TextUtils.isEmpty(tip)) {
                tipTV.setVisibility(VISIBLE);
                tipTV.setText(tip);
            } else {
                tipTV.setVisibility(GONE);
            }

            // An empty or missing button text hides the button, so the extra action can only be
            // used when text is given.
            if (!TextUtils.isEmpty(actionBtnTip)) {
                mExtraActionBtn.setVisibility(VISIBLE);
                mExtraActionBtn.setText(actionBtnTip);
            } else {
                mExtraActionBtn.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(editTextHint)) {
                mContentET.setHint(editTextHint);
            }

            // Without a background attribute, the default rounded drawable is used.
            if (containerBg != null) {
                contentView.setBackground(containerBg);
            } else {
                contentView.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_30);
            }
        } finally {
            array.recycle();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln_edit_text_action_btn: // extra button click action
                onExtraAction();
                break;
            case R.id.ln_edit_text_clear_iv: // clear action
                onClearAction();
                break;
            case R.id.ln_edit_text_eye_iv: // eye action
                onEyeAction();
                break;
            default:
                break;
        }
    }

    public void setInputType(int type) {
        mContentET.setInputType(type);
    }

    /**
     * The EditText keeps this view as its watcher. The argument only becomes the forwarding
     * target.
     */
    public void addTextChangedListener(TextWatcher child) {
        mTextWatcher = child;
    }

    public void requestEditTextFocus() {
        mContentET.requestFocus();
    }

    /**
     * Puts the cursor after the last character (or at 0 when the text is null) and refocuses the
     * field, so typing continues at the end after the input type changes.
     */
    private void refreshEditTextSelection() {
        Editable editable = mContentET.getText();
        int index = (editable != null) ? editable.toString().length() : 0;
        mContentET.setSelection(index);
        mContentET.requestFocus();
    }

    private void onClearAction() {
        mContentET.setText("");
        mContentET.setSelection(0);
        mContentET.requestFocus();
    }

    private void onEyeAction() {
        mIsEyeOpen = !mIsEyeOpen;
        mEyeActionIV.setImageResource(mIsEyeOpen ? R.drawable.ln_edittext_open_eye_icon : R.drawable.ln_edittext_close_eye_icon);
        // Closed uses the text-password variation and open uses plain text. After the first tap,
        // open-eye icon and TYPE_CLASS_TEXT are shown.
        setInputType(!mIsEyeOpen ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        refreshEditTextSelection();
    }

    private void onExtraAction() {
        if (mOnExtraActionListener != null) {
            mOnExtraActionListener.onExtraAction(this);
        }
    }

    // TextWatcher implements
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }

        // The clear icon is handled only when attribute 3 is true. It hides on empty text and
        // shows otherwise. Its state before the first edit comes from the layout.
        if (mShowClearAction) {
            mClearActionIV.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * Returns an empty string rather than null when the field or its text is missing.
     */
    public String getInputContent() {
        if (mContentET != null && mContentET.getText() != null) {
            return mContentET.getText().toString();
        }
        return "";
    }

    public Button getExtraActionBtn() {
        return mExtraActionBtn;
    }

    /**
     * Replaces every input filter on the field with one length filter. A length of 0 or less
     * changes nothing.
     */
    public void setMaxLength(int length) {
        if (mContentET != null && length > 0) {
            mContentET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        }
    }
}
