package com.dratevan.dev.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.stub.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Screens started as their callers start them, for a user signed in (LoginEvent builds the user graph) against the
 * backend stand-in: each must come through create, start and resume and show its layout.
 */
public abstract class SignedInScreens {

    protected static BackendServer server;
    /** The stand-in's data folder. */
    protected static Path data;
    protected Activity from;

    /** Before App is made, so that the clients it builds point at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempDirectory("backend");
        server = new BackendServer(data);
        System.setProperty("lovenote.backend", "http://127.0.0.1:" + server.start(0));
        AppStatics.reset();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty("lovenote.backend");
    }

    @Before
    public void signIn() {
        EventBus.getDefault().post(new LoginEvent(7));
        // What signing in stores besides the id: the user's and the partner's profiles and the couple.
        UserPreferences user = ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences();
        UserType me = new UserType();
        me.setId(7);
        user.setUserInfo(me);
        UserType partner = new UserType();
        partner.setId(8);
        user.setOtherInfo(partner);
        user.setLoverInfo(new LoverType());
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        AppStatics.reset();
    }

    /** Registers an account as the register screens do and signs it in as the sign-in screen does; its kiwi user id. */
    protected static int signUp(String phone, String nickname, int gender) {
        App app = (App) RuntimeEnvironment.getApplication();
        await(app.getAppComponent().apiServiceV3().verifyCode(new VerifyCodeParams(phone, "register", null)));
        int code = server.backend.smsCode(phone);
        await(SingleApi.register(new UserRegisterRequest(phone, code, "secret", new AvatarInfo("static.media.example", "a.png", 100, 100),
                gender, nickname, "1995-05-20", 0)));
        return signInAs(phone);
    }

    protected static int signInAs(String phone) {
        UserLoginResponse login = await(SingleApi.loginWithPassword(phone, "secret", 0));
        ((App) RuntimeEnvironment.getApplication()).getPersistence().setOauthInfo(login.getAccessTokenInfo());
        EventBus.getDefault().post(new LoginEvent(login.getUser().getKiwiUserId()));
        // What the sign-in screen stores of the account: its id and telephone.
        UserType me = new UserType();
        me.setId(login.getUser().getKiwiUserId());
        me.setTelephone(phone);
        ((App) RuntimeEnvironment.getApplication()).getUserComponent().userPreferences().setUserInfo(me);
        return login.getUser().getKiwiUserId();
    }

    /** The first answer of a call the app's clients make, its results delivered on the main thread as in the app. */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Observable<T> call) {
        Object[] out = new Object[1];
        Disposable d = call.firstElement().subscribe(r -> out[0] = r, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) throw new AssertionError((Throwable) out[0]);
        return (T) out[0];
    }

    protected static <T> T await(Maybe<T> call) {
        return await(call.toObservable());
    }

    /** Runs the main thread (and its timers) until the condition holds; fails after 20 s. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the last call started, brought up. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Runnable caller) throws Exception {
        Intent intent = started(caller);
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected Intent started(Runnable caller) {
        caller.run();
        return shadowOf(from).getNextStartedActivity();
    }

    protected Intent to(Class<? extends Activity> screen) {
        return new Intent(from, screen);
    }

    /** Starts each screen through create, start and resume; lists those that fail or show nothing. */
    protected static void assertComeUp(Intent... intents) {
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getShortClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen =
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) {
                    failed.add(name + ": no layout");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        assertEquals("", String.join("\n", failed));
    }
}
