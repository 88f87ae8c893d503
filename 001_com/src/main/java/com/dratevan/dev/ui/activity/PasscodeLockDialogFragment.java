/*
 * Shows a full-screen four-digit lock over an activity and reports a successful unlock through
 * OnUnlockListener. show reads the stored passcode and either attaches the shared fragment or,
 * when none is set, calls the listener at once. onCreateDialog reloads the passcode from injected
 * AppPreferences and builds the keypad. Digit taps advance index and input until four digits are
 * in, then compare them: a match ends in dismissLock(true), which fires the listener, while
 * dismiss, Home and onPause close without it. Five misses, or confirming the cancel prompt, blank
 * the passcode on the server and log the user out.
 */
package com.dratevan.dev.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VibratorHelper;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import javax.inject.Inject;

/**
 * Passcode lock screen fragment class
 */
public class PasscodeLockDialogFragment extends BaseDialogFragment implements View.OnClickListener, HasInjection {

    @Inject
    LoveNoteApiServiceV3 apiV3;
    @Inject
    LoveNoteApiService api;
    @Inject
    AppPreferences persistence;

    /**
     * The one shared fragment that getInstance returns. dismissLock sets it back to null, so the
     * next show builds a fresh fragment with empty state.
     */
    private static PasscodeLockDialogFragment instance;
    /**
     * Twelve keypad buttons, stored in the same positions as keyIds.
     */
    private ImageButton[] keyButtons = new ImageButton[12];
    private ImageView[] dotViews = new ImageView[4];
    private int[] dotIds = new int[]{R.id.pwdprotect_code1, R.id.pwdprotect_code2, R.id.pwdprotect_code3, R.id.pwdprotect_code4};
    /**
     * Order matters here. Zero sits at position 0 and one to nine at positions 1 to 9, so the
     * position string that setupViews sets as each tag equals the digit onDigitEntered appends.
     * Delete and the blank key get tags 10 and 11, which are never appended.
     */
    private int[] keyIds = new int[]{R.id.code_num_zero, R.id.code_num_one, R.id.code_num_two, R.id.code_num_three,
            R.id.code_num_four, R.id.code_num_five, R.id.code_num_six, R.id.code_num_seven, R.id.code_num_eight,
            R.id.code_num_nine, R.id.code_num_delete, R.id.code_num_null};
    /**
     * Holds the number of digits entered so far, 0 to 4. It is also the dot that showFilledDot and
     * clearDot act on, so it must point at the right dot before either is called.
     */
    private int index = 0;
    private StringBuffer input = new StringBuffer();
    /**
     * The expected code, loaded in onCreateDialog. It stays empty until then.
     */
    private String passcode = "";
    private TextView errorText;
    /**
     * Counts wrong four-digit attempts since the last reset. The fifth one triggers clearSettings.
     */
    private int errorCount = 0;

    public static PasscodeLockDialogFragment getInstance() {
        if (null == instance) {
            synchronized (PasscodeLockDialogFragment.class) {
                if (null == instance) {
                    instance = new PasscodeLockDialogFragment();
                }
            }
        }
        return instance;
    }

    /**
     * With a passcode stored, the shared fragment is shown again if it is already added, or added
     * under the tag lockFragment; both use a commit that tolerates state loss. With no settings or
     * an empty passcode, nothing is shown and a non-null listener is called immediately.
     */
    public static void show(@NonNull FragmentActivity activity, @Nullable OnUnlockListener listener) {
        UserModular.UserSettingInfo info = App.getInstance().getPersistence().getUserSettings();
        String passcode = "";
        if (null != info)
            passcode = info.getPasscode();
        if (StringUtil.isNotEmpty(passcode)) {
            PasscodeLockDialogFragment fragment = PasscodeLockDialogFragment.getInstance();
            // Replaces the listener on every show, so only the latest caller is notified on
            // unlock.
            fragment.listener = listener;
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (PasscodeLockDialogFragment.getInstance().isAdded()) {
                transaction.show(fragment).commitAllowingStateLoss();
            } else {
                transaction.add(fragment, "lockFragment").commitAllowingStateLoss();
            }
        }
        if (StringUtil.isEmpty(passcode) && listener != null) {
            listener.onUnlock();
        }
    }

    public interface OnUnlockListener {
        void onUnlock();
    }

    public OnUnlockListener listener;

