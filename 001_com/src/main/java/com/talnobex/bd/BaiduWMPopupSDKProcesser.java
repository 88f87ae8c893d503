/*
 * Wraps a Baidu interstitial ad behind the common popup processor API. topup registers the app id,
 * creates and loads the InterstitialAd, and forwards each SDK callback to the caller's listener.
 * The instance is kept in interAd so that loadAd, showAd, closeAd and destroyAd act on it later;
 * each of them does nothing while it is null. Errors in those later calls are caught and at most
 * printed.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

public class BaiduWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor {
    private InterstitialAd interAd;
    public BaiduWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    /**
     * Returns the stored interAd, which stays null if creation failed on the first call. Every
     * forwarded callback checks the listener for null, and a thrown error is reported through
     * onNoAd with a message meaning "no ad for now".
     */
    @Override
    public InterstitialAd topup(String appSid, String adsolId, AbsInterstitialADListener absInterstitialADListener) {
        try{
            AdView.setAppSid(activity, appSid);
            interAd = new InterstitialAd(activity, adsolId);
            interAd.loadAd();
           interAd.setListener(new InterstitialAdListener() {
               @Override
               public void onAdReady() {
                   if (absInterstitialADListener != null) {
                       absInterstitialADListener.onReceive();
                   }
               }

               @Override
               public void onAdPresent() {
                   if (absInterstitialADListener != null) {
                       absInterstitialADListener.onAdOpen();
                   }
               }

               @Override
               public void onAdClick(InterstitialAd interstitialAd) {
                   if (absInterstitialADListener != null) {
                       absInterstitialADListener.onADClicked();
                   }
               }

               @Override
               public void onAdDismissed() {
                   if (absInterstitialADListener != null) {
                       absInterstitialADListener.onAdDismiss();
                   }
               }

               @Override
               public void onAdFailed(String reason) {
                   if (absInterstitialADListener != null) {
                       absInterstitialADListener.onNoAd(reason);
                   }
               }
           });
        } catch (Throwable throwable){
            if (absInterstitialADListener != null) {
                absInterstitialADListener.onNoAd("暂无广告");
            }
        }

        return interAd;
    }

    @Override
    public void loadAd() {
        try{
            if(interAd != null){
                if(!interAd.isAdReady()){
                    interAd.loadAd();
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void showAd() {
        // Shows the ad on the activity given to the constructor.
        try{
            if(interAd != null){
                interAd.showAd(activity);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void closeAd() {
        try{
            if(interAd != null){
                interAd.destroy();
            }
        }catch(Throwable e){
        }
    }

    @Override
    public void destroyAd() {
        try{
            if(interAd != null){
                interAd.destroy();
            }
        }catch(Throwable e){
        }
    }

    @Override
    public Object topupXunfei(ViewGroup interactionView, String appSid, String adsolId, AbsInterstitialADListener listener) {
        return null;
    }
}
