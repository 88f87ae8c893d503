/*
 * Drives a chat-style input bar made of a text field, a send button, face and more buttons, and a
 * panel area under them that holds one of four fragments: blank, emoji, image grid or more menu.
 * Every panel change goes through switchFragment, which hides the keyboard, swaps the button
 * icons, hides whichever fragment is visible and shows or adds the target, then records
 * currentFragment. A text watcher keeps mAtLover in step with whether the text starts with the
 * ATTA prefix, and enables the send button only for non-blank text. Pressing send hands the text,
 * that flag and the picked images to InputListener.onInputFinish, and a true result resets the
 * form. The host must forward picker results (request code 1) to onActivityResult so the images
 * reach the grid.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.fragment.MoreLayout;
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

public class RichTextInputBox implements View.OnClickListener,
        MoreLayout.OnMoreCallback,HasUserInjection {

    /**
     * Prefix put at the very start of the text while the partner mention is on; mAtLover mirrors
     * its presence.
     */
    private static final String ATTA = "@另一半";
    /**
     * Image cap, used both for the image grid and for the chooser intent extra.
     */
    private static final int MAX_IMAGE_NUM = 9;
    public static final String MAX_CNT_KEY = "max_cnt";

    /**
     * Set by the user component inside the constructor; it is null until then.
     */
    @Inject
    UserPreferences userPreferences;

    public enum FuncName {
        FACE, IMAGE, ATTA, SHARE
    }

    public enum FragmentName {
        BLANK, IMAGE, FACE,MORE
    }

    public interface InputListener {
        /**
         * A true return means the message went out, so the box clears text, images and the mention
         * flag; false keeps them for another try.
         */
        boolean onInputFinish(@Nullable String message,
                           int atLover, @Nullable List<ItemType> images);

        void onShare();

        void onATTA(boolean isAdd);
    }

    private BaseActivity activity;
    View root;
    InputListener listener;
    /**
     * Last panel passed to switchFragment; the constructor's final call sets it to BLANK.
     */
    private FragmentName currentFragment;
    /**
     * One instance per panel, filled in the constructor; callers cast by key, so each key must
     * keep its fragment type.
     */
    private Map<FragmentName, Fragment> fragments = new HashMap<>();

    /**
     * 1 while the ATTA prefix is on, else 0; sent as atLover to onInputFinish.
     */
    private int mAtLover = 0;
    /**
     * SHARE starts off; turnOffFunc checks this list to decide whether the more button still has
     * something to offer.
     */
    private ArrayList<FuncName> turnOnFuncs
            = new ArrayList<FuncName>(Arrays.asList(FuncName.FACE, FuncName.IMAGE, FuncName.ATTA));
    private EditText mSendContentEditText;
    private TextView mBtnImageView;
    private ImageView mBtnFace,mBtnMore;
    /**
     * Bound to the thread that builds the box; used to delay opening the more panel.
     */
    public Handler handler = new Handler();
    @DrawableRes
    private int    sl_send_bg = R.drawable.sl_send_bg_boy;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public RichTextInputBox(BaseActivity activity, View root, InputListener listener) {
        this.activity = activity;
        this.root = root;
        this.listener = listener;
        mSendContentEditText = (EditText) root.findViewById(R.id.community_post_edt_content);
        mSendContentEditText.setOnClickListener(this);

        mSendContentEditText.addTextChangedListener(new InputTextWathcer());
        mBtnImageView = (TextView) root.findViewById(R.id.community_post_btn_send);
        mBtnImageView.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        // Must run before getUserPreferences() below, which would otherwise return null.
        App.getInstance()
                .getUserComponent()
                .inject(this);
        // Gender 1 picks the boy send background, any other value the girl one.
        if (getUserPreferences().userGender()==1){
            sl_send_bg=R.drawable.sl_send_bg_boy;
        }else{
            sl_send_bg=R.drawable.sl_send_bg_girl;
        }
        // Same rule as afterTextChanged: whitespace-only text counts as empty and leaves send
        // disabled.
        if (mSendContentEditText.getText().toString().trim().length() == 0) {
            enableFinishBtn(false);
            mBtnImageView.setBackgroundResource(R.drawable.sl_send_bg_null);
            mBtnImageView.setTextColor(activity.getResources().getColor(R.color.register_tv));
        } else {
            enableFinishBtn(true);
            mBtnImageView.setBackgroundResource(sl_send_bg);
            mBtnImageView.setTextColor(activity.getResources().getColor(R.color.white));
        }

        mBtnFace = (ImageView) root.findViewById(R.id.community_post_btn_face);
        mBtnFace.setOnClickListener(this);
        mBtnMore = (ImageView) root.findViewById(R.id.community_post_btn_more);
        mBtnMore.setOnClickListener(this);

        // Returning false lets the EditText still handle the touch itself, so focus, cursor
        // placement and its click listener keep working.
        mSendContentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentFragment == FragmentName.FACE) {
                    switchFragment(FragmentName.BLANK);
                    KeyboardUtils.showkeyBoard(RichTextInputBox.this.activity);
                }
                return false;
            }
        });

        NewNoteImageLayout imageLayout = NewNoteImageLayout.Companion.newInstance(MAX_IMAGE_NUM);
        // The lambda looks up the more menu when the count changes, after the map below is filled,
        // and shows the image count as its badge.
        imageLayout.setImageCountListener(count->{
            MoreLayout moreLayout = (MoreLayout) fragments.get(FragmentName.MORE);
            moreLayout.setMarkNum(count);
        });
        MoreLayout moreLayout = new MoreLayout();

        moreLayout.setOnMoreCallback(this);
        fragments.put(FragmentName.BLANK, new BlankFragment());
        fragments.put(FragmentName.FACE, new EmojiPanelFragment());
        fragments.put(FragmentName.IMAGE, imageLayout);
        fragments.put(FragmentName.MORE, moreLayout);
        // Puts the blank panel in the container and sets currentFragment before any click can read
        // it.
        switchFragment(FragmentName.BLANK);
    }

    /**
     * With no listener attached, tapping send does nothing at all.
     */
    private void enableFinishBtn(boolean enable) {
        if (enable) {
            mBtnImageView.setOnClickListener(this);
        } else {
            mBtnImageView.setOnClickListener(null);
        }
    }

    /**
     * Each face or more button shows the keyboard icon only while its own panel is open, hinting
     * that a second tap returns to the keyboard.
     */
    private void switchFragment(FragmentName to) {
        KeyboardUtils.hideKeyBord(activity, mSendContentEditText);
        if (to == FragmentName.FACE) {
            EmojiPanelFragment noteFaceLayout = (EmojiPanelFragment) fragments.get(to);
            // Handed the EditText on every open so picked emojis go into the current field.
            noteFaceLayout.setInputText(mSendContentEditText);
            mBtnMore.setImageResource(R.drawable.talk_btn_more_sl);
            mBtnFace.setImageResource(R.drawable.talk_btn_keyboard_sl);
        }else if (to==FragmentName.IMAGE){
            mBtnMore.setImageResource(R.drawable.talk_btn_more_sl);
            mBtnFace.setImageResource(R.drawable.talk_btn_face_sl);
        }
        else if (to==FragmentName.MORE){
            mBtnMore.setImageResource(R.drawable.talk_btn_keyboard_sl);
            mBtnFace.setImageResource(R.drawable.talk_btn_face_sl);
        }else if(to==FragmentName.BLANK){
            mBtnMore.setImageResource(R.drawable.talk_btn_more_sl);
            mBtnFace.setImageResource(R.drawable.talk_btn_face_sl);
        }
        Fragment fr = fragments.get(to);
        // Fragments are added once and afterwards only shown or hidden, so each panel keeps its
        // state; in both branches other visible panels are hidden in the same transaction.
        if (fr.isAdded()) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment f : fragments.values()) {
                if ((f != fr) && f.isAdded() && f.isVisible()) {
                    fragmentTransaction.hide(f);
                }
            }
            // commitAllowingStateLoss still commits after the activity has saved its state, at the
            // cost of the change being lost if that state is restored.
            fragmentTransaction.show(fr).commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment f : fragments.values()) {
                if ((f != fr) && f.isAdded() && f.isVisible()) {
                    fragmentTransaction.hide(f);
                }
            }
            fragmentTransaction.add(R.id.community_post_layout_face, fr).commitAllowingStateLoss();
        }
        this.currentFragment = to;
    }

    /**
     * When enable is true every ATTA occurrence is stripped and the flag cleared; otherwise the
     * prefix is prepended and the flag set. The flag is set before setText so afterTextChanged,
     * which clears it when the text lacks the prefix, sees the new value.
     */
    @Override
    public void onAddTa(boolean enable) {
        String content = mSendContentEditText.getText().toString();
        listener.onATTA(enable);
        if (enable) {
            mAtLover = 0;
            mSendContentEditText.setText(content.replace(ATTA, ""));
            mSendContentEditText.setSelection(mSendContentEditText.getText().toString()
                    .length());
        } else {
            mAtLover = 1;
            mSendContentEditText.setText(ATTA + content);
            mSendContentEditText.setSelection(mSendContentEditText.getText().toString()
                    .length());
        }
    }

    @Override
    public void onShare() {
        if (listener == null) return;
        listener.onShare();
    }

    @Override
    public void onAddImage() {
        NewNoteImageLayout imageLayout = (NewNoteImageLayout) fragments.get(FragmentName.IMAGE);
        if (imageLayout != null && imageLayout.hasImage()) {
            switchFragment(FragmentName.IMAGE);
        } else {
            ActivityFactory.callMultiImagesChooser(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_post_btn_face:
                if (currentFragment == FragmentName.FACE) {
                    switchFragment(FragmentName.BLANK);
                    KeyboardUtils.showkeyBoard(activity);
                } else {
                    switchFragment(FragmentName.FACE);
                }
                break;
            // A second tap on more returns to the keyboard; the first hides the keyboard and opens
            // the panel 200 ms later, syncing its mention toggle from mAtLover.
            case R.id.community_post_btn_more:
                if (currentFragment == FragmentName.MORE) {
                    switchFragment(FragmentName.BLANK);
                    KeyboardUtils.showkeyBoard(activity);
                }else {
                    KeyboardUtils.hideKeyBord(activity, mSendContentEditText);
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            MoreLayout moreLayout=(MoreLayout)fragments.get(FragmentName.MORE);
                            if(mAtLover == 1){
                                moreLayout.setAtTa(true);
                            }else{
                                moreLayout.setAtTa(false);
                            }
                            switchFragment(FragmentName.MORE);
                        }
                    }, 200);
                }
                break;
            case R.id.community_post_edt_content:
                switchFragment(FragmentName.BLANK);
                KeyboardUtils.showkeyBoard(activity);
                break;
            case R.id.community_post_btn_send:
                // Posting from AiyaPostActivity needs a set-up account; without one the bind
                // screen opens and nothing is sent or cleared.
                if (activity instanceof AiyaPostActivity && !checkIsAccountPerfect()) {
                    return;
                }
                // Stays true when there is no listener, so the form is still cleared.
                boolean success = true;
                if (listener != null) {
                    String content = mSendContentEditText.getText().toString();
                    NewNoteImageLayout imageLayout = (NewNoteImageLayout) fragments.get(FragmentName.IMAGE);
                    List<ItemType> images=imageLayout.images();
                    success = listener.onInputFinish(content, mAtLover,images);
                }
                // The panel and keyboard close whether or not sending succeeded.
                blur();
                //仅当成功发送后才清空表单
                if (success) {
                    mSendContentEditText.setText("");
                    // Clearing the text alone is not enough: the more menu toggle and badge, the
                    // image grid and the flag hold their own state.
                    MoreLayout moreLayout = (MoreLayout)fragments.get(FragmentName.MORE);
                    moreLayout.setAtTa(false);
                    moreLayout.setMarkNum(0);
                    NewNoteImageLayout imageLayout = (NewNoteImageLayout) fragments.get(FragmentName.IMAGE);
                    imageLayout.updateImages(null);
                    mAtLover=0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and opens the bind-telephone screen when the account is not set up.
     */
    private boolean checkIsAccountPerfect() {
        if (!getUserPreferences().hasAccountSet()) {
            Intent intent = BindTelephoneActivity
                    .createIntentForBindTelephoneWithPassword(activity);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    public void blur() {
        KeyboardUtils.hideKeyBord(activity, mSendContentEditText);
        switchFragment(FragmentName.BLANK);
    }

    /**
     * Opens the keyboard over a blank panel and focuses the field.
     */
    public void upSpring() {
        KeyboardUtils.showkeyBoard(activity);
        switchFragment(FragmentName.BLANK);
        mSendContentEditText.requestFocus();
    }

    public boolean isBlur() {
        return true;
    }

    /**
     * For request code 1, the image chooser code, the intent gets MAX_IMAGE_NUM under MAX_CNT_KEY.
     */
    public void startActivityForResult(Intent intent, int code) {
        if (code == 1) {
            intent.putExtra(MAX_CNT_KEY, MAX_IMAGE_NUM);
        }
    }

    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Only an OK result for request 1 with data is handled; the image grid is opened and fed
        // the data.
        if (requestCode == 1 && resultCode
                == Activity.RESULT_OK && data != null) {
            switchFragment(RichTextInputBox.FragmentName.IMAGE);
            NewNoteImageLayout imageLayout = (NewNoteImageLayout) fragments
                    .get(RichTextInputBox.FragmentName.IMAGE);
            imageLayout.activityCallback(data);
            // Send is enabled even if the text is empty, so images alone can be posted.
            mBtnImageView.setOnClickListener(this);
            mBtnImageView.setBackgroundResource(sl_send_bg);
            mBtnImageView.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * The more button hides once neither IMAGE nor ATTA is on; SHARE alone does not keep it.
     * Example: turning off IMAGE then ATTA hides it after the second call.
     */
    public void turnOffFunc(FuncName fn) {
        turnOnFuncs.remove(fn);
        if (fn == FuncName.FACE) {
            mBtnFace.setVisibility(View.GONE);
        }
        MoreLayout moreLayout = (MoreLayout) fragments.get(FragmentName.MORE);
        if (fn == FuncName.IMAGE) {
            moreLayout.enableImageFunc(View.GONE);
        }
        if (fn == FuncName.ATTA) {
            moreLayout.enableAttaFunc(View.GONE);
        }
        if (fn == FuncName.SHARE) {
            moreLayout.enableShareFunc(View.GONE);
        }
        if(!turnOnFuncs.contains(FuncName.IMAGE) && !turnOnFuncs.contains(FuncName.ATTA)){
            mBtnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Any function turned on, FACE included, makes the more button visible again.
     */
    public void turnOnFunc(FuncName fn) {
        turnOnFuncs.add(fn);
        if (fn == FuncName.FACE) {
            mBtnFace.setVisibility(View.VISIBLE);
        }
        MoreLayout moreLayout = (MoreLayout) fragments.get(FragmentName.MORE);
        mBtnMore.setVisibility(View.VISIBLE);
        if (fn == FuncName.IMAGE) {
            moreLayout.enableImageFunc(View.VISIBLE);
        }
        if (fn == FuncName.ATTA) {
            moreLayout.enableAttaFunc(View.VISIBLE);
        }
        if (fn == FuncName.SHARE) {
            moreLayout.enableShareFunc(View.VISIBLE);
        }
    }

    /**
     * Returns the live list, so changes made by a caller affect turnOffFunc.
     */
    public ArrayList<FuncName> getTurnOnFuncs() {
        return turnOnFuncs;
    }

    public void setHint(@Nullable String text) {
        // A null or empty hint leaves the current hint unchanged.
        if (StringUtil.isEmpty(text)) return;
        mSendContentEditText.setHint(text);
    }

    public void setText(@NonNull final String text) {
        // Goes through StringUtil.getSpannableString before display, and fires the text watcher
        // like any edit.
        mSendContentEditText.setText(StringUtil.getSpannableString(text,activity));
    }

    @NonNull
    public String getText() {
        if (mSendContentEditText != null) {
            Editable mContent = mSendContentEditText.getText();
            if (mContent != null) {
                return mContent.toString();
            }
        }
        return "";
    }

    /**
     * Keeps the ATTA prefix whole: typing inside it is refused, and deleting any one character of
     * it removes all of it.
     */
    private class InputTextWathcer implements TextWatcher {

        boolean isBackSpace;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String text = s.toString();
            // A one-character insert at a start inside the prefix resets the field to the pre-edit
            // text with the cursor at the end.
            if (count == 0 && after == 1
                    && start < ATTA.length() && start >= 0 && text.startsWith(ATTA)) {
                mSendContentEditText.setText(text);
                mSendContentEditText.setSelection(text.length());
            } else if (after == 0 && count == 1
                    && text.startsWith(ATTA)) {
                isBackSpace = true;
                if (text.contains(ATTA) && start < ATTA.length()) {
                    mSendContentEditText.setText(text.replace(ATTA, ""));
                    mSendContentEditText.setSelection(mSendContentEditText.getText()
                            .toString().length());
                    MoreLayout f = (MoreLayout) fragments.get(FragmentName.MORE);
                    f.setAtTa(false);
                    mAtLover = 0;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Covers edits that drop the prefix some other way, such as selecting and replacing
            // it: the flag and the more menu toggle are cleared.
            if (mAtLover == 1 && !mSendContentEditText.getText().toString().startsWith(ATTA)) {
                MoreLayout f = (MoreLayout) fragments.get(FragmentName.MORE);
                f.setAtTa(false);
                mAtLover = 0;
            }
            // Any edit that leaves only whitespace disables send again, even if images were
            // picked.
            if (s.toString().trim().length() == 0) {
                enableFinishBtn(false);
                mBtnImageView.setBackgroundResource(R.drawable.sl_send_bg_null);
                mBtnImageView.setTextColor(activity.getResources().getColor(R.color.register_tv));
            } else {
                enableFinishBtn(true);
                mBtnImageView.setBackgroundResource(sl_send_bg);
                mBtnImageView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }
}
