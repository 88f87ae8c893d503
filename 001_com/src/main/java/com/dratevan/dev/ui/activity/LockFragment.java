/*
 * Full-screen passcode lock dialog that opens over an activity only when stored user settings hold
 * a non-empty passcode. It collects four digit taps, compares them with the saved passcode, and
 * dismisses itself on a match. One shared instance lives in a static field, which dismiss clears,
 * so the next show builds a new fragment. After each wrong entry the error counter rises, and the
 * fifth one clears the passcode on the server, signs out, logs out locally and dismisses. The
 * cancel button does the same after a confirmation. The callback given to showFromActivityIfNeed
 * runs on dismiss, or at once when no passcode is set.
 */
package com.dratevan.dev.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.VibratorHelper;

import javax.inject.Inject;

import kotlin.Unit;

public class LockFragment extends BaseDialogFragment implements View.OnClickListener, HasInjection {

    /**
     * Service used only for the sign-out call in showLogoutTask.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;

    public LoveNoteApiClient.LoveNoteApiServiceV3 getApiService() {
        return apiService;
    }

    /**
     * Service used only to upload the user settings with the cleared passcode.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiServiceV2;

    public LoveNoteApiClient.LoveNoteApiService getApiServiceV2() {
        return apiServiceV2;
    }

    /**
     * Read for the saved passcode, the user's gender value and the user id.
     */
    @Inject
    AppPreferences preferences;

    public AppPreferences getPreferences() {
        return preferences;
    }

    /* 数字键盘按钮 */
    private ImageButton[] inputCodes = new ImageButton[12];
    /* 已输入信息的显示 图标控件*/
    private ImageView[] codeImageViews = new ImageView[4];
    /* 验证图片 */
    private int[] codeImageIds = new int[]{R.id.pwdprotect_code1, R.id.pwdprotect_code2, R.id.pwdprotect_code3, R.id.pwdprotect_code4};
    /* 数字键盘按钮 id，共 12 个 */
    private int[] inputCodeIds = new int[]{R.id.code_num_zero, R.id.code_num_one, R.id.code_num_two,
            R.id.code_num_three, R.id.code_num_four, R.id.code_num_five, R.id.code_num_six,
            R.id.code_num_seven, R.id.code_num_eight, R.id.code_num_nine, R.id.code_num_delete, R.id.code_num_null};
    /* 只允许输入4个密码 */
    private int count = 0;
    /* 输入的验证码 */
    private StringBuffer codeBuffer = new StringBuffer();
    /**
     * Passcode loaded in onCreateDialog; a typed four-digit entry is compared with it by string
     * equality.
     */
    private String saveCode = "";
    /**
     * Count of wrong four-digit entries: clearData resets it, clearData2 increments it, and
     * reaching 5 starts the logout task.
     */
    private int errorNum = 0;
    private TextView errorTextView;

    /**
     * Shared instance returned by getInstance; dismiss sets it back to null.
     */
    private static LockFragment mLockFragment;

    /**
     * Creates the instance on the first call or after a dismiss, and returns that same object
     * until the next dismiss.
     */
    public static LockFragment getInstance() {
        if (mLockFragment == null) {
            synchronized (LockFragment.class) {
                if (mLockFragment == null) {
                    mLockFragment = new LockFragment();
                }
            }
        }
        return mLockFragment;
    }

    public static void showFromActivityIfNeed(@NonNull FragmentActivity activity, @Nullable DismissCallBack dismissCallBack) {
        AppPreferences preferences = App.getInstance().getPreferences();
        UserModular.UserSettingInfo userSettings = preferences.getUserSettings();

        // Missing settings are treated the same as having no passcode.
        String savePasscode = userSettings != null ? userSettings.getPasscode() : "";

        if (StringUtil.isNotEmpty(savePasscode)) {
            LockFragment fragment = getInstance();
            // The callback is stored on the shared instance and replaces any callback left from an
            // earlier call.
            fragment.dismissCallBack = dismissCallBack;

            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // An already-added fragment is only shown again; otherwise it is added under a tag.
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state.
            if (getInstance().isAdded()) {
                ft.show(fragment).commitAllowingStateLoss();
            } else {
                ft.add(fragment, "lockFragment").commitAllowingStateLoss();
            }
        } else {
            // With no passcode set, the caller's continuation runs right away.
            if (dismissCallBack != null) {
                dismissCallBack.onDismissCallBack();
            }
        }
    }

