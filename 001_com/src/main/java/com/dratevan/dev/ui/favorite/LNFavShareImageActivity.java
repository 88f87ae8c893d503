/*
 * Shows one image passed in by start3 and offers a three-column grid of five share targets below
 * it. onCreate first wires the views and adapter, then loads the image; an empty image string
 * closes the screen at once. Each target first checks that the matching app is installed, then
 * calls fetchAndShare. The first share uploads the image and keeps the returned remote URL in
 * shareUrl, so later shares on the same screen skip the upload. Share outcomes are reported only
 * as short toasts.
 */
package com.dratevan.dev.ui.favorite;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent.ImageContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AppUtil;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util2.RxSchedulers2;

public class LNFavShareImageActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_KEY = "image_key";

    /**
     * The only way shown to pass the image string in; it travels as a string extra under
     * EXTRA_IMAGE_KEY.
     */
    public static void start3(Activity activity, String image){
        Intent intent = new Intent(activity, LNFavShareImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_KEY,image);
        activity.startActivity(intent);
    }

    private ImageView imageView;
    private String imageUrl;
    private RecyclerView shareRecycler;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_fav_share_image);
        onAlbumReset();
        loadImage();
    }


    /**
     * Three columns are used, so the five targets form two rows: three on the first, two on the
     * second.
     */
    private void onAlbumReset(){
        imageView = findViewById(R.id.fav_share_image);
        shareRecycler = findViewById(R.id.fav_share_rl);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        shareRecycler.setLayoutManager(manager);
        shareRecycler.addItemDecoration(new ItemSpacingDecoration());
        shareRecycler.setAdapter(new ShareAdapter(this));
    }

    private void loadImage(){
        String url = getImageUrl();
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        // Memory and disk caches are both skipped, so the image is always loaded fresh from the
        // URL.
        GlideImageLoader
                .with(this)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
        .into(imageView);
    }

    /**
     * The extra is read once and kept in imageUrl; later calls return the stored value without
     * touching the Intent.
     */
    private String getImageUrl(){
        Intent intent = getIntent();
        if(TextUtils.isEmpty(imageUrl) && intent != null){
            imageUrl = intent.getStringExtra(EXTRA_IMAGE_KEY);
        }
        return imageUrl;
    }

    /**
     * shareUrl is empty only until the first upload succeeds; after that every platform reuses it.
     */
    private void fetchAndShare(Platform platform){
        try {
            if(TextUtils.isEmpty(shareUrl)){
                // Upload the local image first, then share the returned remote URL
                Uploadable uploadable = Uploadable.Companion.create(getImageUrl());
                // The subscription is added to the activity's disposables; the result is moved to
                // the main thread by RxSchedulers2 before onShareInfoLoaded touches the UI.
                getDisposables().
                        add(new UploadResourceTask(this,uploadable,null)
                                .upload()
                                .compose(RxSchedulers2.mainThread())
                                .subscribe(info->onShareInfoLoaded(platform,info), Throwable::printStackTrace)
                        );
            }else{
                doShare(platform,shareUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Declared with throws Exception so the method can be used inside the subscribe lambda, whose
     * consumer type allows checked exceptions.
     */
    private void onShareInfoLoaded(Platform platform,UploadedImage info) throws Exception{
        shareUrl = info.getUrl();
        doShare(platform,shareUrl);
    }

    private void doShare(Platform platform,String share){
        ImageContent content = new ImageContent(share);
        // onStart does nothing; result, error and cancel each show a toast, and the error message
        // text is not shown.
        ShareHelper.Companion.share(this, content, platform, new ShareHelper.Companion.ShareListener() {
            @Override
            public void onStart(@org.jetbrains.annotations.Nullable Platform platform) {

            }

            @Override
            public void onResult(@org.jetbrains.annotations.Nullable Platform platform) {
                ToastHelper.show("分享成功");
            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable Platform platform, @org.jetbrains.annotations.NotNull String message) {
                ToastHelper.show("分享失败");
            }

            @Override
            public void onCancel(@org.jetbrains.annotations.Nullable Platform platform) {
                ToastHelper.show("分享取消");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setCenterTitleText("");
        actionBar.updateColors(0.0);
        actionBar.attachToActionBar();
        return true;
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true, 0.2f).transparentStatusBar().fitsSystemWindows(true).init();
    }

    static class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder>{

        private LNFavShareImageActivity activity;

        public ShareAdapter(LNFavShareImageActivity activity){
            this.activity = activity;
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int index) {
            bindHolder(holder, index);
        }

        /**
         * iconRes and labels are parallel arrays matched by index. getItemCount uses
         * iconRes.length, so labels must have at least as many entries.
         */
        private final int[] iconRes = {
                R.drawable.ln_qq_zone_share_icon,R.drawable.ln_wx_timeline_share_icon,R.drawable.ln_wx_session_share_icon,
                R.drawable.ln_qq_share_icon,R.drawable.ln_sina_share_icon,
        };
        private final String[] labels = {
                "QQ空间","朋友圈","微信好友","QQ好友","微博"
        };

        @NonNull
        public ShareViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ln_share_video_item,parent,false);
            return new ShareViewHolder(view);
        }

        public void bindHolder(@NonNull ShareViewHolder holder, int index){
            int res = iconRes[index];
            String label = labels[index];
            holder.icon.setImageResource(res);
            holder.title.setText(label);
            holder.itemView.setOnClickListener(view-> handleShareClick(label, view));
        }

        /**
         * The platform is chosen by comparing the label text, so these literals must match the
         * labels array exactly. Both QQ targets check the same QQ install, and both WeChat targets
         * check the same WeChat install.
         */
        private void handleShareClick(String label, View view) {
            try{
                if("微博".equals(label)){
                    if(AppUtil.isWeiboInstalled(activity)){
                        activity.fetchAndShare(Platform.WEIBO);
                    }else{
                        ToastHelper.show("未安装新浪微博");
                    }
                }else if("QQ空间".equals(label)){
                    if(AppUtil.isQQInstalled(activity)){
                        activity.fetchAndShare(Platform.QZONE);
                    }else{
                        ToastHelper.show("未安装QQ");
                    }
                }else if("QQ好友".equals(label)){
                    if(AppUtil.isQQInstalled(activity)){
                        activity.fetchAndShare(Platform.QQ);
                    }else{
                        ToastHelper.show("未安装QQ");
                    }
                }else if("朋友圈".equals(label)){
                    if(AppUtil.isWeChatInstalled(activity)){
                        activity.fetchAndShare(Platform.WX_TIMELINE);
                    }else{
                        ToastHelper.show("未安装微信");
                    }
                }else if("微信好友".equals(label)){
                    if(AppUtil.isWeChatInstalled(activity)){
                        activity.fetchAndShare(Platform.WX_SESSION);
                    }else{
                        ToastHelper.show("未安装微信");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return iconRes.length;
        }
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView title;
        TextView tip;

        ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ln_share_video_item_iv);
            title = itemView.findViewById(R.id.ln_share_video_item_tv);
            tip = itemView.findViewById(R.id.ln_share_video_item_tip_iv);
        }
    }

    /**
     * In a three-column grid, positions 0 to 2 form the first row; only that row gets a 40dp
     * bottom gap, which separates it from the second row. A detached view reports a negative
     * position and is skipped.
     */
    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if(position >= 0 && position <= 2){
                outRect.bottom = (int) LNDimensionUtil.dp2px(40.0f);
            }
        }
    }
}
