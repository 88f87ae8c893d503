/* Stand-in for the Oneway ad SDK: no ad service here, so the rewarded ad is never ready and loading ends in onSdkError. */
package mobi.oneway.sdk;

public interface OWRewardedAdListener {
    void onAdReady();
    void onAdShow(String tag);
    void onAdClick(String tag);
    void onAdClose(String tag, OnewayAdCloseType type);
    void onAdFinish(String tag, OnewayAdCloseType type);
    void onSdkError(OnewaySdkError error, String message);
}
