/*
 * Drives a post composer's input bar: an edit field, a send button, and face and more buttons that
 * swap four fragments (blank, emoji, image grid, more actions) into one container below the input.
 * The constructor wires listeners, injects the preferences store, picks a gender-based send
 * background and shows the blank panel. From then on switchPanel keeps currentPanel and the button
 * icons in step with the visible fragment. Text edits pass through OtherHalfTextWatcher, which
 * guards the mention tag at the head of the text and toggles the send button. The send click
 * gathers text, tag state and picked images and hands them to PostCallback.onSend.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.compose.MoreFragment;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.note.EmojiPanelFragment;
import com.dratevan.dev.ui.note.NewNoteImageLayout;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as click listener for the face, more, send and input views, and as MoreFragment's
 * listener for its toggle, share and image entries.
 */
public class PostInputPanel
        implements View.OnClickListener, HasUserInjection, MoreFragment.OnMoreActionListener {

    /**
     * Prefix written at the start of the text while the mention state is on; the watcher and
     * onTaCheckedChanged match it with startsWith, contains and replace, so changing it changes
     * every match.
     */
    private static final String OTHER_HALF_TAG = "@另一半";
    /**
     * Intent extra key under which putImageLimit stores MAX_IMAGE_COUNT.
     */
    public static final String MAX_COUNT_KEY = "max_cnt";
    /**
     * Same bound is passed to the image grid and to the picker intent, so both agree on the limit.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    /**
     * Tools that removeTool and addTool toggle; FACE maps to the face button, the other three to
     * entries inside MoreFragment. SHARE is not in the starting set.
     */
    public enum PostToolType {
        FACE, IMAGE, ATTA, SHARE
    }

    /**
     * Keys into panels; the constructor registers one fragment for each value, so switchPanel's
     * lookups find a fragment after construction.
     */
    public enum PanelType {
        BLANK, IMAGE, FACE, MORE
    }

    /**
     * Host hooks; onSend returns whether the post went through, and only true clears the composer.
     */
    public interface PostCallback {
        void onOtherHalfChanged(boolean otherHalf);
        boolean onSend(@Nullable String input, int otherHalfState, @Nullable List<ItemType> imagePaths);
        void onCancel();
    }

    /**
     * Holds the four panel fragments, created once and reused; switchPanel adds each to the
     * container on its first show and afterwards only hides or shows it.
     */
    private Map<PanelType, Fragment> panels = new HashMap<>();
    private EditText inputEdit;
    private TextView sendButton;
    private ImageView faceButton;
    private ImageView moreButton;
    /**
     * Last panel passed to switchPanel; the face and more buttons compare against it to toggle
     * back to the keyboard.
     */
    private PanelType currentPanel;
    private int otherHalfState = 0; //另一半状态：0--未@另一半，默认；1--已@另一半
    /**
     * Package-visible; onShareClick and the send branch check it for null before use.
     */
    PostCallback callback;
    /**
     * Starts as FACE, IMAGE and ATTA; getEnabledTools returns this same list object, so callers
     * that edit it edit the panel's state.
     */
    private ArrayList<PostToolType> enabledTools;

    private BaseActivity activity;
    /**
     * Created on the constructing thread's looper; used to delay opening the more panel.
     */
    public Handler handler = new Handler();
    /**
     * Set by the injection call in the constructor, which runs before userGender is read.
     */
    @Inject UserPreferences store;

    public UserPreferences getStore(){
        return store;
    }

    /**
     * Background used whenever the send button is enabled; the constructor replaces it with the
     * boy or girl drawable.
     */
    @DrawableRes private int sendBackground = R.drawable.sl_send_bg_boy;

    View rootView;

    /**
     * Order matters: inject must run before store.userGender(), and the panels map must be filled
     * before the final switchPanel(BLANK), which looks up the blank fragment and adds it through
     * the activity's fragment manager.
     */
    public PostInputPanel(@NonNull BaseActivity activity,
                          @NonNull View view,
                          @NonNull PostCallback callback) {
        enabledTools = new ArrayList<>(Arrays.asList(
                PostToolType.FACE,
                PostToolType.IMAGE,
                PostToolType.ATTA
        ));
        this.activity = activity;
        rootView = view;
        this.callback = callback;
        inputEdit = view.findViewById(R.id.community_post_edit_input);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(new OtherHalfTextWatcher());
        sendButton = view.findViewById(R.id.community_post_btn_send);
        sendButton.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        // Populates store; the gender read on the next line depends on it.
        App.getInstance().getUserComponent().inject(this);
        int sex = store.userGender();
        // Gender 1 selects the boy background; any other value selects the girl one.
        if (sex == 1) {
            sendBackground = R.drawable.sl_send_bg_boy;
        } else {
            sendBackground = R.drawable.sl_send_bg_girl;
        }

        // Initial send state mirrors afterTextChanged but skips the picked-image check, since
        // panels is still empty at this point.
        if (inputEdit.getText().toString().trim().length() == 0) {
            setSendEnabled(false);
            sendButton.setBackgroundResource(R.drawable.sl_send_bg_null);
            sendButton.setTextColor(activity.getResources().getColor(R.color.register_tv));
        } else {
            setSendEnabled(true);
            sendButton.setBackgroundResource(sendBackground);
            sendButton.setTextColor(activity.getResources().getColor(R.color.white));
        }
        faceButton = view.findViewById(R.id.community_post_btn_face);
        faceButton.setOnClickListener(this);
        moreButton = view.findViewById(R.id.community_post_btn_more);
        moreButton.setOnClickListener(this);

        // Touching the field while the emoji panel is open collapses it and shows the keyboard;
        // returning false lets the EditText still handle the touch itself.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PostInputPanel.this.currentPanel == PanelType.FACE) {
                    switchPanel(PanelType.BLANK);
                    KeyboardUtils.showkeyBoard(PostInputPanel.this.activity);
                }
                return false;
            }
        });

        // Every change in the grid's image count is pushed to the more panel's badge through
        // setMoreCount.
        NewNoteImageLayout imageLayout = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_COUNT);
        imageLayout.setImageCountListener(count -> PostInputPanel.this.setMoreCount(count));

        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setActionListener(this);

        panels.put(PanelType.BLANK, new BlankFragment());
        panels.put(PanelType.FACE, new EmojiPanelFragment());
        panels.put(PanelType.IMAGE, imageLayout);
        panels.put(PanelType.MORE, moreFragment);

        // Sets currentPanel and puts the blank fragment into the container from the start.
        switchPanel(PanelType.BLANK);
    }

    /**
     * Used by the watcher to keep send enabled while images exist; false if no grid is registered.
     */
    private boolean hasPickedImages() {
        NewNoteImageLayout imageLayout = (NewNoteImageLayout) panels.get(PanelType.IMAGE);
        return imageLayout != null && imageLayout.hasImage();
    }

    /**
     * Called from the grid's count listener; picking 3 images shows badge 3 on the more panel.
     */
    private void setMoreCount(int count) {
        MoreFragment moreFragment = (MoreFragment) panels.get(PanelType.MORE);
        moreFragment.setBadgeCount(count);
    }

    /**
     * Enabling works by attaching or detaching this as the send button's click listener; the touch
     * listener set in the constructor stays attached either way.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setOnClickListener(this);
        } else {
            sendButton.setOnClickListener(null);
        }
    }

    /**
     * Hides the keyboard and sets the icons so the button of the open panel shows a keyboard icon.
     * Then, in one transaction, it hides every other visible panel and either shows the target
     * (already added) or adds it to the container (first time). commitAllowingStateLoss lets this
     * run after state is saved, though such a change can be lost on restore.
     */
    private void switchPanel(final PanelType type) {
        KeyboardUtils.hideKeyBord(activity, inputEdit);
        if (type == PanelType.FACE) {
            // Hands the edit field to the emoji panel each time it opens.
            EmojiPanelFragment panel = (EmojiPanelFragment) panels.get(type);
            panel.setInputText(inputEdit);
            moreButton.setImageResource(R.drawable.talk_btn_more_sl);
            faceButton.setImageResource(R.drawable.talk_btn_keyboard_sl);
        } else if (type == PanelType.IMAGE) {
            moreButton.setImageResource(R.drawable.talk_btn_more_sl);
            faceButton.setImageResource(R.drawable.talk_btn_face_sl);
        } else if (type == PanelType.MORE) {
            moreButton.setImageResource(R.drawable.talk_btn_keyboard_sl);
            faceButton.setImageResource(R.drawable.talk_btn_face_sl);
        } else if (type == PanelType.BLANK) {
            moreButton.setImageResource(R.drawable.talk_btn_more_sl);
            faceButton.setImageResource(R.drawable.talk_btn_face_sl);
        }
        Fragment showing = panels.get(type);
        // Added panels are only shown or hidden, so they stay attached; add is used only on a
        // panel's first display.
        if (showing.isAdded()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment panel : panels.values()) {
                if (panel != showing && panel.isAdded() && panel.isVisible()) {
                    transaction.hide(panel);
                }
            }
            transaction.show(showing).commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment panel : panels.values()) {
                if (panel != showing && panel.isAdded() && panel.isVisible()) {
                    transaction.hide(panel);
                }
            }
            transaction.add(R.id.community_post_layout_face, showing)
                    .commitAllowingStateLoss();
        }
        currentPanel = type;
    }

    /**
     * Reports the toggle to the host, then rewrites the text. When isChecked is true every copy of
     * the tag is removed and otherHalfState becomes 0; otherwise the tag is prepended to the
     * current text and the state becomes 1. Each setText also runs OtherHalfTextWatcher, and the
     * cursor is then moved to the end.
     */
    @Override
    public void onTaCheckedChanged(boolean isChecked) {
        String input = inputEdit.getText().toString();
        callback.onOtherHalfChanged(isChecked);
        if (isChecked) {
            otherHalfState = 0;
            inputEdit.setText(input.replace(OTHER_HALF_TAG, ""));
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
        else {
            otherHalfState = 1;
            String otherHalfText = OTHER_HALF_TAG + input;
            inputEdit.setText(otherHalfText);
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }
    }

    /**
     * The share entry is routed to the host's onCancel; with no callback it does nothing.
     */
    @Override
    public void onShareClick() {
        if (callback == null) {
            return;
        }
        callback.onCancel();
    }

    /**
     * With images already picked, the grid is shown so they can be managed; otherwise the image
     * picker is opened.
     */
    @Override
    public void onImageClick() {
        NewNoteImageLayout imageLayout = (NewNoteImageLayout) panels.get(PanelType.IMAGE);
        if (imageLayout != null && imageLayout.hasImage()) {
            switchPanel(PanelType.IMAGE);
        } else {
            PageNavigator.openImagePicker(activity);
        }
    }

    /**
     * The face and more buttons toggle: pressing the button of the panel already open returns to
     * the blank panel and shows the keyboard; otherwise that button's panel opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.community_post_btn_face: {
                if (currentPanel == PanelType.FACE) {
                    switchPanel(PanelType.BLANK);
                    KeyboardUtils.showkeyBoard(activity);
                } else {
                    switchPanel(PanelType.FACE);
                }
                break;
            }
            case R.id.community_post_btn_more: {
                if (currentPanel == PanelType.MORE) {
                    switchPanel(PanelType.BLANK);
                    KeyboardUtils.showkeyBoard(activity);
                } else {
                    // The keyboard is hidden first and the more panel shown 200 ms later; just
                    // before showing, its toggle is synced to otherHalfState.
                    KeyboardUtils.hideKeyBord(activity, inputEdit);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MoreFragment fragment = (MoreFragment) panels.get(PanelType.MORE);
                            if (otherHalfState == 1) {
                                fragment.setChecked(true);
                            } else {
                                fragment.setChecked(false);
                            }
                            switchPanel(PanelType.MORE);
                        }
                    }, 200);
                }
                break;
            }
            case R.id.community_post_btn_send: {
                // Posting from AiyaPostActivity requires an account set in the store; without one
                // the bind screen opens and nothing is sent.
                if (activity instanceof AiyaPostActivity) {
                    if (!checkPhoneBound()) {
                        return;
                    }
                }
                // If there is no callback, success stays true, so the composer is still cleared.
                boolean success = true;
                if (callback != null) {
                    String text = inputEdit.getText().toString();
                    NewNoteImageLayout imageLayout = (NewNoteImageLayout) panels.get(PanelType.IMAGE);
                    List<ItemType> images = imageLayout.images();
                    success = callback.onSend(text, otherHalfState, images);
                }
                // The input collapses whether or not the send succeeded.
                hideInput();
                // Only a successful send resets the toggle, badge, images, text and tag state;
                // after a failed send the draft stays in place.
                if (success) {
                    MoreFragment moreFragment = (MoreFragment) panels.get(PanelType.MORE);
                    moreFragment.setChecked(false);
                    moreFragment.setBadgeCount(0);
                    NewNoteImageLayout imageLayout = (NewNoteImageLayout) panels.get(PanelType.IMAGE);
                    imageLayout.updateImages(null);
                    inputEdit.setText("");
                    otherHalfState = 0;
                }
                break;
            }
            // Tapping the field itself closes any panel and brings up the keyboard.
            case R.id.community_post_edit_input: {
                switchPanel(PanelType.BLANK);
                KeyboardUtils.showkeyBoard(activity);
                break;
            }
        }
    }

    /**
     * Returns false and launches the bind-telephone-with-password screen when the store reports no
     * account set; the caller then aborts the send.
     */
    private boolean checkPhoneBound() {
        if (!getStore().hasAccountSet()) {
            Intent intent = BindTelephoneActivity.createIntentForBindTelephoneWithPassword(activity);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Closes any emoji, more or image panel along with the keyboard.
     */
    public void hideInput() {
        KeyboardUtils.hideKeyBord(activity, inputEdit);
        switchPanel(PanelType.BLANK);
    }

    public void showInput() {
        KeyboardUtils.showkeyBoard(activity);
        switchPanel(PanelType.BLANK);
        inputEdit.requestFocus();
    }

    /**
     * Only request code 1 gets the limit extra; for any other code the intent is left unchanged.
     */
    public void putImageLimit(@NonNull Intent picker, int requestCode) {
        if (requestCode == 1) {
            picker.putExtra(MAX_COUNT_KEY, MAX_IMAGE_COUNT);
        }
    }

    /**
     * Acts only on request code 1 with RESULT_OK and non-null data. It opens the image grid,
     * passes the data to it and enables send directly, because picked images are enough to post
     * even with blank text.
     */
    public void onImagePicked(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                switchPanel(PanelType.IMAGE);
                NewNoteImageLayout imageLayout = (NewNoteImageLayout)panels.get(PanelType.IMAGE);
                imageLayout.activityCallback(data);
                sendButton.setOnClickListener(this);
                sendButton.setBackgroundResource(sendBackground);
                sendButton.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Hides the matching control. The more button is hidden once neither IMAGE nor ATTA remains,
     * whatever the state of SHARE. Removing a tool that is not listed just leaves the list
     * unchanged.
     */
    public void removeTool(PostToolType type) {
        enabledTools.remove(type);
        if (type ==  PostToolType.FACE) {
            faceButton.setVisibility(View.GONE);
        }
        MoreFragment moreFragment = (MoreFragment) panels.get(PanelType.MORE);
        if (type == PostToolType.IMAGE) {
            moreFragment.setImageVisibility(View.GONE);
        }
        if (type == PostToolType.ATTA) {
            moreFragment.setAttachmentVisibility(View.GONE);
        }
        if (type == PostToolType.SHARE) {
            moreFragment.setShareVisibility(View.GONE);
        }
        if (!enabledTools.contains(PostToolType.IMAGE)
                && !enabledTools.contains(PostToolType.ATTA)) {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-shows the more button for every type, FACE included. The list does not reject duplicates,
     * so adding a tool twice needs two removes before contains turns false.
     */
    public void addTool(PostToolType type) {
        enabledTools.add(type);
        if (type ==  PostToolType.FACE) {
            faceButton.setVisibility(View.VISIBLE);
        }
        MoreFragment moreFragment = (MoreFragment) panels.get(PanelType.MORE);
        moreButton.setVisibility(View.VISIBLE);
        if (type == PostToolType.IMAGE) {
            moreFragment.setImageVisibility(View.VISIBLE);
        }
        if (type == PostToolType.ATTA) {
            moreFragment.setAttachmentVisibility(View.VISIBLE);
        }
        if (type == PostToolType.SHARE) {
            moreFragment.setShareVisibility(View.VISIBLE);
        }
    }

    public ArrayList<PostToolType> getEnabledTools() {
        return enabledTools;
    }

    /**
     * A hint that StringUtil.isEmpty rejects leaves the current hint in place.
     */
    public void setHintText(@Nullable String hint) {
        if (StringUtil.isEmpty(hint)) {
            return;
        }
        inputEdit.setHint(hint);
    }

    /**
     * Builds the text with StringUtil.getSpannableString at the field's rounded text size, for
     * example 42.5 px becomes 43.
     */
    public void setInputText(@NonNull String text) {
        inputEdit.setText(StringUtil.getSpannableString(
                text,
                activity,
                Math.round(inputEdit.getTextSize())
        ));
    }

    /**
     * Returns an empty string rather than null when the field or its text is missing.
     */
    @NonNull
    public String getInputText() {
        if (inputEdit != null) {
            Editable text = inputEdit.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return "";
    }

    /**
     * Protects the mention tag at the head of the text and recomputes send availability after
     * every edit.
     */
    private class OtherHalfTextWatcher implements TextWatcher {
        boolean mentionDeleted;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String text = s.toString();
            // Single-character insert at an index inside the tag, such as index 2, while the text
            // starts with the tag: the field is rewritten with the pre-change text and the cursor
            // moved to the end.
            if (count == 0 && after == 1) {
                if (start >= 0 && start < OTHER_HALF_TAG.length()) {
                    if (text.startsWith(OTHER_HALF_TAG)) {
                        inputEdit.setText(text);
                        inputEdit.setSelection(text.length());
                    }
                }
            } else {
                // Single-character delete starting inside the tag removes every copy of the tag,
                // unchecks the more panel's toggle and resets otherHalfState to 0.
                if (after == 0 && count == 1) {
                    if (text.startsWith(OTHER_HALF_TAG)) {
                        mentionDeleted = true;
                        if (text.contains(OTHER_HALF_TAG) && start < OTHER_HALF_TAG.length()) {
                            text = text.replace(OTHER_HALF_TAG, "");
                            inputEdit.setText(text);
                            inputEdit.setSelection(inputEdit.getText().toString().length());

                            MoreFragment moreFragment = (MoreFragment) panels.get(PanelType.MORE);
                            moreFragment.setChecked(false);
                            otherHalfState = 0;
                        }
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as blank, yet send stays enabled while images are
            // picked.
            if (s.toString().trim().length() == 0 && !hasPickedImages()) {
                setSendEnabled(false);
                sendButton.setBackgroundResource(R.drawable.sl_send_bg_null);
                sendButton.setTextColor(activity.getResources().getColor(R.color.register_tv));
            } else {
                setSendEnabled(true);
                sendButton.setBackgroundResource(sendBackground);
                sendButton.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    public boolean isInputEnabled() {
        return true;
    }
}
