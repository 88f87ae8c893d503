/*
 * Loads the cached activity feed and builds the text and click handling for the 21-day login
 * dialog. getAPageFeedsFromCache reads the ActivityType cache entry and parses its JSON. It
 * converts each ActivityType to an ActivityItem, drops quote items when quoting is disabled, and
 * passes the list to the FeedTaskListener. setQuoteEnable only affects loads made after it is
 * called. The two static helpers test the url against the same four suffixes, so for a given url
 * the dialog text and the click action correspond.
 */
package com.dratevan.dev.business;

import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.dev.business.TaskListener.FeedTaskListener;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.ActivityCallBack;
import com.dratevan.dev.persistence.bean.CommonCache;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.type.ActivityType;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class FeedBusiness {

    private int pagePerTime;
    private int perPage;
    private long limitUpdateTimestamp;
    private int loverId;
    private Context mContext;
    private String orderBy;
    private FeedTaskListener mTaskListener;
    private boolean quoteEnable = true;
    private ActivityItem lastQuote;//上一次以前的引用


    public FeedBusiness(Context context, int loverId, int pagePerTime, int perPage, String orderBy, FeedTaskListener taskListener) {
        mContext=context;
        this.loverId=loverId;
        this.pagePerTime=pagePerTime;
        this.perPage=perPage;
        this.orderBy=orderBy;
        mTaskListener=taskListener;
    }


    /**
     * Always calls taskOk with a non-null list and true. When nothing is cached, or the cache
     * holds no activities, that list is empty.
     */
    public void getAPageFeedsFromCache(){
        List<ActivityType> result = null;
        CommonCache commonCache=CacheUtil.getCache(CacheType.ActivityType);
        if (commonCache!=null){
            // The cache holds the whole ActivityCallBack as JSON, so it is parsed back into that
            // wrapper and only its activities list is kept.
            result=new Gson().fromJson(commonCache.getGson(),ActivityCallBack.class).getActivities();
        }
        ArrayList<ActivityItem> activityItems = convertToActivityItems(result);
        if (activityItems==null){
            activityItems=new ArrayList<ActivityItem>();
        }
        filterActivity(activityItems);
        mTaskListener.taskOk(activityItems, true);

    }

    public void setQuoteEnable(boolean quoteEnable) {
        this.quoteEnable = quoteEnable;
    }
    /**
     * When quoteEnable is false, removes items whose content_type is 3 from the list in place.
     * Otherwise the list is left as it is.
     */
    private void filterActivity(ArrayList<ActivityItem> activityItems){
        if (!ListHelper.isNull(activityItems)) {
            int count=activityItems.size();
            for (int i=0;i<count;i++) {
                ActivityItem activityItem = activityItems.get(i);
                if (activityItem.getContent_type() == 3) {//引用类型的文章
                    if(!quoteEnable){
                        // After a removal the next item shifts down into index i, so i and count
                        // both step back by one to avoid skipping it. For example, with content
                        // types [3,3,1] both quotes are removed and the 1 is kept.
                        activityItems.remove(i);
                        i--;
                        count--;
                    }

                }
            }
        }
    }

    /**
     * Returns null rather than an empty list when ListHelper reports the input as null or empty.
     * That is why getAPageFeedsFromCache substitutes a new list.
     */
    private ArrayList<ActivityItem> convertToActivityItems(List<ActivityType> activityTypes){
        ArrayList<ActivityItem> activityItems=null;
        if(!ListHelper.isNull(activityTypes)){
            int count=activityTypes.size();
            activityItems=new ArrayList<ActivityItem>();
            for (int i=0;i<count;i++){
                activityItems.add(activityTypes.get(i).converToActivityItem());
            }
        }
        return activityItems;
    }


    /**
     * Picks four strings by url suffix. num appears only in the post.tip second line. A url that
     * matches none of the suffixes gets back four null entries.
     */
    public static String[] getDays21DialogStrings(String url, int num){
        String[] msgs = new String[4];
        if(url.endsWith("old.award")) {
            msgs[0] = "已完成连续登录21天，恭喜你获得100元优惠券一张！快去领取吧！";
            msgs[1] = "请在24小时内领取";
            msgs[2] = "知道了";
            msgs[3] = "立即领取";
        }else if(url.endsWith("new.award")) {
            msgs[0] = "已完成连续登录21天，恭喜你们获得恋爱笔记书一本！快去领取吧！";
            msgs[1] = "请在24小时内领取";
            msgs[2] = "知道了";
            msgs[3] = "立即领取";
        }else if(url.endsWith("pre.tip")) {
            msgs[0] = "你今日已完成登录";
            msgs[1] = "Ta还没有来，快去召唤Ta吧";
            msgs[2] = "知道了";
            msgs[3] = "召唤Ta";
        }else if(url.endsWith("post.tip")) {
            msgs[0] = "连续登录21天即可获得奖励，告诉小伙伴一起来参与吧！";
            msgs[1] = "完成今日登录，你们已连续登录" + num + "天";
            msgs[2] = "暂时不用";
            msgs[3] = "分享活动";
        }
        return msgs;
    }

    /**
     * Builds the positive-click handler. Both award suffixes open a web view on the 21-day page,
     * pre.tip sends a share message through RongHelper, and post.tip opens a second dialog filled
     * with shareMessages.
     */
    public static DialogHelper.HoloDialogFragment.DialogOnPositiveClick getDays21DialogPositiceClick(final Context context, final String url, final DialogHelper.HoloDialogFragment holoDialogFragment, final String[] shareMessages){
        DialogHelper.HoloDialogFragment.DialogOnPositiveClick click = new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                // Both constructor arguments are the same host, so the page url is that host plus
                // Day21Suffix whichever host getEnvHost returns.
                ExternalLinkMaker linkMaker = new ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther );
                final String urlstr = linkMaker.getEnvHost() + LoveNoteApiClient.Day21Suffix;
                if(url.endsWith("old.award")) {
                    ActivityFactory.goDiDiWebview(context,urlstr);
                }else if(url.endsWith("new.award")) {
                    ActivityFactory.goDiDiWebview(context,urlstr);
                }else if(url.endsWith("pre.tip")) {
                    ShareTaType shareTaType = new ShareTaType();
                    shareTaType.setUrl(urlstr);
                    shareTaType.setDesc("连续登录满21天\n恋爱记录免费印成书");
                    shareTaType.setTitle("亲爱的，我今天已经登录了，等你哦！");
                    shareTaType.setIcon(null);
                    shareTaType.setSource("21天活动");
                    shareTaType.setType(3);
                    MyLog.e("%%%%---------连续登录满21天，恋爱记录免费印成书");
                    // The share result is only logged on success, and errors are ignored.
                    RongHelper.getInstance().sendShareGuide(shareTaType,new TaskListener() {
                        @Override
                        public void taskError(int e) {

                        }

                        @Override
                        public void taskOk(Object o) {
                            MyLog.e("%%%%---------ok");
                        }
                    });
                }else if(url.endsWith("post.tip"))  {
                    DialogHelper.HoloDialogFragment holoAlertFragment = DialogHelper.HoloDialogFragment.getInstance(11);
                    holoAlertFragment.setMessages(shareMessages);
                    // This cast requires context to be a BaseActivity whenever the url ends with
                    // post.tip.
                    holoAlertFragment.show(((BaseActivity)context).getSupportFragmentManager(), "HoloAlertDialog");
                }

                // The clicked dialog is dismissed in every case, including a url that matches no
                // suffix.
                holoAlertDialogFragment.dismiss();

            }
        };

        return click;
    }
}
