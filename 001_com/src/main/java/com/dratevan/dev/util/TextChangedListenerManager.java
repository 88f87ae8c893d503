/*
 * Tracks whether each registered input view holds text, and tells one listener about every change
 * and whether all tracked views are non-empty. Views are hooked by calling their public
 * addTextChangedListener(TextWatcher) through reflection. Any view class that offers this method
 * works, and the others are skipped with a printed stack trace. The status of each view id sits in
 * a SparseBooleanArray and stays false until text arrives.
 */
package com.dratevan.dev.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * 同时管理多个输入控件,
 * PS: 建议个数不要太多,
 * ID可以自动生成, 这里采用传入手动配置
 */
public class TextChangedListenerManager {

    private TextChangedTotalListener mListener;
    private SparseBooleanArray mTextInputStatusArray = new SparseBooleanArray();

    public void addTextChangedListener(final int viewId, View view) {
        // The id is stored only after the watcher attaches, so a view lacking the method never
        // counts toward the total; registering an id again resets it to false.
        TextWatcher textWatcher = addTextWatcher(viewId, view);
        if (null != textWatcher) {
            mTextInputStatusArray.put(viewId, false);
        }
    }

    public void setTextChangedTotalListener(TextChangedTotalListener mListener) {
        this.mListener = mListener;
    }

    @Nullable
    private TextWatcher addTextWatcher(final int viewId, View view) {
        String methodName = "addTextChangedListener";
        Class<?> clazz = view.getClass();
        try {
            Method addTextChangedListenerMethod =
                    clazz.getMethod(methodName, android.text.TextWatcher.class);
            SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-empty text counts as input; the status is stored even with no listener
                    // set, but the callbacks and the total check run only when one is.
                    boolean inputMatch = !TextUtils.isEmpty(s);
                    mTextInputStatusArray.put(viewId, inputMatch);
                    if (null != mListener) {
                        mListener.onTextChanged(viewId, s, start, before, count);
                        triggerTextInputStatusListener(inputMatch);
                    }
                }
            };
            addTextChangedListenerMethod.invoke(view, simpleTextWatcher);
            return simpleTextWatcher;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 输入文本状态监听
     */
    private void triggerTextInputStatusListener(boolean isPreInputMatch) {
        // True only when the current view has text and every stored status is true; with statuses
        // true, false, true the loop stops at the second and reports false.
        boolean totalInputMatch = false;
        if (null != mListener) {
            if (isPreInputMatch) {
                for (int i = 0, size = mTextInputStatusArray.size(); i < size; ++i) {
                    if (!mTextInputStatusArray.valueAt(i)) {
                        totalInputMatch = false;
                        break;
                    }
                    totalInputMatch = true;
                }
            }
            mListener.onTextInputStatus(totalInputMatch);
        }
    }


    /**
     * No-op adapter, so the anonymous watcher needs to override only onTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface TextChangedTotalListener {

        void onTextChanged(final int id, CharSequence s,
                                  int start, int before, int count);

        void onTextInputStatus(boolean totalInputMatch);
    }

}