    /**
     * hideCode blanks the indicator at index count, so count is walked from 0 to 3 to clear all
     * four, then reset; the error counter is reset as well.
     */
    public void clearData() {
        codeBuffer.setLength(0);
        count = 0;
        while (count < 4) {
            hideCode();
            ++count;
        }
        count = 0;
        errorNum = 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The passcode is re-read each time the dialog is created, so a change made since the last
        // show is used.
        UserModular.UserSettingInfo userSettings = preferences.getUserSettings();
        if (userSettings != null) {
            saveCode = userSettings.getPasscode();
        }
        return setDialog();
    }

    /**
     * Every constructor funnels into the three-argument one, which sets the passcode layout. The
     * one-argument form picks the full-screen, no-title black theme.
     */
    class LockDialog extends  Dialog{
        public LockDialog(@NonNull Context context, int themeResId, int pwdprotect_code_fragment) {
            super(context, themeResId);
            setContentView(R.layout.pwdprotect_code_fragment);
        }

        public LockDialog(Context context) {
            this(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }

        public LockDialog(Context context, int themeResId) {
            this(context, themeResId, R.layout.pwdprotect_code_fragment);
        }

    }
    /**
     * 不使用使用默认的Theme
     */
    private Dialog setDialog() {
        // The constructor has already set the content view, so initLayout can find the keypad and
        // indicator views on this dialog.
        LockDialog dialog = new LockDialog(getActivity());
        initLayout(dialog);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        return dialog;
    }

    private void initLayout(Dialog dialog) {
        // Each keypad button is a third of the device width wide and half that high; for example,
        // a width of 1080 gives 360 by 180.
        int layoutWidth = (int) (GlobalInfo.getInstance(getActivity()).deviceWidth / 3.0f);
        int layoutHeight = layoutWidth / 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);

        for (int i = 0; i < codeImageIds.length; i++) {
            codeImageViews[i] = (ImageView) dialog.findViewById(codeImageIds[i]);
        }
        for (int i = 0; i < inputCodeIds.length; i++) {
            inputCodes[i] = (ImageButton) dialog.findViewById(inputCodeIds[i]);
            inputCodes[i].setOnClickListener(this);
            inputCodes[i].setLayoutParams(params);
            // The tag is the button's index, and the first ten ids are listed from zero to nine,
            // so the tag of a digit button is that digit. Delete and the blank key get "10" and
            // "11", but neither is appended to the entry.
            inputCodes[i].setTag("" + i);
        }

        TextView title = (TextView) dialog.findViewById(R.id.pwdprotect_text);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel_btn);
        TextView actionLeft = (TextView) dialog.findViewById(R.id.left_btn);
        actionLeft.setTextColor(App.getInstance().getResources().getColor(SkinHelper.tintColor()));

