/*
 * Builds a floating menu: tapping a centre menu image fans four buttons out along a half circle
 * above it, with staggered translate animations, and dims the background. A second tap on the
 * menu, a tap on the dimmed backdrop, or picking one of the fanned buttons folds them back.
 * initButtons, run from onFinishInflate, reads sizes and the theme icons. openMenu and closeMenu
 * start the animations, and each translation's end listener moves the button's layout to its final
 * spot and re-enables the menu tap. Picking a button closes the menu before its index is reported
 * to the OnButtonClickListener.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.BadgeView;
import com.dratevan.dev.util.GlobalInfo;

public class AnimButtons extends RelativeLayout {
	private Button[] btns;
	/**
	 * Fan radius in pixels; initButtons replaces 500 with a third of the device width.
	 */
	private int r = 500;
	private RelativeLayout.LayoutParams params;
	private LinearLayout layoutSubContainer;
	public static final int maxTimeSpent = 200;
	private final int minTimeSpent = 40;
	private int intervalTimeSpent; // 每个动画播放的间隔时间
	private float angle;
	private ImageView btn_menu, btn_menuSub;
	private boolean isOpen = false, isFirst = false;
	private int leftMargin = 0, bottomMargin = 0;
	private int buttonWidth = 58;
	/**
	 * The view is unmeasured when fields initialise, so this starts at -58 (0 - 58 - 0).
	 * onSizeChanged recomputes it, and it is used as the top margin of collapsed buttons in
	 * onAnimationEnd and menuReduction.
	 */
	public int bottomMargins = this.getMeasuredHeight() - buttonWidth
			- bottomMargin;

	private RelativeLayout relativeLayoutContainer;
	private Context context;

	public int getTabHeightDefaultTheme() {
		return tabHeightDefaultTheme;
	}

	public void setTabHeightDefaultTheme(int tabHeightDefaultTheme) {
		this.tabHeightDefaultTheme = tabHeightDefaultTheme;
	}

	private int tabHeightDefaultTheme;

	public AnimButtons(Context context) {
		super(context);
		this.context = context;
	}

	public AnimButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * The child lookups in initButtons depend on anim_buttons having been inflated into this
	 * layout first.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = LayoutInflater.from(context).inflate(
				R.layout.anim_buttons, this);

		initButtons(view);
	}

	private TypedValue typedValueOpen;
	private TypedValue typedValueClose;

	private void initButtons(View view) {
		// Buttons are 40 dp square, converted to pixels for the current screen density.
		buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		// Both GlobalInfo calls cast the context to Activity, so this view must be created with an
		// Activity context.
		GlobalInfo globalInfo = GlobalInfo.getInstance((Activity) getContext());
		r = (int) globalInfo.deviceWidth / 3;

		relativeLayoutContainer = (RelativeLayout) view
				.findViewById(R.id.anim_bt_container);
		// Tapping the backdrop closes the menu. While the menu is closed, the backdrop stays
		// transparent and non-clickable so it does not swallow taps.
		relativeLayoutContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		relativeLayoutContainer.setClickable(false);
		relativeLayoutContainer.setBackgroundResource(R.color.transparent);

		btns = new Button[4];
		btns[0] = (Button) view.findViewById(R.id.btn_text);
		btns[1] = (Button) view.findViewById(R.id.btn_pic);
		btns[2] = (Button) view.findViewById(R.id.btn_camera);
		btns[3] = (Button) view.findViewById(R.id.btn_video);
		btn_menu = (ImageView) view.findViewById(R.id.btn_menu);
		btn_menuSub = (ImageView) view.findViewById(R.id.btn_menu_sub);

		new BadgeView((Activity) getContext(), btn_menuSub);
		
		layoutSubContainer = (LinearLayout) view
				.findViewById(R.id.btn_menu_sub_container);
		btn_menu.setOnClickListener(onClickListener);
		
		GlobalInfo globalInfo1 = GlobalInfo.getInstance((Activity) getContext());
		leftMargin = (int) (globalInfo1.deviceWidth / 2.0f - buttonWidth / 2);

		// This listener runs only after a layout pass, later than the loop below, so the loop
		// still sees the earlier bottomMargin value.
		btn_menu.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						LayoutParams params = (LayoutParams) btn_menu
								.getLayoutParams();
						bottomMargin = params.bottomMargin;

					}
				});
		// Every button starts stacked at the menu's horizontal position. Its tag stores its index
		// as a string, which clickListener parses back.
		for (int i = 0; i < btns.length; i++) {
			params = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.CENTER_HORIZONTAL);

			params.leftMargin = leftMargin;
			params.bottomMargin = bottomMargin;

			btns[i].setLayoutParams(params);
			btns[i].setTag(String.valueOf(i));
			btns[i].setOnClickListener(clickListener);

		}
		// With four buttons, (200 - 40) / 4 gives 40 ms between buttons, and π / 5 gives 36°. The
		// buttons then sit at 36°, 72°, 108° and 144°, so the fan spans a half circle without
		// reaching the horizontal.
		intervalTimeSpent = (maxTimeSpent - minTimeSpent) / btns.length;
		angle = (float) Math.PI / (btns.length + 1);

		// The open and closed menu icons come from theme attributes, so they follow the current
		// theme; only their resourceId is read later.
		typedValueOpen = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.new_note_menu_open,
				typedValueOpen, true);

		typedValueClose = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.new_note_menu,
				typedValueClose, true);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The collapsed top margin is the view height minus one button and the menu's bottom
		// margin, raised by half the menu image height.
		bottomMargins = this.getMeasuredHeight() - buttonWidth - bottomMargin
				- btn_menu.getMeasuredHeight() / 2;
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isOpen) {
				openMenu();
			} else {
				closeMenu();
			}
		}
	};
	public void closeMenu() {
		// Acts only while open, so a close that arrives after another has already run does not
		// replay the animation.
		if(isOpen){
			
			btn_menu.setImageResource(typedValueClose.resourceId);
			
			// The menu tap stays detached until a translation ends and onAnimationEnd restores it,
			// so the menu cannot be toggled mid-animation.
			btn_menu.setOnClickListener(null);
			btn_menuSub.startAnimation(animRotate(45, 0));
		
			relativeLayoutContainer.setBackgroundResource(R.color.transparent);
			relativeLayoutContainer.setClickable(false);
			isOpen = false;
			for (int i = 0; i < btns.length; i++) {
				// Each button moves by the inverse of its opening offset, (-x, +y), and ends at
				// leftMargin, bottomMargins. Durations run 200, 160, 120, 80 ms, so the first
				// button takes longest to return.
				float yLenth = (float) (r * Math.sin((i + 1) * angle));
				float xLenth = (float) (r * Math.cos((i + 1) * angle));
				btns[i].startAnimation(animTranslate(-xLenth, yLenth,
						leftMargin, bottomMargins, btns[i], maxTimeSpent
								- intervalTimeSpent * i));
				btns[i].setVisibility(INVISIBLE);
				
			}
		}
	}

	public void openMenu() {
		
		btn_menu.setImageResource(typedValueOpen.resourceId);
		isOpen = true;
		btn_menu.setOnClickListener(null);
		
			
		btn_menuSub.startAnimation(animRotate(0, 45));
		relativeLayoutContainer.setBackgroundResource(R.color.semitransparent);
		relativeLayoutContainer.setClickable(true);
		for (int i = 0; i < btns.length; i++) {
			// The offset from the stack is x = r·cos and y = r·sin; for r = 300 and i = 0 that is
			// about (243, 176), moved up by y. Durations grow 40, 80, 120, 160 ms. The end
			// listener sets the left margin to leftMargin + x and the top margin to bottomMargins
			// - y, so the button stays in place.
			float yLenth = (float) (r * Math.sin((i + 1) * angle));
			float xLenth = (float) (r * Math.cos((i + 1) * angle));
			btns[i].startAnimation(animTranslate(xLenth, -yLenth, leftMargin
					+ (int) (xLenth), bottomMargins - (int) (yLenth), btns[i],
					minTimeSpent + intervalTimeSpent * i));
			btns[i].setVisibility(VISIBLE);

		}
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag index follows the order in initButtons: 0 for btn_text, 1 for btn_pic, 2 for
			// btn_camera, 3 for btn_video.
			int type = Integer.parseInt((String) v.getTag());
			closeMenu();
			if (onButtonClickListener != null) {
				onButtonClickListener.onButtonClick(v, type);

			}

		}
	};

	/**
	 * scale animation around the center
	 **/

	private Animation animScale(float f, float g) {
		Animation animation = new ScaleAnimation(1, f, 1, g,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator);
		animation.setDuration(400);
		animation.setFillAfter(false);
		return animation;
	}

	/**
	 * fillAfter holds the sub image at its end angle, so it stays turned 45° while open and
	 * returns to 0 after closing.
	 */
	private Animation animRotate(float fromDegrees, float toDegrees) {
		Animation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * translate the button
	 * **/
	private Animation animTranslate(float toXDelta, float toYDelta,
			final int lastX, final int lastY, final Button button,
			long durationMillis) {
		// Offsets are pixels from the button's current laid-out position.
		Animation animation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The new params fix the button at the animation's end point using plain left and
				// top margins. clearAnimation drops the transform so the move is not applied
				// twice, and each finished button re-attaches the menu tap.
				params = new RelativeLayout.LayoutParams(0, 0);
				params.height = buttonWidth;
				params.width = buttonWidth;
				params.setMargins(lastX, lastY, 0, 0);
				button.setLayoutParams(params);
				button.clearAnimation();
				btn_menu.setOnClickListener(onClickListener);

			}
		});
		animation.setDuration(durationMillis);
		return animation;
	}

	/**
	 * reduction
	 * */
	public void menuReduction() {
		int lastX = leftMargin;
		int lastY = bottomMargins;
		for (int i = 0; i < btns.length; i++) {
			params = new RelativeLayout.LayoutParams(0, 0);
			params.height = buttonWidth;
			params.width = buttonWidth;
			params.setMargins(lastX, lastY, 0, 0);
			btns[i].setLayoutParams(params);
			btns[i].setVisibility(View.GONE);
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(View view, int which);
	}

	private OnButtonClickListener onButtonClickListener;

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.onButtonClickListener = listener;
	}
}
