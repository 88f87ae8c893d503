/*
 * Loads one native express ad into a caller's ViewGroup and passes its events on to a
 * WmExpressAdListener. The constructor watches the application's activity lifecycle so that, when
 * the owning activity is destroyed, the callback unregisters itself and the last loaded ad view is
 * destroyed. nativeExpressAd builds the SDK loader, sets its video options and starts the load,
 * while the view is rendered and added to the container inside onADLoaded. Render failures, load
 * errors and any exception thrown during setup all reach the listener as onNoAD.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbstractWMExpressSDKProcessor;
import com.talnobex.common.WmExpressAdListener;

import java.util.List;

public class TengxunWMExpressSDKProcesser extends  AbstractWMExpressSDKProcessor{


    /**
     * Holds only the most recently loaded view, so onDestroy releases just this one.
     */
    private NativeExpressADView adView;
    private NativeExpressAD nativeExpressAD;

	public TengxunWMExpressSDKProcesser(final Activity activity) {
		super(activity);
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity destroyed) {
				// The destruction of any other activity is ignored; this compares identity with
				// the activity given to the constructor.
				if (destroyed == activity) {
					destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
					onDestroy();
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	@Override
	public void nativeExpressAd(final ViewGroup rl_Express, String appid, String placeId, final WmExpressAdListener listener) {

		try {
			nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), appid, placeId, new NativeExpressAD.NativeExpressADListener() {
				@Override
				public void onADLoaded(List<NativeExpressADView> list) {
					// Only the first view of the delivered list is used, and it is rendered and
					// attached at once, before onRenderSuccess arrives.
					adView =list.get(0);
					adView.render();
					rl_Express.addView(adView);
				}

				@Override
				public void onRenderFail(NativeExpressADView nativeExpressADView) {
					listener.onNoAD("渲染失败");
				}

				@Override
				public void onADExposure(NativeExpressADView nativeExpressADView) {
					listener.onADExposure();
				}

				@Override
				public void onADClicked(NativeExpressADView nativeExpressADView) {
					listener.onADClicked();
				}

				@Override
				public void onADClosed(NativeExpressADView nativeExpressADView) {
					listener.onADClosed();
				}

				@Override
				public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

				}

				@Override
				public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

				}

				@Override
				public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

				}

				@Override
				public void onNoAD(AdError adError) {
					// The error code and message are joined as "code : message".
					listener.onNoAD(adError.getErrorCode()+" : " +adError.getErrorMsg());
				}

				@Override
				public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

				}
			});
			VideoOption videoOption = new VideoOption.Builder()
					.setAutoPlayPolicy(0)// WIFI 环境下可以自动播放视频
					.setAutoPlayMuted(true) // 自动播放时为静音
					.build();
			nativeExpressAD.setVideoOption(videoOption);
			nativeExpressAD.loadAD(1);
		} catch (Throwable e) {
			listener.onNoAD("渲染失败");
		}

	}

	private void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
	}
}
