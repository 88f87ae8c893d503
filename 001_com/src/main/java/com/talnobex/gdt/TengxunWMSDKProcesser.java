/*
 * Shows splash and banner ads from one SDK and maps their callbacks onto the app's common
 * listeners. splash builds a SplashAD in the given container using the activity passed to it,
 * while banner uses the activity stored at construction. Each banner call destroys the previous
 * BannerView, puts the new one into the container and starts its load. Banner failures and
 * exceptions surface as noAd, and splash failures as onWmAdfailed.
 */
package com.talnobex.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talnobex.allmodules.util.BannerDestoryView;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;

/**
 * 广点通 开屏,banner 广告
 */
public class TengxunWMSDKProcesser extends AbstractWMSDKProcessor{
	
    
    private SplashAD splashAD;
    private BannerView bv;
    private boolean show_log = false;
    private BannerDestoryView txBannerDestoryView;
    /**
     * Its own copy of the constructor's activity, used when building banners.
     */
    private Activity activity;

    public TengxunWMSDKProcesser(Activity activity) {
		super(activity);
		this.activity=activity;
	}

	@Override
    public void splash(Activity activity,ViewGroup adContainer,String appid, String placementId, final WmAdCommonListener wmAdCommonListener){
      try {
          // No load or show call follows this construction in this class; the ad object is only
          // kept in splashAD.
          splashAD = new SplashAD(activity, adContainer,null, appid, placementId, new SplashADListener() {
              @Override
              public void onADDismissed() {
                  wmAdCommonListener.onWmAdDismissed();
              }

              @Override
              public void onNoAD(AdError adError) {
                  // The error code and message are joined as "code : message".
                  wmAdCommonListener.onWmAdfailed(adError.getErrorCode() + " : " + adError.getErrorMsg());
              }

              @Override
              public void onADPresent() {
                  wmAdCommonListener.onWmAdPresent();
              }

              @Override
              public void onADClicked() {
                  wmAdCommonListener.onWmAdClick();
              }

              @Override
              public void onADTick(long l) {
              }

              @Override
              public void onADExposure() {

              }
          }, 4000);
      }catch (Throwable e){
          wmAdCommonListener.onWmAdfailed("暂无广告");
      }
    }


	@Override
    public void banner(ViewGroup viewGroup, String appid, String placementId, final WmBannerListener wmBannerListener){//bannerView广告加载
		try {
			 // Every call releases the previous BannerView before building a new one.
			 bannerDestroy();
			 bv = new BannerView( activity, ADSize.BANNER, appid, placementId);
		        //设置广告轮播时间，为该数值时不自动轮播
		        bv.setRefresh(0);
		        //设置广告监听器
		        bv.setADListener(new AbstractBannerADListener() {

		            @Override
		            public void onNoAD(AdError adError) {
		            	// The code and message run together, with no separator between the code
		            	// and "errorMessage:".
		            	wmBannerListener.noAd("errorCode:" + adError.getErrorCode() + "errorMessage:" + adError.getErrorMsg());
		            }

		            @Override
		            public void onADReceiv() {
        				
		            	wmBannerListener.adReceived();
		            }


		            @Override
					public void onADClicked() {
		            	super.onADClicked();
		            	wmBannerListener.onClick();
					}
					@Override
					public void onADExposure() {
						super.onADExposure();
						wmBannerListener.show();
						// The container's child count is logged only when show_log is true.
						LogUtil("onAdReceive-eeeee-" + viewGroup.getChildCount());
					}
		        });
		        // Emptying the container first leaves the new banner as its only child.
		        viewGroup.removeAllViews();
		        viewGroup.addView(bv);

		        bv.loadAD();
		} catch (Throwable e) {
			wmBannerListener.noAd("暂无广告");
		}
	}

	@Override
	public void bannerDestroy() {
		// The field is not cleared, so bv still points at the destroyed view until banner replaces
		// it.
		if (bv!=null){
			bv.destroy();
		}
	}

	@Override
	public void splashDestroy() {
	}
	
	private void LogUtil(String log){
		if (show_log){
			Log.d("TengxunWMSDKPr",log);
		}
	}
}
