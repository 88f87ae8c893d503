/*
 * Binds one dating record to an already inflated list-row view and handles the row's edit, delete
 * and image-viewing actions. setDating stores the record, then runs initView, which looks up child
 * views, wires click handlers and sets the header colour, and then freshView, which fills text,
 * avatar, icons and the image grid. That order matters because freshView writes into the views
 * initView finds. The edit button starts DatingEditActivity with the record as JSON. The delete
 * button asks for confirmation, calls the API, and on success tells the listener and posts a
 * DateDeletedEvent. Tapping a thumbnail opens a gallery over all the record's images.
 */
package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.common.ContextHelperKt;
import com.dratevan.dev.event.DateDeletedEvent;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.AlbumAdapter;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * <h2>DatingListItem</h2>
 * <p>
 * 约会记录列表的Item
 */
public class DatingListItem {
    /**
     * View for inflate
     */
    private View mView;

    /**
     * 动态容器
     */
    private View moreLayout;
    /**
     * 文字信息
     */
    private TextView commentTxt;

    /**
     * 图片展示容器
     */
    private AlbumLayout picsGridView;

    /**
     * 用户头像
     */
    private RoundedImageView headIv;

    /**
     * 总数量（如果图片数不少于8个才显示）
     */
    private BaseTextView totalNum;
    
    /**
     * 本地的主题选择菜单
     */
    private String[] appointMenuStr;

    /**
     * Picks the header background in initView: 1 gives the blue drawable, any other value pink. It
     * comes from the current user's gender when the record belongs to them, and from the stored
     * other gender when it does not.
     */
    private int gender;

    /**
     * Optional: deleteDating checks it for null before calling it, so a row works without a
     * listener.
     */
    private OnDatingChangeListener onDatingChangeListener;
    private TextView desTxt;
    private TextView timeTxt;
    private TextView addressTxt;
    private TextView themTxt;
    private BaseActivity activity;
    private View commentBtn;
    private LinearLayout mGuideDatingLayout;

    public void setOnDatingChangeListener(OnDatingChangeListener onDatingChangeListener) {
        this.onDatingChangeListener = onDatingChangeListener;
    }

    /**
     * Stores only the row view and the activity and loads the theme names; no child view is looked
     * up until setDating runs initView.
     */
    public DatingListItem(View convertView, BaseActivity activity) {
        this.mView = convertView;
        this.activity = activity;
        // freshView indexes this array by theme id, so every id in a record's themeIds must be a
        // valid index here.
        appointMenuStr = activity.getResources().getStringArray(R.array.appointment_theme_menu);
        width = 0;
    }

