/* Stand-in for the iFlytek voiceads ad SDK: no ad service here, so every ad request ends in onAdFailed and no ad is ever filled. */
package com.iflytek.voiceads;

public enum IFLYAdSize {
    BANNER, INTERSTITIAL
}
