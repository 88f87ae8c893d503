/*
 * Sets the fade-in transition for opening the image-and-text page; call it right after
 * startActivity so the platform applies it.
 */
package com.dratevan.dev.util;

import android.app.Activity;

import com.dratevan.dev.R;

/**
 * 动画统一处理
 */
public class PendingTransitionUtil {

	/**
	 * 图文点击进入动画
	 */
	public static void PendingInNoteImage(Activity activity) {

		activity.overridePendingTransition(R.anim.abc_fade_in,
				R.anim.nothing);

	}

	/**
	 * 图文点击退出动画
	 */
	public static void PendingOutNoteImage(Activity activity) {
	}

}
