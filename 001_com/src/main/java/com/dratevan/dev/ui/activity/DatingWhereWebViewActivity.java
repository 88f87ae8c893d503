/*
 * Shows a guide web page in a DiDiWebView inside a pull-to-refresh layout, with an optional bottom
 * bar for commenting on, sharing and creating a dating from the guide passed in the
 * "datingWhereGuidesType" extra. Intent extras read in onCreate choose the URL, the title, whether
 * auth is on and whether the bottom bar is built. The bottom sections and the web view's touch
 * listener are given UIHandler, and handleMessage acts on the five message codes on the main
 * thread. A sent comment goes to the API, and on success it is rebuilt as a JSON string and passed
 * to the page's commentCompleteHandler JavaScript function. Page start and finish callbacks drive
 * the action-bar title and the refresh indicator.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.dratevan.dev.R;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.helper.MenuHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UMSocialHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.DatingCommentItemRequest;
import com.dratevan.dev.net.body.DatingCommentRequest;
import com.dratevan.dev.net.body.DatingGuideCommentBody;
import com.dratevan.dev.persistence.bean.AiyaUser;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingCenter;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.dratevan.dev.ui.view.BottomEditSection;
import com.dratevan.dev.ui.view.BottomFunctionSection;
import com.dratevan.dev.ui.view.DiDiWebView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONObject;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Acts as its own pull listener (onRefreshStarted), as the callback for UIHandler (handleMessage)
 * and as the page-load listener of mWebView (onPageStarted and onPageFinished).
 */
public class DatingWhereWebViewActivity extends BaseSwipActivity implements OnRefreshListener, Handler.Callback, DiDiWebView.PageLoadListener {

    private BackableActionBar backableActionBar;
    /**
     * Set to true in onPageFinished once a page has loaded; protected, so subclasses can read it.
     */
    protected boolean mSetRefreshComplete = false;
    public DiDiWebView mWebView;
    public PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Read from the intent extra. shareTa, addDating and showShareMenu read its fields, so those
     * paths rely on the extra having been supplied.
     */
    private DatingWhereGuidesType mDatingWhereGuidesType;
    private String title;
    /**
     * Page loaded in onCreate. It is also the target URL of every share and is passed on to
     * DatingActivity as "Url".
     */
    private String url;

    //底部编辑栏
    private RelativeLayout mBottomLayout;
    private BottomFunctionSection bottomFunctionSection;
    private BottomEditSection bottomEditSection;
    private ViewFlipper mFlipper;

    /**
     * Indexes of the two children in mFlipper. The sections are added at exactly these positions,
     * so the values serve both as ViewFlipper child indexes and as the ids handed to the sections.
     */
    private static final int BOTTOM_LAYOUT = 0;
    private static final int BOTTOM_EDIT_LAYOUT = 1;
    /**
     * Comes from an intent extra and defaults to false. It also decides whether the action bar
     * gets a share button or a refresh button.
     */
    private boolean isShowBottomView = false;

    /**
     * Built in onCreate with this activity as its callback, so it is bound to the main thread's
     * looper. A message sent from the touch listener's worker thread is therefore handled on the
     * UI thread.
     */
    private Handler UIHandler;
    /**
     * Message codes that handleMessage switches on: flip to the edit bar, flip back, send a
     * comment, share to chat, create a dating.
     */
    public static final int EDIT_SHOW = 1;
    public static final int INDEX_SHOW = 2;
    public static final int SEND = 3;
    public static final int SHARE = 4;
    public static final int DATING = 5;

    /**
     * Copy of the guide id taken in onCreate. It stays 0 when no guide extra is given, and it goes
     * both into the comment path and into the comment body.
     */
    private int mGudieId;

    //分享相关
    public static final Integer ShareMenuItemImageId[] = {
            R.drawable.common_btn_invitation_wexin,
            R.drawable.common_btn_invitation_friends,
            R.drawable.common_btn_invitation_qq,
            R.drawable.common_btn_invitation_qqzone,
    };

    /**
     * Labels paired by index with ShareMenuItemImageId. The menu position picked selects the case
     * in showShareMenu, so the order must match cases 0 to 3.
     */
    public static final String ShareMenuItem[] = {"微信好友", "朋友圈","QQ好友","QQ空间",
    };
    /**
     * Replaced by a new MenuHelper on every call to showShareMenu.
     */
    private MenuHelper sharemenuHelper;

