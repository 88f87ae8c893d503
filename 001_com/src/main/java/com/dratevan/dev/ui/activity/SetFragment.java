/*
 * Builds the settings tab: it inflates the layout, routes each row's click to one handler, and
 * shows the cache size, the account binding state, a feedback mark and the draft count.
 * onCreateView binds views through findId and, only for a logged-in user, starts a loader that
 * counts that user's drafts. onLoadFinished writes the count and posts a NotifyEvent so listeners
 * can refresh badges. onResume re-reads the account state and cache size each time the tab comes
 * back. The event handler toggles the feedback mark and stores an email returned from account
 * completion, while the static flags isNotifyFeedBack and isNotifyDraft hold badge state outside
 * any instance.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.event.AccountPerfectEvent;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.FeedBackNotifyEvent;
import com.dratevan.dev.event.NotifyEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.meiqia.MeiQiaClient;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.rongcould.OtherHelper;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.game.GameCenter;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.GuideHelper;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 页面描述：Contentfragment-tab-设置页面
 */
public class SetFragment extends BaseFragment implements View.OnClickListener,LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * !
     * {用到的成员}
     */
    private MainActivity mMainactivity;
    /**
     * Matched against the cached user's getStatus() in accountIsActivite to choose the label and
     * icon.
     */
    public static final  int STATUS_ACTIVITE_YES = 0;// 利爱已激活
    public static final  int STATUS_ACTIVITE_NO = 1;// 利爱未激活
    /**
     * Written only in accountIsActivite and read right after, so it carries nothing between calls.
     */
    private int mStatus;// 是否激活
    private TextView mTextViewIsActivite;// 是否激活
    ImageView mImageViewOurInfo;//关于我们
    private BaseTextView mLoaclDataTextView;//本地占用缓存tv
    private  TextView mFeedBackMarkTextView;//意见反馈textview标记
    private TextView draftNumTextView;//草稿数量TV
    /**
     * Passed to the host activity's startActivityForResult, so the store result arrives at the
     * activity's onActivityResult, not at this fragment.
     */
    public static final int AppScoreCode = 1000; //商店评分返回值
    /**
     * Static, so it outlives this fragment; opening feedback clears it before a NotifyEvent is
     * posted, letting listeners recompute the merged badge.
     */
    public static  boolean isNotifyFeedBack = false;//通知合并
    /**
     * Static; set from the draft count in onLoadFinished, true for a nonzero count and false for
     * zero, before a NotifyEvent is posted.
     */
    public static boolean isNotifyDraft = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        // Assumes the host is MainActivity; findId reads its isShowFeedBackNotify, so this
        // assignment must come before findId.
        mMainactivity = (MainActivity) getActivity();
        findId(view);
        // 数据库查询草稿数量加载
        if (PrefereInfo.getInstance().isLogin() ){
            // Loader id 0 with no arguments; onCreateLoader needs the logged-in user's id, so
            // without a login no draft count is shown.
            getLoaderManager().initLoader(0, null, this);
        }

        // Without this, onCreateOptionsMenu is never called and the custom action bar is not set
        // up.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ///添加backautionbar效果
        BackableActionBar backableActionBar = new BackableActionBar((AppCompatActivity) getActivity());
        backableActionBar.setLeftVisibility(false);
        backableActionBar.setCenterTitle(getActivity().getResources().getStringArray(R.array.main_tab_text)[3]);
        backableActionBar.render();

    }

    /**
     * Static; holds the last FAQ address built with its query parameters in onClick.
     */
    private static String ProblemUrl;
    /**
     * !
     * {描述，绑定id}
     */
    private void findId(View view) {

        // Each row below sends its click to onClick, which chooses the action by view id.
        mTextViewIsActivite = (TextView) view.findViewById(R.id.set_activite_tv);
        view.findViewById(R.id.my_account_layout).setOnClickListener(this);
        view.findViewById(R.id.my_ourinfo_layout).setOnClickListener(this);
        view.findViewById(R.id.my_individu_layout).setOnClickListener(this);
        view.findViewById(R.id.my_problem_layout).setOnClickListener(this);
        view.findViewById(R.id.my_feedback_layout).setOnClickListener(this);
        view.findViewById(R.id.my_draft_layout).setOnClickListener(this);
        view.findViewById(R.id.my_about_layout).setOnClickListener(this);
        view.findViewById(R.id.find_score_layout).setOnClickListener(this);
        view.findViewById(R.id.theme_layout).setOnClickListener(this);
        view.findViewById(R.id.scan_layout).setOnClickListener(this);//打开扫描
        view.findViewById(R.id.clear_data).setOnClickListener(this);
        view.findViewById(R.id.clear_chat_data).setOnClickListener(this);
        view.findViewById(R.id.recycle_bin).setOnClickListener(this);
        view.findViewById(R.id.new_notif_msg).setOnClickListener(this);


        // The server row gets a listener but ends up hidden, so its case in onClick is reached
        // only if this visibility is changed.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.set_server);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(this);
        linearLayout.setVisibility(View.GONE);

        mImageViewOurInfo = (ImageView) view.findViewById(R.id.find_ourinfo_iv);
        mFeedBackMarkTextView = (TextView) view.findViewById(R.id.set_feedback_mark);
        // Initial state is copied from the activity; later changes arrive as FeedBackNotifyEvent
        // in onEventMainThread.
        if (mMainactivity.isShowFeedBackNotify){
            mFeedBackMarkTextView.setVisibility(View.VISIBLE);
        }else {
            mFeedBackMarkTextView.setVisibility(View.GONE);
        }

        draftNumTextView = (TextView) view.findViewById(R.id.set_draft_num);
        // 是否显示 关于我们小红点
        GuideHelper.isShowOurInfo(mMainactivity,PrefereInfo.getInstance(mMainactivity).getUserId());
        // 显示本地缓存占用大小
        mLoaclDataTextView = (BaseTextView) view.findViewById(R.id.data_num);
        mLoaclDataTextView.setVisibility(View.VISIBLE);
        // Text from FileUtils for the image, temp, audio, video and app directories together; the
        // same call is repeated in onResume and after clearing.
        mLoaclDataTextView.setText(FileUtils.getAutoFileOrFilesListSize(GlobalInfo.imagePath,
                                        GlobalInfo.tmpPath,GlobalInfo.AudioPath,
                                        GlobalInfo.VideoPath,GlobalInfo.appPath));


    }

    public void setSettingNotify() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }



    /**
     * !
     * {响应意见反馈}
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // super runs first for every event; only these two event types get extra handling here.
        if (event instanceof FeedBackNotifyEvent)
        {
            FeedBackNotifyEvent feedBackNotifyEvent = (FeedBackNotifyEvent) event;
            boolean showNotify = feedBackNotifyEvent.isShowNotify();
            if (showNotify){
                mFeedBackMarkTextView.setVisibility(View.VISIBLE);
            }else {
                mFeedBackMarkTextView.setVisibility(View.GONE);
            }

        }else if (event instanceof AccountPerfectEvent)
        {//填写了邮箱、完善账号返回
            // Stores the new email on the cached user and saves it, so the next accountIsActivite
            // in onResume no longer takes the unbound branch.
            PrefereInfo prefer = PrefereInfo.getInstance(getActivity());
            prefer.getMe().setEmail(((AccountPerfectEvent)event).getEmail());
            prefer.saveDate(getActivity());

        }

    }

    @Override
    public void onClick(View v) {
        // Same cast as in onCreateView; several cases send tracking events through the activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        switch (v.getId())
        {
            case R.id.set_server:
            {
                Intent serverIntent = new Intent(getActivity(),SerConfigActivity.class);
                startActivity(serverIntent);

            }
            break;
            case R.id.my_account_layout:
            {
                // Tracking event name; the string is sent as is.
                setUmengEvent("5_find_click_account");
                Intent accountIntent = new Intent(getActivity(),AccountActivity.class);
                startActivity(accountIntent);
            }
                break;

            case R.id.my_ourinfo_layout:
            {
                mainActivity.setUmengEvent("5_find_click_profile");
                intoourInfo(mainActivity);
            }
                break;
            case R.id.theme_layout:
            {
                Intent themeIntent = new Intent(getActivity(),ThemeActivity.class);
                startActivity(themeIntent);
            }
                break;
            case R.id.my_individu_layout:
            {
                setUmengEvent("5_find_click_individu");
                Intent individuIntent = new Intent(getActivity(),IndividuActivity.class);
                startActivity(individuIntent);
            }
                break;
            case R.id.my_draft_layout:
            {
                mainActivity.setUmengEvent("5_find_click_draft");
                Intent draftIntent = new Intent(mainActivity,DraftActivity.class);
                startActivity(draftIntent);
            }
                break;
            case R.id.scan_layout://打开扫描
            {
                Intent scanIntent = new Intent(getActivity(),CaptureActivity.class);
                getActivity().startActivity(scanIntent);//CaptureActivity
            }
            break;
            case R.id.new_notif_msg:
            {
                Intent newnotifmsg = new Intent(getActivity(),NewMsgNotifActivity.class);
                startActivity(newnotifmsg);
            }
              break;
            case R.id.clear_data:
            {  //自定义确认框
                // Cancel only closes the dialog; OK deletes files under the five cache
                // directories, then recomputes the size so the label shows the new total.
                DialogData dialogData = new DialogData("new_note_fraft");
                String message = "确定要删除缓存吗？";
                dialogData.setMessage(message);
                dialogData.setmMsgAlign(1);
                dialogData.setCancleble(true);
                dialogData.setmConcleText("取消");
                dialogData.setmConfirmText("确定");
                dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                    @Override
                    public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {//OK
                        // Dismisses the dialog before the file deletion runs on this thread.
                        cancleDialogFragment();
                        FileUtils.clearnFiles( GlobalInfo.imagePath, GlobalInfo.tmpPath,GlobalInfo.AudioPath,
                                GlobalInfo.VideoPath,GlobalInfo.appPath);
                        mLoaclDataTextView.setText(
                                FileUtils.getAutoFileOrFilesListSize(GlobalInfo.imagePath,
                                        GlobalInfo.tmpPath,GlobalInfo.AudioPath,
                                        GlobalInfo.VideoPath,GlobalInfo.appPath));
                        ToastHelper.ShowToast("清理成功");
                    }
                });
                dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
                    @Override
                    public void onNegativeClick(HoloDialogFragment holoDialogFragment) {//Cancle
                    }
                });

                showDialogFragment(0, dialogData);


            }

            break;
            case  R.id.clear_chat_data://本地聊天记录
            {
                //自定义确认框
                DialogData dialogDatajilu = new DialogData("new_note_fraft");
                String messagejilu = "确定要删除本地聊天记录吗？";
                dialogDatajilu.setMessage(messagejilu);
                dialogDatajilu.setmMsgAlign(1);
                dialogDatajilu.setCancleble(true);
                dialogDatajilu.setmConcleText("取消");
                dialogDatajilu.setmConfirmText("确定");
                dialogDatajilu.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                    @Override
                    public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {//OK
                        cancleDialogFragment();
                        // Only when the chat database handle exists: all rows of RCT_MESSAGE are
                        // deleted, then game preferences and appointments are cleared, and the
                        // toast shows; otherwise nothing happens after closing.
                        if (RongHelper.getInstance().getChatDB() != null){
                            // findDbModelBySQL is used here just to execute the DELETE statement.
                            RongHelper.getInstance().getChatDB().findDbModelBySQL("DELETE FROM RCT_MESSAGE");
                            GameCenter.getInstance().clearSharePreference();
                            OtherHelper.getInstance().cleanAppointment();

                            ToastHelper.ShowToast("清理成功");
                        }

                    }
                });
                dialogDatajilu.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
                    @Override
                    public void onNegativeClick(HoloDialogFragment holoDialogFragment) {//Cancle
                    }
                });
                showDialogFragment(0, dialogDatajilu);
            }
            break;

            case R.id.recycle_bin:
            {
                // 打开回收站
                ExternalLinkMaker linkMaker = new ExternalLinkMaker(LoveNoteApiClient.devHostOther
                        ,LoveNoteApiClient.devHostOther);
                String urlstr = linkMaker.getEnvHost()
                        + LoveNoteApiClient.AllRecovery;
                ActivityFactory.goDiDiWebview(getActivity(), urlstr);
            }

            break;

            case R.id.my_problem_layout:
            {// 常见问题
                // Login is required because the gender parameter comes from the cached user.
                if (PrefereInfo.getInstance(getActivity()).isLogin()){
                    mainActivity.setUmengEvent("5_find_click_problem");
                    Intent problemIntent = new Intent(getActivity(), WebViewActivity.class);
                    problemIntent.putExtra("title", getResources().getString(R.string.common_problem));
                    String url = "http://hello.notes.example/qa.html";
                    // Three query parameters: platform fixed to 1, the app's version name and the
                    // user's gender; UrlHelper joins them onto the base address.
                    HashMap<String, String> map = new HashMap<>(3);
                    map.put("platform", "1");
                    String version = UtilMethod.getVerName(AppData.getContext());
                    map.put("version", version);
                    map.put("gender", String.valueOf(PrefereInfo.getInstance(AppData.getContext()).getMe().getGender()));
                    ProblemUrl = UrlHelper.getUrlStr(url, map);

                    problemIntent.putExtra("url", ProblemUrl);
                    startActivity(problemIntent);
                }else {
                    ToastHelper.ShowToast("未登录");
                }

            }
            break;
            case R.id.my_feedback_layout:
            {// 意见反馈

                // The flag is cleared before posting so that listeners of the NotifyEvent see no
                // pending feedback.
                isNotifyFeedBack = false;
                EventBus.getDefault().post(new NotifyEvent(0));
                mainActivity.setUmengEvent("5_find_click_feedback");
                // Opens the feedback conversation with the activity saved in onCreateView, not the
                // local cast.
                MeiQiaClient.getInstance().conversation(mMainactivity);

            }
            break;
            case R.id.find_score_layout:
            {//商店评分
                // A market: URI with this app's package name, asking a store app to show the app's
                // listing.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());

                Intent intentScore = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivityForResult(intentScore,AppScoreCode);


            }
            break;
            case R.id.my_about_layout:
            {// 关于我们
                Intent aboutIntent = new Intent(getActivity(),AboutActivity.class);
                startActivity(aboutIntent);
            }

            break;

            default:
                break;
        }

    }

    public void intoourInfo(MainActivity mainActivity) {
        // 完善资料
        Intent infoIntent = new Intent(mainActivity, InfoActivity.class);
        // The argument serves only as the Intent context; the activity is started from this
        // fragment.
        startActivity(infoIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in user has cached account data to show.
        if (PrefereInfo.getInstance().isLogin()){
            accountIsActivite();
        }
        //占用
        if (mLoaclDataTextView != null){
            mLoaclDataTextView.setText(FileUtils.getAutoFileOrFilesListSize(GlobalInfo.imagePath,
                            GlobalInfo.tmpPath,GlobalInfo.AudioPath,
                            GlobalInfo.VideoPath,GlobalInfo.appPath));
        }

    }

    private void accountIsActivite() {
        // Checks run in order: an empty email wins over status, so an unbound account reads
        // unbound even when its status is 0.
        if (PrefereInfo.getmInfo() != null){
            if (PrefereInfo.getmInfo().getMe() != null){
                mStatus = PrefereInfo.getmInfo().getMe().getStatus();
                Drawable drawable = null;
                if (TextUtils.isEmpty(PrefereInfo.getmInfo().getMe().getEmail())){ // 未绑定
                    drawable = getResources().getDrawable(R.drawable.settings_icon_nonactivated);
                    mTextViewIsActivite.setText("未绑定");
                } else if (mStatus == STATUS_ACTIVITE_YES){ // 已激活
                    drawable = getResources().getDrawable(R.drawable.settings_icon_activated);
                    mTextViewIsActivite.setText("已激活");
                } else if (mStatus == STATUS_ACTIVITE_NO) { // 未激活
                    drawable = getResources().getDrawable(R.drawable.settings_icon_nonactivated);
                    mTextViewIsActivite.setText("未激活");
                }
                // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextViewIsActivite.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }



    /**
     * !
     * {loadercallback}
     */
    @Override
    public Loader<Cursor> onCreateLoader(int cursorID, Bundle args) {

        // Counts drafts whose owner_user_id equals the current user; e.g. id 42 becomes selection
        // argument "42" and the query yields one row with one column.
        int userId = PrefereInfo.getInstance(getActivity()).getMe().getId();
        CursorLoader cursorLoader = new CursorLoader(
                getActivity(),
                LoveNoteContentProvider.draftsUri,
                new String[] { "COUNT(*)" }, "owner_user_id= ?",
                new String[] { "" + userId }, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int num;
        // A null cursor is treated as zero drafts.
        if (cursor != null)
        {
            // COUNT(*) returns one row, so its first column holds the total.
            cursor.moveToFirst();
            num = cursor.getInt(0);
        }
        else
            num = 0;
        // Both branches set isNotifyDraft and then post NotifyEvent(0); e.g. num 3 sets the flag
        // true, shows the badge and sets its text to "3", while 0 hides the badge.
        if (num == 0)
        {
            draftNumTextView.setVisibility(View.GONE);
            isNotifyDraft = false;
            EventBus.getDefault().post(new NotifyEvent(0));


        }
        else{
            isNotifyDraft = true;
            EventBus.getDefault().post(new NotifyEvent(0));
            draftNumTextView.setVisibility(View.VISIBLE);
            draftNumTextView.setText("" + num);}
    }

    /**
     * The cursor is read only in onLoadFinished and never kept, so nothing needs releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
