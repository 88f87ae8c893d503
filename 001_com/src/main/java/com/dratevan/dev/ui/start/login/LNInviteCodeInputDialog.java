/*
 * Full-screen dialog for entering a referral code, showing both users' avatars and nicknames from
 * the injected UserPreferences. Confirm tracks an event and then sends the typed code through
 * CheckChallengeApi. On success a follow-up dialog appears whose button jumps to the daily
 * challenge. An LNResponseError with code -1050 instead offers retry or give up. Empty input, or
 * choice 1 in the error dialog, submits an empty code and closes this dialog whatever the
 * response. Requests go into the base class's disposables. accountStore must be injected before
 * the view is created, because bindViews reads it.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.util.LNJumpUtil;

import javax.inject.Inject;

/**
 * 推荐码输入对话框
 */

public class LNInviteCodeInputDialog extends BaseDialogFragment
        implements View.OnClickListener,  HasUserInjection {

    /**
     * Filled by LNInviteCodeInputDialogInjector. bindViews dereferences it, so a missing injection
     * fails when the view is built.
     */
    @Inject UserPreferences accountStore;

    private LNEditText codeInput;

    /**
     * Captured in onActivityCreated and used later from the success dialog's callback to open the
     * challenge page. It is null until then.
     */
    private Activity activity;

    private ImmersionBar statusBar;

    public UserPreferences getAccountStore(){
        return accountStore;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            statusBar = ImmersionBar.with(this);
            setupStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupStatusBar() {
        if (statusBar == null) statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true, 0.2f).transparentStatusBar().fitsSystemWindows(true).init();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        try {
            if (statusBar != null) {
                statusBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInviteCodeDialog(FragmentManager fragmentManager) {
        LNInviteCodeInputDialog dialog = new LNInviteCodeInputDialog();
        dialog.show(fragmentManager, "LNInviteCodeInputDialog");
    }

    /**
     * Adds through a transaction committed with commitAllowingStateLoss, so showing after the host
     * saved its state does not throw. Any other exception is printed and the dialog simply does
     * not appear.
     */
    @Override public void show(@org.jetbrains.annotations.NotNull FragmentManager manager, @org.jetbrains.annotations.Nullable String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();

            fragmentTransaction.add(this, tag);

            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_invite_code_dialog, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    private void bindViews(View view) {

        codeInput = (LNEditText) view.findViewById(R.id.invite_code_dialog_code_et);

        view.findViewById(R.id.invite_code_dialog_confirm_tv).setOnClickListener(this);

        ImageView boyProfileView = (ImageView) view.findViewById(R.id.invite_code_dialog_boy_iv);
        ImageView girlProfileView = (ImageView) view.findViewById(R.id.invite_code_dialog_girl_iv);

        TextView boyNicknameView = (TextView) view.findViewById(R.id.invite_code_dialog_boy_nickname_tv);
        TextView girlNicknameView = (TextView) view.findViewById(R.id.invite_code_dialog_girl_nickname_tv);

        String boyImage;
        String girlImage;

        String boyNickname;
        String girlNickname;

        // When userGender is 1, the user's own avatar and nickname go to the boy views and the
        // other person's to the girl views. Any other value swaps them.
        if (accountStore.userGender() == 1) {
            boyImage = accountStore.userAvatarUrl();
            girlImage = accountStore.otherAvatarUrl();
            boyNickname = accountStore.userNickname();
            girlNickname = accountStore.otherNickname();
        } else {
            boyImage = accountStore.otherAvatarUrl();
            girlImage = accountStore.userAvatarUrl();
            boyNickname = accountStore.otherNickname();
            girlNickname = accountStore.userNickname();
        }

        // An empty URL falls back to the default head for that gender instead of loading an image.
        if (TextUtils.isEmpty(boyImage)) {
            boyProfileView.setImageResource(accountStore.defaultHeadForGender(1));
        } else {
            ImageLoader.loadProfileImage(getContext(), 1, boyImage, boyProfileView);
        }

        if (TextUtils.isEmpty(girlImage)) {
            girlProfileView.setImageResource(accountStore.defaultHeadForGender(2));
        } else {
            ImageLoader.loadProfileImage(getContext(), 2, girlImage, girlProfileView);
        }

        // An empty nickname leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(boyNickname)) {
            boyNicknameView.setText(boyNickname);
        }

        if (!TextUtils.isEmpty(girlNickname)) {
            girlNicknameView.setText(girlNickname);
        }

        loadInvitePopInfo();
    }

    @NonNull
    @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// should be call before setContentView
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK consumes the key, so back never closes the dialog. Other
        // keys are passed on.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> isBackKey(dialog1,keyCode,event));

        return dialog;
    }

    // 捕获返回按钮
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.invite_code_dialog_confirm_tv) {
            EventTracker.INSTANCE.track("7_main_bindwindow_start");
            submitInviteCode();
        }
    }

    /**
     * Failures are only printed and leave the dialog as it is.
     */
    private void loadInvitePopInfo() {
        getDisposables()
                .add(CheckChallengeApi.postInviteCodePopInfo()
                        .subscribe(baseContent ->
                                onInvitePopInfo(baseContent), throwable ->
                                throwable.printStackTrace()));
    }

    private static void onInvitePopInfo(BaseContent baseContent) throws Exception {
    }

    private void submitInviteCode() {

        String inviteCode = codeInput.getInputContent();

        // Empty input is not rejected. It is submitted as an empty code, which closes the dialog.
        if (TextUtils.isEmpty(inviteCode)) {

            acceptEmptyInviteCode();

        } else {

            // Casts pick the Consumer overload of subscribe. Failures reach onSubmitError, which
            // inspects them for LNResponseError.
            getDisposables()
                    .add(CheckChallengeApi.acceptInviteCodePopInfo(inviteCode)
                            .compose(new LNResponseErrorTransformer())
                            .subscribe((io.reactivex.functions.Consumer<BaseContent>) baseContent ->
                                    onSubmitSuccess(baseContent), (io.reactivex.functions.Consumer<Throwable>) throwable ->
                                    onSubmitError(throwable)));
        }
    }

    private void onSubmitSuccess(BaseContent baseContent) throws Exception {
        showInviteSuccessDialog();
    }

    /**
     * Only an LNResponseError with code -1050 shows the error dialog. Any other failure is
     * ignored, and this dialog stays open for another try.
     */
    private void onSubmitError(Throwable throwable) throws Exception {
        if (throwable instanceof LNResponseError) {

            if (((LNResponseError) throwable).getCode() == -1050) {
                showInviteErrorDialog();
            }
        }
    }

    /**
     * The success dialog is shown before this one dismisses. Its callback relies on the activity
     * field, not on this fragment's views.
     */
    private void showInviteSuccessDialog() {
        TwoChoicesDialog.show(getFragmentManager(),
                "InviteCodeInputRight",
                "",
                "推荐码输入正确，参加365天打卡挑战并完成首日打卡后你们和好友均可获得一张补签卡",
                "",
                "了解详情",
                false,
                (tag, choice) -> onSuccessDialogAction(tag, choice));

        dismiss(); // dismiss after success
    }

    /**
     * Every choice opens the daily challenge. The tag and choice are not checked.
     */
    private void onSuccessDialogAction(String tag, int choice) {
        openDailyChallenge();
    }

    private void showInviteErrorDialog() {

        TwoChoicesDialog.show(getFragmentManager(),
                "InviteCodeInputError",
                "",
                "推荐码输入有误",
                "重新输入",
                "放弃输入",
                true,
                (tag, choice) -> onErrorDialogAction(tag, choice));
    }

    /**
     * Choice 1 submits an empty code, and that request closes this dialog. Any other choice leaves
     * this dialog open so the code can be typed again.
     */
    private void onErrorDialogAction(String tag, int choice) {
        if (choice == 1) {
            acceptEmptyInviteCode();
        }
    }

    /**
     * Does nothing if the activity was never captured. Jump failures are printed.
     */
    private void openDailyChallenge() {
        try {
            if (activity != null) {
                LNJumpUtil.jump(activity, "lianaiji://open.dailyChallenge");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the success and the failure handler close the dialog, so an empty submission always
     * ends it once the request finishes.
     */
    private void acceptEmptyInviteCode() {
        getDisposables()
                .add(CheckChallengeApi.acceptInviteCodePopInfo("")
                        .compose(new LNResponseErrorTransformer())
                        .subscribe((io.reactivex.functions.Consumer<BaseContent>) baseContent ->
                                onEmptyInviteAccepted(baseContent), (io.reactivex.functions.Consumer<Throwable>) throwable ->
                                onEmptyInviteError(throwable)));
    }

    private void onEmptyInviteAccepted(BaseContent baseContent) throws Exception {
        dismiss();
    }

    private void onEmptyInviteError(Throwable throwable) throws Exception {
        dismiss();
    }
}
