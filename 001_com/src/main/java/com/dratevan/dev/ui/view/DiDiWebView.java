/*
 * Extends the platform WebView into a JavaScript-bridged browser that runs native work for a page
 * (payment, login, image upload, note posting) and reports the outcome back to the page's own
 * script functions. setState stores a success and a failure callback name. onActivityResult2
 * finishes the native step and calls one of those names by loading a javascript: URL, which passes
 * through the overridden loadUrl like any other URL. The inner WebViewClient forwards page events
 * to a PageLoadListener, sends non-http schemes to UrlUtils, intercepts payment URLs and injects
 * stored JS snippets into matching pages. The inner chrome client installs the bridge, shows
 * full-screen custom views and routes file choosers to the hosting WebViewActivity, which every
 * constructor requires as its context.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.event.ChallengeNotifyEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.persistence.type.MenuInfoType;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.persistence.type.ShareInfoType;
import com.dratevan.dev.safewebviewbridge.DiDiBrowserAPI;
import com.dratevan.dev.safewebviewbridge.InjectedChromeClient;
import com.dratevan.dev.safewebviewbridge.ResultMsg;
import com.dratevan.dev.safewebviewbridge.Type.BaseType;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.PostNoteReceiver;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.ImageUploader;
import com.dratevan.dev.util.ChannelUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.database.JSCode;
import com.umeng.socialize.UMShareAPI;

import timber.log.Timber;
import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * Besides the callback names, holds share and menu info for the current page; DiDiWebViewClient
 * resets it through clearShareState on every http(s) navigation it lets through.
 */
public class DiDiWebView extends WebView {

    /**
     * Passed with DiDiBrowserAPI.class to DiDiChromeClient, whose InjectedChromeClient base uses
     * both to set up the page bridge.
     */
    private static final String BRIDGE_NAME = "DiDiBrowserAPI";

    /**
     * Request codes that onActivityResult2 dispatches on; any code it does not match is handed to
     * the share SDK's UMShareAPI instead.
     */
    public static final int REQUEST_PICK_UPLOAD = 201;
    private static final int REQUEST_LOGIN = 101;
    private static final int REQUEST_PAY = 102;
    private static final int REQUEST_COUPON = 103;
    public static int REQUEST_PICK_IMAGE = 104;
    private static final int REQUEST_POST_NOTE = 105;
    public static int REQUEST_PICK_IMAGES = 106;
    private static final int REQUEST_FILE_CHOOSER = 107;

    /**
     * Static, so it is shared by every instance in the process: only the first view to run
     * initSettings clears the cache.
     */
    private static boolean settingsInitialized;
    /**
     * Callback function names in the page, copied from a BaseType by setState; the send* methods
     * skip the call only when the stored name is the literal string "null".
     */
    private String successCallback;
    private String failureCallback;
    private PageLoadListener pageLoadListener;
    /**
     * The three share/menu fields are plain holders for the page's current state; all three are
     * nulled together by clearShareState.
     */
    private ShareInfoType shareInfo;
    private MenuInfoType menuInfo;
    private ShareInfoType totalShareInfo;
    private WebViewActivity activity;
    /**
     * While true, every URL given to this view's loadUrl, including the javascript: callback URLs,
     * first goes through StringUtil.addTokenToUrl.
     */
    private boolean enableAuth = true;
    private WebViewJsListener webviewJsListener;

    /**
     * The platform WebView gets the wrapped context, but the activity field gets the original one
     * cast to WebViewActivity, so any other context type makes construction throw
     * ClassCastException. initWebViewClient must run after the activity field is set, because
     * DiDiWebViewClient reads it in its constructor.
     */
    public DiDiWebView(final Context context) {
        super(wrapContext(context));
        activity = (WebViewActivity) context;
        initSettings();
        initClients();
        initWebViewClient();
    }

    public WebViewJsListener getWebviewJsListener() {
        return webviewJsListener;
    }

    public void setWebviewJsListener(WebViewJsListener webviewJsListener) {
        this.webviewJsListener = webviewJsListener;
    }

    public interface WebViewJsListener {
        public void onJsCallback(String url, boolean isOnDestory);
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML attributes.
     */
    public DiDiWebView(final Context context, final AttributeSet attrs) {
        super(wrapContext(context), attrs);
        activity = (WebViewActivity) context;
        initSettings();
        initClients();
        initWebViewClient();
    }