    /**
     * Runs on every setDating, so the listeners are set again each bind; the handlers read the
     * dating field when clicked, so they always act on the record bound last.
     */
    private void initView() {

        // 动态
        moreLayout = mView.findViewById(R.id.more_layout);
        commentTxt = (TextView) moreLayout.findViewById(R.id.text_show);
        picsGridView = (AlbumLayout) moreLayout.findViewById(R.id.image_show);
        headIv = (RoundedImageView) mView.findViewById(R.id.iv_userhead);
        totalNum = (BaseTextView) mView.findViewById(R.id.dating_item_total_num);
        
        desTxt = (TextView) mView.findViewById(R.id.appoint_des);
        themTxt = (TextView) mView.findViewById(R.id.theme);
        timeTxt = (TextView) mView.findViewById(R.id.time);
        addressTxt = (TextView) mView.findViewById(R.id.address);
        
        commentBtn = mView.findViewById(R.id.dating_comment_btn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole record travels as JSON under the "dating" extra; 100 is the request
                // code the activity gets back with the result.
                String datingJson = new Gson().toJson(dating);
                Intent intent = new Intent(activity, DatingEditActivity.class);
                intent.putExtra("dating",datingJson);
                activity.startActivityForResult(intent, 100);
            }
        });

        mGuideDatingLayout = (LinearLayout) mView.findViewById(R.id.guide_dating_layout);
        mGuideDatingImage = (ImageView) mView.findViewById(R.id.guide_dating_image);
        mGuideDatingTitle = (TextView) mView.findViewById(R.id.guide_dating_title);

        mView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        // With no record, gender keeps whatever value it held before, initially 0, which gives the
        // pink header.
        if(dating!=null){
            AppPreferences preferences = App.getInstance().getPreferences();
            //是当前用户的约会记录 gender获取用户自己的
            if (dating.getUserId() == preferences.userId()) {
                gender = preferences.userGender();
            }else{
                gender = preferences.otherGender();
            }
            //是否是约会锦囊
            if (dating.getGuideDating() != null && dating.getGuideDating().getId() != 0){
                mGuideDatingLayout.setVisibility(View.VISIBLE);
                LovenoteImageLoader.loadImage(mGuideDatingImage.getContext(), dating.getGuideDating().getImage(), mGuideDatingImage)
                        .placeholderResId(R.drawable.community_banner_normal)
                        .load();
                mGuideDatingTitle.setText(dating.getGuideDating().getTitle());
                mGuideDatingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AiyaApiClient.getDatingWebUrl(dating.getGuideDating().getId());
                        MyLog.e("--------" + url);
                        // The jump only happens when the API client returns a non-empty URL.
                        if(url != null && !"".equals(url)){
                            new UrlHelper().jumpActivity(url, activity);
                        }
                    }
                });
            }else{
                mGuideDatingLayout.setVisibility(View.GONE);
            }

        }else{
            mGuideDatingLayout.setVisibility(View.GONE);
        }
        //顶部菜单背景
        int pinkColor = R.drawable.date_bg_round_pink;
        int blueColor = R.drawable.date_bg_round_blue;
        View titleView = mView.findViewById(R.id.top_appointment_menu_layout);
        titleView.setBackgroundResource(gender == 1 ? blueColor : pinkColor);
    }

    /**
     * The deletion runs only if the user confirms. The lambda returns Unit.INSTANCE because the
     * Kotlin helper takes a function returning Unit.
     */
    private void delete() {
        ContextHelperKt.showDeleteDialog(activity, () -> {
            deleteDating();
            return Unit.INSTANCE;
        });
    }

    /**
     * Deletes by datingId with the shared schedulers and a progress dialog. On success the
     * listener, if any, hears first, then the event goes to the default EventBus. The failure
     * handler is empty, so nothing changes on screen when the call fails.
     */
    private void deleteDating() {

        App.getInstance().getApplicationComponent()
                .loveNoteApiServiceV2()
                .deleteDating(dating.getDatingId())
                .compose(Transformers.applySchedulers())
                .compose(Transformers.progress(activity, "删除约会中..."))
                .subscribe(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@NotNull BaseRequest request) {
                        if (onDatingChangeListener != null) {
                            onDatingChangeListener.onDatingDelete(dating);
                        }
                        EventBus.getDefault().post(new DateDeletedEvent(dating));
                    }

                    @Override
                    protected void onFailure(@NotNull Throwable e) {
                        
                    }
                });
    }

    /**
     * freshView
     *
     */
    private void freshView() {
        String des = dating.getDescription();
        desTxt.setText(des);
        // themeIds is a comma-separated list of numbers, each trimmed and parsed; a piece that is
        // not a number, including an empty string, throws NumberFormatException. For example, "3,
        // 0, 1" parses to [3,0,1], sorts to [0,1,3], then has 0 moved to the end, giving [1,3,0],
        // and the matching names are joined with commas.
        String[] themeArr = dating.getThemeIds().split(",");
        StringBuffer themeStr = new StringBuffer();
        List<Integer> themeIntArr = new ArrayList<Integer>();
        for(String str : themeArr){
            themeIntArr.add(Integer.valueOf(str.trim()));
        }
        Collections.sort(themeIntArr);
        if(themeIntArr.contains(0)){
            // Integer.valueOf makes this remove the value 0 rather than the element at index 0.
            // Only the first 0 is removed.
            themeIntArr.remove(Integer.valueOf(0));
            themeIntArr.add(Integer.valueOf(0));
        }
        for(int i : themeIntArr){
            themeStr.append(appointMenuStr[i] + ",");
        }
        // split always returns at least one piece, so once parsing succeeds at least one name and
        // a trailing comma were appended, and the builder is never empty here.
        themeStr.deleteCharAt(themeStr.length()-1);
        themTxt.setText(themeStr);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // appointTime is in seconds. The L suffix makes the multiplication long, so a value like
        // 1,700,000,000 seconds does not overflow int when converted to milliseconds.
        Date date = new Date(dating.getAppointTime()*1000L);
        String dateStr = simpleDateFormat.format(date);
        timeTxt.setText(dateStr);

        addressTxt.setText(dating.getAddress());

        AppPreferences preferences = App.getInstance().getPreferences();
        int defaultAvatar;


        int currentGender = preferences.userGender();
        int ownerUserId =  dating.getUserId();
        // The avatar and the default head are looked up for the record's owner, not for the
        // current user.
        String avatar = preferences.avatarUrlForUser(ownerUserId);
        defaultAvatar = preferences.defaultHeadForUser(ownerUserId);
        // An empty avatar URL shows the default head directly; otherwise the default serves as the
        // placeholder while loading.
        if (StringUtil.isNotEmpty(avatar)) {
            LovenoteImageLoader.loadImage(activity, avatar, headIv)
                    .placeholderResId(defaultAvatar)
                    .load();

        } else {
            headIv.setImageResource(defaultAvatar);
        }
        //删除按钮图标
        ImageView deleteIv = (ImageView) mView.findViewById(R.id.delete);
        // The delete icon follows the current user's gender, while the header colour in initView
        // follows the record owner.
        if(currentGender == 1){
            deleteIv.setImageResource(R.drawable.dating_delete_boy);
        }else{
            deleteIv.setImageResource(R.drawable.dating_delete_girl);
        }
    	
    	//动态
        final List<ResouceType.ImageType> images = dating.getImages();
        // The count label appears only from 8 images up; with 12 images it reads "共12张" while the
        // grid shows the first 8.
        if(images != null && images.size() >=8){
        	totalNum.setText("共" + images.size() + "张");
        	totalNum.setVisibility(View.VISIBLE);
        }else{
        	totalNum.setVisibility(View.GONE);
        }
        // With no text and no images the content block is hidden, and the comment button appears
        // only once the appointment time has passed.
        if(TextUtils.isEmpty(dating.getContent()) && (images==null || images.size() == 0)) {
            moreLayout.setVisibility(View.GONE);
            if (date.before(new Date(System.currentTimeMillis()))) {
                commentBtn.setVisibility(View.VISIBLE);
            } else {
                commentBtn.setVisibility(View.GONE);
            }
        }else{
            commentBtn.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            commentTxt.setText(dating.getContent());
            if(images!=null && images.size()>0){
                picsGridView.setVisibility(View.VISIBLE);
                picsGridView.setAlbumAdapter(new AlbumAdapter() {

                    @Override
                    public int size() {
                        // At most 8 cells in 4 columns, so the grid has one or two rows.
                        return images.size() > 8 ? 8 : images.size();
                    }

                    @Override
                    public int columnNum() {
                        return 4;
                    }

                    @Override
                    public int spacing() {
                        return activity.getResources().getDimensionPixelSize(R.dimen.album_spacing);
                    }

                    @Override
                    public View initView(int position, ViewGroup parentView) {
                        return LayoutInflater.from(activity)
                                .inflate(R.layout.dating_image, parentView, false);
                    }

                    @Override
                    public void display(int position, View mView, int subViewHW, int subViewMarginsRight) {

                        ResouceType.ImageType imageType = images.get(position);
                        DatingImageViewHolder viewHolder = new DatingImageViewHolder(mView);
                        viewHolder.setImageData(imageType, subViewHW, false);

                    }

                    @Override
                    public void onItemSelected(int position, View view) {
                        // The full list is passed, so the viewer can page past the 8 thumbnails;
                        // position indexes the same list.
                        showPic(position, images);
                    }
                });
            }else{
                picsGridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each image becomes an ImageItem with its full URL built from host and path, its size, and
     * the record's content as shared text; the viewer opens at position.
     */
    private void showPic(int position, List<ResouceType.ImageType> images) {
        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        for (ResouceType.ImageType im : images) {
            imageItemList.add(new ImageItem(
                    UrlHelper.getImageUrl(im.getHost(), im.getPath()),
                    im.getWidth(),
                    im.getHeight(),
                    this.dating.getContent()));
        }

        GalleryViewerDataSource dataSource = new GalleryViewerDataSource();
        dataSource.setItems(imageItemList);
        ImageViewerOptions options = new ImageViewerOptions(dataSource, position, false, true);
        Intent intent = ImageViewerActivity.buildIntent(activity, options);
        activity.startActivity(intent);
    }


    private Dating dating;

    public Dating getDating() {
        return dating;
    }

    /**
     * dating must be non-null: initView tolerates null, but freshView reads it without checks.
     * Call this before any click handler can fire, since the handlers use the stored record.
     */
    public void setDating(Dating dating) {
        this.dating = dating;
        initView();
        freshView();
    }
    
    /**
	 * 九宫格宽度
	 */
	private int width;
	private ImageView mGuideDatingImage;
	private TextView mGuideDatingTitle;
}
