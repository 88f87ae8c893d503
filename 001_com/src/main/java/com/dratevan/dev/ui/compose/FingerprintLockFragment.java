/*
 * Full-screen, non-cancelable lock dialog that asks for a fingerprint through
 * BiometricPromptCompat and calls an OnUnlockListener once the lock ends. One shared instance is
 * shown by show3, which also removes the passcode lock. onResume and a tap on the logo start the
 * prompt, and success leads to dismiss, which fires the listener. A user with a stored passcode
 * can switch to the passcode lock, which takes over the listener. Any user can choose to sign in
 * again, which signs out through the V3 API and then dismisses. Both dismissing and switching
 * reset the shared instance, so the next getInstance builds a new fragment.
 */
package com.dratevan.dev.ui.compose;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.ui.activity.PasscodeLockDialogFragment;
import com.dratevan.dev.ui.activity.PasscodeLockDialogFragment.OnUnlockListener;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import moe.feng.support.biometricprompt.BiometricPromptCompat;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class FingerprintLockFragment extends BaseDialogFragment implements HasInjection {
    /**
     * Both services are set by FingerprintLockInjector; apiServiceV3 carries the sign-out request.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiServiceV3;

    /**
     * Called on unlock and then cleared; when the user switches, it is handed to the passcode lock
     * instead.
     */
    private OnUnlockListener listener;

    /**
     * Shared lock fragment; dismiss, and the delayed task in switchToPasswordLock, set it back to
     * null.
     */
    private static FingerprintLockFragment instance;

    public static FingerprintLockFragment getInstance() {
        // Double-checked creation, locking on the PasscodeLockDialogFragment class object.
        if (instance == null) {
            synchronized (PasscodeLockDialogFragment.class) {
                if (instance == null) {
                    instance = new FingerprintLockFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the shared lock in the given activity and removes any passcode lock in the same
     * transaction. commitAllowingStateLoss lets the commit go through after the activity has saved
     * its state. Exceptions are printed and swallowed, so the caller gets no failure signal.
     */
    public void show3(@NonNull final FragmentActivity activity, @Nullable final OnUnlockListener listener) {
        try {
            FingerprintLockFragment lockFragment = FingerprintLockFragment.getInstance();
            lockFragment.listener = listener;
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // 把密码锁页面移除掉
            if (PasscodeLockDialogFragment.getInstance().isAdded()) {
                transaction.remove(PasscodeLockDialogFragment.getInstance());
            }
            // 如果已经是显示了，切换前台，否则新增
            if (FingerprintLockFragment.getInstance().isAdded()) {
                transaction.show(lockFragment).commitAllowingStateLoss();
            } else {
                transaction.add(lockFragment, "lockFragment").commitAllowingStateLoss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back presses and outside taps cannot close the lock; only dismiss
        // closes it.
        setCancelable(false);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt starts on every resume, so coming back to this screen asks for the
        // fingerprint again.
        authenticateFingerprint();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LockDialog dialog = new LockDialog(getActivity());
        // A tap on the logo starts the prompt again, for example after a failed or cancelled
        // attempt.
        dialog.findViewById(R.id.fingerprint_logo).setOnClickListener(this::onFingerprintLogoClick);
        dialog.setOnKeyListener(FingerprintLockFragment::handleHomeKey);

        UserModular.UserSettingInfo userSettingInfo = App.getInstance().getPersistence().getUserSettings();
        TextView switch_password_lock = dialog.findViewById(R.id.switch_password_lock);
        // The switch link appears only when user settings exist and hold a non-empty passcode.
        if (userSettingInfo == null || !StringUtil.isNotEmpty(userSettingInfo.getPasscode())) {
            switch_password_lock.setVisibility(View.GONE);
        } else {
            switch_password_lock.setVisibility(View.VISIBLE);
            switch_password_lock.setOnClickListener(this::switchToPasswordLock);
        }

        dialog.findViewById(R.id.log_in_with_a_password).setOnClickListener(this::onLogInWithPasswordClick);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        return dialog;
    }

    private void onFingerprintLogoClick(View v) {
        authenticateFingerprint();
    }

    /**
     * Consumes HOME and shows a toast by returning true; any other key returns false and keeps its
     * default handling.
     */
    private static boolean handleHomeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            ToastHelper.show("home");
            return true;
        }
        return false;
    }

    private void switchToPasswordLock(View v) {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The passcode lock takes over the listener, so it reports the unlock in place of this
            // fragment.
            PasscodeLockDialogFragment lockFragment = PasscodeLockDialogFragment.getInstance();
            lockFragment.listener = listener;

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Adds and shows the passcode lock and hides this one, as three separate commits.
            fragmentManager.beginTransaction().add(lockFragment, "LockFragment").commit();
            fragmentManager.beginTransaction().show(lockFragment).commit();
            fragmentManager.beginTransaction().hide(this).commit();

            // After 200 ms a Timer task removes this fragment and clears the shared instance. It
            // never calls dismiss, so the listener is not fired on this path.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.getSupportFragmentManager().beginTransaction().remove(FingerprintLockFragment.this).commit();
                    instance = null;
                }
            }, 200);
        }
    }

    private void onLogInWithPasswordClick(View v) {
        confirmRelogin();
    }

    @Override
    public void dismiss() {
        // Without a fragment manager, nothing is dismissed and the listener is not called, but
        // instance is still cleared.
        if (getFragmentManager() != null) {
            try {
                // After a normal dismissal the listener fires and is cleared at once. If
                // super.dismiss throws, the listener is still set, so the finally block fires it
                // instead; either way it fires once.
                super.dismiss();
                if (listener != null) {
                    listener.onUnlock();
                    listener = null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (listener != null) {
                    listener.onUnlock();
                }
                listener = null;
            }
        }
        instance = null;
    }


    /************************** 退出登录登录确认 **************************/
    private void confirmRelogin() {
        // The confirm callback is a Kotlin lambda that must return Unit, which onReloginConfirmed
        // supplies.
        ContextExtensionsKt.showConfirm(getActivity(), "确定重新登录？", () -> onReloginConfirmed());
    }

    private Unit onReloginConfirmed() {
        signOut();
        return Unit.INSTANCE;
    }

    private void signOut() {
        // doFinally runs finishLogOut whether the sign-out request succeeds or fails, so the local
        // logout and dismissal happen in both cases.
        apiServiceV3.signOut(new BaseBody())
                .compose(RxSchedulers2.applySchedulers())
                .doFinally(() -> finishLogOut())
                .subscribe(new RxActions());
    }

    private void finishLogOut() throws Exception {
        // The dismiss that follows still calls the listener's onUnlock.
        UtilMethod.logOut(getActivity(), true);
        dismiss();
    }
    /************************** 退出登录登录确认 **************************/




    private void authenticateFingerprint() {
        // A false result leaves the lock on screen, so the user can retry through the logo or
        // leave through the links.
        authenticate(getActivity(), authenticated -> onAuthenticated(authenticated));
    }

    private void onAuthenticated(Boolean authenticated) {
        if (authenticated) dismiss();
    }

    /**
     * Static and independent of fragment state; it turns the prompt's callbacks into one Boolean
     * for the caller.
     */
    public static void authenticate(FragmentActivity activity, Consumer<Boolean> callback) {
        // Only onAuthenticationSucceeded reports true. onAuthenticationError and
        // onAuthenticationFailed report false, and onAuthenticationHelp only shows a toast.
        showBiometricPrompt(activity, new BiometricPromptCompat.IAuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @Nullable CharSequence errString) {
                ToastHelper.show(errString.toString());
                callback.accept(false);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, @Nullable CharSequence helpString) {
                ToastHelper.show(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPromptCompat.IAuthenticationResult result) {
                callback.accept(true);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.accept(false);
            }
        });
    }

    /**
     * Builds a prompt with a title and a cancel button whose handler does nothing, then starts
     * authentication with the given callback.
     */
    public static void showBiometricPrompt(FragmentActivity activity, BiometricPromptCompat.IAuthenticationCallback callback) {
        new BiometricPromptCompat.Builder(activity)
                .setTitle("验证指纹")
                .setNegativeButton("取消", FingerprintLockFragment::onCancelPrompt)
                .build()
                .authenticate(callback);
    }

    private static void onCancelPrompt(DialogInterface d, int i) {
    }


    /**
     * Full-screen dialog showing the fingerprint layout, where onCreateDialog looks up
     * fingerprint_logo, switch_password_lock and log_in_with_a_password.
     */
    static class LockDialog extends Dialog {
        LockDialog(@NonNull Context context) {
            // The one-argument form uses the full-screen, no-title theme, the same one that
            // setStyle sets in onCreate.
            this(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }

        LockDialog(@NonNull Context context, int themeResId) {
            this(context, themeResId, R.layout.fingerprint_layout);
        }

        LockDialog(@NonNull Context context, int themeResId, int layoutId) {
            super(context, themeResId);
            this.setContentView(R.layout.fingerprint_layout);
        }
    }
}
