/*
 * Holds string constants for the app. Names starting with 6_ are tracking event IDs for page views
 * and taps on the main and profile pages. Custom-scheme URIs name in-app screens, relative paths
 * point to web pages, and two absolute web URLs are used as they are. The two methods build web
 * URLs from an environment host when they are called.
 */
package com.dratevan.dev.constants;

import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.network.util.InfoUtil;

public class AppLinks {

    // 恋情线页 曝光
    public static final String MAIN_SHOW = "6_main_show";
    // 恋情线页 tap 左侧悬浮按钮(展开入口)
    public static final String MAIN_EXTEND_POPUP = "6_main_extend_popup";
    // 恋情线页 首次开启应用时弹窗
    public static final String MAIN_AD_POPUP = "6_main_ad_popup";

    // 我的页 曝光
    public static final String PROFILE_SHOW = "6_profile_show";
    // 我的页 tap 消息按钮
    public static final String PROFILE_MESSAGE_CLICKED = "6_profile_message_clicked";

    // 我的页 打点
    public static final String PROFILE_INVITATION_CLICKED = "6_profile_invitaion";
    /**
     * Invitation share targets on the profile page, one event per platform.
     */
    public static final String PROFILE_INVITATION_QZONE_CLICKED = "6_profile_invitation_Qzone_clicked";
    public static final String PROFILE_INVITATION_WEIBO_CLICKED = "6_profile_invitation_Weibo_clicked";
    public static final String PROFILE_INVITATION_CIRCLE_CLICKED = "6_profile_invitation_Circle_clicked";
    /**
     * Taps on the main page's sidebar and its shortcut entries.
     */
    public static final String MAIN_CLICK_SIDEBAR = "6_main_click_sidebar";
    public static final String PROFILE_VIP_CLICKED = "6_profile_vip_clicked";
    public static final String MAIN_CLICK_CHECKLIST = "6_main_click_checklist";
    public static final String MAIN_CLICK_CHAT = "6_main_click_chat";
    public static final String MAIN_CLICK_NOTE = "6_main_click_note";
    public static final String MAIN_CLICK_FAVORITE = "6_main_click_favorite";
    // 主页设置头像按钮点击
    public static final String MAIN_PHOTO_CHECK = "6_main_photo_check";
    // 主页设置处修改头像或内容点击
    public static final String MAIN_PHOTO_MODIFY = "6_main_photo_modify";
    // 主页修改时间
    public static final String MAIN_PHOTO_TIME = "6_main_photo_time";
    // 主页点击挨啊按钮
    public static final String AIYA_CLICKED = "6_aiya_clicked";
    // 我的页草稿
    public static final String PROFILE_DRAFT = "6_profile_draft";
    // 我的页客服反馈
    public static final String PROFILE_SERVICE = "6_profile_service";
    // 我的页设置
    public static final String PROFILE_SETTING = "6_profile_setting";
    public static final String PROFILE_OPINION = "6_profile_opinion";
    // 我的页 照片
    public static final String PROFILE_CLICK_PHOTO = "6_profile_click_photo";


    /**
     * Full custom-scheme URIs, unlike the _PATH constants, which hold only a path that needs a
     * host in front of it.
     */
    public static final String OPEN_CHAT_URL = "lianaiji://open.chat";
    public static final String OPEN_NOTE_URL = "lianaiji://open.note";
    public static final String OPEN_FAVORITE_URL = "lianaiji://open.favorite";
    public static final String ALARM_PAGE_PATH = "/mall/alarm/index/";
    public static final String OPEN_CHECKLIST_URL = "lianaiji://open.checklist";
    public static final String YIMA_PAGE_PATH = "/mall/yima/index/";
    public static final String WISH_PAGE_PATH = "/mall/bank/wish/";
    public static final String BANK_CARD_PAGE_PATH = "/mall/new/bank/card/";
    public static final String LOVER_RECORD_PAGE_PATH = "/mall/valueadd/vip/lover_record";
    public static final String WEIXIN_QRCODE_PATH = "/mall/weixin/qrcode/";
    public static final String CHALLENGE_NEXT_TASK_PATH = "/mall/new/bank/challenge_next_task/";
    public static final String CHALLENGE_AGREEMENT_PATH = "/mall/new/bank/challenge_agreement/";
    public static final String SAY_HTML_PATH = "/mall/new/bank/say/html/";
    public static final String OPEN_DAILY_CHALLENGE_URL = "lianaiji://open.dailyChallenge";
    public static final String OPEN_HOMELAND_URL = "lianaiji://open.homeland";
    public static final String OPEN_MARKET_REVIEW_URL = "lianaiji://open.market_review";
    public static final String OPEN_CUSTOMER_SERVICE_URL = "lianaiji://open.customerService";
    public static final String OPEN_MAIN_ACTIVITY_URL = "lianaiji://open.mainActivityOnly";
    public static final String SUBMIT_MATERIAL_PATH = "/mall/check_say_love/submit_material/";
    /**
     * Absolute addresses used as they are, with no environment host applied.
     */
    public static final String PROTOCOL_URL = "https://cdn.vendor.example/protocal.html";
    public static final String PRIVACY_AGREEMENT_URL = "https://web.vendor.example/agreement/lovenote/privacyAgreement/";



    /**
     * Builds the URL on each call: the host from ExternalLinkMaker (given the same host twice),
     * with the path appended straight after it.
     */
    public static String getDesktopToolUrl() {
        return new ExternalLinkMaker("web.vendor.example", "web.vendor.example").getEnvHost() + "/lovenote/desktopTool";
    }

    /**
     * Reads the token on each call, so the link carries whatever token InfoUtil holds at that
     * moment. The path ends with a slash before the query starts.
     */
    public static String getRedeemCardUrl() {
        return new ExternalLinkMaker("web.vendor.example", "web.vendor.example").getEnvHost() + "/challenge/redeem_card/actdetail/" + "?access_token=" + InfoUtil.getToken();
    }
}