    /**
     * Same setup again, with an explicit default style attribute.
     */
    public DiDiWebView(final Context context, final AttributeSet attrs,
                       final int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        activity = (WebViewActivity) context;
        initSettings();
        initClients();
        initWebViewClient();
    }

    private void initSettings() {
        // The custom user agent is derived from the WebView's own default string, so it must be
        // read before it is replaced.
        final String nativeUA = getSettings().getUserAgentString();
        final String aid = UtilMethod.getUserAgent(nativeUA);
        getSettings().setUserAgentString(aid);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);

        // Remote debugging needs API 19 or later and is turned on only when
        // ChannelUtils.isChannelZ is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ChannelUtils.isChannelZ()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Passing true to clearCache also deletes disk files, which is why this runs only once per
        // process and not for every new view.
        if (!settingsInitialized) {
            clearCache(true);
            settingsInitialized = true;
        }
    }

    /**
     * Later success or failure reports go to the names stored here, so this must be called before
     * the native step finishes; each call overwrites the previous pair.
     */
    public void setState(final BaseType state) {
        successCallback = state.getSuccess();
        failureCallback = state.getFailure();
    }

    public void setTotalShareInfo(ShareInfoType totalShareInfo) {
        this.totalShareInfo = totalShareInfo;
    }

    public ShareInfoType getTotalShareInfo() {
        return totalShareInfo;
    }

    public ShareInfoType getShareinfo() {
        return shareInfo;
    }

    public MenuInfoType getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(MenuInfoType menuInfo) {
        this.menuInfo = menuInfo;
    }

    public void setShareinfo(ShareInfoType shareinfo) {
        this.shareInfo = shareinfo;
    }

    private void initClients() {
        // The chrome client keeps this view as its owner so it can find the hosting activity's
        // window for full-screen views.
        final DiDiChromeClient mChromeClient = new DiDiChromeClient(this,
                BRIDGE_NAME, DiDiBrowserAPI.class);
        setWebChromeClient(mChromeClient);
        // Downloads are not saved by the view; DownloadHandler passes their URLs to another app.
        setDownloadListener(new DownloadHandler());
    }

    public void initWebViewClient() {
        setWebViewClient(new DiDiWebViewClient());
    }