        cancel.setOnClickListener(this);
        RelativeLayout pwdprotectToolBar = (RelativeLayout) dialog.findViewById(R.id.toolbar_layout);
        // Both branches set the same white background; only the cancel icon changes, depending on
        // whether user info exists and the gender value differs from 1.
        if (getPreferences().getUserInfo() != null && getPreferences().userGender() != 1) {
            pwdprotectToolBar.setBackgroundResource(R.color.white);
            cancel.setImageResource(R.drawable.common_btn_cancel_girl);
        } else {
            pwdprotectToolBar.setBackgroundResource(R.color.white);
            cancel.setImageResource(R.drawable.common_btn_cancel_boy);
        }
        errorTextView = (TextView) dialog.findViewById(R.id.pwdprotect_error_text);
        title.setText("请输入密码解锁");
    }

    @Override
    public void onClick(View v) {
        // code_num_null has no case, so tapping that key does nothing.
        switch (v.getId()) {
            case R.id.code_num_zero:
            case R.id.code_num_one:
            case R.id.code_num_two:
            case R.id.code_num_three:
            case R.id.code_num_four:
            case R.id.code_num_five:
            case R.id.code_num_six:
            case R.id.code_num_seven:
            case R.id.code_num_eight:
            case R.id.code_num_nine:
                numCodeClick(v);
                break;
            case R.id.code_num_delete:
                deleteCode();
                break;
            case R.id.cancel_btn:
                // Cancel does not just close: it asks for confirmation and then runs the full
                // logout path.
                showLogoutAlertDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back and outside touches do not close it; only a correct passcode or
        // the logout path dismisses it.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void dismiss() {
        // Entry state and the error count are reset before closing.
        clearData();
        // When the fragment is not attached to a manager, nothing happens: no dismissal, no
        // callback and no reset of the shared instance.
        if (getFragmentManager() != null) {
            try {
                super.dismiss();
                // The callback is nulled right after it runs, so the finally block calls it only
                // if super.dismiss threw first; either way it runs once.
                if (dismissCallBack != null) {
                    dismissCallBack.onDismissCallBack();
                    dismissCallBack = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dismissCallBack != null) {
                    dismissCallBack.onDismissCallBack();
                    dismissCallBack = null;
                }
                // Clearing the shared instance makes the next getInstance create a fresh fragment.
                mLockFragment = null;
            }
        }
    }

    private DismissCallBack dismissCallBack;

    public interface DismissCallBack {
        void onDismissCallBack();
    }

    private void showLogoutAlertDialog() {
        // The confirmation asks whether to delete all drafts; only on confirm does the logout task
        // start.
        ContextHelperKt.showConfirm(getActivity(), "是否删除所有的草稿？", () -> {
            showLogoutTask();
            return Unit.INSTANCE;
        });
    }

    private void showLogoutTask() {
        UserRequest.UserSettings userSettings = new UserRequest.UserSettings();

        UserModular.UserSettingInfo info = preferences.getUserSettings();
        // The passcode is blanked in the stored settings object, and the whole settings payload
        // built from it is uploaded.
        info.setPasscode("");
        userSettings.setSettings(info.generateSetting(getActivity()));

        int userId = preferences.userId();
        // If the upload succeeds, sign-out is called, and doOnTerminate logs out and dismisses
        // whether sign-out succeeds or fails. If the upload fails, the error callback logs out and
        // dismisses directly.
        getApiServiceV2().putUserSetting(userId, userSettings)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(response -> {
                            BaseBody body = new BaseBody();
                            getApiService().signOut(body)
                                    .compose(Transformers.applyAPIHandlers())
                                    .doOnTerminate(() -> {
                                        UtilMethod.logOut(getActivity(), true);

                                        dismiss();
                                    })
                                    .subscribe(new EmptyObserver());
                        },
                        throwable -> {
                            UtilMethod.logOut(getActivity(), true);
                            dismiss();
                        }
                );
    }

    /**
     * 数字键盘的点击
     */
    private void numCodeClick(View v) {
        // Digits are taken only while fewer than four are entered. showCode runs before the
        // increment, so the third tap lights indicator index 2.
        if (count < 4) {
            showCode();
            String codeTag = (String) v.getTag();
            codeBuffer.append(codeTag);
            count++;
            // Any earlier error message is cleared once a new digit is typed.
            errorTextView.setText("");
        }
        // As soon as the fourth digit arrives the entry is checked: a match dismisses, and a
        // mismatch resets the entry and counts an error.
        if (count == 4) {
            if (saveCode.equals(codeBuffer.toString())) {
                dismiss();
            } else {
                clearData2();
            }
        }
    }

    /**
     * 删除输入验证码中的内容
     */
    private void deleteCode() {
        // Decrementing first makes hideCode blank the last filled indicator; with nothing entered,
        // delete does nothing.
        if (count > 0) {
            count--;
            hideCode();
            codeBuffer.deleteCharAt(codeBuffer.length() - 1);
        }
    }

    /**
     * 显示输入的验证码信息
     **/
    private void showCode() {
        // Index comes from count, which callers keep between 0 and 3 here.
        codeImageViews[count].setImageResource(R.drawable.lock_pic_heart);
    }

    /**
     * 隐藏输入的验证码信息
     **/
    private void hideCode() {
        codeImageViews[count].setImageBitmap(null);
    }

    /**
     * Same reset as clearData, but the error counter is increased. For example, the third failure
     * shows the message with 3 in it, and the fifth starts the logout task and returns without
     * vibrating.
     */
    public void clearData2() {
        codeBuffer.setLength(0);
        count = 0;
        while (count < 4) {
            hideCode();
            ++count;
        }
        count = 0;
        errorNum++;
        if (errorNum >= 5) {
            showLogoutTask();
            return;
        } else if (errorNum == 1) {
            // The first failure gets its own message without a number.
            errorTextView.setText("竟然输错了密码，该打");
        } else if (errorNum <= 5) {
            String error = "竟然输错" + errorNum + "次密码，该打该打，5次错误重新登录";
            errorTextView.setText(error);
        }
        // The device vibrates after each wrong entry that does not trigger logout.
        VibratorHelper.vibrate(300, getActivity());
    }
}
