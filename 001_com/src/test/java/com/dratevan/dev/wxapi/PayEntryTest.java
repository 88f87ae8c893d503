package com.dratevan.dev.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.alipay.sdk.app.PayTask;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.common.ActivityArguments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pay screen answers its caller with pay_result: the payment services here stay unpaid unless a test pays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayEntryTest {

    @After
    public void unpaidAgain() {
        PayTask.setPaid(false);
    }

    private static String pay(String channel) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryHelperActivity.class)
                .putExtra(ActivityArguments.ARGUMENTS, (Parcelable) new PayType("app_id=1&biz_content=order", "LN1", channel, "buy"));
        Activity activity = Robolectric.buildActivity(WXPayEntryHelperActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("pay_result");
    }

    @Test
    public void alipayAnswersCancelUnlessPaidAndWeChatIsMissing() throws Exception {
        assertEquals("cancel", pay("alipay"));
        PayTask.setPaid(true);
        assertEquals("success", pay("alipay"));
        assertEquals("invalid", pay("wx"));
        assertEquals("invalid", pay("unionpay"));
    }
}