    private View RefreshView;
    private View shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datingwhere_webview_activity);
        backableActionBar = new BackableActionBar(this);
        // Created before any view wiring, because the touch listener and both bottom sections need
        // a handler to post to.
        UIHandler = new Handler(this);
        mWebView = (DiDiWebView) findViewById(R.id.webview);
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setPageLoadListener(this);
        // Each touch on the page starts a thread that waits 400 ms and then posts INDEX_SHOW, so
        // tapping the page returns the bottom bar from the edit view to the function view.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // sendEmptyMessage can be called off the main thread; the Handler delivers
                        // the message on its own looper.
                        UIHandler.sendEmptyMessage(INDEX_SHOW);

                    }
                }.start();

                // Returning false leaves the touch unconsumed, so the web view still scrolls and
                // clicks normally.
                return false;
            }
        });

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_webview);

        // Now setup the PullRefreshLayout
        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);

        // Shows the indicator straight away for the first load; onPageFinished ends it.
        mPullToRefreshLayout.setRefreshing(true);
        mPullToRefreshLayout.setEnabled(false);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // Auth stays enabled unless the caller passes false explicitly.
        boolean enableAuth = getIntent().getBooleanExtra("enableAuth", true);
        isShowBottomView = getIntent().getBooleanExtra("isShowBottomView", false);

        mDatingWhereGuidesType = (DatingWhereGuidesType) getIntent().getSerializableExtra("datingWhereGuidesType");
        // Without the extra, mGudieId keeps its default of 0.
        if (mDatingWhereGuidesType != null) {
            mGudieId = mDatingWhereGuidesType.getId();
        }

        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        mFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

        // The sections are built only in this branch. When the bottom bar is off,
        // bottomFunctionSection and bottomEditSection stay null and mFlipper has no children.
        if (isShowBottomView) {

            mBottomLayout.setVisibility(View.VISIBLE);
            bottomFunctionSection = new BottomFunctionSection(this, UIHandler, BOTTOM_LAYOUT);
            bottomEditSection = new BottomEditSection(this, mBottomLayout, UIHandler, BOTTOM_EDIT_LAYOUT);
            // Adding at index 0 and then index 1 puts each view at the position named by its
            // constant, which handleMessage relies on.
            mFlipper.addView(bottomFunctionSection.getView(), BOTTOM_LAYOUT);
            mFlipper.addView(bottomEditSection.getView(), BOTTOM_EDIT_LAYOUT);
            mFlipper.setDisplayedChild(BOTTOM_LAYOUT);
        }

        mWebView.setEnableAuth(enableAuth);

        // No load is started when the "url" extra is absent.
        if (url != null) {
            mWebView.loadUrl(url);
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // EDIT_SHOW and INDEX_SHOW only switch the flipper child. SEND expects msg.obj to carry
        // the typed text; text judged empty by StringUtil.isNull shows a toast and nothing is
        // sent. DATING and SHARE both need stored user info with a non-empty email. Without an
        // email, notifyInfoPerfect is called with 5; without user info, nothing happens at all.
        switch (msg.what) {
            case EDIT_SHOW:
                mFlipper.setDisplayedChild(BOTTOM_EDIT_LAYOUT);
                break;
            case INDEX_SHOW:
                mFlipper.setDisplayedChild(BOTTOM_LAYOUT);
                break;
            case SEND:
                if (!StringUtil.isNull(msg.obj.toString())) {
                    SendGuideComment(msg.obj.toString());
                } else {
                    ToastHelper.ShowToast("您还没有写评论呢");
                }
                break;
            case DATING:


                if (PrefereInfo.getmInfo() != null && PrefereInfo.getmInfo().getMe() != null) {
                    String mEmail = PrefereInfo.getmInfo().getMe().getEmail();
                    if (TextUtils.isEmpty(mEmail)) {
                        ThirdPlatformAdapter.notifyInfoPerfect(this, 5);
                    } else {

                        addDating();
                    }
                }

                break;
            case SHARE:
                if (PrefereInfo.getmInfo() != null && PrefereInfo.getmInfo().getMe() != null) {
                    String mEmail = PrefereInfo.getmInfo().getMe().getEmail();
                    if (TextUtils.isEmpty(mEmail)) {
                        ThirdPlatformAdapter.notifyInfoPerfect(this, 5);
                    } else {
                        shareTa();
                    }
                }
                break;

        }
        // Returning false lets Handler's own handleMessage run as well, which does nothing for a
        // plain Handler.
        return false;
    }

    private void shareTa() {
        String title[] = {mDatingWhereGuidesType.getTitle(), mDatingWhereGuidesType.getImage(), mDatingWhereGuidesType.getWhy(), "来自约会去哪儿"};

        // Builds a share card from the guide and sends it through DatingCenter.sendShareGuide. On
        // success the follow-up dialog is offered; on failure a toast is shown.
        ShareTaType shareTaType = new ShareTaType();
        shareTaType.setUrl(url);
        shareTaType.setDesc(mDatingWhereGuidesType.getWhy());
        shareTaType.setTitle(mDatingWhereGuidesType.getTitle());
        shareTaType.setIcon(mDatingWhereGuidesType.getImage());
        shareTaType.setSource("约会去哪儿");
        shareTaType.setType(2);
        shareTaType.setExtra(mDatingWhereGuidesType);


        DatingCenter.getInstance().sendShareGuide(shareTaType, new TaskListener() {
            @Override
            public void taskOk(Object object) {
                showShareChatDialog();

            }

            @Override
            public void taskError(int errorCode) {
                ToastHelper.ShowToast("分享失败");
            }
        });

        // The analytics event is logged once the request has been made, not when it succeeds.
        HashMap<String, String> mapta = new HashMap<String, String>();
        mapta.put("guide_id", "" + mDatingWhereGuidesType.getId());
        mapta.put("share_where", "分享给Ta");
        setUmengEvent("4_dating_article_share_platform", mapta);
    }

    /**
     * The positive button opens the chat page and dismisses the dialog. The other button has no
     * handler set here.
     */
    private void showShareChatDialog() {

        DialogData dialogData = new DialogData("unBind");
        dialogData.setmConfirmText("去看看");
        dialogData.setmConcleText("继续阅读");
        dialogData.setMessage("成功分享到聊天");

        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {

                ActivityFactory.goChatPage(DatingWhereWebViewActivity.this);
                holoAlertDialogFragment.dismiss();

            }
        });

        showDialogFragment(0, dialogData);

    }

    private void addDating() {
        // A new dating is refused while DatingCenter reports a pending appointment. Otherwise the
        // event is logged and DatingActivity opens with launchType 2, the guide and the page URL.
        if (DatingCenter.getInstance().hasAppointmentHere()) {
            showHasAppointmentAlert();
        } else {

            HashMap<String, String> mapta = new HashMap<String, String>();
            mapta.put("guide_id", "" + mDatingWhereGuidesType.getId());
            setUmengEvent("4_dating_article_createDating", mapta);

            Intent intent = new Intent(this, DatingActivity.class);
            intent.putExtra("launchType", 2);
            intent.putExtra("datingWhereGuidesType", mDatingWhereGuidesType);
            intent.putExtra("Url", url);
            startActivity(intent);
        }
    }

    private void showHasAppointmentAlert() {
        ToastHelper.ShowToast("您还有未处理的约会消息，暂时不能新建约会");
    }

    // Escapes a value for use inside a JSON string literal; null stays "null"
    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        // JSONObject.quote escapes quotes, backslashes and control characters and adds surrounding
        // quotes, which the substring then strips. For example, a"b is quoted as "a\"b" and
        // returned as a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * The guide id goes both in the path and in the body. Failure is logged and shown as a toast. The edit box is
     * cleared only on success, so the typed text survives a failed send.
     */
    private void SendGuideComment(String msg) {

        DatingGuideCommentBody body = new DatingGuideCommentBody();
        body.setGuide_id(mGudieId);
        body.setContent(msg);

        // With Retrofit 1 on Android, the callback runs on the main thread, so success and failure
        // can update views directly.
        AiyaApiClient.getAiyaClientV2().commentDating(mGudieId, body,
                new retrofit.Callback<BaseJsonType<DatingCommentRequest>>() {
                    @Override
                    public void success(BaseJsonType<DatingCommentRequest> result, Response response) {

                        // The edit box is cleared as soon as the server accepts the comment,
                        // before the page is updated.
                        bottomEditSection.clear();
                        MyLog.e("---" + result.getData().getComment().getContent());

                        String CreateTime = "";
                        String Commid = "";
                        String Content = "";
                        String Level = "";
                        DatingCommentItemRequest datingCommentItemRequest = result.getData().getComment();

                        // Author fields come from the locally stored user, not from the response.
                        // When there is no stored user they stay empty, and suf stays a single
                        // space.
                        AiyaUser aiyaUser = AiyaPreferInfo.getInstance(DatingWhereWebViewActivity.this).getmUser();
                        String Gender = "";
                        String id = "";
                        String pre = "";
                        String suf = " ";
                        String kiwi_lover_id = "";

                        String path = "";
                        String host = "";


                        //当前登陆用户的数据
                        if (aiyaUser != null) {

                            Gender = String.valueOf(aiyaUser.getGender());
                            id = String.valueOf(aiyaUser.getMongoId());
                            pre = aiyaUser.getPre();
                            suf = aiyaUser.getSuf();
                            kiwi_lover_id = String.valueOf(aiyaUser.getKiwi_lover_id());

                            if (aiyaUser.getAvatar() != null) {
                                path = aiyaUser.getAvatar().getPath();
                                host = aiyaUser.getAvatar().getHost();
                            }

                        }
                        // 刚提交上去的评论数据
                        if (datingCommentItemRequest != null) {
                            CreateTime = datingCommentItemRequest.getCreate_timestamp();
                            Commid = String.valueOf(datingCommentItemRequest.getId());
                            Content = datingCommentItemRequest.getContent();
                            Level = String.valueOf(datingCommentItemRequest.getLevel());
                        }


                        //加拼接map值给WebView
                        String commentJson = "{\"create_timestamp\": \"" + escapeJson(CreateTime) + "\","
                                + "\"id\": \"" + Commid + "\","
                                + "\"content\": \"" + escapeJson(Content) + "\","
                                + "\"level\": \"" + Level + "\","
                                + "\"user\":"
                                + "{\"gender\":\"" + Gender + "\","
                                + "\"id\":\"" + id + "\","
                                + "\"pre\":\"" + escapeJson(pre) + "\","
                                + "\"suf\":\"" + escapeJson(suf) + "\","
                                + "\"kiwi_lover_id\":\"" + kiwi_lover_id + "\","
                                + "\"avatar\":{\"path\":\"" + escapeJson(path) + "\",\"host\":\"" + escapeJson(host) + "\"}}"
                                + "}";

                        // Hands the JSON to the page's commentCompleteHandler function through
                        // DiDiWebView.callJSFunction, so the page can show the new comment without
                        // a reload.
                        mWebView.callJSFunction("commentCompleteHandler", commentJson);

                        ToastHelper.ShowToast("发表成功");

                        // The keyboard is hidden unless the window's soft-input mode is
                        // SOFT_INPUT_STATE_HIDDEN. It needs a focused view to supply the window
                        // token, so nothing is hidden when no view has focus.
                        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                            if (getCurrentFocus() != null)
                                ((InputMethodManager) getSystemService(
                                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                        getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the edit box is not cleared, so the user can send the same
                        // text again.
                        MyLog.e("失败");
                        ToastHelper.ShowToast("发表失败");
                    }
                });

    }


    @Override
    public void onPageFinished(String url, String title) {
        MyLog.d("WebView url:" + url + " title:" + title);
        String t = TextUtils.isEmpty(title) ? "" : title;
        backableActionBar.setCenterTitle(t);
        mSetRefreshComplete = true;
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onPageStarted(String url) {
        // Placeholder title and spinner for every navigation, including reloads and back steps.
        backableActionBar.setCenterTitle("加载中…");
        mPullToRefreshLayout.setRefreshing(true);
    }

    void openOtherAppliction(String packageName, String className) {
    }

    @Override
    public void onRefreshStarted(View view) {
        mWebView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the activity only when there is
        // none. The indicator is started by hand only on Honeycomb or newer.
        if (mWebView.canGoBack()) {
            if (AndroidVersion.isHoneycombOrHigher()) {
                mPullToRefreshLayout.setRefreshing(true);
            }

            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        if (!StringUtil.isNull(title)) {
            backableActionBar.setCenterTitle(title);
        }
        if (isShowBottomView) {
            backableActionBar.addIconButton(R.drawable.common_btn_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showShareMenu(v);
                }
            });
        } else {
            backableActionBar.addIconButton(R.drawable.common_btn_refresh_normal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
        }
        backableActionBar.render();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back. True is returned for every item, handled or not.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to mWebView.handleActivityResult without calling super.
        if (mWebView != null) {
            mWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; a click on the home id then acts like back.
        super.onClick(v);
        switch (v.getId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the web view together with the activity, so its pausable work stops
        // while the activity is in the background.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call builds a new four-item menu anchored to the clicked view. Picking an item
     * registers the share platforms through UMSocialHelper, logs an all-platform event, then fills
     * in the content type that matches the position.
     */
    private void showShareMenu(View v) {

        sharemenuHelper = new MenuHelper(ShareMenuItem, ShareMenuItemImageId);

        sharemenuHelper.setOnItemClick(new MenuHelper.OnMenuIteClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The platforms are registered on every pick, before any content is posted.
                UMSocialHelper.setUMSocialLog(true);
                //初始化SDK
                UMSocialHelper.addSms();
                UMSocialHelper.addWechatShape(DatingWhereWebViewActivity.this);
                UMSocialHelper.addQQShape(DatingWhereWebViewActivity.this);
                UMSocialHelper.addQZoneShape(DatingWhereWebViewActivity.this);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("guide_id", "" + mDatingWhereGuidesType.getId());
                setUmengEvent("4_dating_article_share_all_platform", map);

                // Gets the Umeng social service for the "com.umeng.share" descriptor; the content
                // set on it is what postShare sends.
                final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                switch (position) {
                    case 0:
                        WeiXinShareContent weixinContent = new WeiXinShareContent();
                        weixinContent.setShareContent(mDatingWhereGuidesType.getTitle() + "丨恋爱笔记");
                        weixinContent.setTitle("恋爱笔记-约会去哪儿");
                        weixinContent.setTargetUrl(url);
                        weixinContent.setShareImage(new UMImage(DatingWhereWebViewActivity.this, mDatingWhereGuidesType.getImage()));
                        mController.setShareMedia(weixinContent);
                        // postShare is given no listener, so no result comes back. The
                        // per-platform event that follows records the attempt, not a completed
                        // share.
                        mController.postShare(DatingWhereWebViewActivity.this, SHARE_MEDIA.WEIXIN, null);

                        HashMap<String, String> mapweixin = new HashMap<String, String>();
                        mapweixin.put("guide_id", "" + mDatingWhereGuidesType.getId());
                        mapweixin.put("share_where", "微信好友");
                        setUmengEvent("4_dating_article_share_platform", mapweixin);

                        break;
                    case 1:
                        // In this case the guide title goes into setTitle and the fixed text into
                        // setShareContent, the reverse of the other three cases.
                        CircleShareContent circleMedia = new CircleShareContent();
                        circleMedia.setTitle(mDatingWhereGuidesType.getTitle() + "丨恋爱笔记");
                        circleMedia.setShareContent("恋爱笔记-约会去哪儿");
                        circleMedia.setShareImage(new UMImage(DatingWhereWebViewActivity.this, mDatingWhereGuidesType.getImage()));
                        circleMedia.setTargetUrl(url);
                        mController.setShareMedia(circleMedia);
                        mController.postShare(DatingWhereWebViewActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, null);

                        HashMap<String, String> mappengyouquan = new HashMap<String, String>();
                        mappengyouquan.put("guide_id", "" + mDatingWhereGuidesType.getId());
                        mappengyouquan.put("share_where", "朋友圈");
                        setUmengEvent("4_dating_article_share_platform", mappengyouquan);
                        break;
                    case 2:
                        QQShareContent qqShareContent = new QQShareContent();
                        qqShareContent.setShareContent(mDatingWhereGuidesType.getTitle() + "丨恋爱笔记");
                        qqShareContent.setTitle("恋爱笔记-约会去哪儿");
                        qqShareContent.setTargetUrl(url);
                        qqShareContent.setShareImage(new UMImage(DatingWhereWebViewActivity.this, mDatingWhereGuidesType.getImage()));
                        mController.setShareMedia(qqShareContent);
                        mController.postShare(DatingWhereWebViewActivity.this, SHARE_MEDIA.QQ, null);

                        HashMap<String, String> mapQQ = new HashMap<String, String>();
                        mapQQ.put("guide_id", "" + mDatingWhereGuidesType.getId());
                        mapQQ.put("share_where", "QQ好友");
                        setUmengEvent("4_dating_article_share_platform", mapQQ);

                        break;
                    case 3:
                        QZoneShareContent qZoneShareContent = new QZoneShareContent();
                        qZoneShareContent.setShareContent(mDatingWhereGuidesType.getTitle() + "丨恋爱笔记");
                        qZoneShareContent.setTitle("恋爱笔记-约会去哪儿");
                        qZoneShareContent.setTargetUrl(url);
                        qZoneShareContent.setShareImage(new UMImage(DatingWhereWebViewActivity.this, mDatingWhereGuidesType.getImage()));
                        mController.setShareMedia(qZoneShareContent);
                        mController.postShare(DatingWhereWebViewActivity.this, SHARE_MEDIA.QZONE, null);

                        HashMap<String, String> mapQQZone = new HashMap<String, String>();
                        mapQQZone.put("guide_id", "" + mDatingWhereGuidesType.getId());
                        mapQQZone.put("share_where", "QQ空间");
                        setUmengEvent("4_dating_article_share_platform", mapQQZone);

                        break;
                    // Positions outside 0 to 3 do nothing beyond the platform setup and the
                    // all-platform event.
                    default:
                        break;
                }
            }
        });
        // Shown each time the share button is tapped, anchored to that button.
        sharemenuHelper.showMenu(v, this);

    }


}
