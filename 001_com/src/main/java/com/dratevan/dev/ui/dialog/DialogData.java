/*
 * Holds the settings for one dialog, identified by a tag given at construction. It carries the
 * text to show, the button labels (defaulting to "确定" and "取消"), a cancelable flag defaulting to
 * true, an edit hint with a text watcher, a message alignment, and optional click, item-click and
 * dismiss listeners. It has no logic of its own: every member is a plain field with a getter and a
 * setter, and any listener left unset stays null. Each click callback receives the
 * HoloDialogFragment that fired it, so a handler can act on that dialog.
 */
package com.dratevan.dev.ui.dialog;

import android.text.TextWatcher;
import android.widget.AdapterView;

public class DialogData {
    /**
     * A value for mMsgAlign; that field defaults to 0 unless set.
     */
    public static final int ALIGN_LEFT = 1;

    /**
     * These text fields are package-private, so classes in this package can read them without
     * getters.
     */
    String title;
    /**
     * Kept apart from message; setting one does not clear the other.
     */
    String[] messages;
    public static interface DialogOnPositiveClick {
        void onPositiveClick(HoloDialogFragment holoDialogFragment);
    }

    public static interface DialogOnPositiveInfoClick {
        /**
         * Differs from DialogOnPositiveClick only in also receiving a DialogCallBack.
         */
        void onPositiveClick(HoloDialogFragment holoDialogFragment, DialogCallBack dialogCallBack);
    }


    public static interface DialogOnNegativeClick {
        void onNegativeClick(HoloDialogFragment holoDialogFragment);
    }

    public static interface DialogOnPauseClick {
        void onPauseClick(HoloDialogFragment holoDialogFragment);
    }

    public static interface DialogOnDeleteClick {
        void onDeleteClick(HoloDialogFragment holoDialogFragment);
    }

    private DialogOnPositiveClick mDialogOnPositiveClick;
    private DialogOnNegativeClick mDialogOnNegativeClick;
    private DialogOnDeleteClick   mDialogOnDeleteClick;
    private DialogOnPositiveInfoClick   mDialogOnPositiveInfoClick;
    private DialogOnPauseClick   mDialogOnPauseClick;
    
    private AdapterView.OnItemClickListener onItemClickListener; // dialogData 的 item 点击处理
    
    String message;
    /**
     * Used as the button labels unless the setters replace them.
     */
    String mConfirmText = "确定";
    String mConcleText = "取消";
    boolean mCancelable = true;
    String mTag;
    String editHint;

    private TextWatcher textWatcher;

    private int mMsgAlign;

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public boolean ismCancelable() {
        return mCancelable;
    }

    /**
     * ismCancelable, isCancelable, setmCancelable, setCancelable and setCancleble all use the same
     * mCancelable field, so the last setter called wins.
     */
    public void setmCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
    }

    public void setCancleble(boolean mCancelable) {
        this.mCancelable = mCancelable;
    }

    /**
     * The only constructor, so every instance starts with a tag, which setTag can replace later.
     */
    public DialogData(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String messsage) {
        this.message = messsage;
    }

    public String[] getMessages() {
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmConcleText() {
        return mConcleText;
    }

    public void setmConcleText(String mConcleText) {
        this.mConcleText = mConcleText;
    }

    public String getmConfirmText() {
        return mConfirmText;
    }

    public void setmConfirmText(String mConfirmText) {
        this.mConfirmText = mConfirmText;
    }

    /**
     * Paired with setDialogOnPositiveClick despite the different name.
     */
    public DialogOnPositiveClick getmDialogOnPositiveClick() {
        return mDialogOnPositiveClick;
    }

    public void setDialogOnPositiveClick(DialogOnPositiveClick mDialogOnPositiveClick) {
        this.mDialogOnPositiveClick = mDialogOnPositiveClick;
    }

    public DialogOnNegativeClick getDialogOnNegativeClick() {
        return mDialogOnNegativeClick;
    }

    public void setDialogOnNegativeClick(DialogOnNegativeClick mDialogOnNegativeClick) {
        this.mDialogOnNegativeClick = mDialogOnNegativeClick;
    }

    public DialogOnPauseClick getDialogOnPauseClick() {
        return mDialogOnPauseClick;
    }

    public void setDialogOnPauseClick(DialogOnPauseClick mDialogOnPauseClick) {
        this.mDialogOnPauseClick = mDialogOnPauseClick;
    }

    public DialogOnDeleteClick getDialogOnDeleteClick() {
        return mDialogOnDeleteClick;
    }

    public void setDialogOnDeleteClick(DialogOnDeleteClick mDialogOnDeleteClick) {
        this.mDialogOnDeleteClick = mDialogOnDeleteClick;
    }
    
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stays null until setDisMissListener is called.
     */
    private DisMissListener mDisMissListener;

    public DisMissListener getDisMissListener() {
        return mDisMissListener;
    }

    public void setDisMissListener(DisMissListener disMissListener) {
        this.mDisMissListener = disMissListener;
    }

    public DialogOnPositiveInfoClick getDialogOnPositiveInfoClick() {
        return mDialogOnPositiveInfoClick;
    }

    public void setDialogOnPositiveInfoClick(DialogOnPositiveInfoClick dialogOnPositiveInfoClick) {
        this.mDialogOnPositiveInfoClick = dialogOnPositiveInfoClick;
    }

    public String getEditHint() {
        return editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public static interface DisMissListener {
        void onDismiss();
    }

    /**
     * Returns 0 unless a value such as ALIGN_LEFT was set.
     */
    public int getmMsgAlign() {
        return mMsgAlign;
    }

    public void setmMsgAlign(int mMsgAlign) {
        this.mMsgAlign = mMsgAlign;
    }
}
