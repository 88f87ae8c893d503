/*
 * Binds one dating to a list row view and handles the row's actions. setDating stores the record,
 * then runs bindViews, which looks up child views, attaches click handlers and picks the header
 * colour, and then bindData, which fills the text, avatar, theme list, time and image strip. A
 * delete goes through a confirm dialog and a server call; on success it notifies both the listener
 * and EventBus with a DateDeletedEvent. The comment button opens DatingEditActivity with the
 * dating as JSON, and a thumbnail tap opens the full image viewer.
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
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.event.DateDeletedEvent;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallbackWrapper;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.dating.SliderAdapter;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DatingItemView {

    /**
     * The record currently shown. It is set only through setDating and read later by the click
     * handlers, so they act on the most recently bound dating.
     */
    private Dating dating;
    private AlbumLayout albumLayout;

    private TextView contentView;
    private RoundedImageView avatarView;
    private BaseTextView totalNumView;
    private TextView descriptionView;
    private TextView themeView;
    private TextView timeView;
    private TextView addressView;
    private View commentButton;
    private View moreLayout;
    private LinearLayout guideLayout;
    private ImageView guideImage;
    private TextView guideTitle;

    private String[] themeNames;
    private int defaultThemeIndex;
    private View rootView;
    private BaseActivity activity;

    /**
     * Gender that picks the header background. It is the viewer's own when the dating is theirs
     * and the other user's otherwise. A null dating leaves it unchanged, so the header keeps its
     * last colour.
     */
    private int gender;

    private DatingActionListener listener;

    public void setListener(DatingActionListener listener) {
        this.listener = listener;
    }

    public DatingItemView(View view, BaseActivity activity) {
        this.rootView = view;
        this.activity = activity;

        this.themeNames = activity.getResources().getStringArray(R.array.appointment_theme_menu);
        defaultThemeIndex = 0;
    }

    /**
     * Runs on every setDating, so the lookups repeat and each click listener is replaced rather
     * than added; a reused row keeps no handler from its previous dating.
     */
    private void bindViews() {
        moreLayout = rootView.findViewById(R.id.more_layout);
        contentView = (TextView) moreLayout.findViewById(R.id.text_show);
        albumLayout = (AlbumLayout) moreLayout.findViewById(R.id.image_show);
        avatarView = (RoundedImageView) rootView.findViewById(R.id.iv_userhead);
        totalNumView = (BaseTextView) rootView.findViewById(R.id.dating_item_total_num);
        descriptionView = (TextView) rootView.findViewById(R.id.appoint_des);
        themeView = (TextView) rootView.findViewById(R.id.theme);
        timeView = (TextView) rootView.findViewById(R.id.time);
        addressView = (TextView) rootView.findViewById(R.id.address);
        commentButton = rootView.findViewById(R.id.dating_comment_btn);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes at click time, so the edit screen gets the dating as bound when
                // tapped. The result returns to the hosting activity's onActivityResult with
                // request code 100.
                String datingStr = new Gson().toJson(dating);
                Intent intent = new Intent(activity, DatingEditActivity.class);
                intent.putExtra("dating", datingStr);
                activity.startActivityForResult(intent, 100);
            }
        });
        guideLayout = (LinearLayout) rootView.findViewById(R.id.guide_dating_layout);
        guideImage = (ImageView) rootView.findViewById(R.id.guide_dating_image);
        guideTitle = (TextView) rootView.findViewById(R.id.guide_dating_title);

        ImageView deleteImg = (ImageView) rootView.findViewById(R.id.delete);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });

        if (dating != null) {
            AppPreferences persistence = App.getInstance().getPersistence();
            if (dating.getUserId() == persistence.userId()) {
                gender = persistence.userGender();
            } else {
                gender = persistence.otherGender();
            }
            if (dating.getGuideDating() != null && dating.getGuideDating().getId() != 0) {
                guideLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(guideImage.getContext(), dating.getGuideDating().getImage(), guideImage)
                        .placeholder(R.drawable.community_banner_normal)
                        .show();
                guideTitle.setText(dating.getGuideDating().getTitle());
                guideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String datingWebUrl = AiyaApiClient.getDatingWebUrl(dating.getGuideDating().getId());
                        if (datingWebUrl != null && !"".equals(datingWebUrl)) {
                            new UrlUtils().openUrl(datingWebUrl, activity);
                        }
                    }
                });
            } else {
                guideLayout.setVisibility(View.GONE);
            }
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        // Gender 1 picks the blue rounded background; any other value, including the initial 0,
        // picks the pink one.
        rootView.findViewById(R.id.top_appointment_menu_layout).setBackgroundResource(gender == 1 ? R.drawable.date_bg_round_blue : R.drawable.date_bg_round_pink);
    }

    private void showDeleteConfirm() {
        ContextExtensionsKt.showDeleteDialog(activity, this::onDeleteConfirmed);
    }

    /**
     * Returns Unit.INSTANCE so this Java method can serve as the Kotlin callback that the dialog
     * helper takes.
     */
    private Unit onDeleteConfirmed() {
        requestDelete();
        return Unit.INSTANCE;
    }

    private void requestDelete() {
        App.getInstance().getAppComponent().loveNoteApiServiceV2().deleteDating(dating.getDatingId())
                .compose(RxSchedulers2.ioToMain())
                .compose(RxSchedulers2.showLoading(activity, "删除约会中..."))
                .subscribe(new DeleteCallbackWrapper() {
                    @Override
                    protected void onSuccess(@org.jetbrains.annotations.NotNull BaseRequest response) {
                        // The listener is optional. The EventBus post below happens whether or not
                        // a listener is set, so other subscribers learn of the delete too.
                        if (listener != null) {
                            listener.onDatingDeleted(dating);
                        }
                        EventBus.getDefault().post(new DateDeletedEvent(dating));
                    }

                    @Override
                    protected void onFailure(@org.jetbrains.annotations.NotNull Throwable exception) {
                    }
                });
    }

    /**
     * Needs a non-null dating and the views set by bindViews; with a null dating it throws at
     * getDescription.
     */
    private void bindData() {
        String description = dating.getDescription();
        descriptionView.setText(description);

        // A null or empty themeIds, a non-numeric part, or an id outside themeNames throws here or
        // in the loops below; for example an empty string splits into one empty part, which fails
        // to parse.
        String[] split = dating.getThemeIds().split(",");
        StringBuffer themes = new StringBuffer();
        List<Integer> themeIds = new ArrayList<>();
        for (String theme : split) {
            themeIds.add(Integer.valueOf(Integer.valueOf(theme.trim())));
        }
        // Example: "3, 0,1" sorts to [0, 1, 3]. The 0 is then moved to the end, giving [1, 3, 0],
        // so themeNames[1], themeNames[3] and themeNames[0] are joined by commas.
        Collections.sort(themeIds);
        // theme 0 is always listed last
        if (themeIds.contains(0)) {
            // remove(0) removes by index, not by value. After the ascending sort, the 0 entry sits
            // at index 0 as long as no id is negative.
            themeIds.remove(0);
            themeIds.add(0);
        }
        for (int themeId : themeIds) {
            themes.append(themeNames[themeId] + ",");
        }
        // Drops the trailing comma. With no themes at all, the index here would be -1 and the call
        // would throw.
        themes.deleteCharAt(themes.length() - 1);
        themeView.setText(themes);

        // The formatter uses the device's default locale and time zone, so the hour shown follows
        // the phone's zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The long product turns seconds into milliseconds: 1,500 s becomes 1,500,000 ms. The same
        // date is reused below to decide whether the comment button shows.
        Date date = new Date(dating.getAppointTime() * 1000);
        String dateString = formatter.format(date);
        timeView.setText(dateString);

        addressView.setText(dating.getAddress());

        AppPreferences persistence = App.getInstance().getPersistence();
        int userGender = persistence.userGender();

        int userId = dating.getUserId();
        // Avatar URL and fallback image come from local preferences by user id. With no URL the
        // fallback is set directly; otherwise it serves as the loading placeholder.
        String avatarUrl = persistence.avatarUrlForUser(userId);
        int defHead = persistence.defaultHeadForUser(userId);
        if (StringUtil.isNotEmpty(avatarUrl)) {
            ImageLoader.load(activity, avatarUrl, this.avatarView)
                    .placeholder(defHead)
                    .show();
        } else {
            avatarView.setImageResource(defHead);
        }

        ImageView deleteImg = (ImageView) rootView.findViewById(R.id.delete);
        // The delete icon follows the viewer's own gender, unlike the header colour, which depends
        // on who created the dating.
        if (userGender == 1) {
            deleteImg.setImageResource(R.drawable.dating_delete_boy);
        } else {
            deleteImg.setImageResource(R.drawable.dating_delete_girl);
        }

        final List<ResouceType.ImageType> images = dating.getImages();
        // The count label appears only from 8 images up. With 10 images it shows a total of 10,
        // while the strip below still shows 8.
        if (images != null && images.size() >= 8) {
            totalNumView.setText("共" + images.size() + "张");
            totalNumView.setVisibility(View.VISIBLE);
        } else {
            totalNumView.setVisibility(View.GONE);
        }
        // With neither text nor images, the content area hides and the comment button may show
        // instead; the two never show together.
        if (TextUtils.isEmpty(dating.getContent()) && (images == null || images.size() == 0)) {
            moreLayout.setVisibility(View.GONE);
            // only past dates can get a comment
            if (date.before(new Date(System.currentTimeMillis()))) {
                commentButton.setVisibility(View.VISIBLE);
            } else {
                commentButton.setVisibility(View.GONE);
            }
        } else {
            commentButton.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            contentView.setText(dating.getContent());
            if (images != null && images.size() > 0) {
                albumLayout.setVisibility(View.VISIBLE);
                albumLayout.setAlbumAdapter(new SliderAdapter() {
                    @Override
                    public int getCount() {
                        // at most 8 thumbnails are shown
                        return images.size() <= 8 ? images.size() : 8;
                    }

                    @Override
                    public int getPageSize() {
                        return activity.getResources().getDimensionPixelSize(R.dimen.album_spacing);
                    }

                    @Override
                    public View instantiateItem(int i, ViewGroup viewGroup) {
                        return LayoutInflater.from(activity).inflate(R.layout.dating_image, viewGroup, false);
                    }

                    // Creates a new holder on every call and binds the image at index i at the
                    // given length, with the delete icon hidden.
                    @Override
                    public void setPrimaryItem(int i, View view, int length, int row) {
                        ResouceType.ImageType image = images.get(i);
                        DatingImageHolder holder = new DatingImageHolder(view);
                        holder.bindImage(image, length, false);
                    }

                    // Here destroyItem opens the full viewer at the given position, passing every
                    // image rather than only the shown thumbnails.
                    @Override
                    public void destroyItem(int position, View view) {
                        openImageViewer(position, images);
                    }

                    @Override
                    public int getDataSize() {
                        return 4;
                    }
                });
            } else {
                albumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one viewer item per image from its joined host and path, its width and height and the
     * dating's content text, then starts the viewer at index.
     */
    private void openImageViewer(int index, List<ResouceType.ImageType> images) {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (ResouceType.ImageType imageType : images) {
            imageItems.add(new ImageItem(UrlUtils.joinUrl(imageType.getHost(), imageType.getPath()),
                    imageType.getWidth(),
                    imageType.getHeight(),
                    dating.getContent()));
        }
        GalleryViewerDataSource dataSource = new GalleryViewerDataSource();
        dataSource.setItems(imageItems);
        ImageViewerOptions options = new ImageViewerOptions(dataSource, index, false, true);
        Intent intent = ImageViewerActivity.buildIntent(activity, options);
        activity.startActivity(intent);
    }

    public Dating getDating() {
        return dating;
    }

    /**
     * Each call rebinds everything: views are looked up again and data is refilled. bindViews must
     * run first, because it sets the fields that bindData uses.
     */
    public void setDating(Dating dating) {
        this.dating = dating;
        bindViews();
        bindData();
    }
}
