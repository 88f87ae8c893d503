/*
 * Turns custom-scheme link strings into in-app navigation through two entry points. A
 * ClickableSpan instance matches its URL against fixed prefixes in handleClick and starts screens,
 * passing query parameters along. The static StartReadUrl parses a URL into a map holding the
 * scheme, host, name and decoded query values, dispatches on host and then name to PageNavigator
 * and other screens, and returns an int status code. The static mUrl is written by StartReadUrl
 * and read back when an appeal link is routed through a fresh span's handleClick, so that path
 * depends on StartReadUrl having run first.
 */
package com.dratevan.dev.persistence.model.spann;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dratevan.dev.App;
import com.dratevan.dev.image.ListUtil;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.AppealActivity;
import com.dratevan.dev.ui.activity.ThemeActivity;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.activity.ShanDianWanActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.common.ActivityLauncher;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.start.LoginAndRegActivity;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrivateSchemeUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.squareup.moshi.Moshi;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A span bound to one UrlSpannData; a tap hands the data's URL to handleClick, which is also
 * callable without a view.
 */
public class UrlLocalSpan extends ClickableSpan {

    /**
     * Supplies both the URL to route and an optional target activity, which takes priority over
     * any URL matching.
     */
    private UrlSpannData mUrlSpannData;
    //Lianaiji://urlname.parameter=

    public UrlLocalSpan(UrlSpannData urlSpanInfo) {
        mUrlSpannData = urlSpanInfo;
    }

    @Override
    public void onClick(View view) {
        // Only the view's context is needed; the rest of the routing works from a plain Context,
        // so handleClick can be reused off-view.
        Context context = view.getContext();
        handleClick(context);
    }

