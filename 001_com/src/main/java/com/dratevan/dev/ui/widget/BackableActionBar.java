/*
 * Builds a custom action bar from an inflated layout and installs it as the support action bar's
 * custom view. It has a back area, left, center and right slots, and a row of extra icon buttons.
 * The constructor only inflates and wires the views; an attach, render or style method must then
 * place the container in the toolbar. attachToActionBar, attachTransparent and restoreDefaultStyle
 * also store the white background that the fade uses. Scroll positions come in through the
 * ScrollListener, onListScrolled or onRecyclerScrolled, are clamped to 0..fadingHeight, and are
 * mapped to a background alpha and to colors blended from white toward the theme color. Setters
 * look their views up in the container by id on each call, and several of them hide a sibling view
 * so that a slot shows one thing at a time.
 */
package com.dratevan.dev.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;

/**
 * 带后退键的actionbar.
 *
 * @see #updateColors(double)
 */
public class BackableActionBar {

    private static String TAG = BackableActionBar.class.getSimpleName();

    private final static int ZERO_ALPHA = 0;

    private final static int OPAQUE_ALPHA = 255;

    /**
     * Resolved once, when the class is first loaded, from App.getInstance()'s resources; it is the
     * white end of every color blend.
     */
    private final static int WHITE_COLOR = App.getInstance().getResources().getColor(R.color.white);

    /**
     * Scroll distance in pixels over which the bar goes from transparent to opaque. No shown code
     * changes it, and it is the divisor in scrollToAlpha, updateColors and the touch blend, so it
     * must stay above zero.
     */
    private int fadingHeight = 600;

    /**
     * 中间标题的默认字体颜色
     */
    private int actionBarTextColor = App.getInstance().getResources().getColor(R.color.actionbar_text_color);

    /**
     * 未滚动时中间标题的字体颜色
     */
    private int centerTextStartColor = App.getInstance().getResources().getColor(R.color.white);

    /**
     * Buttons added by addIconButton, in order. Its size sets the right margin of the next button,
     * and updateColors recolors each entry.
     */
    private ArrayList<ImageView> iconViews = new ArrayList<ImageView>();
    /** The words laid over the icons addIconButton added. */
    private final ArrayList<TextView> iconWords = new ArrayList<>();

    // 图标和左侧标题的主题颜色
    private int themeColor = App.getInstance().getResources().getColor(SkinHelper.getThemeColor());

    private AppCompatActivity activity;

    /**
     * Root inflated in the constructor; every setter finds its views in it by id, so setters work
     * both before and after it is attached.
     */
    private View container;

    /**
     * Image layer whose alpha carries the fade; setBackgroundAlpha installs backgroundDrawable
     * into it.
     */
    private AppCompatImageView backgroundImage;

    /**
     * Null until attachToActionBar, restoreDefaultStyle or attachTransparent stores a white
     * ColorDrawable.
     */
    private Drawable backgroundDrawable;

    /**
     * Set only by attachToActionBar and attachTransparent, from the parent that the support action
     * bar gives the container.
     */
    private Toolbar toolbar;

    private IconImageView rightIconView;

    private IconImageView leftIconView;

    private TextView leftTitle;

    private TextView centerTitle;

    private ScrollListener scrollListener;

    private final View headLine;

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    /** The screens' name for {@link #getScrollListener()}: fades the bar as the list scrolls. */
    public ScrollListener getOnScrollChangedCallback() {
        return scrollListener;
    }

