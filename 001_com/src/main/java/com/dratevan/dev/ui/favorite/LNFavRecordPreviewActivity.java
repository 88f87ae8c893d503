/*
 * Shows a recorded video passed in by path and offers six share targets in a three-column grid.
 * initData reads the path, shows a still preview with a start button, builds a share layout that
 * is not shown on screen, and installs ShareAdapter. Item clicks share directly: the 抖音 entry goes
 * through the TikTok SDK, and the 微博 entry goes through Umeng after uploading a cover picture and
 * the video. The other entries open an LNShareVideoTipDialog tagged with the target, and onConfirm
 * switches on those same tag strings to launch QQ or WeChat, or to upload a snapshot and share its
 * URL. Uploaded URLs are kept in fields so repeat shares skip the upload.
 */
package com.dratevan.dev.ui.favorite;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.dratevan.dev.R;
import com.dratevan.dev.core.ResourceType;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.StatusEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.share.ShareContent.ImageContent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.video.LNVideoOrImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AppUtil;
import com.dratevan.dev.util.Convert2PicUtil;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.record.LNShareVideoTipDialog;
import com.dratevan.dev.util2.RxSchedulers2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import io.reactivex.Observable;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LNFavRecordPreviewActivity extends BaseActivity implements HasUserInjection, LNShareVideoTipDialog.OnConfirmListener {

    /**
     * Intent extra key for the local video path; initData finishes the activity when the extra is
     * missing or empty.
     */
    public static final String VIDEO_KEY = "video_key";

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    UserPreferences userPreferences;

    private ImageView previewStub;

    /**
     * Cached file path of the share-layout snapshot taken with shareLayout hidden; onAlbumReset
     * fills it on first use, and the 微博 share uploads it as the cover image.
     */
    private String plainPicPath;

    /**
     * Cached path of the snapshot taken with shareLayout visible; getTipPicPath fills it, and the
     * QZone and WeChat-timeline shares upload it.
     */
    private String tipPicPath;

    /**
     * Child of shareContentView whose visibility decides which of the two snapshots is captured.
     */
    private View shareLayout;

    private String videoPath;

    private RecyclerView shareList;

    private ImageView startButton;

    private Group recordGroup;

    private LNVideoOrImageView videoView;

    /**
     * URL from uploading the tip snapshot. The QZone and WeChat-timeline paths share it, so
     * whichever uploads first supplies the URL that the other reuses.
     */
    private String remoteVideoUrl;

    /**
     * Inflated without a parent and not added to the activity's layout here; it only serves as the
     * source for the two snapshots.
     */
    private View shareContentView;

    /**
     * Holds one grid cell: the platform icon, its label, and an extra tip image that is shown only
     * for the 抖音 entry.
     */
    static class ShareItemViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;

        TextView label;

        TextView tipView;

        ShareItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ln_share_video_item_iv);
            label = itemView.findViewById(R.id.ln_share_video_item_tv);
            tipView = itemView.findViewById(R.id.ln_share_video_item_tip_iv);
        }
    }

    /**
     * Fixed six-entry adapter. icons and labels are parallel arrays indexed by adapter position,
     * so both must keep the same length and order and match getItemCount. Clicks are dispatched by
     * comparing label text, so renaming a label also means changing the matching branch in
     * onItemClick.
     */
    static class ShareAdapter extends RecyclerView.Adapter<ShareItemViewHolder> {

        private final int[] icons = new int[]{
                R.drawable.ln_tiktok_share_icon,
                R.drawable.ln_wx_timeline_share_icon,
                R.drawable.ln_qq_zone_share_icon,
                R.drawable.ln_sina_share_icon,
                R.drawable.ln_wx_session_share_icon,
                R.drawable.ln_qq_share_icon
        };

        private final String[] labels = new String[]{
                "抖音",
                "朋友圈",
                "QQ空间",
                "微博",
                "微信好友",
                "QQ好友"
        };

        private LNFavRecordPreviewActivity activity;

        private String videoPath;

        /**
         * This field and cachedPicUrl hold the Weibo upload results. Both must be non-empty for
         * shareToWeibo to skip uploading, and they last only as long as this adapter instance.
         */
        private String cachedVideoUrl;

        private String cachedPicUrl;

        @NonNull
        @Override
        public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemViewHolder holder, int position) {
            bindHolder(holder,position);
        }

        public ShareAdapter(LNFavRecordPreviewActivity activity,String videoPath){
            this.activity = activity;
            this.videoPath = videoPath;
        }

        @NonNull
        public ShareItemViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ln_share_video_item,parent,false));
        }

        /**
         * Example: position 0 gives the TikTok icon and label 抖音, so the tip view is visible;
         * position 3 gives 微博 with the tip hidden. The click listener captures the label, not the
         * position.
         */
        public void bindHolder(@NonNull LNFavRecordPreviewActivity.ShareItemViewHolder holder, int position) {
            int iconResId = icons[position];
            String label = labels[position];
            holder.tipView.setVisibility("抖音".equals(label) ?View.VISIBLE:View.GONE);
            holder.icon.setImageResource(iconResId);
            holder.label.setText(label);
            holder.itemView.setOnClickListener(v->onItemClick(label,v));
        }

        /**
         * Each branch checks that the target app is installed before sharing, and otherwise toasts
         * a not-installed message; the two QQ entries share one check, and so do the two WeChat
         * entries. A label with no branch does nothing. Any exception from the share calls is
         * printed and swallowed, so a failed share leaves the screen unchanged.
         */
        private void onItemClick(String label,View v){
            try {
                if("抖音".equals(label)){
                    if(AppUtil.isTikTokInstalled(activity)){
                        shareToTikTok();
                    }else{
                        ToastHelper.show("未安装抖音");
                    }
                }else if("微博".equals(label)){
                    if(AppUtil.isWeiboInstalled(activity)){
                        shareToWeibo();
                    }else{
                        ToastHelper.show("未安装新浪微博");
                    }
                }else if("QQ空间".equals(label)){
                    if(AppUtil.isQQInstalled(activity)){
                        shareToQzoneTip();
                    }else{
                        ToastHelper.show("未安装QQ");
                    }
                }else if("QQ好友".equals(label)){
                    if(AppUtil.isQQInstalled(activity)){
                        shareToQq();
                    }else{
                        ToastHelper.show("未安装QQ");
                    }
                }else if("朋友圈".equals(label)){
                    if(AppUtil.isWeChatInstalled(activity)){
                        shareToWxTimeline();
                    }else{
                        ToastHelper.show("未安装微信");
                    }
                }else if("微信好友".equals(label)){
                    if(AppUtil.isWeChatInstalled(activity)){
                        shareToWxSession();
                    }else{
                        ToastHelper.show("未安装微信");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a TikTok SDK share request holding the single local video path and a fixed
         * hashtag. Nothing here waits for an outcome; the activity only reacts to StatusEvent
         * posts on EventBus.
         */
        private void shareToTikTok(){
            EventTracker.Companion.track("7_anniversary_share_douyin");
            TiktokOpenApi api = TikTokOpenApiFactory.create(activity, 1);
            Share.Request request = new Share.Request();

            ArrayList<String> videoLocalPaths = new ArrayList<>();
            videoLocalPaths.add(videoPath);

            TikTokVideoObject videoObject = new TikTokVideoObject();
            videoObject.mVideoPaths = videoLocalPaths;

            TikTokMediaContent content = new TikTokMediaContent();
            content.mMediaObject = videoObject;

            request.mMediaContent = content;
            request.mHashTag = "恋爱记";
            api.share(request);
        }

        /**
         * On first use, uploads the cover snapshot and the video and shares once both URLs exist;
         * later taps go straight to shareWeiboMedia with the cached pair. zip emits only after
         * both uploads emit. If either upload errors, the error is printed, no share happens and
         * the caches stay empty, so the next tap uploads again.
         */
        private void shareToWeibo(){
            EventTracker.Companion.track("7_anniversary_share_weibo");
            if(!TextUtils.isEmpty(cachedPicUrl)&&!TextUtils.isEmpty(cachedVideoUrl)){
                shareWeiboMedia(cachedPicUrl,cachedVideoUrl);
            }else{
                // Calling onAlbumReset here is what first captures the hidden-layout snapshot when
                // 微博 is the first choice. The video is wrapped as ResourceType.VIDEO, while the
                // picture uses the one-argument create.
                Uploadable picUploadable = Uploadable.Companion.create(activity.onAlbumReset());
                Uploadable videoUploadable = Uploadable.Companion.create(videoPath,ResourceType.VIDEO);
                Observable<UploadedImage> picUploadObs = new UploadResourceTask(
                        activity,
                        picUploadable,
                        null
                ).upload();
                Observable<UploadedImage> videoUploadObs = new UploadResourceTask(
                        activity,
                        videoUploadable,
                        null
                ).upload();
                // Upload the cover picture and the video together, then share both urls
                activity.getDisposables().add(Observable.zip(
                        picUploadObs.compose(RxSchedulers2.applySchedulers()),
                        videoUploadObs.compose(RxSchedulers2.applySchedulers()),
                        LNFavRecordPreviewActivity.ShareAdapter::zipUploads
                ).compose(RxSchedulers2.applyLoading(activity,"处理中"))
                        .subscribe(this::onWeiboUploaded, Throwable::printStackTrace));
            }
        }

        /**
         * Pairs the results in argument order, so componentA is the picture and componentB the
         * video; onWeiboUploaded relies on that order when it casts.
         */
        private static LNZip2Response zipUploads(UploadedImage pic,UploadedImage video) throws Exception{
            return new LNZip2Response<>(pic,video);
        }

        /**
         * Stores both URLs before sharing, so a later tap reuses them without uploading, even if
         * this share is cancelled or fails.
         */
        private void onWeiboUploaded(LNZip2Response response) throws Exception{
            String cachedPicUrl = ((UploadedImage)response.getComponentA()).getUrl();
            String cachedVideoUrl = ((UploadedImage)response.getComponentB()).getUrl();
            this.cachedPicUrl = cachedPicUrl;
            this.cachedVideoUrl = cachedVideoUrl;
            shareWeiboMedia(this.cachedPicUrl,this.cachedVideoUrl);
        }

        /**
         * Shares a Umeng video item to the Sina platform. The item points at the uploaded video
         * URL, uses the uploaded cover as its thumbnail, and has a fixed title and description.
         * The listener only toasts success, failure or cancel, and onStart does nothing.
         */
        private void shareWeiboMedia(String picUrl,String videoUrl){
            UMVideo video = new UMVideo(videoUrl);
            video.setTitle("恋爱记");
            video.setThumb(new UMImage(activity,picUrl));
            video.setDescription("我的纪念日");
            ShareAction shareAction = new ShareAction(activity).withMedia(video);
            shareAction.setPlatform(SHARE_MEDIA.SINA);
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onResult(SHARE_MEDIA media) {
                    ToastHelper.show("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA media, Throwable throwable) {
                    ToastHelper.show("分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA media) {
                    ToastHelper.show("分享取消");
                }
            });
            shareAction.share();
        }

        /**
         * Records the click and opens the tip dialog tagged "qq_zone"; the actual QZone upload and
         * share run in the activity once onConfirm receives that tag. The three methods below
         * follow the same pattern with "qq", "wechat_timeline" and "wechat_session", which must
         * stay equal to the case strings in onConfirm.
         */
        private void shareToQzoneTip(){
            EventTracker.Companion.track("7_anniversary_share_qzone");
            LNShareVideoTipDialog dialog = new LNShareVideoTipDialog();
            dialog.show(activity.getSupportFragmentManager(),"qq_zone");
        }

        private void shareToQq(){
            EventTracker.Companion.track("7_anniversary_share_qq");
            LNShareVideoTipDialog dialog = new LNShareVideoTipDialog();
            dialog.show(activity.getSupportFragmentManager(),"qq");
        }

        private void shareToWxTimeline(){
            EventTracker.Companion.track("7_anniversary_share_circle");
            LNShareVideoTipDialog dialog = new LNShareVideoTipDialog();
            dialog.show(activity.getSupportFragmentManager(),"wechat_timeline");
        }

        private void shareToWxSession(){
            EventTracker.Companion.track("7_anniversary_share_wechat");
            LNShareVideoTipDialog dialog = new LNShareVideoTipDialog();
            dialog.show(activity.getSupportFragmentManager(),"wechat_session");
        }

        /**
         * Must equal the length of icons and labels; a larger count would index past the arrays in
         * bindHolder.
         */
        @Override
        public int getItemCount() {
            return 6;
        }
    }

    /**
     * Adds 40dp below each item at adapter positions 0 to 2. With the three-column grid set in
     * initViews, those are the first row, so this spaces the first row from the second.
     */
    static class FirstRowSpacingDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // getChildAdapterPosition returns -1 for a view with no adapter position, which this
            // range check excludes.
            if(pos>=0&&pos<=2){
                outRect.bottom = (int)LNDimensionUtil.dp2px(40.0F);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_record_preview);
        // Registers before initData, which may finish the activity; onDestroy unregisters either
        // way.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews(){
        videoView = findViewById(R.id.fav_record_preview_bg);
        // The timestamp gives each creation of the activity a different play tag.
        videoView.setPlayTag("LNFavRecordPreview" + System.currentTimeMillis());
        previewStub = findViewById(R.id.fav_record_preview_stub);
        startButton = findViewById(R.id.fav_record_start_iv);
        recordGroup = findViewById(R.id.fav_record_group);
        shareList = findViewById(R.id.fav_record_preview_share_rl);
        // Three columns, so the six share entries form two rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        shareList.setLayoutManager(layoutManager);
        shareList.addItemDecoration(new FirstRowSpacingDecoration());
        // Routes the start button to this activity's onClick, which starts playback.
        startButton.setOnClickListener(this);
    }

    /**
     * Finishes early when there is no intent or the path is empty. In that case the share view and
     * adapter are never created, so onAlbumReset and getTipPicPath, which depend on shareLayout
     * and shareContentView, can only be reached after this method completes normally.
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent==null){
            finish();
            return;
        }
        videoPath = intent.getStringExtra(VIDEO_KEY);
        if(TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        previewStub.setVisibility(View.VISIBLE);
        recordGroup.setVisibility(View.VISIBLE);
        // Glide loads a center-cropped still from the video file path to show before playback
        // starts.
        GlideImageLoader.loader(this).load(videoPath).centerCrop().into(previewStub);
        createShareView();
        shareList.setAdapter(new ShareAdapter(this,videoPath));
    }

    /**
     * Must run before the adapter is installed, because the snapshot methods triggered by share
     * clicks use the two views assigned here.
     */
    private void createShareView(){
        shareContentView = LayoutInflater.from(this).inflate(R.layout.ln_record_preview_share,null);
        ImageView shareStub = shareContentView.findViewById(R.id.fav_record_preview_share_stub);
        shareLayout = shareContentView.findViewById(R.id.fav_record_preview_share_view);
        GlideImageLoader.loader(this).load(videoPath).centerCrop().into(shareStub);
    }

    @Override
    public void onClick(@NotNull View v) {
        if(v.getId()== R.id.fav_record_start_iv){
            playVideo();
        }
    }

    /**
     * Hides recordGroup, shows the video view and hands it the same local path used for the
     * preview.
     */
    private void playVideo(){
        recordGroup.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setSource(videoPath);
    }

    // Snapshot of the share layout with the share view hidden, cached after the first call
    String onAlbumReset(){
        // Visibility is set before converting, so the snapshot captures the hidden state. Because
        // both snapshot methods cache, each one changes shareLayout only on its first call.
        // Example: tapping 微博 first hides shareLayout and snapshots it; a later QZone confirm
        // makes it visible and takes the second snapshot.
        if(TextUtils.isEmpty(plainPicPath)){
            shareLayout.setVisibility(View.GONE);
            plainPicPath = new Convert2PicUtil(this,1).convertToPic(shareContentView);
        }
        return plainPicPath;
    }

    // Snapshot of the share layout with the share view shown, cached after the first call
    String getTipPicPath(){
        if(TextUtils.isEmpty(tipPicPath)){
            shareLayout.setVisibility(View.VISIBLE);
            tipPicPath = new Convert2PicUtil(this,1).convertToPic(shareContentView);
        }
        return tipPicPath;
    }

    /**
     * Maps the event status to a toast: -1 for cancelled, 0 for success and 1 for failure. Any
     * other status shows nothing. Runs on the main thread because it shows UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTikTokShareEvent(StatusEvent event){
        try{
            int status = event.getStatus();
            if(-1==status){
                ToastHelper.show("分享取消");
            }else if(0==status){
                ToastHelper.show("分享成功");
            }else if(1==status){
                ToastHelper.show("分享失败");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering comes before releasing the player; an exception from either is printed
            // and not rethrown from onDestroy.
            EventBus.getDefault().unregister(this);
            videoView.releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds a back-capable bar with an empty centered title; returning true keeps the menu
        // displayed.
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setCenterTitleText("");
        actionBar.updateColors(0.0);
        actionBar.attachToActionBar();
        return true;
    }

    @Override
    public void setupImmersionBar(){
        getImmersionBar().statusBarDarkFont(true,0.2f).transparentStatusBar().fitsSystemWindows(true).init();
    }

    @Override
    public void onBackPressed() {
        // Records the back tap before the default back handling runs.
        EventTracker.Companion.track("7_anniversary_share_back");
        super.onBackPressed();
    }

    /**
     * The tags "qq" and "wechat_session" only open the QQ or WeChat app, while "qq_zone" and
     * "wechat_timeline" upload and share the tip snapshot. Unknown tags are ignored.
     */
    @Override
    public void onConfirm(String platform) {
        switch (platform){
            case "qq":
                launchQq();
                break;
            case "qq_zone":
                shareToQzone();
                break;
            case "wechat_session":
                launchWeChat();
                break;
            case "wechat_timeline":
                shareToWxTimeline();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up QQ's launch intent by package name. If the lookup or the launch throws, the
     * exception is printed and nothing else happens.
     */
    private void launchQq(){
        try{
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as launchQq, but for the WeChat package.
     */
    private void launchWeChat(){
        try{
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first call uploads the tip snapshot and shares the resulting URL once the upload emits.
     * Later calls, or an earlier WeChat-timeline upload, have already set remoteVideoUrl, so no
     * upload happens. An upload error is only printed and leaves remoteVideoUrl empty, so the next
     * confirm retries.
     */
    private void shareToQzone(){
        try{
            if(TextUtils.isEmpty(remoteVideoUrl)){
                Uploadable uploadable = Uploadable.Companion.create(getTipPicPath());
                getDisposables().add(new UploadResourceTask(this, uploadable, null).upload()
                        .compose(RxSchedulers2.applySchedulers())
                        .subscribe(this::onQzoneUploaded, Throwable::printStackTrace));
            }else{
                shareVideoUrlToQzone(remoteVideoUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the URL before sharing, so it stays cached for both QZone and the WeChat timeline
     * even if this share is cancelled.
     */
    private void onQzoneUploaded(UploadedImage image) throws Exception{
        remoteVideoUrl = image.getUrl();
        shareVideoUrlToQzone(remoteVideoUrl);
    }

    /**
     * Same flow as shareToQzone, reading and filling the same remoteVideoUrl, but sharing to the
     * WeChat timeline. It is separate from the adapter's method of the same name, which only opens
     * the tip dialog.
     */
    private void shareToWxTimeline(){
        try{
            if(TextUtils.isEmpty(remoteVideoUrl)){
                Uploadable uploadable = Uploadable.Companion.create(getTipPicPath());
                getDisposables().add(new UploadResourceTask(this, uploadable, null).upload()
                        .compose(RxSchedulers2.applySchedulers())
                        .subscribe(this::onWxUploaded, Throwable::printStackTrace));
            }else{
                shareVideoUrlToWxTimeline(remoteVideoUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onWxUploaded(UploadedImage image) throws Exception{
        remoteVideoUrl = image.getUrl();
        shareVideoUrlToWxTimeline(remoteVideoUrl);
    }

    private void shareVideoUrlToQzone(String url){
        shareVideo(url,Platform.QZONE);
    }

    private void shareVideoUrlToWxTimeline(String url){
        shareVideo(url,Platform.WX_TIMELINE);
    }

    /**
     * Sends the URL as image content through ShareHelper to the given platform. The listener only
     * toasts the outcome, and onStart does nothing. Exceptions thrown while starting the share are
     * printed and swallowed.
     */
    private void shareVideo(String url,Platform platform){
        try{
            ShareHelper.Companion.share(this,
                    new ImageContent(url),
                    platform,
                    new ShareHelper.Companion.ShareListener(){

                        @Override
                        public void onStart(@Nullable Platform platform) {

                        }

                        @Override
                        public void onResult(@Nullable Platform platform) {
                            ToastHelper.show("分享成功");
                        }

                        @Override
                        public void onCancel(@Nullable Platform platform) {
                            ToastHelper.show("分享取消");
                        }

                        @Override
                        public void onError(@Nullable Platform platform, @NotNull String localizedMessage) {
                            ToastHelper.show("分享失败");
                        }
                    }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
