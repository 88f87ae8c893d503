/*
 * A pull-down list whose header shows a full-width square photo area with day counters, or, in its
 * place, a prompt panel with a text and a button. The constructor inflates the header and then
 * uses stored preferences to choose what the header shows: a 21-day campaign prompt, a bind-email
 * prompt, an invite-partner prompt, or the photo area. Choosing a prompt also sets a type code,
 * and the button's click handler reads that code to open either a profile screen or a share
 * dialog. A press and release that barely moves inside the header's top area is reported through a
 * tap listener, and dialogs appear only after a hosting fragment has been set.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.DialogShapeData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;
import com.dratevan.dev.ui.widget.CustomFullListView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CoupleListView extends PullDownListView {

    /**
     * Type code read by the button handler. 2 selects the invite path, and any other value is
     * passed to the profile screen as its "type" extra. It starts at 5, the same value the
     * no-email case sets.
     */
    private int type = 5;
    public static final long Duration = 30000;
    public CustomFullListView adblocks;
    public LinearLayout guanggaoLayout;
    public RelativeLayout glayout;

    /**
     * Stays null until setTapListener is called, and taps are ignored while it is null.
     */
    private onTapEventListener mTapListener;

    public void setFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * Host used by showDialogFragment. While it is null, the dialog is created but never shown.
     */
    BaseFragment baseFragment;
    //活动的头布局
    RelativeLayout mBangdingLayout;
    TextView mBangdingDescText;
    ImageView mBangdingImage;
    TextView mButtonText;
    RelativeLayout mMainLayout;
    //首页topview 中的各种控件
    TextView mLoveDayView;
    TextView mContinuousDayView;
    ImageView mPhotoImageView;
    RelativeLayout mTopLayout;
    View mHeadView;
    /**
     * Device width in pixels. It is used as both width and height so the header areas are square,
     * and AutoPlayAnimation also uses it for its travel distance.
     */
    int mPhotoWidth;
    /**
     * Most recently created dialog, kept so the share callback can dismiss it.
     */
    HoloDialogFragment mDialogFragment;

    /**
     * Inflates with attachToRoot false because addHeaderView attaches the header. It must run
     * before refreshTopState, which writes to the views found here.
     */
    public void initHeadView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.headview_couplelist, this, false);
        mTopLayout = (RelativeLayout) mHeadView.findViewById(R.id.feed_top_layout);
        guanggaoLayout = (LinearLayout) mHeadView.findViewById(R.id.mainLayout1);
        adblocks = (CustomFullListView) mHeadView.findViewById(R.id.adblocks);
        glayout = (RelativeLayout) mHeadView.findViewById(R.id.glayout);
        mLoveDayView = (TextView) mHeadView.findViewById(R.id.feed_love_day);
        mContinuousDayView = (TextView) mHeadView.findViewById(R.id.feed_continuous_day);
        mPhotoImageView = (ImageView) mHeadView.findViewById(R.id.feed_photo_imageview);
        LinearLayout photoLayout = (LinearLayout) mHeadView.findViewById(R.id.feed_photo_layout);

        mBangdingLayout = (RelativeLayout) mHeadView.findViewById(R.id.bangding_layout);
        mBangdingDescText = (TextView) mHeadView.findViewById(R.id.bangding_desc_text);
        mButtonText = (TextView) mHeadView.findViewById(R.id.button_text);
        mMainLayout = (RelativeLayout) mHeadView.findViewById(R.id.main_layout);

        //set layout size
        mPhotoWidth = (int) GlobalInfo.getInstance((Activity) getContext()).deviceWidth;
        int halfWidth = mPhotoWidth / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopLayout.getLayoutParams();
        RelativeLayout.LayoutParams photoLayoutParams = (RelativeLayout.LayoutParams) photoLayout.getLayoutParams();
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) mPhotoImageView.getLayoutParams();
        // This params object belongs to mMainLayout and is then set on mBangdingLayout, so both
        // layouts share one square size. On a 1080-pixel-wide device, that size is 1080 by 1080.
        RelativeLayout.LayoutParams mBangdingLayoutParams = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();

        mBangdingLayoutParams.width = mPhotoWidth;
        mBangdingLayoutParams.height = mPhotoWidth;
        mBangdingLayout.setLayoutParams(mBangdingLayoutParams);

        // These params are changed in place without setLayoutParams, and the new heights take
        // effect when the header is laid out after addHeaderView.
        layoutParams.height = mPhotoWidth;
        photoLayoutParams.height = mPhotoWidth;
        imageLayoutParams.height = mPhotoWidth;

        addHeaderView(mHeadView);
    }

    /**
     * Constructor used for XML inflation. init runs after super so the header exists before the
     * list is first laid out.
     */
    public CoupleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        initHeadView();
        Log.v("JoyPaint", "animation start");
        refreshTopState();

    }

    /**
     * Creates the dialog from its type code and keeps it in mDialogFragment. It returns the dialog
     * even when no host fragment is set and nothing is shown. The tag passed to show comes from
     * dialogData.
     */
    public DialogFragment showDialogFragment(int type, DialogData dialogData) {
        mDialogFragment = HoloDialogFragment.getInstance(type);
        mDialogFragment.setDialogData(dialogData);

        if (baseFragment != null) {
            mDialogFragment.show(baseFragment.getFragmentManager(), dialogData.getTag());
        }
        return mDialogFragment;
    }

    public TextView getLoveDayView() {
        return mLoveDayView;
    }

    public TextView getContinuousDayView() {
        return mContinuousDayView;
    }

    public ImageView getPhotoImageView() {
        return mPhotoImageView;
    }

    public View getHeadView() {
        return mHeadView;
    }

    /**
     * Press position recorded on ACTION_DOWN and compared on ACTION_UP.
     */
    float initX;
    float initY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initX = ev.getX();
                initY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only when X is exactly unchanged, Y moved at most 4 pixels and
                // the press began in the list above the bottom of the header's top layout, while
                // the header is in view. For example, down at y=100 and up at y=103 taps, but up
                // at y=105 does not.
                if (initX == ev.getX() && Math.abs(initY - ev.getY()) <= 4 && mTapListener != null
                        && getFirstVisiblePosition() == 0 && initY < mHeadView.getTop() + mTopLayout.getBottom()) {
                    mTapListener.onTap();
                }
                break;
        }
        // Exceptions of these two kinds from the parent's handling are caught and dropped. Because
        // the method then returns true, it consumes every event, so this view keeps receiving the
        // rest of each gesture.
        try {
            super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
        } catch (IllegalStateException e) {
        }

        return true;
    }

    public void setTapListener(onTapEventListener listener) {
        mTapListener = listener;
    }

    /**
     * Returns without touching the header when there is no stored user info. Otherwise the
     * firstReg flag chooses between the campaign prompt and the email or invite state.
     */
    public void refreshTopState() {
        if (PrefereInfo.getmInfo() == null || PrefereInfo.getmInfo().getMe() == null) return;
        if (PrefereInfo.firstReg.getValue()) {
            mBangdingDescText.setText("连续登陆21天，免费制作《恋爱笔记》");
            mButtonText.setText("立即参与21天活动");
            mButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same host is passed for both arguments, and the campaign path suffix is
                    // appended to the resulting host.
                    ExternalLinkMaker enterHelper = new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther);
                    String urlstr = enterHelper.getEnvHost() + LoveNoteApiClient.Day21Suffix;
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", urlstr);
                    intent.putExtra("title", "活动首页");
                    intent.putExtra("enableAuth", true);
                    // The header is switched to the email or invite state before the web page
                    // opens, so it is already updated when the user comes back.
                    setBangdingHeadView();
                    getContext().startActivity(intent);
                    // The flag is cleared after launching, so later calls to refreshTopState skip
                    // the campaign prompt.
                    PrefereInfo.firstReg.setValue(false);
                }
            });
            mMainLayout.setVisibility(View.GONE);
            mBangdingLayout.setVisibility(View.VISIBLE);
            mBangdingLayout.setBackgroundResource(R.drawable.default_group_photo_21days);
        } else {
            setBangdingHeadView();
            setButtonClickListener();
        }
    }

    /**
     * With no email, the type becomes 5. With an email and showInvite equal to 1, the type becomes
     * 2. Otherwise the photo area is shown, the type is left unchanged and no listener is
     * installed.
     */
    private void setBangdingHeadView() {

        String mEmail = PrefereInfo.getmInfo().getMe().getEmail();
        if (TextUtils.isEmpty(mEmail)) {
            MyLog.e("隐藏");
            type = 5;
            mBangdingDescText.setText("绑定邮箱后才能和另一半一起使用哦");
            mButtonText.setText("绑定邮箱");
            mMainLayout.setVisibility(View.GONE);
            mBangdingLayout.setVisibility(View.VISIBLE);
            mBangdingLayout.setBackgroundResource(R.drawable.default_group_photo);
            setButtonClickListener();
        } else if (PrefereInfo.showInvite.getValue() == 1) {
            type = 2;
            mBangdingDescText.setText("另一半使用同一邮箱（" + PrefereInfo.getInstance().getMe().getEmail() + ")登陆后你会立刻接到通知");
            mButtonText.setText("邀请另一半");
            mMainLayout.setVisibility(View.GONE);
            mBangdingLayout.setVisibility(View.VISIBLE);
            mBangdingLayout.setBackgroundResource(R.drawable.default_group_photo);
            setButtonClickListener();
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            mBangdingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The handler reads type when it is clicked, not when it is installed, so later changes to
     * type take effect without reinstalling it.
     */
    private void setButtonClickListener() {
        mButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    String email = PrefereInfo.getInstance().getMe().getEmail();
                    // The email is checked again at click time. If it is empty, the profile screen
                    // opens with type 2.
                    if (TextUtils.isEmpty(email)) {
                        Intent intent = new Intent(getContext(), ThirdPlatformInfoPerfect.class);
                        intent.putExtra("type", type);
                        getContext().startActivity(intent);
                    } else {
                        // The invite message embeds the account email and the download address
                        // taken from a string resource.
                        String content = "亲爱的我刚下载了“恋爱记”，我们可以用它记录我们的恋爱时光。现在只要我们一起连续登录21天，就可以将恋爱记录免费印成书～我们共同的账号是" + email + "，密码你自己猜。恋爱记下载地址>" + App.getInstance().getString(R.string.shape_reg_url);
                        // Dialog type 8 is shown with this share data, and its post listener is
                        // called back with the share result.
                        showDialogFragment(8, new DialogShapeData("ShapeRegisterDialog", content, new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                // The dialog is dismissed on every completion, but the success
                                // toast appears only when the result code is 200.
                                if (mDialogFragment != null) {
                                    mDialogFragment.dismiss();
                                }
                                if (eCode == 200) {
                                    ToastHelper.ShowToast("发送成功");
                                }
                            }
                        }));
                    }
                } else {
                    Intent intent = new Intent(getContext(), ThirdPlatformInfoPerfect.class);
                    intent.putExtra("type", type);
                    getContext().startActivity(intent);
                }

            }
        });

    }

    /**
     * Slides the photo upward in proportion to the interpolated time, up to half of mPhotoWidth.
     * With a width of 1080 and a time of 0.5, moveY is -270 pixels.
     */
    class AutoPlayAnimation extends Animation {

        public AutoPlayAnimation() {

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int moveY = (int) (-mPhotoWidth * interpolatedTime / 2);
            ViewCompat.setTranslationY(mPhotoImageView, moveY);
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    public interface onTapEventListener {
        public void onTap();
    }

    /**
     * Returns the code set by the latest prompt choice, or 5 if none has been chosen.
     */
    public int getType() {
        return type;
    }
}