    public void handleClick(Context context) {
        String url = mUrlSpannData.getUrl();
        // When the data names an activity, the URL is just passed to it as the "url" extra and no
        // prefix matching happens.
        if (mUrlSpannData.getActivity() != null) {
            Intent intent = new Intent(context, mUrlSpannData.getActivity());
            intent.putExtra("url", url);
            context.startActivity(intent);
            return;
        }
        List<Map.Entry<String, String>> infoIds = null;

        Gson gson = new Gson();
        try {
            // Query parameters are parsed once up front and shared by every prefix branch below;
            // the branches are tested in order and the first matching prefix wins.
            Map<String, String> params = StringUtil.getParameterOfURL(url);
            infoIds = new ArrayList<>(params.entrySet());
            // The first entry in the parameter map's iteration order decides the target: post_id
            // opens the post screen, comment_id opens the comment, and any other key does nothing.
            if (url.startsWith(AiyaOpenKey)) {
                if (params.isEmpty()) {
                    return;
                }
                Map.Entry<String, String> idInfo;
                idInfo = infoIds.get(0);
                String fieldName = idInfo.getKey();
                // A non-numeric id throws NumberFormatException here, which the outer catch
                // swallows, so the click silently does nothing.
                int fieleId = Integer.parseInt(idInfo.getValue());
                if(fieldName.equals(PostId)) {
                    ActivityLauncher.launch(context,
                            AiyaPostActivity.class,
                            new AiyaPostArguments(fieleId, -1, "msg"));
                } else if(fieldName.equals(CommentId)) {
                     PageNavigator.openAiyaCommentById(context, fieleId);
                }

            } else if (url.startsWith(AppealKey)) {
                JsonObject appealData = new JsonObject();
                if (!ListUtil.isEmpty(infoIds)) {
                    for (Map.Entry<String, String> idInfo : infoIds) {
                        String feildName = idInfo.getKey();
                        String id = idInfo.getValue();
                        appealData.addProperty(feildName, id);
                    }
                    Intent intent = new Intent(context, AppealActivity.class);
                    String jsonAppeal = gson.toJson(appealData);
                    intent.putExtra(AppealActivity.Companion.getAppealObject(), jsonAppeal);
                    context.startActivity(intent);
                }
            } else if (url.startsWith(AppealKeyNEW)) {
                JsonObject appealData = new JsonObject();
                if (!ListUtil.isEmpty(infoIds)) {
                    for (Map.Entry<String, String> idInfo : infoIds) {
                        String feildName = idInfo.getKey();
                        String id = idInfo.getValue();
                        appealData.addProperty(feildName, id);
                    }
                    Intent intent = new Intent(context, AppealActivity.class);
                    String jsonAppeal = gson.toJson(appealData);
                    intent.putExtra(AppealActivity.Companion.getAppealObject(), jsonAppeal);
                    context.startActivity(intent);
                }
            } else if (url.startsWith(LoveNoteOpenKey)) {
                // Only an ann_day key in the first position launches the favourite detail screen;
                // the value is forwarded under that same key.
                if (ListUtil.isEmpty(infoIds)) {
                    return;
                }
                Map.Entry<String, String> idInfo;
                idInfo = infoIds.get(0);
                String fieldName = idInfo.getKey();
                Intent intent;
                if(fieldName.equals(AnnDay)) {
                    intent = new Intent();
                    intent.setClass(context, FavDetailActivity.class);
                    intent.putExtra(AnnDay, idInfo.getValue());
                    context.startActivity(intent);
                }

            } else if (url.startsWith(MarketKey)) {

                // The whole market URL is handed to the system as a VIEW intent; the inner catch
                // keeps a missing handler from escaping the click.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        uri);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith(LianaijiOpenKey)) {
                PrivateSchemeUtil.handleLianaijiSchemeAction(context, url);
            } else {
                // Links matching none of the prefixes only show a fixed toast.
                ToastHelper.show("\u7248\u672c\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c\uff0c\u8bf7\u5347\u7ea7\u65b0\u7248\u672c\uff01");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared between the static routing methods: each StartReadUrl call overwrites both, and the
     * appeal branch of OpenAiYaDaoCreate reads mUrl, so it sees the URL of the most recent call.
     */
    private static String mUrl;
    private static Map<String, String> map;

    /**
     * Returns -1 when the link cannot be recognised, 1 when it is recognised but the name is not
     * handled (after showing a toast), and otherwise the positive code of the action taken.
     */
    public static int StartReadUrl(Context context, String url) {
        int state = 0;
        mUrl = url;
        map = ReadCustomUrl(url);
        // ReadCustomUrl yields null when the string has no "://", e.g. "lianaiji.open", which
        // counts as unrecognised.
        if (map == null) {
            return -1;
        }
        Iterator<Map.Entry<String, String>> li = map.entrySet().iterator();
        Map.Entry<String, String> entry;
        // Logs every parsed entry, reserved keys included, to standard output.
        while (li.hasNext()) {
            entry = li.next();
            System.out.println("key= " + entry.getKey() + " and value= "
                    + entry.getValue());
        }
        // The check is contains on the literal, so the lowercased scheme must be a substring of
        // "lianaiji"; "lianaiji" passes, "aiyadao" gives -1.
        if ("lianaiji".contains(map.get(URL_HEAD))) {
            state = ReadLianAiJiUrl(context, map);
        } else {
            state = -1;
        }
        // -1 表示无法识别，其余负值表示当前版本不支持
        if (state != -1 && state < 0) {
            ToastHelper.show("\u7248\u672c\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c\uff0c\u8bf7\u5347\u7ea7\u65b0\u7248\u672c\uff01");
            state = 1;
        }
        return state;
    }

    private static int ReadLianAiJiUrl(Context context,
                                       Map<String, String> map) {
        int state = 0;
        // The host is lowercased by ReadCustomUrl, so these checks are case-insensitive;
        // "openaiya" must be tested before "open" because it also starts with "open".
        String hostname = map.get(URL_HOST);
        if (hostname.startsWith("openaiya"))
            state = OpenAiYaDaoCreate(context, map);
        else if (hostname.startsWith("create"))
            state = OpenLianAiJiCreate(context, map);
        else if (hostname.startsWith("open"))
            state = OpenLianAiJiAPP(context, map);
        else
            state = -1;
        return state;
    }

    /**
     * Dispatches on the name part with startsWith (equals for a few names), so branch order
     * matters: "dating_guide" is tested before "dating", and a name such as "web2" goes to the
     * first "web" branch. The name is not lowercased, so "dailyChallenge" and similar names are
     * case-sensitive. In every branch wrapped in try, the state code is set even when the
     * navigation throws.
     */
    private static int OpenLianAiJiAPP(Context context,
                                       Map<String, String> map) {
        int state = 0;
        String appname = map.get(URL_NAME);
        if (appname.startsWith("qrcode")) {
            PageNavigator.openCapturePage(context);
            state = LIANAIJI_OPEN_QRCODE;
        } else if (appname.startsWith("market_review")) { // 应用市场好评
            try {
                PageNavigator.openMarket(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_STORE_PAGE;
        } else if(appname.startsWith("homeland")){ //家园

            try {
                String channel = map.get("channel");
                // A missing or empty channel parameter falls back to "app-other".
                PageNavigator.openHomelandAndCocos(context,
                        TextUtils.isEmpty(channel) ? "app-other" : channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_HOMELAND;
        } else if (appname.startsWith("shandianwan")) { //闪电玩
            try {
                // The whole parsed map, reserved keys included, is handed to the config object.
                PageNavigator.openShanDianWan(context , new ShanDianWanActivity.Config(
                        map));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_SHANDIANWAN_PAGE;
        } else if (appname.startsWith("dailyChallenge")) {
            try {
                PageNavigator.openCheckActivity(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_CHECK;
        } else if (appname.startsWith("profileSettings")) {
            // Records a tracking event before opening the settings screen.
            EventTracker.INSTANCE.track("7_dissolve_next");
            PageNavigator.openIndividualSettings(context);

            state = LIANAIJI_PROFILE_SETTINGS;
        } else if (appname.startsWith("theme")) { //主题库
            context.startActivity(new Intent(context, ThemeActivity.class));
            state = LIANAIJI_OPEN_THEME;
        } else if (appname.startsWith("wheretodating")) { //约会地点
            PageNavigator.openDatingWherePage(context);

            state = LIANAIJI_OPEN_WHERETODATING;
        }else if(appname.startsWith("clientCustomerCenter")){ //客服界面
            PageNavigator.openCustomerService(context);
            state = CUSTOMER_SERVICE;}else if (appname.startsWith("chat")) { //聊天界面
            // The location event is tracked only when source=location; the chat-enter event is
            // tracked on every chat link, tagged as coming from a URL schema.
            if ("location".equals(map.get("source"))) {
                EventTracker.INSTANCE.track("7_location_ask_clicked");
            }
            PageNavigator.openChatPage(context);
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("type", "urlSchema");
            EventTracker.INSTANCE.track("6_chat_enter", attrs);

            state = LIANAIJI_OPEN_CHAT;
        } else if (appname.startsWith("book")) {
            // Shows a fixed toast instead of opening a page, but still reports LIANAIJI_OPEN_BOOK.
            ToastHelper.show("\u8d2d\u4e66\u9875\u9762\u6682\u672a\u5f00\u653e");

            state = LIANAIJI_OPEN_BOOK;
        } else if (appname.startsWith("dating_guide")) {
            try {
                // Integer.decode accepts decimal, 0x-hex and leading-zero octal ids; a missing or
                // malformed id throws, the page is not opened and the catch only logs.
                PageNavigator.openDatingWebPage(context,
                        Integer.decode(map.get("id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_DATINGGUIDE;
        }  else if (appname.startsWith("discover")) { // 发现
            PageNavigator.openMainTab(context, MainActivity.TAB_FIND_INDEX);

            state = LIANAIJI_OPEN_DISCOVER;
        } else if (appname.startsWith("favorite")) { //收藏
            try {
                String tempId = map.get("id");
                // A missing id opens the favourites with 0; a present but malformed id throws and
                // nothing opens.
                int id = tempId != null ? Integer.decode(tempId) : 0;
                PageNavigator.openFavorite(context, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_FAVORITE;
        } else if (appname.startsWith("dating")) { //约会
            try {
                String tempId = map.get("id");
                int id = tempId != null ? Integer.decode(tempId) : 0;
                PageNavigator.openDatingHistory(context, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_DATING;
        } else if (appname.startsWith("note")) { //情书
            try {
                String tempId = map.get("id");
                // A non-empty id opens that note's detail page; no id opens the note list.
                if (StringUtil.isNotEmpty(tempId)) {
                    PageNavigator.openNoteDetail(context, Integer.decode(tempId));
                } else {
                    PageNavigator.openNoteList(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_NOTE;
        } else if (appname.startsWith("web")) {// url网页
            try {
                String url = map.get("url");
                String tempFullscreen = map.get("fullscreen");
                // Full screen only when fullscreen decodes to 1: "fullscreen=1" or "0x1" gives
                // true, an absent parameter gives false, and "yes" throws, so the page is skipped.
                boolean fullscreen = tempFullscreen != null && Integer.decode(tempFullscreen) == 1;

                // The url value was already URL-decoded by ReadCustomUrl and is passed on as is.
                String encodeUrl = url;
                MyLog.e("url--->" + encodeUrl);
                PageNavigator.openWebViewFullScreen(context,
                        fullscreen, encodeUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_WEB;
        } else if (appname.startsWith("fillemail")) {// 效验邮箱收件箱
            PageNavigator.openThirdPlatformInfo(context);
            state = LIANAIJI_OPEN_FILLEMAIL;
        } else if (appname.startsWith("activeaccount")) { // 效验邮箱收件箱
            PageNavigator.openAccountActivate(context);
            state = LIANAIJI_OPEN_ACTIVEACCOUNT;
        } else if (appname.startsWith("messagecenter")) { //消息
            PageNavigator.openNotifyPage(context);

            state = LIANAIJI_OPEN_NOTIFY_MSG;
        } else if (appname.startsWith("toast")) {// toast 信息
            String text = map.get("text");
            // Shows the decoded text parameter directly as the toast message.
            ToastHelper.show(text);
            state = LIANAIJI_OPEN_TOAST;
        } else if (appname.startsWith("album")) {// 开启相册
            PageNavigator.openAlbumPage(context);

            state = LIANAIJI_OPEN_ALBUM;
        } else if (appname.startsWith("customer")) { //客服
            PageNavigator.openServicePage(context);

            state = LIANAIJI_OPEN_CUSTOMER;
        } else if (appname.startsWith("tab")) {// 切换tab页面
            try {
                // The tab index comes straight from the id parameter, e.g. "id=2" switches the
                // main screen to tab 2.
                PageNavigator.openMainTab(context, Integer.decode(map
                        .get("id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_TAG;
        } else if (appname.startsWith("days21")) {
            // The target is the host returned by the link maker plus a fixed suffix; no query
            // parameters are used.
            final String day21Host = new ExternalLinkMaker(LoveNoteApiClient.devHostOther,LoveNoteApiClient.devHostOther).getEnvHost()+ LoveNoteApiClient.Day21Suffix;
            PageNavigator.openWebViewAutoFullScreen(context, day21Host);
            state = LIANAIJI_DAYS21;
        } else if (appname.startsWith("web")) {
            try {
                PageNavigator.openWebViewAutoFullScreen(context, map.get("url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_WEB;
        } else if (appname.startsWith("alert")) {// 全局alert对话框
            try {
                // Passes the text and url parameters to the dialog; either may be null if absent.
                PageNavigator.openCustomDialog(context, map.get("text"),
                        map.get("url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_ALERT;
        }  else if(appname.startsWith("guessgame")){
            //猜情话游戏
            try{
                PageNavigator.openChatPageAndGameInvite(context);
            }catch(Exception e){
                e.printStackTrace();
            }
            state = LIANAIJI_GUESSGAME;
        }  else if(appname.startsWith("romanticmachine")){
            //土味情话机
            try{
                PageNavigator.openRomanticMachine(context);
            }catch(Exception e){
                e.printStackTrace();
            }
            state = LIANAIJI_ROMANTIC;
        }else if(appname.startsWith("feedback")){
            //意见反馈
            try{
                PageNavigator.openFeedback(context);
            }catch(Exception e){
                e.printStackTrace();
            }
            state = LIANAIJI_FEEDBACK;
        }else if (appname.equals("quote")) {// 打开今日金句
            try {
                String data = map.get("date");
                PageNavigator.showDailyQuote(context, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_QUOTE;
        } else if (appname.equals("miniprogram")) { // 打开微信小程序
            try {
                // Builds a WeChat mini-program launch request from the type, username and path
                // parameters; type defaults to 0, and a non-numeric type throws and is only
                // logged.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                if (map.containsKey("type"))
                    req.miniprogramType = Integer.parseInt(map.get("type"));
                else
                    req.miniprogramType = 0;
                req.userName = map.get("username");
                req.path = map.get("path");
                // The request is sent only when WeChat is installed; otherwise one of two fixed
                // toasts is shown, chosen by comparing the requested username with a fixed value.
                if(api.isWXAppInstalled())
                    api.sendReq(req);
                else if("YOUR_MINI_PROGRAM_ID".equals(req.userName)){
                    ToastHelper.show("\u793c\u7269\u5546\u57ce\u4e3a\u5c0f\u7a0b\u5e8f\uff0c\u8bf7\u5148\u4e0b\u8f7d\u5fae\u4fe1\u54e6\u3002");
                }else{
                    ToastHelper.show("\u8bf7\u5148\u4e0b\u8f7d\u5fae\u4fe1\u54e6\u3002");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_MINI_PROGRAM;
        } else if (appname.equals("quotelist")) {// 打开金句列表
            try {
                PageNavigator.openQuoteFavorite(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_OPEN_QUOTE;
        }else if (appname.startsWith("pay")) { // 支付，订单信息为 data 参数中的 JSON
            try {
                // The data parameter holds JSON decoded by Moshi into an untyped map, where JSON
                // numbers come back as doubles, so every number is read through Number.intValue.
                Moshi moshi = App.getInstance().getAppComponent().moshi();
                String dataJson = map.get("data");
                // An empty data value or a missing user_id returns LIANAIJI_PAY early, with no
                // dialog.
                if(TextUtils.isEmpty(dataJson)) return LIANAIJI_PAY;
                Map<String , Object> data = moshi.adapter(Map.class).fromJson(dataJson);
                if (data.get("user_id") == null) return LIANAIJI_PAY;
                int user_id = ((Number)data.get("user_id")).intValue();
                String success_tips =  (String)data.get("success_tips");
                int success_waiting = ((Number)data.get("success_waiting")).intValue();
                String pay_action = (String)data.get("pay_action");
                // When pay_action is absent, the payment channel defaults to "pingpp".
                if(pay_action == null) pay_action = "pingpp";
                final String action = pay_action;
                // With both order_no and price present, the dialog opens at once, e.g.
                // {"user_id":7,"price":100,"order_no":"A1"} opens it for user 7 at price 100.
                // Otherwise an order is first created by POSTing params to create_path.
                if(data.get("order_no") != null && data.get("price") != null){
                    PageNavigator.openPayDialog(context,user_id,((Number)data.get("price")).intValue(),(String)data.get("order_no"),action,success_tips,success_waiting);
                }else{
                    // 没有订单号时先按 create_path 创建订单
                    String create_path = (String)data.get("create_path");
                    Map<String , Object> params = (Map<String, Object>) data.get("params");
                    // The request runs on an IO thread and its result is delivered on the main
                    // thread; the price and order_no from the response data feed the same dialog,
                    // while user_id, action and tips are captured from the link.
                    LoveNoteApiClient.getsLoveNoteApiServiceOtherWithCustomPath(create_path, moshi).post(params).compose(RxSchedulers2.ioToMain()).doOnNext(jsonType -> {
                        Map<String, Object> odata = (Map<String, Object>) jsonType.getData();
                        PageNavigator.openPayDialog(context,user_id,((Number)odata.get("price")).intValue(),(String)odata.get("order_no"),action,success_tips,success_waiting);
                    }).subscribe(new RxActions());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_PAY;
        } else if (appname.startsWith("checklist")) {
            context.startActivity(new Intent(context, CheckListActivity.class));
            state = LIANAIJI_CHECKLIST;
        } else if (appname.startsWith("cinema")) {
            PageNavigator.openCinemaPage(context);
            state = LIANAIJI_CINEMA;
        } else if (appname.startsWith("startPage")) {//回到登陆页面
            // The sign-out call routes both its success and its error to the same logout, so local
            // logout proceeds even if the server call fails; the state is returned before either
            // callback runs.
            App.getInstance().getAppComponent().loveNoteApiServiceV3().signOut(new BaseBody()).compose(RxSchedulers2.ioToMain()).subscribe(
                    boolBaseRequest -> logoutToFirstPage(context),
                    throwable -> logoutToFirstPage(context));
            state = LIANAIJI_START_PAGE;
        } else if (appname.startsWith("pageBack")) {//回到上一级页面
            // Closes the current screen unless it is the main or login screen.
            pageBack(context);
            state = LIANAIJI_PAGE_BACK;
        } else {
            // Unknown names under the open host report -5, which StartReadUrl turns into a toast.
            state = -5;
        }

        return state;
    }

    /**
     * Acts only when the context is a live Activity: it first navigates to the first page and then
     * clears local persistence. A plain non-activity context makes it a no-op.
     */
    private static void logoutToFirstPage(Context context) {
        try{
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isDestroyed()) {
                    UtilMethod.logOutToFirstPage(activity,false);
                    App.getInstance().getPersistence().cleanup();
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes only a live Activity that is neither MainActivity nor LoginAndRegActivity, so these
     * two screens are never closed by a pageBack link.
     */
    private static void pageBack(Context context) {
        try{
            if (context instanceof Activity &&
                    !(context instanceof MainActivity) &&
                    !(context instanceof LoginAndRegActivity)) {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the create host with startsWith on the name; note and favorite pass their text
     * parameter on as prefilled content, and unknown names report -6.
     */
    private static int OpenLianAiJiCreate(Context context,
                                          Map<String, String> map) {
        int state = 0;
        String appname = map.get(URL_NAME);
        if (appname.startsWith("note")) {
            try {
                String text = map.get("text");
                PageNavigator.openNewNote(context, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_CREATE_NOTE;
        } else if (appname.startsWith("dating")) {
            PageNavigator.openDatingPage(context);
            state = LIANAIJI_CREATE_DATING;
        } else if (appname.startsWith("favorite")) {
            try {
                PageNavigator.openMemoryFav(context, map.get("text"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = LIANAIJI_CREATE_FAVORITE;
        } else {
            state = -6;
        }
        return state;
    }

    /**
     * Handles the openaiya host: post and comment open by a decoded id, messagecenter opens
     * community messages, and unknown names report -6.
     */
    private static int OpenAiYaDaoCreate(Context context,
                                         Map<String, String> map) {
        int state = 0;
        String appname = map.get(URL_NAME);
        if (appname.startsWith("post")) {//帖子编号

            try {
                PageNavigator.openAiyaPost(context,
                        Integer.decode(map.get("id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = AIYADAO_POST;
        } else if (appname.startsWith("comment")) {//评论编号

            try {
                PageNavigator.openAiyaCommentById(context,
                        Integer.decode(map.get("id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = AIYADAO_COMMENT;
        } else if (appname.startsWith("appeal")) { //申诉编号
            UrlSpannData data = new UrlSpannData("text");
            data.setFlag(1);
            data.setUrl(mUrl);
            UrlLocalSpan urlSpanLoc = new UrlLocalSpan(data);
            urlSpanLoc.handleClick(context);
            state = AIYADAO_OPENAPPEAL;
        } else if (appname.startsWith("messagecenter")) { //消息中心
            PageNavigator.openCommunityMessages(context);
            state = AIYADAO_OPEN_NOTIFY_MSG;
        } else {
            state = -6;
        }
        return state;
    }

    public static Map<String, String> ReadCustomUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(URL_FULL, url);
        String urlPage = UrlPage(url);
        MyLog.e("--->" + urlPage);
        String[] urlInfo = urlPage.split("://");
        map.put(URL_HEAD, urlInfo[0].toLowerCase());
        if (urlInfo.length > 1) {
            if (urlInfo[1] != null) {
                String[] name_app = urlInfo[1].split("[.]");
                map.put(URL_HOST, name_app[0].toLowerCase());
                if (name_app.length > 1)
                    map.put(URL_NAME, name_app[1]);
                else
                    map.put(URL_NAME, "");
            }
        } else {
            return null;
        }
        // Query pairs are written after the reserved keys, so a query key spelled like
        // local_0..local_3 would replace that entry.
        Map<String, String> parameterOfURL = StringUtil.getParameterOfURL(url);

        for (Map.Entry<String, String> entrys : parameterOfURL.entrySet()) {
            String value = entrys.getValue();
            if (StringUtil.isNotEmpty(value)) {
                try {
                    // Each non-empty value is URL-decoded as UTF-8, e.g. "a%20b" becomes "a b"; a
                    // malformed escape makes decode throw, and the raw value is kept.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }
            }
            map.put(entrys.getKey(), value);
        }
        return map;
    }

    private static String UrlPage(String strURL) {
        String strPage = null;
        String[] arrSplit = null;

        // The lowercased copy is used only to test for an empty string after trimming.
        String lowerUrl = strURL.trim().toLowerCase();

        arrSplit = strURL.trim().split("[?]");
        if (lowerUrl.length() > 0) {
            if (arrSplit.length > 1) {
                if (arrSplit[0] != null) {
                    strPage = arrSplit[0];
                }
            }
        }
        // 没有参数时返回原始字符串
        if (strPage == null)
            return strURL;
        else
            return strPage;
    }

    /**
     * Keys for the parsed URL parts inside the map from ReadCustomUrl; they are stored next to the
     * query parameters in the same map.
     */
    public static final String URL_FULL = "local_0"; // 全部字符串
    public static final String URL_HEAD = "local_1"; // Lianaiji
    public static final String URL_HOST = "local_2"; // HOST
    public static final String URL_NAME = "local_3"; // NAME

    /**
     * Status codes returned by StartReadUrl for handled community links.
     */
    public static final int AIYADAO_POST = 0x100; // 爱芽 帖子
    public static final int AIYADAO_COMMENT = 0x101; // 爱芽评论
    public static final int AIYADAO_BLOCK = 0x102; // 爱芽屏蔽
    public static final int AIYADAO_OPENAPPEAL = 0x103; // 爱芽申诉
    public static final int AIYADAO_OPEN_NOTIFY_MSG = 0x104; // 爱芽消息中心

    /**
     * Status codes returned by StartReadUrl for handled app links; each dispatcher branch assigns
     * one of them, and some branches share a code.
     */
    public static final int LIANAIJI_CREATE_NOTE = 0xFA; // 创建情书
    public static final int LIANAIJI_CREATE_DATING = 0xFC; // 创建约会
    public static final int LIANAIJI_CREATE_FAVORITE = 0xFD; // 创建收藏
    public static final int LIANAIJI_WEB = 0xFF; // 网页
    public static final int LIANAIJI_DAYS21 = 0xFE;
    public static final int LIANAIJI_OPEN_QRCODE = 0xC9; // 开启二维码
    public static final int LIANAIJI_OPEN_THEME = 0xCA; // 开启主题库
    public static final int LIANAIJI_OPEN_WHERETODATING = 0xCB; // 开启约会地点
    public static final int LIANAIJI_OPEN_CHAT = 0xCC; // 开启聊天
    public static final int CUSTOMER_SERVICE = 0x10f;

    public static final int LIANAIJI_OPEN_BOOK = 0xCE;
    public static final int LIANAIJI_OPEN_DATINGGUIDE = 0xCF; // 开启约会指南
    public static final int LIANAIJI_OPEN_DISCOVER = 0xD1; // 开启发现
    public static final int LIANAIJI_OPEN_FAVORITE = 0xD2; // 开启收藏
    public static final int LIANAIJI_OPEN_DATING = 0xD3; // 开启约会
    public static final int LIANAIJI_OPEN_NOTE = 0xD4; // 开启情书
    public static final int LIANAIJI_OPEN_WEB = 0xD5; // 开启网页
    public static final int LIANAIJI_OPEN_FILLEMAIL = 0xD6; // 开启收件箱
    public static final int LIANAIJI_OPEN_ACTIVEACCOUNT = 0xD7;
    public static final int LIANAIJI_PAY = 0x109;
    public static final int LIANAIJI_OPEN_NOTIFY_MSG = 0xD9; // 消息中心
    public static final int LIANAIJI_OPEN_TOAST = 0xDA; // Toast
    public static final int LIANAIJI_OPEN_ALERT = 0xDB; // Alert
    public static final int LIANAIJI_OPEN_TAG = 0xD8; // html5打开其他tab
    public static final int LIANAIJI_OPEN_ALBUM = 0xDC; // 开启相册
    public static final int LIANAIJI_OPEN_CUSTOMER = 0xDD; // 开启客服
    public static final int LIANAIJI_OPEN_QUOTE = 0xDE; // 开启金句
    public static final int LIANAIJI_OPEN_MINI_PROGRAM = 0xDF;
    public static final int LIANAIJI_OPEN_CHECK = 0xE0;
    public static final int LIANAIJI_OPEN_HOMELAND = 0xE1; //开启家园
    public static final int LIANAIJI_STORE_PAGE = 0xE2; //开启应用市场
    public static final int LIANAIJI_SHANDIANWAN_PAGE = 0xE3;
    public static final int LIANAIJI_START_PAGE = 0xE4;
    public static final int LIANAIJI_PAGE_BACK = 0xE5;
    public static final int LIANAIJI_PROFILE_SETTINGS = 0xE6;
    public static final int LIANAIJI_GUESSGAME = 0x105;//猜情话游戏
    public static final int LIANAIJI_ROMANTIC = 0x106;//土味机器人
    public static final int LIANAIJI_FEEDBACK = 0x108; //意见反馈
    public static final int LIANAIJI_CHECKLIST = 0x10B;
    public static final int LIANAIJI_CINEMA = 0x110; //放映厅

    public static final int AIYA_GROUP_CHAT_INFO = 0x10c;
    public static final int AIYA_GROUP_CHAT = 0x10d;
    public static final int AIYA_GROUP_CHAT_NOTIFICATION = 0x10e;


    /**
     * Prefixes matched by handleClick with case-sensitive startsWith, in the order that method
     * tests them, not the order listed here.
     */
    private static final String AppealKey = "aiyadao://appeal";
    private static final String AppealKeyNEW = "lianaiji://openaiya.appeal";
    private static final String LoveNoteOpenKey = "lovenote://open";
    private static final String AiyaOpenKey = "aiyadao://open"; // 爱芽帖子控制调用
    private static final String MarketKey = "market://"; // App市场调用
    private static final String LianaijiOpenKey = "lianaiji://open";

    //Lovenote AiyaDao 事件
    private static final String PostId = "post_id"; // post ID
    /**
     * Query keys whose value handleClick parses as an id when the key comes first in the parameter
     * map.
     */
    private static final String CommentId = "comment_id"; //评论 ID
    private static final String BlockId = "block_id"; //屏蔽
    /**
     * Public because it serves both as the query key and as the intent extra name read by
     * FavDetailActivity.
     */
    public static final String AnnDay = "ann_day"; // ann时间
}