    /**
     * clearDot works on the dot at index, so index steps through 0 to 3 to blank all four dots and
     * then returns to 0. This needs dotViews already filled by setupViews.
     */
    public void reset() {
        input.setLength(0);
        index = 0;
        while (index < 4) {
            clearDot();
            index++;
        }
        index = 0;
        errorCount = 0;
    }

    public LoveNoteApiServiceV3 getApiV3() {
        return apiV3;
    }

    public LoveNoteApiService getApi() {
        return api;
    }

    public AppPreferences getPersistence() {
        return persistence;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModular.UserSettingInfo info = persistence.getUserSettings();
        if (null != info)
            passcode = info.getPasscode();
        Dialog dialog = new LockDialog(getActivity());
        dialog.setOnKeyListener(this::onDialogKey);
        setupViews(dialog);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return dialog;
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Home dismisses without unlocking and consumes the key. Every other key is left to the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            dismiss();
            ToastHelper.show("home");
            return true;
        }
        return false;
    }

    /**
     * A full-screen dialog whose content is always the passcode keypad layout. The shorter
     * constructors only supply the theme.
     */
    class LockDialog extends Dialog {
        public LockDialog(Context context, int theme, int fragment) {
            super(context, theme);
            setContentView(R.layout.pwdprotect_code_fragment);
        }

        public LockDialog(Context context, int theme) {
            this(context, theme, R.layout.pwdprotect_code_fragment);
        }

        public LockDialog(Context context) {
            this(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    /**
     * Leaving the screen closes the lock without notifying the listener, so the lock has to be
     * shown again through show.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    private void setupViews(Dialog dialog) {
        // Each key is a third of the device width and half as tall. On a 1080-pixel-wide screen
        // that gives 360 by 180.
        int width = (int) (GlobalInfo.getInstance(getActivity()).deviceWidth / 3f);
        int height = width / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        for (int i = 0; i < dotIds.length; i++) {
            dotViews[i] = dialog.findViewById(dotIds[i]);
        }
        for (int i = 0; i < keyIds.length; i++) {
            keyButtons[i] = dialog.findViewById(keyIds[i]);
            keyButtons[i].setOnClickListener(this);
            keyButtons[i].setLayoutParams(params);
            // Tags each button with its position as a string; for the digit keys this equals the
            // digit (see keyIds).
            keyButtons[i].setTag(i + "");
        }
        TextView titleText = dialog.findViewById(R.id.pwdprotect_text);
        ImageView cancelView = dialog.findViewById(R.id.cancel_btn);
        TextView rightView = dialog.findViewById(R.id.left_btn);
        rightView.setTextColor(App.getInstance().getResources().getColor(SkinHelper.getThemeColor()));
        cancelView.setOnClickListener(this);
        RelativeLayout toolbar = dialog.findViewById(R.id.toolbar_layout);
        // Only the cancel icon changes here. The boy variant is used when no user info is stored
        // or the gender is 1, otherwise the girl variant; the toolbar is white either way.
        if (getPersistence().getUserInfo() == null || getPersistence().userGender() == 1) {
            toolbar.setBackgroundResource(R.color.white);
            cancelView.setImageResource(R.drawable.common_btn_cancel_boy);
        } else {
            toolbar.setBackgroundResource(R.color.white);
            cancelView.setImageResource(R.drawable.common_btn_cancel_girl);
        }
        errorText = dialog.findViewById(R.id.pwdprotect_error_text);
        titleText.setText("请输入密码解锁");

    }

    @Override
    public void onClick(View v) {
        // The blank key also has this listener but matches no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.cancel_btn:
                confirmClearDrafts();
                break;
            case R.id.code_num_one:
            case R.id.code_num_two:
            case R.id.code_num_three:
            case R.id.code_num_four:
            case R.id.code_num_five:
            case R.id.code_num_six:
            case R.id.code_num_seven:
            case R.id.code_num_eight:
            case R.id.code_num_nine:
            case R.id.code_num_zero:
                onDigitEntered(v);
                break;
            case R.id.code_num_delete:
                deleteDigit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the lock; it closes only through dismiss
        // or dismissLock.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Any call to dismiss, from outside or from the framework, closes the lock without unlocking.
     * Only dismissLock(true) notifies the listener.
     */
    @Override
    public void dismiss() {
        dismissLock(false);
    }

    /**
     * Resets the keypad first. Then, if the fragment is still attached, it takes the listener only
     * for an unlock and dismisses. In finally it clears the field and calls the taken listener, so
     * the callback runs once even if super.dismiss throws. Clearing the static instance makes the
     * next getInstance create a new fragment.
     */
    private void dismissLock(boolean unlocked) {
        reset();
        if (getFragmentManager() != null) {
            OnUnlockListener unlockListener = unlocked ? listener : null;
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                listener = null;
                if (unlockListener != null) {
                    unlockListener.onUnlock();
                }
            }
        }
        instance = null;
    }

    /**
     * Confirming the prompt runs clearDrafts, which leads to clearSettings and from there to
     * logout.
     */
    private void confirmClearDrafts() {
        ContextExtensionsKt.showConfirm(getActivity(), "是否删除所有的草稿？", this::clearDrafts);
    }

    /**
     * Returns Unit because it is passed as a Kotlin function reference to the confirm helper.
     */
    private Unit clearDrafts() {
        clearSettings();
        return Unit.INSTANCE;
    }

    /**
     * Blanks the passcode in the stored settings, regenerates the settings payload and uploads it
     * for the current user id. If the upload fails, onClearFailed logs out at once. If it
     * succeeds, signOutRemote first signs out on the server.
     */
    private void clearSettings() {
        UserRequest.UserSettings settings = new UserRequest.UserSettings();
        UserModular.UserSettingInfo info = persistence.getUserSettings();
        info.setPasscode("");
        settings.setSettings(info.generateSetting(getActivity()));
        int userId = persistence.userId();
        getApi().putUserSetting(userId, settings)
                .compose(RxSchedulers2.schedulers())
                .subscribe(this::signOutRemote, this::onClearFailed);
    }

    /**
     * Does not inspect the upload response. logOutAndDismiss runs only when the sign-out stream
     * completes, so it does not run if sign-out ends with an error.
     */
    private void signOutRemote(BaseRequest response) throws Exception {
        getApiV3().signOut(new BaseBody())
                .compose(RxSchedulers2.schedulers())
                .doOnComplete(this::logOutAndDismiss)
                .subscribe(new RxActions());
    }

    /**
     * Logs out locally before dismissLock(true), so the listener is called only after the user is
     * logged out.
     */
    private void logOutAndDismiss() throws Exception {
        UtilMethod.logOut(getActivity(), true);
        dismissLock(true);
    }

    /**
     * Even when the settings upload fails, the user is logged out locally and the lock closes as
     * an unlock, which fires the listener.
     */
    private void onClearFailed(Throwable throwable) throws Exception {
        UtilMethod.logOut(getActivity(), true);
        dismissLock(true);

    }

    /**
     * The dot at index is filled before index grows, so the first digit fills dot 0. At the fourth
     * digit, input is compared with passcode and a match unlocks. A miss clears input and all four
     * dots and counts the error. On the fifth miss it starts clearSettings with no message or
     * vibration; otherwise it shows a warning and vibrates. From the second miss on, the warning
     * includes the count: for example, the third miss sets errorCount to 3 and the text names 3.
     */
    private void onDigitEntered(View view) {
        if (index < 4) {
            showFilledDot();
            input.append((String) view.getTag());
            index++;
            errorText.setText("");
        }
        if (index == 4) {
            if (passcode.equals(input.toString())) {
                dismissLock(true);
            } else {
                input.setLength(0);
                errorCount++;
                index = 0;
                while (index < 4) {
                    clearDot();
                    index++;
                }
                index = 0;
                if (errorCount >= 5) {
                    clearSettings();
                    return;
                }
                if (errorCount == 1) {
                    errorText.setText("竟然输错了密码，该打");
                } else {
                    errorText.setText("竟然输错" + errorCount + "次密码，该打该打，5次错误重新登录");
                }
                VibratorHelper.vibrate(300, getActivity());
            }
        }
    }

    /**
     * index is lowered first because clearDot blanks dotViews[index]. After two digits, index goes
     * from 2 to 1, dot 1 is cleared and the second digit is removed. With no digits entered,
     * nothing happens.
     */
    private void deleteDigit() {
        if (index > 0) {
            index--;
            clearDot();
            input.deleteCharAt(input.length() - 1);
        }
    }

    /**
     * Uses the current index, so it must be called before index is incremented.
     */
    private void showFilledDot() {
        dotViews[index].setImageResource(R.drawable.lock_pic_heart);
    }

    private void clearDot() {
        dotViews[index].setImageBitmap(null);
    }

}
