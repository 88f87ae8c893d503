/*
 * Loads a rewarded video and shows it as soon as loading finishes, passing show, click, reward,
 * completion, close and error events on to a WmRewardListener. Each absReward call builds a new ad
 * object in the rewardVideoAD field, which the listener callbacks read back. Debug logging goes
 * through LogUtil and stays off while show_log is false.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbsRewardVideoProcesser;
import com.talnobex.common.WmRewardListener;

public class TengxunWMRewardVideoProcesser extends AbsRewardVideoProcesser {

	private RewardVideoAD rewardVideoAD;
	private boolean show_log=false;
	public TengxunWMRewardVideoProcesser(Activity activity) {
		super(activity);
	}
	
	/**
	 * The ad and its listener are built on every call from the given appid, AdId and
	 * wmRewardListener, and then loaded.
	 */
	@Override
	public void absReward(String appid,String AdId,int orientation,String userId,final WmRewardListener wmRewardListener) {

		try {
			//激励视频
			{
				rewardVideoAD = new RewardVideoAD(activity, appid, AdId, new RewardVideoADListener() {
					@Override
					public void onADLoad() {
						LogUtil("onADLoad");
						//广告状态检查
						if (!rewardVideoAD.hasShown()) {
							long delta = 1000;//广告过期时间的buffer，单位ms
							// The ad is shown only while more than one second remains before the
							// SDK's expiry time. For example, with elapsedRealtime 10,000 ms and
							// expiry 10,500, the test 10,000 < 9,500 fails and an empty error is
							// reported instead.
							if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
								rewardVideoAD.showAD();// 展示广告
							} else {
								wmRewardListener.onAdError("");
								Log.d("wmReward", "激励视频广告已过期，请再次请求广告后进行广告展示！");
							}
						} else {
							wmRewardListener.onAdError("");
							Log.d("wmReward", "此条广告已经展示过，请再次请求广告后进行广告展示！");
						}
					}

					@Override
					public void onVideoCached() {
						LogUtil("onVideoCached");
					}

					@Override
					public void onADShow() {
						LogUtil("onADShow");
						wmRewardListener.onAdShow();
					}

					@Override
					public void onADExpose() {
						LogUtil("onADExpose");
					}

					@Override
					public void onReward() {
						//广告激励的callback
						LogUtil("onReward");
						// The reward event from the SDK is reported with an empty string.
						wmRewardListener.onRewardVertify("");

					}

					@Override
					public void onADClick() {
						LogUtil("onADClick");
						wmRewardListener.onAdBarClick();
					}

					@Override
					public void onVideoComplete() {
						LogUtil("onVideoComplete");
						wmRewardListener.onVideoCompleted();
					}

					@Override
					public void onADClose() {
						LogUtil("onADClose");
						wmRewardListener.onAdClose();
					}

					@Override
					public void onError(AdError error) {
						LogUtil("onError");
						wmRewardListener.onAdError(error.getErrorMsg());
					}
				});
			}

			if (rewardVideoAD!=null) {
				rewardVideoAD.loadAD();
			}

		} catch (Throwable e) {
			// Any exception while building or loading the ad becomes an error with a fixed
			// message.
			wmRewardListener.onAdError("暂无广告");
		}

	}

	@Override
	public void rewardDestroy() {
	}

	private void LogUtil(String log){
		if (show_log){
			Log.d("TengxunWMRewardVide",log);
		}
	}
}