    /**
     * Requires the activity to have a support action bar, since each setup call dereferences it.
     * The bar is set to show only a custom view, but the container is not attached until an attach
     * or render method runs.
     */
    public BackableActionBar(final AppCompatActivity activity) {
        this.activity = activity;
        activity.getDelegate().getSupportActionBar().setHomeButtonEnabled(false);
        activity.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getDelegate().getSupportActionBar().setDisplayShowCustomEnabled(true);
        activity.getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Inflated without a parent, so the layout root's own layout params are dropped;
        // setCustomView later supplies MATCH_PARENT params.
        container = activity.getLayoutInflater().inflate(R.layout.backable_actionbar_container, null);
        // Tapping the whole left area calls onBackPressed, until setLeftClickListener replaces the
        // handler or setLeftView hides the area.
        container.findViewById(R.id.backable_actionbar_left_layout).setOnClickListener(v -> onBackClick(activity, v));
        headLine = container.findViewById(R.id.head_line);
        backgroundImage = (AppCompatImageView) container.findViewById(R.id.action_bar_background);
        leftTitle = (TextView) container.findViewById(R.id.backable_actionbar_left_title);
        leftTitle.setTextColor(App.getInstance().getResources().getColor(SkinHelper.getThemeColor()));
        // This local shadows the field and holds the right text button; the field itself is
        // assigned from the center title id a few lines below.
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_right_btn);
        centerTitle.setTextColor(App.getInstance().getResources().getColor(SkinHelper.getThemeColor()));
        rightIconView = (IconImageView) container.findViewById(R.id.backable_actionbar_right_btn_iv);
        leftIconView = (IconImageView) container.findViewById(R.id.backable_actionbar_leftest_btn);
        // The left icon starts labeled with the back string and the right icon with an empty word;
        // the icon setters later replace these with iconWord labels.
        leftIconView.setWord(container.findViewById(R.id.backable_actionbar_leftest_word), activity.getString(R.string.back));
        rightIconView.setWord(container.findViewById(R.id.backable_actionbar_right_word), "");
        this.centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        scrollListener = new ScrollListener() {
            // Y of the previous touch event, so each move step adds only the finger travel since
            // the last event.
            private int lastTouchY;

            @Override
            public void onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = v.getScrollY();
                        Log.i(TAG, "scrollY:" + scrollY + " ;-fadingHeight" + fadingHeight);
                        int currentY = (int) event.getY();
                        // A finger moving up gives a positive step. Example: with view scrollY 0
                        // and the finger moving from 500 to 350, the offset is 150. The alpha
                        // becomes 255*150/600 = 63, and with a red of 255 for white and 55 for the
                        // theme, the right icon's red is 255 + (55-255)*150/600 = 205.
                        scrollY += lastTouchY - currentY;
                        scrollY = clampScroll(scrollY);
                        // Only the right icon is recolored on this path; updateColors is not
                        // called, so the left icon, the titles and the added buttons keep their
                        // current colors.
                        if (rightIconView != null) {
                            rightIconView.setColor(Color.rgb(
                                    Color.red(WHITE_COLOR) + (Color.red(themeColor) - Color.red(WHITE_COLOR)) * scrollY / fadingHeight,
                                    Color.green(WHITE_COLOR) + (Color.green(themeColor) - Color.green(WHITE_COLOR)) * scrollY / fadingHeight,
                                    Color.blue(WHITE_COLOR) + (Color.blue(themeColor) - Color.blue(WHITE_COLOR)) * scrollY / fadingHeight));
                        }
                        setBackgroundAlpha(scrollToAlpha(scrollY));
                        lastTouchY = currentY;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The position arguments are ignored; onListScrolled derives the offset from the
                // list's first child instead.
                onListScrolled(view);
            }
        };
    }

    private static void onBackClick(AppCompatActivity activity, View v) {
        activity.onBackPressed();
    }

    public View getLeftLayout() {
        return container.findViewById(R.id.backable_actionbar_left_layout);
    }

    /**
     * 可能为 View.GONE or View.VISIBLE
     */
    public void setToolbarVisibility(int visibility) {
        // Does nothing before toolbar has been stored, and any exception from the toolbar is
        // printed and swallowed.
        try {
            if (toolbar != null) {
                this.toolbar.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackgroundAlpha(int alpha) {
        // backgroundDrawable is reinstalled on each call, so a call made before it is stored
        // leaves the image empty; alpha is expected in 0..255, as scrollToAlpha produces.
        backgroundImage.setImageDrawable(backgroundDrawable);
        backgroundImage.setImageAlpha(alpha);
    }

    public int scrollToAlpha(int scrollY) {
        // Integer math after clamping keeps the result in 0..255: 300 px gives 255*300/600 = 127,
        // and 900 px clamps to 600 and gives 255.
        return ZERO_ALPHA + OPAQUE_ALPHA * clampScroll(scrollY) / fadingHeight;
    }

    public int clampScroll(int scrollY) {
        // First caps the offset at fadingHeight, then raises negative values to 0.
        scrollY = scrollY > fadingHeight ? fadingHeight : scrollY;
        scrollY = scrollY < 0 ? 0 : scrollY;
        return scrollY;
    }

    /**
     * Blends the icons, left title and right text from white (ratio 0) to themeColor (ratio 1). It blends the
     * center title from centerTextStartColor to actionBarTextColor. ratio is not clamped here;
     * onListScrolled and onRecyclerScrolled clamp before calling. Example: 150/600 = 0.25, white R
     * 255, theme R 55 gives (55-255)*0.25+255 = 205. Color.rgb always yields an opaque color.
     */
    public void updateColors(double scrollY) {
        int whiteR = Color.red(WHITE_COLOR);
        int whiteG = Color.green(WHITE_COLOR);
        int whiteB = Color.blue(WHITE_COLOR);
        int fromR = Color.red(themeColor);
        int fromG = Color.green(themeColor);
        int fromB = Color.blue(themeColor);
        // A double divided by an int, so the ratio keeps its fraction; the (int) casts below
        // truncate each channel toward zero.
        double ratio = scrollY / fadingHeight;
        int iconsColor = Color.rgb((int) ((fromR - whiteR) * ratio) + whiteR,
                (int) ((fromG - whiteG) * ratio) + whiteG, (int) ((fromB - whiteB) * ratio) + whiteB);
        rightIconView.setColor(iconsColor);
        leftIconView.setColor(iconsColor);
        leftTitle.setTextColor(iconsColor);
        ((TextView) container.findViewById(R.id.backable_actionbar_right_btn)).setTextColor(iconsColor);
        // addIconButton casts the same inflated view to IconImageView, so the entries that reach
        // this loop are of that type.
        for (ImageView icon : iconViews) {
            ((IconImageView) icon).setColor(iconsColor);
        }
        int textStartR = Color.red(centerTextStartColor);
        int textStartG = Color.green(centerTextStartColor);
        int textStartB = Color.blue(centerTextStartColor);
        int textEndR = Color.red(actionBarTextColor);
        int textEndG = Color.green(actionBarTextColor);
        int textEndB = Color.blue(actionBarTextColor);
        // The center title blends between its own start and end colors, using the same ratio as
        // the icons.
        int textColor = Color.rgb((int) ((textEndR - textStartR) * ratio) + textStartR,
                (int) ((textEndG - textStartG) * ratio) + textStartG,
                (int) ((textEndB - textStartB) * ratio) + textStartB);
        centerTitle.setTextColor(textColor);
    }

    /**
     * Changes only the picture and its word; the click handler and the left title stay as they
     * were.
     */
    public View setLeftestIconRes(int iconRes) {
        ImageView icon = (ImageView) container.findViewById(R.id.backable_actionbar_leftest_btn);
        icon.setImageResource(iconRes);
        leftIconView.setWord(container.findViewById(R.id.backable_actionbar_leftest_word), iconWord(iconRes));

        return icon;
    }

    /**
     * Only the icon view is hidden; the surrounding left layout and its click handler remain.
     */
    public void hideLeftestIcon() {
        ImageView icon = (ImageView) container.findViewById(R.id.backable_actionbar_leftest_btn);
        icon.setVisibility(View.GONE);
    }

    public void setHeadLineVisible(boolean isVisible) {
        if (isVisible) {
            this.headLine.setVisibility(View.VISIBLE);
        } else {
            this.headLine.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the icon its own click handler and hides the left title, so the icon stands alone in
     * the left area.
     */
    public View setLeftestIcon(int iconRes, View.OnClickListener listener) {
        ImageView icon = (ImageView) container.findViewById(R.id.backable_actionbar_leftest_btn);
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);
        leftIconView.setWord(container.findViewById(R.id.backable_actionbar_leftest_word), iconWord(iconRes));

        TextView leftTitle = (TextView) container.findViewById(R.id.backable_actionbar_left_title);
        leftTitle.setVisibility(View.GONE);

        return icon;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        LinearLayout leftLayout = (LinearLayout) container.findViewById(R.id.backable_actionbar_left_layout);

        // Replaces the onBackClick handler set in the constructor.
        leftLayout.setOnClickListener(listener);
    }

    /** The screens' name for {@link #setLeftestIcon(int, View.OnClickListener)}. */
    public View setLeftIcon(int iconRes, View.OnClickListener listener) {
        return setLeftestIcon(iconRes, listener);
    }

    /**
     * Sets text and visibility only; the color stays as set at construction or by the last style
     * or scroll update.
     */
    public View setLeftTitle(String leftText) {
        TextView leftTitle = (TextView) container.findViewById(R.id.backable_actionbar_left_title);
        leftTitle.setText(leftText);
        leftTitle.setVisibility(View.VISIBLE);

        return leftTitle;
    }

    public View setLeftTitle(String leftText, View.OnClickListener listener) {
        TextView leftTitle = (TextView) container.findViewById(R.id.backable_actionbar_left_title);
        leftTitle.setText(leftText);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setOnClickListener(listener);

        return leftTitle;
    }

    public View setLeftTitleRes(int leftTextRes) {
        TextView leftTitle = (TextView) container.findViewById(R.id.backable_actionbar_left_title);
        leftTitle.setText(leftTextRes);
        leftTitle.setVisibility(View.VISIBLE);

        return leftTitle;
    }

    public View setCenterTitleText(String centerText) {
        centerText = StringUtil.getSafeString(centerText);
        // Delegates with a null listener, which leaves any earlier click listener on the title in
        // place.
        return setCenterTitleText(centerText, null);
    }

    public View setCenterTitle(String centerText) {
        return setCenterTitleText(centerText);
    }

    public void setLeftVisibility(boolean visible) {
        setLeftLayoutVisible(visible);
    }

    public View setRightImageBtn(int iconRes, View.OnClickListener listener) {
        return setRightIcon(iconRes, listener);
    }

    /**
     * Puts the bar in the action bar with its default, non-fading look.
     */
    public void render() {
        restoreDefaultStyle();
    }

    public View setCenterTitle(Spannable spannable) {
        return setCenterTitle(spannable, null);
    }

    public TextView setCenterTitleText(String centerText,
                                       View.OnClickListener listener) {
        centerText = StringUtil.getSafeString(centerText);
        Spannable spannable = new SpannableString(centerText);

        return setCenterTitle(spannable, listener);
    }

    public TextView setCenterTitle(String text, View.OnClickListener listener) {
        return setCenterTitle(new SpannableString(StringUtil.getSafeString(text)), listener);
    }

    public TextView setCenterTitle(String text, boolean shadow, View.OnClickListener listener) {
        text = StringUtil.getSafeString(text);
        Spannable spannable = new SpannableString(text);

        return setCenterTitle(spannable, shadow, listener);
    }

    /**
     * A null listener is skipped rather than set, so a listener from an earlier call keeps
     * working. Unlike the shadow overload, this does not hide the custom center view.
     */
    public TextView setCenterTitle(Spannable spannable, View.OnClickListener listener) {
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        centerTitle.setText(spannable);
        centerTitle.setVisibility(View.VISIBLE);

        if (listener != null) {
            centerTitle.setOnClickListener(listener);
        }

        return centerTitle;
    }

    public View setCenterTitleRes(int titleRes) {
        return setCenterTitleRes(titleRes, null);
    }

    public TextView setCenterTitle(Spannable spannable, boolean shadow, View.OnClickListener listener) {
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        // Hides the custom center view so the text has the slot to itself.
        container.findViewById(R.id.backable_actionbar_center_view).setVisibility(View.GONE);

        // The shadow is only ever added here, never removed, so a later call with shadow false
        // keeps a shadow set earlier.
        if (shadow) {
            centerTitle.setShadowLayer(
                    LNDimensionUtil.dp2px(1),
                    0,
                    0,
                    Color.parseColor("#40000000"));
        }
        centerTitle.setText(spannable);
        centerTitle.setVisibility(View.VISIBLE);
        if (listener != null) {
            centerTitle.setOnClickListener(listener);
        }

        return centerTitle;
    }

    /**
     * Swaps the plain center title for the time text and its icon; setCenterPlainTitle swaps them
     * back.
     */
    public void setCenterTimeTitle(String text, View.OnClickListener listener) {
        container.findViewById(R.id.backable_actionbar_center_title).setVisibility(View.GONE);
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title_time);
        centerTitle.setVisibility(View.VISIBLE);
        container.findViewById(R.id.backable_actionbar_center_title_icon).setVisibility(View.VISIBLE);
        centerTitle.setText(text);
        if (listener != null) {
            centerTitle.setOnClickListener(listener);
        }
    }

    public void setCenterPlainTitle(String centerText) {
        container.findViewById(R.id.backable_actionbar_center_title_icon).setVisibility(View.GONE);
        container.findViewById(R.id.backable_actionbar_center_title_time).setVisibility(View.GONE);
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText(centerText);
        centerTitle.setText(centerText);

    }

    /**
     * Unlike the Spannable overloads, this passes the listener through even when it is null, which
     * clears an earlier listener.
     */
    public View setCenterTitleRes(int titleRes, View.OnClickListener listener) {
        TextView centerTitle = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        centerTitle.setText(titleRes);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setOnClickListener(listener);
        return centerTitle;
    }

    /**
     * Hides the center title and replaces whatever the custom center slot held with this one view.
     */
    public View setCenterView(View view) {
        LinearLayout centerView = (LinearLayout) container.findViewById(R.id.backable_actionbar_center_view);
        TextView centerTitleTv = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        centerTitleTv.setVisibility(View.GONE);
        centerView.setVisibility(View.VISIBLE);
        centerView.removeAllViews();
        centerView.addView(view);
        return centerView;
    }

    public void showVIPIcon(boolean isVip) {
        showVipIcon(isVip);
    }

    /**
     * Shows the icon and its word whatever isVip is; isVip only selects the drawable. The click
     * handler is reattached on each call.
     */
    public void showVipIcon(boolean isVip) {
        ImageView v = (ImageView) container.findViewById(R.id.backable_actionbar_center_vip_icon);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(this::onVipIconClick);
        container.findViewById(R.id.backable_actionbar_center_vip_word).setVisibility(View.VISIBLE);
        if (isVip) {
            v.setImageResource(R.drawable.common_home_vip);
        } else {
            v.setImageResource(R.drawable.common_home_unvip);
        }
    }

    /**
     * Opens the stored URL only when it is non-empty, but records the click event in either case.
     */
    private void onVipIconClick(View view) {
        String url = LNSPUtils.getVipCenterUrl();
        if (!TextUtils.isEmpty(url)) {
            LNJumpUtil.jump(activity, url);
        }
        EventTracker.instance.track("6_Main_vip_clicked");
    }

    public View setRightText(String rightText) {
        return setRightText(rightText, null);
    }

    /**
     * The text and the icon share the right slot: showing the text hides the right icon, and
     * setRightIcon does the reverse.
     */
    public View setRightText(String rightText, View.OnClickListener listener) {
        TextView rightTextView = (TextView) container.findViewById(R.id.backable_actionbar_right_btn);
        rightTextView.setText(rightText);

        ImageView rightIcon = (ImageView) container.findViewById(R.id.backable_actionbar_right_btn_iv);
        rightIcon.setVisibility(View.GONE);

        rightTextView.setVisibility(View.VISIBLE);
        if (listener != null) {
            rightTextView.setOnClickListener(listener);
        }

        return rightTextView;
    }

    public void hideRightText() {
        TextView rightTextView = (TextView) container.findViewById(R.id.backable_actionbar_right_btn);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * Clears any background on the icon, labels it from iconWord, and hides the right text.
     */
    public View setRightIcon(int iconRes, View.OnClickListener listener) {
        ImageView rightIcon = (ImageView) container.findViewById(R.id.backable_actionbar_right_btn_iv);
        rightIcon.setBackground(null);
        rightIcon.setImageResource(iconRes);
        rightIconView.setWord(container.findViewById(R.id.backable_actionbar_right_word), iconWord(iconRes));

        TextView rightTextView = (TextView) container.findViewById(R.id.backable_actionbar_right_btn);
        rightTextView.setVisibility(View.GONE);

        rightIcon.setVisibility(View.VISIBLE);
        if (listener != null) {
            rightIcon.setOnClickListener(listener);
        }

        return rightIcon;
    }

    public void hideRightIcon() {
        ImageView rightIcon = (ImageView) container.findViewById(R.id.backable_actionbar_right_btn_iv);
        rightIcon.setVisibility(View.GONE);
    }

    public View getRightIconView() {
        return container.findViewById(R.id.backable_actionbar_right_btn_iv);
    }

    /**
     * Replaces any earlier children of this slot; the right text and icon are left as they are.
     */
    public View setRightView(View view) {
        LinearLayout rightView = (LinearLayout) container.findViewById(R.id.backable_actionbar_right_view);
        rightView.setVisibility(View.VISIBLE);
        rightView.removeAllViews();
        rightView.addView(view);
        return rightView;
    }

    public View setRightView(View view, View.OnClickListener onClickListener) {
        LinearLayout rightView = (LinearLayout) container.findViewById(R.id.backable_actionbar_right_view);
        rightView.setVisibility(View.VISIBLE);
        rightView.removeAllViews();
        rightView.addView(view);
        if (onClickListener != null) {
            rightView.setOnClickListener(onClickListener);
        }
        return rightView;
    }

    /**
     * Hides the standard left layout, including its back handler, and fills the custom left slot
     * with this view alone.
     */
    public View setLeftView(View view) {
        LinearLayout leftView = (LinearLayout) container.findViewById(R.id.backable_actionbar_left_view);
        container.findViewById(R.id.backable_actionbar_left_layout).setVisibility(View.GONE);
        leftView.setVisibility(View.VISIBLE);
        leftView.removeAllViews();
        leftView.addView(view);
        return leftView;
    }

    public void setLeftLayoutVisible(boolean visible) {
        if (visible) {
            container.findViewById(R.id.backable_actionbar_left_layout).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.backable_actionbar_left_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Buttons stack leftward from the right edge, and each is 48 times GlobalInfo's PxtoDp factor
     * in size. Example with a factor of 3: the first button gets right margin 0, the second 144 px
     * and the third 288 px.
     */
    public View addIconButton(int iconRes, View.OnClickListener listener) {
        ImageView icon = (ImageView) activity.getLayoutInflater().inflate(
                R.layout.backable_actionbar_icon, null);
        icon.setImageResource(iconRes);
        icon.setOnClickListener(listener);

        iconViews.add(icon);

        FrameLayout layout = (FrameLayout) container.findViewById(R.id.backable_actionbar_layout);
        layout.addView(icon);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (48.0f * GlobalInfo.getInstance(activity).PxtoDp), (int) (48.0f * GlobalInfo.getInstance(activity).PxtoDp), Gravity.CENTER_HORIZONTAL);
        // Overrides the CENTER_HORIZONTAL gravity passed to the constructor.
        params.gravity = Gravity.RIGHT;
        // Uses the size after the add, hence the minus one, so the first button sits flush right.
        params.rightMargin = (int) ((48.0f * (iconViews.size() - 1) * GlobalInfo
                .getInstance(activity).PxtoDp));
        icon.setLayoutParams(params);
        icon.requestLayout();

        // The word label has the icon's width and right margin and is aligned to the bottom, so it
        // sits under its icon.
        TextView word = new TextView(activity, null, 0, R.style.BackableActionBarWord);
        FrameLayout.LayoutParams wordParams = new FrameLayout.LayoutParams(params.width, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM);
        wordParams.rightMargin = params.rightMargin;
        layout.addView(word, wordParams);
        ((IconImageView) icon).setWord(word, iconWord(iconRes));
        iconWords.add(word);

        return icon;
    }

    /** The word laid over an icon of the bar: what the screens use its picture for. */
    private static String iconWord(int iconRes) {
        if (iconRes == R.drawable.common_btn_add) return "添加";
        if (iconRes == R.drawable.common_btn_more) return "更多";
        if (iconRes == R.drawable.common_btn_share) return "分享";
        if (iconRes == R.drawable.common_btn_feedback) return "反馈";
        if (iconRes == R.drawable.common_btn_notify) return "通知";
        if (iconRes == R.drawable.common_btn_mail) return "消息";
        if (iconRes == R.drawable.common_btn_note) return "写日记";
        if (iconRes == R.drawable.common_btn_quote) return "语录";
        if (iconRes == R.drawable.common_btn_refresh || iconRes == R.drawable.common_btn_refresh_normal) return "刷新";
        if (iconRes == R.drawable.common_btn_update) return "编辑";
        if (iconRes == R.drawable.common_btn_confirm) return "确定";
        if (iconRes == R.drawable.common_btn_cancel) return "关闭";
        if (iconRes == R.drawable.common_btn_trash) return "删除";
        if (iconRes == R.drawable.common_btn_shopping) return "购物车";
        if (iconRes == R.drawable.common_btn_individualism) return "我的";
        if (iconRes == R.drawable.comunity_btn_original_normal) return "原帖";
        // Any other drawable id, including 0, gets an empty word.
        return "";
    }

    /**
     * Must run before buttons are added again on the same bar, because their margins come from
     * iconViews.size(). Removing both sets of views and emptying both lists restarts the next
     * button at margin 0.
     */
    public void clearIconButtons() {
        FrameLayout layout = (FrameLayout) container.findViewById(R.id.backable_actionbar_layout);
        for (ImageView i : iconViews) {
            layout.removeView(i);
        }
        for (TextView word : iconWords) {
            layout.removeView(word);
        }
        iconWords.clear();

        this.iconViews = new ArrayList<ImageView>();
    }

    /**
     * Sets the starting state of the fading bar: the container is attached at full size, the icons
     * turn white and the center title takes its start color through updateColors(0), and the white
     * background starts fully transparent.
     */
    public void attachToActionBar() {
        ColorDrawable backgroundDrawable = new ColorDrawable(App.getInstance().getResources().getColor(R.color.white));

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.getSupportActionBar().setCustomView(container, params);

        // remove the padding of toolbar;
        toolbar = (Toolbar) container.getParent();
        // The parent cast assumes the support action bar hosts custom views directly in a Toolbar;
        // zeroing the insets lets the container span the full width.
        toolbar.setContentInsetsAbsolute(0, 0);

        // Stored before setBackgroundAlpha runs, because that call installs this drawable.
        this.backgroundDrawable = backgroundDrawable;
        this.updateColors(0.0);
        this.setBackgroundAlpha(ZERO_ALPHA);
    }

    /**
     * The white start of the fading bar (see {@link #attachToActionBar()}), for screens whose
     * content scrolls under it.
     */
    public void renderWhite() {
        attachToActionBar();
    }

    /**
     * Attaches the container without changing colors, storing toolbar or setting
     * backgroundDrawable. Afterward setToolbarVisibility still does nothing, and the background
     * image keeps what it had.
     */
    public void attachCustomView() {
        ColorDrawable backgroundDrawable = new ColorDrawable(App.getInstance().getResources().getColor(R.color.white));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.getSupportActionBar().setCustomView(container, params);
        // remove the padding of toolbar;
        Toolbar toolbarParent = (Toolbar) container.getParent();
        toolbarParent.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Sets the non-fading look: the icons and left title take the theme color, the center title
     * takes actionBarTextColor, and the white background is fully opaque. Unlike updateColors,
     * this does not recolor the buttons from addIconButton.
     */
    public void restoreDefaultStyle() {
        if (rightIconView != null) {
            rightIconView.setColor(themeColor);
        }

        if (leftIconView != null) {
            leftIconView.setColor(themeColor);
        }

        if (centerTitle != null) {
            centerTitle.setTextColor(actionBarTextColor);
        }

        if (leftTitle != null) {
            leftTitle.setTextColor(themeColor);
        }
        ColorDrawable backgroundDrawable = new ColorDrawable(App.getInstance().getResources().getColor(R.color.white));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.getSupportActionBar().setCustomView(container, params);
        // remove the padding of toolbar;
        Toolbar toolbarParent = (Toolbar) container.getParent();
        toolbarParent.setContentInsetsAbsolute(0, 0);

        this.backgroundDrawable = backgroundDrawable;
        this.setBackgroundAlpha(OPAQUE_ALPHA);
    }

    /**
     * Uses the same colors as restoreDefaultStyle, but first hides the support action bar and
     * makes the container's own background transparent; the background image is still set opaque,
     * and toolbar is stored.
     */
    public void attachTransparent() {
        if (rightIconView != null) {
            rightIconView.setColor(themeColor);
        }

        if (leftIconView != null) {
            leftIconView.setColor(themeColor);
        }

        if (centerTitle != null) {
            centerTitle.setTextColor(actionBarTextColor);
        }

        if (leftTitle != null) {
            leftTitle.setTextColor(themeColor);
        }

        ColorDrawable backgroundDrawable = new ColorDrawable(App.getInstance().getResources().getColor(R.color.white));
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.getSupportActionBar().hide();
        container.setBackgroundColor(Color.TRANSPARENT);
        this.activity.getSupportActionBar().setCustomView(container, params);
        toolbar = (Toolbar) container.getParent();
        // remove the padding of toolbar;
        Toolbar p = (Toolbar) container.getParent();
        p.setContentInsetsAbsolute(0, 0);

        this.backgroundDrawable = backgroundDrawable;
        this.setBackgroundAlpha(OPAQUE_ALPHA);
    }

    /**
     * res is a color resource id, resolved through the app's resources, not a color value.
     */
    public void setCenterTitleColor(int res) {
        TextView tv_actionbar_center_title = (TextView) container.findViewById(R.id.backable_actionbar_center_title);
        tv_actionbar_center_title.setTextColor(App.getInstance().getResources().getColor(res));
    }

    /**
     * onTouch takes raw touch events from a view the user scrolls by hand; onScroll has the shape
     * of AbsListView.OnScrollListener.onScroll, so a list's scroll callback can forward to it.
     */
    public interface ScrollListener {
        void onTouch(View view, MotionEvent event);

        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }

    public void onListScrolled(AbsListView view) {
        // Skips lists without an adapter or laid-out rows, so the bar keeps its last state until
        // rows exist.
        if (view.getAdapter() == null || view.getChildCount() == 0) {
            return;
        }

        int scrollY = computeScrollY(view);

        scrollY = clampScroll(scrollY);
        updateColors(scrollY);
        setBackgroundAlpha(scrollToAlpha(scrollY));
    }

    /**
     * The caller supplies the offset; the RecyclerView itself is only checked for an adapter and
     * children.
     */
    public void onRecyclerScrolled(RecyclerView view, int scrollY) {
        if (view.getAdapter() == null || view.getChildCount() == 0) {
            return;
        }

        scrollY = clampScroll(scrollY);
        updateColors(scrollY);
        setBackgroundAlpha(scrollToAlpha(scrollY));
    }

    // last computed offset, returned again when the list has no child
    private int cachedScrollY;

    /**
     * Estimates the offset by treating every row as the height of the first visible child.
     * Example: first visible 0 with top -120 gives 120. First visible 2 with child height 100, top
     * -30 and list height 800 gives 30 + 200 + 800 = 1030, which later clamps to 600.
     */
    public int computeScrollY(AbsListView view) {
        View child = view.getChildAt(0);
        if (child != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = child.getTop();

            // Once the first row has scrolled off, the list height is added; for a list at least
            // 600 px tall, this pushes the result past fadingHeight and makes the bar fully
            // opaque.
            int listOffset = firstVisiblePosition >= 1 ? view.getHeight() : 0;
            cachedScrollY = -top + firstVisiblePosition * child.getHeight() + listOffset;
        }
        return cachedScrollY;
    }

}
