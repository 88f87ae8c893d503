package com.dratevan.dev.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.di.LovenoteInjection;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.activity.PasscodeLockDialogFragment;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The app's base activity, the activity counterpart of {@link BaseFragment}: it is registered on
 * the EventBus from create to destroy, holds the subscriptions it disposes on destroy, styles the
 * status bar through {@link #setupImmersionBar()}, tracks events and shows the one
 * {@link HoloDialogFragment} a screen has at a time.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ImmersionStyle {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscriptions that live only while the activity is started; cleared in onStop.
     */
    protected final CompositeDisposable stopDisposables = new CompositeDisposable();

    protected ImmersionBar mImmersionBar;

    private HoloDialogFragment mDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A screen started with an argument in its intent reads it before anything else.
        if (this instanceof ForActivityArgument) {
            ((ForActivityArgument<?>) this).tryParseIntentForArgument(getIntent());
        }
        // Activities marked HasInjection or HasUserInjection get their fields before the framework
        // restores fragments, which may read them.
        LovenoteInjection.inject(this);
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new EventBusExistanceRegister(this));
    }

    /**
     * The content view is set by now, so the bar styling applies to the finished layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupImmersionBar();
    }

    /**
     * For subclasses whose onResume must reach the framework's without this class's.
     */
    protected void onSuperResume() {
        super.onResume();
    }

    private boolean entered;

    /** Set when a screen's start brings the app to the foreground; cleared once the passcode lock lets the user in. */
    private static boolean locked;

    @Override
    protected void onStart() {
        super.onStart();
        locked |= App.isForeground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locked) {
            // Asks the stored passcode first; with none set it lets the user in at once.
            PasscodeLockDialogFragment.show(this, () -> {
                locked = false;
                enter();
            });
        } else {
            enter();
        }
    }

    private void enter() {
        if (!entered) {
            entered = true;
            firstEnterOrAfterUnlocked();
        }
    }

    /**
     * Runs on the first resume of the page, after the passcode lock when it asks; subclasses start the work that
     * needs the page shown.
     */
    protected void firstEnterOrAfterUnlocked() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopDisposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        mImmersionBar = null;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * Created on first use and reused until onDestroy releases it.
     */
    public ImmersionBar getImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        return mImmersionBar;
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Shows a {@link HoloDialogFragment} of the given type and keeps it, so that
     * {@link #cancleDialogFragment()} can close it later.
     */
    public DialogFragment showDialogFragment(int type, DialogData dialogData) {
        mDialogFragment = HoloDialogFragment.getInstance(type);
        mDialogFragment.setDialogData(dialogData);
        mDialogFragment.show(getSupportFragmentManager(), dialogData.getTag());
        return mDialogFragment;
    }

    public void cancleDialogFragment() {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
            mDialogFragment = null;
        }
    }

    /**
     * Runs action when the community (Aiya) user exists; otherwise asks for the nickname, creates
     * the user, and runs action once it is created.
     */
    public void requestAiyaUser(Runnable action) {
        CurrentAiyaUser current = App.getInstance().getAppComponent().currentAiyaUser();
        AiyaUser user = current.getUser();
        if (user != null && user.getMongoId() != 0) {
            action.run();
            return;
        }
        ContextHelperKt.showCompleteAiyaUserName(this, user, (prefix, suffix, finish) -> {
            AiyaUserRequest.PutUserBody body = new AiyaUserRequest.PutUserBody();
            body.setLover_mark_prefix(prefix);
            body.setLover_mark_postfix(suffix);
            disposables.add(App.getInstance().getAppComponent().aiyaApiServiceV3().postUser(body)
                    .compose(Transformers.<BaseJsonType<AiyaUser>>applyAPIHandlers())
                    .subscribeWith(EmptyObserver.onNext(result -> {
                        if (result.getData() != null) {
                            current.refresh(result.getData());
                        }
                        finish.invoke();
                        action.run();
                    })));
            return kotlin.Unit.INSTANCE;
        });
    }

    public void trackEvent(String event) {
        ContextHelperKt.trackEvent(this, event);
    }

    public void trackEvent(String event, String label) {
        ContextHelperKt.trackEvent(this, event, label);
    }

    public void trackEvent(String event, Map<String, String> map) {
        ContextHelperKt.trackEvent(this, event, map);
    }

    public void setUmengEvent(String event) {
        trackEvent(event);
    }

    public void setUmengEvent(String event, Map<String, String> map) {
        trackEvent(event, map);
    }

    /**
     * Subscribed here so that every activity can be registered; subclasses override it to handle
     * the events they care about.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    /**
     * A no-op by default, so a subclass overrides it only when it registers itself as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }
}
