/* Stand-in for ImmersionBar (com.gyf.barlibrary, not served): sets the status bar colour, font shade and flags on the window. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Collects the settings of one activity, fragment or dialog window and applies them in init().
 */
public class ImmersionBar {
    private final Activity activity;
    private final DialogFragment dialogFragment;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private boolean navigationBarColorSet;
    private float navigationBarAlpha = 1f;
    private boolean darkFont;
    private boolean fits;
    private boolean keyboardEnable;
    private boolean supportActionBar;
    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity, DialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.requireActivity(), null);
    }

    public static ImmersionBar with(DialogFragment fragment) {
        return new ImmersionBar(fragment.requireActivity(), fragment);
    }

    private Window window() {
        if (dialogFragment != null) {
            Dialog dialog = dialogFragment.getDialog();
            return dialog == null ? null : dialog.getWindow();
        }
        return activity.getWindow();
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        navigationBarColorSet = true;
        return this;
    }

    /** Sets the opacity (0 clear .. 1 opaque) of the navigation bar colour. */
    public ImmersionBar navigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        return statusBarDarkFont(dark);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar supportActionBar(boolean support) {
        supportActionBar = support;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** Back to the defaults before new settings. */
    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        navigationBarColorSet = false;
        navigationBarAlpha = 1f;
        darkFont = false;
        fits = false;
        keyboardEnable = false;
        supportActionBar = false;
        barHide = BarHide.FLAG_SHOW_BAR;
        return this;
    }

    public void init() {
        Window window = window();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarColor);
        if (navigationBarColorSet) {
            window.setNavigationBarColor(androidx.core.graphics.ColorUtils.setAlphaComponent(navigationBarColor,
                    Math.round(Color.alpha(navigationBarColor) * navigationBarAlpha)));
        }
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int ui = 0;
        if (!fits && !supportActionBar) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkFont) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(ui);
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Forgets the window; later calls do nothing harmful. */
    public void destroy() {
        reset();
    }
}
