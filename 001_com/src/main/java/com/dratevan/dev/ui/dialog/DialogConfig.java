/*
 * Holds the settings and callbacks for a GameDialogFragment: title, body, choices, subtitle,
 * button labels, footer, a style number, confirm and cancel flags, and listener slots for show,
 * dismiss, button clicks, item clicks, text changes, completion and choice. Each setter stores its
 * value and each getter returns it, so a config is filled in first and then read back through its
 * getters. Every nested listener interface except CompleteListener receives the GameDialogFragment
 * itself, so a handler can act on that dialog.
 */
package com.dratevan.dev.ui.dialog;

import android.text.TextWatcher;
import android.widget.AdapterView;

public class DialogConfig {

    public static final int DEFAULT_STYLE_PLACEHOLDER = 0x00000001;



    /**
     * The constructor does not set this, so it stays 0 until setStyle is called, and 0 is not
     * DEFAULT_STYLE_PLACEHOLDER.
     */
    private int style;

    /**
     * The text fields are package-private, so classes in this package can read them directly as
     * well as through the getters. content, choices, subTitle and footer start null.
     */
    String title;

    String content;

    String[] choices;

    String subTitle;

    /**
     * 取消按钮上的文字
     */
    String cancelText;

    /**
     * 确定按钮上的文字
     */
    String confirmText;

    /**
     * 底部的文字
     */
    String footer;

    /**
     * Getters return whatever was set, null included, so code that invokes a listener must test it
     * first.
     */
    private ShowListener showListener;

    private DismissListener dismissListener;

    private RightClickListener rightClickListener;

    private LeftClickListener leftClickListener;

    /**
     * Uses the platform AdapterView callback, which reports the parent, view, position and id of
     * the clicked item.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    private TextWatcher textWatcher;

    private CompleteListener completeListener;

    private ChoiceListener choiceListener;

    /**
     * Backs isConfirmEnabled.
     */
    boolean confirmEnabled;

    /**
     * The constructor sets this to true, and setCancelable(false) is the only way to turn it off.
     */
    boolean cancelable;

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public boolean isConfirmEnabled() {
        return confirmEnabled;
    }

    public void setConfirmEnabled(boolean confirmEnabled) {
        this.confirmEnabled = confirmEnabled;
    }

    /**
     * Defaults both button labels and sets confirmEnabled and cancelable to true. A new config is therefore
     * confirmable and cancelable until told otherwise. All listeners and the TextWatcher start
     * null.
     */
    public DialogConfig(String title) {
        this.title = title;
        this.cancelText = "取消";
        this.confirmText = "确定";
        this.confirmEnabled = true;
        this.cancelable = true;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getChoices() {
        return choices;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show through getChoices.
     */
    public void setChoices(String[] choices) {
        this.choices = choices;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public ShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public RightClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public LeftClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public void setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CompleteListener getCompleteListener() {
        return completeListener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public ChoiceListener getChoiceListener() {
        return choiceListener;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The right and left click listeners have the same signature. Which button each belongs to is
     * set by the code that invokes them.
     */
    public interface RightClickListener {
        void onClick(GameDialogFragment dialog);
    }

    public interface LeftClickListener {
        void onClick(GameDialogFragment dialog);
    }

    public interface ShowListener {
        void onShow(GameDialogFragment dialog);
    }

    public interface DismissListener {
        void onDismiss(GameDialogFragment dialog);
    }

    /**
     * This is the only callback with no arguments, so a handler that needs the dialog must capture
     * it itself.
     */
    public interface CompleteListener {
        void onComplete();
    }

    /**
     * Receives the dialog plus a ChoiceData that holds a text and its option strings.
     */
    public interface ChoiceListener {
        void onChoice(GameDialogFragment dialog, ChoiceData data);
    }

}