    /**
     * createInstance is needed before CookieManager on older platform versions. Session cookies
     * and then all cookies are removed, while setAcceptCookie(true) keeps the manager storing new
     * ones.
     */
    public static void clearCookies(WebView webView) {
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Resets cache (including disk files), the back/forward list and saved form data of the given
     * view; cookies are left alone.
     */
    public static void clearWebViewCache(WebView webView) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    /**
     * On API 21 and 22 the WebView gets a context built from a fresh Configuration
     * instead of the given one.
     */
    public static Context wrapContext(final Context context) {
        // Example: SDK 21 or 22 gets the new configuration context, SDK 23 or 19 gets the original
        // one back. If creation throws, the stack trace is printed and the original context is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                return context.createConfigurationContext(new Configuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }


    public void setEnableAuth(boolean enableAuth) {
        this.enableAuth = enableAuth;
    }

    @Override
    public void loadUrl(String url) {
        // setEnableAuth(false) turns this off, so those URLs are loaded exactly as given.
        if (enableAuth) {
            url = StringUtil.addTokenToUrl(url);
        }
        super.loadUrl(url);
    }

    /**
     * Dispatches an activity result to the matching native flow and reports to the page. Payment
     * reads the "pay_result" extra: "success" posts a ChallengeNotifyEvent and then calls the
     * success callback; "fail", "cancel" and "invalid" call the failure callback with msg
     * "failure", "cancel" or "null" and show a toast; any other string reports nothing.
     */
    public void onActivityResult2(final int requestCode,
                                  final int resultCode, final Intent data) {
        if (requestCode == REQUEST_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                // Only reached for RESULT_OK; the extras bundle and its "pay_result" entry must be
                // present here.
                final String result = data.getExtras().getString("pay_result");
                Timber.d("pay:" + result);
                if (result.equals("success")) {
                    // 处理交易成功
                    EventBus.getDefault().post(new ChallengeNotifyEvent());
                    sendSuccess();
                } else if (result.equals("fail")) {
                    // 处理交易失败
                    final Dictionary<String, String> dic = new Hashtable<String, String>();
                    dic.put("msg", "failure");
                    sendFailureResult(dic);
                    ToastHelper.show("支付失败");
                } else if (result.equals("cancel")) {
                    // 处理取消支付
                    final Dictionary<String, String> dic = new Hashtable<String, String>();
                    dic.put("msg", "cancel");
                    sendFailureResult(dic);
                    ToastHelper.show("取消支付");

                } else if (result.equals("invalid")) {

                    // 处理支付插件未安装
                    final Dictionary<String, String> dic = new Hashtable<String, String>();
                    dic.put("msg", "null");
                    sendFailureResult(dic);
                    ToastHelper.show("未安装支付控件");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                final Dictionary<String, String> dic = new Hashtable<String, String>();
                dic.put("msg", "cancel");
                sendFailureResult(dic);
                ToastHelper.show("取消支付");
            } else {
                final Dictionary<String, String> dic = new Hashtable<String, String>();
                dic.put("msg", "failure");
                sendFailureResult(dic);
                ToastHelper.show("支付失败");
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // Login reports only OK or not OK; no data from the intent is forwarded to the page.
            if (resultCode == Activity.RESULT_OK) {

                sendSuccess();
            } else {
                sendFailure();
            }
        } else if (requestCode == REQUEST_COUPON) {
        } else if (requestCode == REQUEST_PICK_UPLOAD) {
            // A missing intent returns without calling either callback, so the page gets no answer
            // for that pick.
            if (data == null) {
                return;
            }
            // The try block only catches exceptions thrown while parsing and setting up the chain;
            // upload errors arrive asynchronously and go to onUploadError, which reports a
            // failure.
            try {
                ImageUploader.uploadForSingle(ImagePickerActivity.parseResult(data).getItems())
                        .map(DiDiWebView::buildUploadResult)
                        .compose(RxSchedulers2.withProgress(activity, "上传中..."))
                        .subscribe(this::onUploadSuccess, this::onUploadError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_PICK_IMAGES || requestCode == REQUEST_PICK_IMAGE) {
            if (data == null) {
                return;
            }
            // Both single and multiple image requests upload every picked item; the cut flag from
            // the picker result picks the shape of the returned data.
            final ImagePickerResult result = ImagePickerActivity.parseResult(data);
            boolean cut = result.getCut();
            ImageUploader.uploadForMultiple(result.getItems())
                    .map((uploadedImages) -> buildMultiUploadResult(cut, uploadedImages))
                    .compose(RxSchedulers2.withProgress(activity, "上传中..."))
                    .subscribe(this::onMultiUploadSuccess, this::onMultiUploadError);

        } else if (requestCode == REQUEST_POST_NOTE && resultCode == Activity.RESULT_OK) {
            // The note arrives as JSON in the "PostNoteType" string extra and is turned back into
            // an object with Gson before posting.
            PostNoteType postNoteType = new Gson().fromJson(
                    data.getStringExtra("PostNoteType"), PostNoteType.class);
            // The post runs through LengthyOperationService; its receiver maps completion to the
            // success callback and any error to the failure callback.
            LengthyOperationService.postNote(activity, postNoteType,
                    new PostNoteReceiver.EmptyReceiver() {
                        @Override
                        public void onPostComplete(@NotNull final PostNoteType type) {
                            sendSuccess();
                        }

                        @Override
                        public void onPostError(@NotNull final PostNoteType type,
                                                @NotNull final Throwable error) {
                            sendFailure();
                        }
                    });
        } else if (requestCode == 602) {
            if (resultCode == Activity.RESULT_OK) {
                sendSuccess();
            } else {
                sendFailure();
            }
        } else {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps only the first uploaded image: two uploads yield {"url": first URL}, while a null or
     * empty list yields an empty dictionary, so the page receives a success with no url.
     */
    private static Dictionary buildUploadResult(final List<UploadedImage> uploadedImages) throws Exception {
        final Dictionary<String, String> dic = new Hashtable<>();
        if (uploadedImages != null && uploadedImages.size() > 0) {
            dic.put("url", uploadedImages.get(0).getUrl());
        }
        return dic;
    }

    private void onUploadSuccess(final Dictionary result) throws Exception {
        sendSuccessResult(result);
    }
    private void onUploadError(final Throwable error) throws Exception {
        sendFailure();
    }

    /**
     * With cut set, each item carries its url plus width and height when those are non-zero;
     * example: an image 640 wide with height 0 becomes {"url": u, "width": 640}. Without cut, each
     * item has the url only. Both shapes are wrapped as {"urls": list}, keeping upload order.
     */
    private static Dictionary buildMultiUploadResult(boolean cut, final List<UploadedImage> uploadedImages) throws Exception {
        if (cut) {
            final List<Dictionary<String, Object>> arr = new ArrayList<>();
            for (int i = 0; i < uploadedImages.size(); i++) {
                final UploadedImage image = uploadedImages.get(i);
                final Dictionary<String, Object> item = new Hashtable<>();
                item.put("url", image.getUrl());
                if (image.getWidth() != 0) {
                    item.put("width",image.getWidth());
                }
                if (image.getHeight() != 0) {
                    item.put("height", image.getHeight());
                }
                arr.add(item);
            }
            final Dictionary<String, Object> dic = new Hashtable<>();
            dic.put("urls",arr);
            return dic;
        } else {
            final List<Dictionary<String, String>> arr = new ArrayList<Dictionary<String, String>>();
            for (int i = 0; i < uploadedImages.size(); i++) {
                final Dictionary<String, String> item = new Hashtable<>();
                item.put("url", uploadedImages.get(i).getUrl());
                arr.add(item);
            }

            final Dictionary<String, Object> dic = new Hashtable<>();
            dic.put("urls", arr);
            return dic;
        }
    }

    private void onMultiUploadSuccess(final Dictionary result) throws Exception {
        sendSuccessResult(result);
    }

    private void onMultiUploadError(final Throwable error) throws Exception {
        sendFailure();
    }

    /**
     * Calls a page function with no arguments; example: "refresh" loads "javascript:refresh()".
     * The string "null" is the only value that suppresses the call.
     */
    public void callJs(String cb) {
        if (!"null".equals(cb)) {
            this.loadUrl("javascript:" + cb + "()");
        }

    }

    /**
     * Passes one argument as a single-quoted JS string; example: name "show" with arg "ok" loads
     * "javascript:show('ok')".
     */
    public void callJsWithArg(String cb, String arg) {
        if (!"null".equals(cb)) {
            this.loadUrl("javascript:" + cb + "(" + "'" + arg + "'" + ")");
        }

    }

    /**
     * Sends the default success message from ResultMsg to the callback stored by setState, quoted
     * as one string argument.
     */
    public void sendSuccess() {
        if (!"null".equals(successCallback)) {
            final String msg = ResultMsg.ResultSuccess();
            this.loadUrl("javascript:" + successCallback + "(" + "'" + msg
                    + "'" + ")");
        }

    }

    /**
     * Like sendSuccess, but the message is built by ResultMsg from the given result dictionary, as
     * with the upload results.
     */
    public void sendSuccessResult(final Dictionary<String, String> result) {

        if (!"null".equals(successCallback)) {
            String msg = ResultMsg.ResultSuccess(result);
            this.loadUrl("javascript:" + successCallback + "(" + "'" + msg
                    + "'" + ")");
        }
    }

    /**
     * Uses the given name rather than the stored one, and skips on null or empty instead of on the
     * string "null".
     */
    public void callSuccess(String callback) {
        if (TextUtils.isEmpty(callback)) return;
        String msg = ResultMsg.ResultSuccess();
        this.loadUrl("javascript:" + callback + "(" + "'" + msg + "'" + ")");
    }

    /**
     * Failure counterpart of callSuccess, with the same null-or-empty check.
     */
    public void callFailure(String callback) {
        if (TextUtils.isEmpty(callback)) return;
        String msg = ResultMsg.ResultFailure();
        this.loadUrl("javascript:" + callback + "(" + "'" + msg + "'" + ")");
    }

    /**
     * Sends the default failure message to the callback stored by setState.
     */
    public void sendFailure() {
        if (!"null".equals(failureCallback)) {
            final String msg = ResultMsg.ResultFailure();
            this.loadUrl("javascript:" + failureCallback + "(" + "'" + msg
                    + "'" + ")");
        }
    }

    /**
     * Sends a failure message built from the dictionary, such as {"msg": "cancel"} from the
     * payment branch.
     */
    public void sendFailureResult(final Dictionary<String, String> result) {
        if (!"null".equals(failureCallback)) {
            String msg = ResultMsg.ResultFailure(result);
            this.loadUrl("javascript:" + failureCallback + "(" + "'" + msg
                    + "'" + ")");
        }
    }

    /**
     * Runs before every http(s) navigation in DiDiWebViewClient, so share and menu data never
     * carry over from the previous page.
     */
    public void clearShareState() {
        setMenuInfo(null);
        setShareinfo(null);
        setTotalShareInfo(null);
    }

    /**
     * Uses a plain WebView with a default client, so none of this class's token handling, bridge
     * or script injection applies. A task posted with a 5000 ms delay logs the URL the view
     * reached and then destroys it.
     */
    public static void preloadUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;

        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.postDelayed(() -> {
            logPageUrl(webView);
            webView.destroy();
        }, 5_000);
    }

    private static void logPageUrl(WebView webView) {
        Timber.i(webView.getUrl());
    }

    /**
     * Every download becomes an ACTION_VIEW intent for its URL. NEW_TASK is needed because on API
     * 21 and 22 getContext() is the configuration context made by wrapContext, not an Activity.
     */
    class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype,
                                    final long contentLength) {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * Loads the injectable JS snippets once, when the client is built; if reading them throws, the
     * error is logged, jsCodes stays null and no injection happens for this client.
     */
    public class DiDiWebViewClient extends WebViewClient {
        private List<JSCode> jsCodes;
        private int jsCodeCount;

		public DiDiWebViewClient(){
            try {
                jsCodes = activity.onAlbumReset().jsCodeDao().getAllCodes();
                jsCodeCount = jsCodes.size();
            } catch (Exception e){
                Timber.e(e);
            }
		}
    
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "http" (which also covers https) stays in the view; any other
            // scheme goes to UrlUtils.openUrl, and returning true keeps the WebView from loading
            // it.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                UrlUtils urlUtils = new UrlUtils();
                urlUtils.openUrl(url, activity);
                return true;
            }
            clearShareState();
            final PayTask payTask = new PayTask(activity);

            // A non-empty order string means the URL is an H5 payment page. The SDK's h5Pay call
            // runs on a new thread, and the return URL is loaded back through view.post, since
            // WebView methods must run on its own thread.
            final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(orderInfo)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final H5PayResultModel result = payTask.h5Pay(orderInfo, true);
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(result.getReturnUrl());
                                }
                            });
                        }
                    }
                }).start();
                // True cancels the payment URL itself; the page changes only if a return URL comes
                // back.
                return true;
            }
            // False lets the WebView load the http(s) URL normally.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
           if (pageLoadListener != null) {
                pageLoadListener.onPageStarted2(url);
           }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished2(url, view.getTitle());
            }
            injectJsCode(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Timber.e("ErrorCode:"+errorCode+"  Description:"+description+"  FailingUrl:"+failingUrl);
            if (pageLoadListener != null) {
                pageLoadListener.onReceivedError2(view, errorCode, description, failingUrl);
            }
        }


        /**
         * 可配置JS代码注入
         *
         * @param view 当前web页面
         * @param url  当前url
         */
        private void injectJsCode(WebView view, String url) {
            // Matches by substring, so a snippet with prefix "/shop" runs on any URL containing
            // "/shop/item". Each match is wrapped in an anonymous function call, and several
            // matches run in list order on the same page.
            if (jsCodes == null) return;
            for (int i = 0; i < jsCodeCount; i++) {
                if (url.contains(jsCodes.get(i).getPrefix())) {
                    view.loadUrl("javascript:" + "(function() { " + jsCodes.get(i).getCode() + "})()");
                }
            }
        }
    }

    /**
     * Extends the bridge-injecting base client with full-screen video support, title forwarding
     * and file chooser handling.
     */
    public class DiDiChromeClient extends InjectedChromeClient {

        private DiDiWebView owner;
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        public DiDiChromeClient(final DiDiWebView view, final String bridge, final Class clazz) {
            super(bridge, clazz);
            owner = view;
        }

        /**
         * Returns null when the owner is null or its context is not an Activity, such as the
         * configuration context wrapContext makes on API 21 and 22.
         */
        public Window getActivityWindow() {
            if (owner != null) {
                final Context context = owner.getContext();
                if (context instanceof Activity) {
                    return ((Activity) context).getWindow();
                }
            }
            return null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            try {
                if (getActivityWindow() != null) {
                    if (mCustomView != null) {
                        onHideCustomView();
                    } else {
                        mCustomView = view;
                        mCustomView.setBackgroundColor(Color.BLACK);
                        mCustomViewCallback = callback;
                        final FrameLayout decorView = (FrameLayout) getActivityWindow().getDecorView();
                        decorView.addView(mCustomView, new FrameLayout.LayoutParams(
                                -1, -1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            try {
                if (getActivityWindow() != null) {
                    FrameLayout decorView = (FrameLayout) getActivityWindow()
                            .getDecorView();
                    decorView.removeView(mCustomView);
                    mCustomView = null;
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, java.lang.String title) {
            super.onReceivedTitle(view, title);
            if (pageLoadListener != null) {
                pageLoadListener.onTitleReceived(title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view,url,message,result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view,url,message,defaultValue,result);
        }

        /**
         * Stores the single-Uri callback on the activity and opens its image picker; the activity
         * is expected to deliver the chosen Uri through that callback.
         */
        public void startFileUpload(ValueCallback<Uri> filePathCallback, String captureType) {
            activity.filePathCallback = filePathCallback;
            activity.launchImagePicker();
        }

        public void startDefaultFileUpload(ValueCallback<Uri> filePathCallback) {
            String captureType = "";
            startFileUpload(filePathCallback, captureType);
        }

        public void startCapturedFileUpload(ValueCallback<Uri> filePathCallback, String acceptTypes, String captureType) {
            startFileUpload(filePathCallback, acceptTypes);
        }

        /**
         * Stores the Uri[] callback on the activity and opens a system chooser limited to images.
         * Returning true tells the WebView that the result will be delivered through
         * filePathCallback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            activity.filePathsCallback = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            return true;
        }

        /**
         * Creates a chooser Intent for picking any file or capturing image, video or audio.
         *
         * @return The new Intent.
         */
        private Intent createFileChooserIntent() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooser = createChooserIntent(new Intent[]{
                    createImageCaptureIntent(),
                    createVideoCaptureIntent(),
                    createAudioCaptureIntent()
            });
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            return chooser;
        }

        /**
         * Creates a chooser Intent with specified extra Intents
         *
         * @param extraIntents The extra Intents to add.
         * @return The new Intent.
         */
        private Intent createChooserIntent(Intent... extraIntents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            return chooser;
        }

        /**
         * Creates an Intent for capturing an image.
         *
         * @return An Intent.
         */
        private Intent createImageCaptureIntent() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes to DCIM/browser-photos/<current millis>.jpg; mkdirs creates the
            // folder if needed, and the file Uri tells the camera app where to write.
            File capturedFile = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            capturedFile = new File(capturedFile.getAbsolutePath() + File.separator + "browser-photos");
            capturedFile.mkdirs();
            String captureFilePath = capturedFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            Uri uri = Uri.fromFile(new File(captureFilePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            return intent;
        }

        /**
         * Creates an Intent for capturing a video.
         *
         * @return An Intent.
         */
        private Intent createVideoCaptureIntent() {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            return intent;
        }

        /**
         * Creates an Intent for capturing audio.
         *
         * @return An Intent.
         */
        private Intent createAudioCaptureIntent() {
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            return intent;
        }
    }

    /**
     * Implemented by the host: DiDiWebViewClient calls the page start, finish and error methods,
     * and DiDiChromeClient calls onTitleReceived.
     */
    public interface PageLoadListener {
        void onTitleReceived(String title);
        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);
        void onPageStarted2(String url);
		void onPageFinished2(String url, String title);
    }

}
