/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer, under the real and obfuscated names its callers use. */
package com.shuyu.gsyvideoplayer.a;

/** An obfuscated player-helper type a caller only declares a field of. */
public class a_2 {
}
