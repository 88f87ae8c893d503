/*
 * Shows a bottom grid dialog of share targets and sends a title, content, link and image to the
 * chosen one through UMSocialHelper. ShowShareDialog, reached from ShareAll, ShareMore or
 * shareQuote, builds grid cells with ShareAdapter; a tap logs a Umeng event via countUmeng and
 * initMap, then calls ShareTo. ShareTo checks the target app is installed, strips access_token
 * from the link and passes a callback from shareCallback. That callback informs the caller's
 * ShareListener, dismisses the dialog on success and shows a toast or, after a chat share, a
 * follow-up dialog, chosen by the static isShare2Chat flag that ShareTo sets.
 */
package com.dratevan.dev.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.ShareIconType;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.view.BaseButton;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ShareHelper {

    /**
     * Keys for share targets; ShareTo switches on them, and ShareAdapter looks each one up among
     * the names in R.array.share_type_names to find its icon and label.
     */
    public static final String WXSESSION = "wxsession";
    public static final String WXTIMELINE = "wxtimeline";
    public static final String SMS = "sms";
    public static final String QQ = "qq";
    public static final String QZONE = "qzone";
    public static final String WEIBO = "sina";
    public static final String CHAT = "chat";
    /**
     * Set by ShareTo for each share and read later in the asynchronous shareCallback to choose
     * between a toast and the chat dialog. Being static, it is shared by every ShareHelper, so the
     * most recent ShareTo call decides what a pending callback sees.
     */
    public static boolean isShare2Chat = false;

    private Activity mContext;
    /**
     * Caller hooks; both receive the share dialog, which can be null when ShareTo is called
     * directly without one.
     */
    public interface ShareListener{
        void onShareSuccess(Dialog dialog);
        void onShareFailure(Dialog dialog);
    }

    /**
     * Does the actual platform sending; created in the constructor and recreated by any public
     * entry point that finds it null.
     */
    private UMSocialHelper mHelper;

    /**
     * Values for the from field. countUmeng sends events only for CARDQUOTE, QUOTEHISTORY, MEMORY
     * and FROMCHAT, and FROMDIDIBROWSER suppresses the dialog shown after a chat share.
     */
    public static final String CARDQUOTE = "cardQuote";
    public static final String QUOTEHISTORY = "quoteHistory";
    public static final String FROMCHAT = "fromChat";
    public static final String FROMCALENDAR = "fromCalendar";
    public static final String FROMFEED = "fromFeed";
    public static final String MEMORY = "memory";
    public static final String FROMQUOTEDAV = "fromQuoteFavourite";
    public static final String FROMGUESS = "fromGuess";
    public static final String FROMDIDIBROWSER = "fromDidiBrowser";

    /**
     * 从哪里分享
     */
    public static final String WHEREFROM = "whereform";
    public static final String SHAREIMAGEORTEXTTOPLATFORM = "shareImageOrTextToPlatform";
    /**
     * Attributes for the next Umeng event; initMap replaces it with a new map before each
     * countUmeng report.
     */
    HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Caller label fixed at construction; it selects the analytics event in countUmeng and whether
     * showShareChatDialog runs after a chat share.
     */
    private String from;

    /**
     * Passing an empty object map means the helper starts with no extra share objects until
     * setObjectMap is called again.
     */
    public ShareHelper(Activity mContext,String from) {
        this.mContext = mContext;
        this.mHelper = new UMSocialHelper(mContext);
        this.from = from;
        setObjectMap(new HashMap<String, Object>());
    }

    /**
     * Hands extra share objects to the helper, creating the helper first if needed so the map is
     * not dropped.
     */
    public void setObjectMap(HashMap<String, Object> objectMap) {
        if(mHelper == null) {
            mHelper = new UMSocialHelper(mContext);
        }
        this.mHelper.setObjectMap(objectMap);
    }

    /**
     * Optional link used in place of the url only for CHAT shares; every other target gets the url
     * with access_token removed.
     */
    String localUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * Same as the full ShareTo with an empty source.
     */
    public void ShareTo(String shareType, String url, String content, String title, String imgUrl, ShareListener shareListener, Dialog dialog) {
        ShareTo(shareType, url, content, title, imgUrl, "", shareListener, dialog);
    }

    /**
     * 处理各个地方的分享事件
     */
    public void ShareTo(String shareType, String url, String content, String title, String imgUrl, String source, ShareListener shareListener, Dialog dialog) {
        // Dispatches one share. An unknown share type reaches default and does nothing, not even a
        // listener call. When the target's package is missing, onShareFailure runs at once with no
        // toast; SMS and CHAT skip the install check.
        if(mHelper == null) {
            mHelper = new UMSocialHelper(mContext);
        }

        // Long content is cut for platform previews: a 60-character text becomes its first 50
        // characters plus "...", 53 in all. Null content passes through unchanged.
        if(content != null && content.length() > 50) {
            content = content.substring(0, 50) + "...";
        }

        // The access_token parameter is stripped so the session token is not handed to other
        // people through the shared link.
        final String removeDeviceShareUrl = StringUtil.removeParams(url, "access_token");
        switch (shareType) {
            case WXSESSION:
                isShare2Chat = false;
                if (checkShareTarget("com.tencent.mm")) {
                    mHelper.share2WXSession(title, content, removeDeviceShareUrl, imgUrl, shareCallback(shareListener, dialog));
                } else if (shareListener != null) {
                    shareListener.onShareFailure(dialog);
                }
                break;
            case WXTIMELINE:
                isShare2Chat = false;
                if (checkShareTarget("com.tencent.mm")) {
                    mHelper.share2WXTimeline(title, content, removeDeviceShareUrl, imgUrl, shareCallback(shareListener, dialog));
                } else if (shareListener != null) {
                    shareListener.onShareFailure(dialog);
                }
                break;
            case QQ:
                isShare2Chat = false;
                if (checkShareTarget("com.tencent.mobileqq")) {
                    mHelper.share2QQ(title, content, removeDeviceShareUrl, imgUrl, shareCallback(shareListener, dialog));
                } else if (shareListener != null) {
                    shareListener.onShareFailure(dialog);
                }
                break;
            case QZONE:
                isShare2Chat = false;
                // Either package being installed is enough, since checkShareTarget stops at the
                // first one it finds.
                if (checkShareTarget("com.qzone", "com.tencent.mobileqq")) {
                    mHelper.share2QZone(title, content, removeDeviceShareUrl, imgUrl, shareCallback(shareListener, dialog));
                } else if (shareListener != null) {
                    shareListener.onShareFailure(dialog);
                }
                break;
            case WEIBO:
                isShare2Chat = false;
                if (checkShareTarget("com.sina.weibo")) {
                    mHelper.share2Weibo(title, content, removeDeviceShareUrl, imgUrl, shareCallback(shareListener, dialog));
                } else if (shareListener != null) {
                    shareListener.onShareFailure(dialog);
                }
                break;
            case SMS:
                isShare2Chat = false;
                mHelper.share2SmS(title, content, removeDeviceShareUrl, imgUrl, source, shareCallback(shareListener, dialog));
                break;
            case CHAT:
                // Only branch that sets the flag, so shareCallback later shows showShareChatDialog
                // instead of the success toast.
                isShare2Chat = true;
                if (StringUtil.isNotNull(localUrl)) {
                    mHelper.share2Chat(title, content, localUrl, imgUrl, source, shareCallback(shareListener, dialog));
                } else {
                    mHelper.share2Chat(title, content, removeDeviceShareUrl, imgUrl, source, shareCallback(shareListener, dialog));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 呼出分享弹出
     *
     * @param sharelist
     */
    public void ShowShareDialog(final ArrayList<String> sharelist, final String title, final String content, final String targetURL, final String iconURL, final String source, final ShareListener shareListener) {
        // Builds and shows the share sheet; the dialog is shown before its grid gets an adapter,
        // then its window is stretched to full width and pinned to the bottom. Tapping a cell does
        // not close the dialog: it stays open until cancel or until a successful share dismisses
        // it in shareCallback, which is why the dialog is passed on through ShareTo.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_share_page, null);
        final Dialog dialog = new Dialog(mContext, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        GridView gridView = (GridView) view.findViewById(R.id.share_grid_view);

        ShareAdapter shareAdapter = new ShareAdapter(mContext,sharelist);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The analytics event is recorded on tap, before the outcome is known, so it
                // counts attempts rather than successes.
                countUmeng(sharelist.get(position));
                ShareTo(sharelist.get(position), targetURL, content, title, iconURL, source, shareListener, dialog);
            }
        });

        BaseButton mBtnCancel = (BaseButton) view.findViewById(R.id.share_cancel_btn);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Removing the decor padding lets the full-width layout reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    /**
     * 默认分享窗口
     */
    public void ShareAll(String url, String content, String title, String imgUrl, String source, ShareListener shareListener) {
        if(mHelper == null) {
            mHelper = new UMSocialHelper(mContext);
        }

        // Always offers the same six targets, shown as grid cells in this order.
        final ArrayList<String> sharelist = new ArrayList<String>();
        sharelist.add(CHAT);
        sharelist.add(QQ);
        sharelist.add(QZONE);
        sharelist.add(WEIBO);
        sharelist.add(WXTIMELINE);
        sharelist.add(WXSESSION);

        ShowShareDialog(sharelist, title, content, url, imgUrl, source, shareListener);

    }

    /**
     * 某些特定功能
     */
    public void ShareMore(ArrayList<String> sharelist, String url, String content, String title, String imgUrl, final String source, final ShareListener shareListener) {
        if (mHelper == null) {
            mHelper = new UMSocialHelper(mContext);
        }

        // A null or empty list falls back to the same six targets ShareAll uses; any other list is
        // shown as given.
        if (sharelist == null || sharelist.size() == 0) {
            sharelist = new ArrayList<String>();
            sharelist.add(CHAT);
            sharelist.add(QQ);
            sharelist.add(QZONE);
            sharelist.add(WEIBO);
            sharelist.add(WXTIMELINE);
            sharelist.add(WXSESSION);
        }

        ShowShareDialog(sharelist, title, content, url, imgUrl, source, shareListener);

    }

    /**
     * 分享统一回调
     *
     * @return
     */
    private SocializeListeners.SnsPostListener shareCallback(final ShareListener shareListener, final Dialog dialog) {
        // Only eCode 200 counts as success. Any other code calls onShareFailure and shows a
        // failure toast but leaves the dialog open, so the user can pick another target.
        SocializeListeners.SnsPostListener callback = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity socializeEntity) {
                // Listeners are cleared first on every completion, so each callback serves a
                // single share.
                mHelper.mController.getConfig().cleanListeners();
                MyLog.e("Comlete code:" + eCode);
                if (eCode == 200) {
                    if (shareListener != null) {
                        shareListener.onShareSuccess(dialog);
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // isShare2Chat is read when the result arrives, not captured when this
                    // callback was built.
                    if (!isShare2Chat) {
                        ToastHelper.ShowToast("分享成功");
                    } else {
                        if (!FROMDIDIBROWSER.equals(from))  // 来自弹弹浏览器的不做分享成功弹窗提示
                            showShareChatDialog();
                    }
                } else {
                    if (shareListener != null) {
                        shareListener.onShareFailure(dialog);
                    }

                    ToastHelper.ShowToast("分享失败");
                }
            }
        };
        return callback;
    }

    /**
     * 检查是否安装应用
     *
     * @param packageNames
     * @return
     */
    private boolean checkShareTarget(String... packageNames) {
        // Returns true as soon as one non-empty package name resolves through the package manager;
        // empty names are skipped, and a list with no installed package gives false. Each miss is
        // logged.
        boolean packageExist = false;
        for (String packageName : packageNames) {
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    mContext.getPackageManager().getApplicationInfo(packageName, 0);
                    packageExist = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    MyLog.e(e.getMessage());
                }
            }
        }

        return packageExist;
    }

    /**
     * Reports a share tap to Umeng with platform and gender attributes. A null from sends nothing
     * and skips initMap; a from outside the four cases builds the map but sends no event.
     */
    public void countUmeng(String shareType) {
        if (from != null) {
            initMap(shareType);
            switch (from) {
                /**
                 * 统计分享
                 */
                case CARDQUOTE:  //6_dailysentence_click_share
                    MobclickAgent.onEvent(App.getInstance(),"6_dailysentence_click_share",map);
                    break;
                case QUOTEHISTORY:  //6_dailysentence_history_share
                    MobclickAgent.onEvent(App.getInstance(),"6_dailysentence_history_share",map);
                    break;
                case MEMORY:  //6_feed_favourite_share
                    MobclickAgent.onEvent(App.getInstance(),"6_feed_favourite_share",map);
                    break;
                case FROMCHAT:  //6_chat_share
                    MobclickAgent.onEvent(App.getInstance(), "6_chat_share", map);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享图片
     */
    public static void shareQuote(final String imageUrl, final BaseActivity activity, final String from) {
        // Downloads the image to a timestamp-named .jpg under GlobalInfo.imagePath, deleting any
        // file already at that path, then offers the ShareAll targets minus CHAT. The remote
        // imageUrl becomes the share link and the downloaded file's path the image, with null
        // content and no listener. A download failure only shows the failure toast.
        String  qqShareUrl = GlobalInfo.imagePath + System.currentTimeMillis() + ".jpg";
        File qqfile = new File(qqShareUrl);
        if (qqfile.exists()) {
            qqfile.delete();
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(imageUrl, qqShareUrl, new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                String qqShareUrl = GlobalInfo.imagePath + System.currentTimeMillis() + ".jpg";
                File qqfile = new File(qqShareUrl);
                if (qqfile.exists()) {
                    qqfile.delete();
                }
                ArrayList<String> list = new ArrayList<String>();
                list.add(QQ);
                list.add(QZONE);
                list.add(WEIBO);
                list.add(WXTIMELINE);
                list.add(WXSESSION);
                // A new helper is needed because this method is static; it takes the caller's
                // activity and from, so analytics and the post-share behaviour follow the caller.
                ShareHelper mShare = new ShareHelper(activity, from);

                mShare.ShowShareDialog(list, "每日一句分享", null, imageUrl, file.getAbsolutePath(), "分享成功", null);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastHelper.ShowToast("分享失败");
            }
        });

    }
    /**
     * 初始化拼凑umeng摆点
     */
    public void initMap(String shareType) {
        // A new map each call keeps attributes of an earlier share out of this one. Gender 1 gives
        // one value and any other value, including unset, the other. CHAT and SMS add no platform
        // entry, so their events carry only the gender.
        map = new HashMap<String, String>();
        if (PrefereInfo.getInstance().getMe().getGender() == 1) {
            map.put("sex","男");
        } else {
            map.put("sex","女");
        }
        switch (shareType) {
            case WXTIMELINE:
                map.put("shareplantfrom","朋友圈");
                break;
            case WXSESSION:
                map.put("shareplantfrom","微信");
                break;
            case QZONE:
                map.put("shareplantfrom","QQ空间");
                break;
            case QQ:
                map.put("shareplantfrom","QQ好友");
                break;
            case WEIBO:
                map.put("shareplantfrom","微博");
                break;
        }
    }

    /**
     * 分享到聊天后的弹窗
     */
    private void showShareChatDialog() {
        // Offers to open the chat page after a chat share; the positive button logs a chat-entry
        // event, navigates and closes. Nothing is shown once the activity is finishing, and
        // mContext must be a BaseActivity for the cast below.
        DialogData dialogData = new DialogData("unBind");
        dialogData.setmConfirmText("去看看");
        dialogData.setmConcleText("继续阅读");
        dialogData.setMessage("成功分享到聊天");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {

            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                HashMap<String, String> mapvideo = new HashMap<String, String>();
                mapvideo.put("type","urlSchema");
                MobclickAgent.onEvent(App.getInstance(),"6_chat_enter",mapvideo);
                ActivityFactory.goChatPage(mContext);
                holoAlertDialogFragment.dismiss();
            }
        });

        if (mContext.isFinishing()) {
            return;
        }
        ((BaseActivity)mContext).showDialogFragment(0, dialogData);
    }


    /**
     * Grid adapter mapping each target key to an icon and label from resources. Every key in the
     * list must appear in R.array.share_type_names, because getView uses the looked-up entry
     * without a null check.
     */
    class ShareAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> sharelist;

        private Map<String,ShareIconType> shareIconMap;
        public ShareAdapter(Context context, ArrayList<String> sharelists) {

            this.context = context;
            this.sharelist= sharelists;

            if (null == shareIconMap) {
                shareIconMap = new HashMap<>();
            } else {
                shareIconMap.clear();
            }

            // The three arrays are parallel: entry i of share_icons and share_names belongs to the
            // key at index i of share_type_names, so they must keep the same order and be at least
            // as long as the names array.
            TypedArray shareIcon = App.getInstance().getResources().obtainTypedArray(R.array.share_icons);
            TypedArray shareName = App.getInstance().getResources().obtainTypedArray(R.array.share_names);
            String[] titleArr = App.getInstance().getResources().getStringArray(R.array.share_type_names);

            for (int i=0; i<titleArr.length; i++) {
                ShareIconType shareIconType = new ShareIconType();
                shareIconType.setId(titleArr[i]);
                shareIconType.setShareIconSourceId(shareIcon.getResourceId(i,0));
                shareIconType.setShareName(shareName.getString(i));
                shareIconMap.put(titleArr[i],shareIconType);
            }
            // TypedArrays are pooled resources and must be recycled once read.
            shareIcon.recycle();
            shareName.recycle();
        }

        @Override
        public int getCount() {

            return sharelist.size();
        }

        @Override
        public Object getItem(int position) {
            return sharelist.get(position);
        }

        @Override
        public long getItemId(int position) {

            // List positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell's ViewHolder when one is offered, so findViewById runs only
            // when a cell is first inflated; text and icon are set on every call because a
            // recycled cell still shows its previous target.
            ViewHolder holder = null;
            ShareIconType shareIconType = shareIconMap.get(sharelist.get(position));
            MyLog.e("position-->" + position);
            MyLog.e("share-->" + sharelist.get(position));
            MyLog.e("name-->" + shareIconType.getShareName());
            MyLog.e("icon-->" + shareIconType.getShareIconSourceId());
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dialog_share_page_item, null);
                holder = new ViewHolder();
                holder.share_button = (LinearLayout) convertView.findViewById(R.id.share_button);
                holder.share_icon = (ImageView) convertView.findViewById(R.id.share_icon);
                holder.share_text = (BaseTextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.share_text.setText(shareIconType.getShareName());
            holder.share_icon.setImageResource(shareIconType.getShareIconSourceId());

            return convertView;
        }

        /**
         * Caches a cell's child views; stored as that cell's tag.
         */
        class ViewHolder {


            public BaseTextView share_text;
            public LinearLayout share_button;
            public ImageView share_icon;
        }
    }

}
