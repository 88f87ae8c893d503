package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.DateDeletedEvent;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.dating.SliderAdapter;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.PendingTransitionUtil;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one dating passed as JSON in the "dating" extra. From here the user can add memories,
 * browse images, edit or delete it.
 */
public class DatingDetailActivity extends BaseSwipeActivity implements HasUserInjection {


    @Inject
    UserPreferences cache;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    Gson gson;
    public static final String[] menuItems = new String[]{"删除","补充回忆"};
    private ShareMenu optionsPopup;
    private Dating dating;
    private TextView timeView;
    private TextView appointDesView;
    private TextView addressView;
    private RoundedImageView headView;
    private AlbumLayout albumLayout;
    private View commentButton;
    private View moreLayout;
    private TextView contentView;
    private TextView themeView;
    private String[] themeNames;
    private int themeBackground;
    private int loadCount;
    private LinearLayout guideLayout;
    private ImageView guideImage;
    private TextView guideTitle;
    @Override
    public UserPreferences onConfirm() {
        return cache;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_detail);
        // finish() only schedules closing and onCreate keeps running, so initViews and bindData
        // must tolerate a null dating.
        String datingString = getIntent().getStringExtra("dating");
        dating = gson.fromJson(datingString,Dating.class);
        if(dating == null){
            finish();
        }
        // Theme ids from the dating index straight into this array, so every id must be within its
        // bounds.
        themeNames = getResources().getStringArray(R.array.appointment_theme_menu);
        initViews();
        loadCount = 0;
        bindData();
    }

    private void initViews() {
        moreLayout = findViewById(R.id.more_layout);
        contentView = (TextView)moreLayout.findViewById(R.id.text_show);
        albumLayout = (AlbumLayout)moreLayout.findViewById(R.id.image_show);
        headView = (RoundedImageView)findViewById(R.id.iv_userhead);
        commentButton = findViewById(R.id.dating_comment_btn);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEdit();
            }
        });

        guideLayout = (LinearLayout)findViewById(R.id.guide_dating_layout);
        guideImage = (ImageView)findViewById(R.id.guide_dating_image);
        guideTitle = (TextView)findViewById(R.id.guide_dating_title);
        appointDesView = (TextView)findViewById(R.id.appoint_des);
        themeView = (TextView)findViewById(R.id.theme);
        timeView = (TextView)findViewById(R.id.time);
        addressView = (TextView)findViewById(R.id.address);

        if(dating != null){
            // The header colour follows the creator's gender: the user's own gender when the user
            // created the dating, the partner's otherwise.
            if(dating.getUserId() == onConfirm().userId()){
                themeBackground = onConfirm().userGender();
            }else{
                themeBackground = onConfirm().otherGender();
            }
            // The guide card is shown only when the guide, its title and its image URL are all
            // present.
            if(dating.getGuideDating() != null && dating.getGuideDating().getTitle() != null && dating.getGuideDating().getImage() != null){
                guideLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(DatingDetailActivity.this,dating.getGuideDating().getImage(),guideImage).placeholder(R.drawable.community_banner_normal).start();
                guideTitle.setText(dating.getGuideDating().getTitle());
                guideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AiyaApiClient.getDatingWebUrl(dating.getGuideDating().getId());
                        // A null or empty URL makes the tap do nothing.
                        if(url == null || "".equals(url)){
                            return;
                        }
                        UrlUtils urlUtils = new UrlUtils();
                        urlUtils.openUrl(url,DatingDetailActivity.this);
                    }
                });
            }else{
                guideLayout.setVisibility(View.GONE);
            }
        }else{
            guideLayout.setVisibility(View.GONE);
        }

        View topLayout = findViewById(R.id.top_appointment_menu_layout) ;
        // Gender 1 selects blue and any other value pink. With no dating, themeBackground stays 0,
        // so the background is pink.
        topLayout.setBackgroundResource(themeBackground == 1 ? R.drawable.date_bg_round_blue : R.drawable.date_bg_round_pink);
    }

    private void bindData() {
        if(dating == null){
            return;
        }
        final String description = dating.getDescription();
        appointDesView.setText(description);

        // Theme ids arrive comma-separated, e.g. "3, 0,1". Each trimmed piece must parse as an int
        // or Integer.valueOf throws, and a null string throws on split.
        String themeId = dating.getThemeIds();
        String[] themeIdStrs = themeId.split(",");
        StringBuffer sb = new StringBuffer();
        List<Integer> themeIds = new ArrayList<>();
        for(String str : themeIdStrs){
            themeIds.add(Integer.valueOf(str.trim()));
        }
        // Sorting gives [0, 1, 3]. Moving 0 to the end gives [1, 3, 0], shown as the names for 1,
        // 3 and 0.
        Collections.sort(themeIds);
        // theme 0 is listed last
        if(themeIds.contains(0)){
            // remove(0) removes by index, not by value. It drops the 0 only because sorting put it
            // first, which holds while no id is negative.
            themeIds.remove(0);
            themeIds.add(0);
        }
        for(int num : themeIds){
            sb.append(themeNames[num]+",");
        }
        // Drops the trailing comma. split always yields at least one entry, so the buffer is never
        // empty here.
        sb.deleteCharAt(sb.length() -1);
        themeView.setText(sb);

        // Appointment time is in seconds, and 1000L keeps the product a long, e.g. 86,400 s
        // becomes 86,400,000 ms. The pattern uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(dating.getAppointTime() * 1000L);
        String time = sdf.format(date);
        timeView.setText(time);
        
        AppPreferences preferences = App.getInstance().getPersistence();
        int userId = dating.getUserId();
        String userHeadUrl = preferences.avatarUrlForUser(userId);
        int userHeadResId = preferences.defaultHeadForUser(userId);
        // A stored head URL is loaded with the local resource as placeholder. Without a URL, the
        // resource alone is shown.
        if (StringUtil.isNotEmpty(userHeadUrl)) {
            ImageLoader.load(this, userHeadUrl,headView)
                    .placeholder(userHeadResId)
                    .start();
            
        } else {
            headView.setImageResource(userHeadResId);
        }
        addressView.setText(dating.getAddress());
        Date now = new Date(System.currentTimeMillis());
        // A dating still in the future cannot take memories yet, so the comment button and content
        // are hidden and no edit click is attached.
        if(date.after(now)){
            commentButton.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }else{
            findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEdit();
                }
            });
            final List<ResouceType.ImageType> images = dating.getImages();
            // getImages() must not be null here. With no images and no text, the comment button
            // prompts for memories; otherwise the text and album are shown.
            if(images.size() == 0 && TextUtils.isEmpty(dating.getContent())){
                commentButton.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);

            }else{
                commentButton.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                contentView.setText(dating.getContent());
                albumLayout.bindAdapter(new SliderAdapter() {
                    @Override
                    public int getCount() {
                        return images == null ? 0 : images.size();
                    }

                    @Override
                    public int getPageSize() {
                        return DatingDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.album_spacing);
                    }

                    @Override
                    public View instantiateItem(int position, ViewGroup container) {
                        return LayoutInflater.from(DatingDetailActivity.this).inflate(R.layout.dating_image, container, false);
                    }

                    @Override
                    public void setPrimaryItem(int position, View item, int widthMeasureSpec, int heightMeasureSpec) {
                        ResouceType.ImageType image = images.get(position);
                        DatingImageHolder holder = new DatingImageHolder(item);
                        holder.bindImage(image, widthMeasureSpec, false);
                        item.setTag(holder);
                    }

                    @Override
                    public void destroyItem(int position, View item) {
                        openGallery(images,position);
                    }

                    @Override
                    public int getDataSize() {
                        return 4;
                    }
                }, true);
            }
        }
    }

    /**
     * Uses request code 100. The result is used only when the editor returns result code 20.
     */
    private void openEdit(){
        String data = gson.toJson(dating);
        Intent intent = new Intent(this, DatingEditActivity.class);
        intent.putExtra("dating",data);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 with a non-empty, parsable "dating" extra replaces the shown dating.
        // The DatingHolder event then lets list screens replace their copy.
        if(resultCode == 20 && data != null){
            String datingString = data.getStringExtra("dating");
            if(!TextUtils.isEmpty(datingString)){
                Dating editDating = gson.fromJson(datingString,Dating.class);
                if(editDating != null){
                    dating = editDating;
                    bindData();
                    EventBus.getDefault().post(new DatingHolder(dating));
                }

            }
        }
    }

    /**
     * Items keep the order of images, so position points at the same image in the viewer. Every
     * item uses the dating's text as its caption.
     */
    private void openGallery(List<ResouceType.ImageType> images,int position){
        ArrayList<ImageItem> items = new ArrayList<>();
        for(ResouceType.ImageType image : images){
            ImageItem item = new ImageItem(UrlUtils.joinUrl(image.getHost(),image.getPath()),image.getWidth(),image.getHeight(),dating.getContent());
            items.add(item);
        }
        GalleryViewerDataSource dataSource = new GalleryViewerDataSource();
        dataSource.setItems(items);
        startActivity(ImageViewerActivity.buildIntent(DatingDetailActivity.this, new ImageViewerOptions(dataSource, position,false, true)));
        PendingTransitionUtil.PendingInNoteImage(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar actionBar = new BackableActionBar(this);
        actionBar.setLeftTitle("");
        actionBar.addIconButton(R.drawable.common_btn_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        actionBar.attachToActionBar();
        return true;
    }


    /**
     * The popup is built once and reused, but its listener is set again on each show. Item 1
     * applies the same future-date check as bindData.
     */
    private void showMenu(View rightButton) {
        if (optionsPopup == null) {
            optionsPopup = new ShareMenu(menuItems);
        }
        optionsPopup.setItemClickListener(new ShareMenu.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0:
                        confirmDelete();
                        break;
                    case 1:
                        Date now = new Date(System.currentTimeMillis());
                        Date date = new Date(dating.getAppointTime() * 1000L);
                        if(date.after(now)){
                            ToastHelper.show("约会还未进行，请等约会后补充回忆");
                        }else{
                            String datingString = gson.toJson(dating);
                            Intent intent = new Intent(DatingDetailActivity.this, DatingEditActivity.class);
                            intent.putExtra("dating",datingString);
                            startActivityForResult(intent,100);
                        }
                        break;
                }

            }
        });
        optionsPopup.show(rightButton,this);
    }

    private void confirmDelete() {
        ContextExtensionsKt.showDeleteDialog(this, this::confirmDeleteAction);
    }

    /**
     * Returns Unit so the method reference fits the Kotlin function type taken by
     * showDeleteDialog.
     */
    private Unit confirmDeleteAction() {
        deleteDating2();
        return Unit.INSTANCE;
    }

    private void deleteDating2()
    {
        // On success the screen closes and DateDeletedEvent lets other screens drop the dating. On
        // failure a toast appears and the screen stays open.
        getDisposables().add(getApiService().deleteDating(dating.getDatingId())
                .compose(RxSchedulers2.schedulers())
                .compose(RxSchedulers2.withLoading(this, "删除约会中..."))
                .subscribeWith(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@org.jetbrains.annotations.NotNull BaseRequest data)
                            {
                        finish();
                        EventBus.getDefault().post(new DateDeletedEvent(dating));
                    }

                    @Override
                    protected void onFailure(@org.jetbrains.annotations.NotNull Throwable throwable)
                            {
                        ToastHelper.show("删除失败，请稍后再试");
                    }
                })
        );
    }
}
