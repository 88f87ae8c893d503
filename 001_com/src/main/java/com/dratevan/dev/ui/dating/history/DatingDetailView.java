/*
 * Shows one dating record passed in as JSON under the "dating" extra: its theme, time, place,
 * owner's avatar, an optional guide card and, once the date has passed, the memory text and a
 * photo grid. onCreate decodes the record, initViews binds the views and picks the gender colour,
 * and freshView fills them from the record. When the edit screen returns an updated record,
 * onActivityResult swaps it in, calls freshView again and posts the change on EventBus. The
 * overflow menu either deletes the record, after a confirm dialog and a server call that closes
 * the screen and posts a deletion event, or opens the same editor as the comment button.
 */
package com.dratevan.dev.ui.dating.history;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.DateDeletedEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.MenuHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.DeleteCallBack;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.activity.NoteImageActivity;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dating.AlbumAdapter;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PendingTransitionUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatingDetailView extends BaseSwipActivity{

    private View moreLayout;                     //更多layout
    private TextView commentTxt;                  //评论内容
    private AlbumLayout albumLayout;                 //相册的view
    private RoundedImageView headIv;                 //头像

    private TextView desTxt;              //内容
    private TextView themTxt;             //主题
    private TextView timeTxt;             //时间
    private TextView addressTxt;          //地点

    private View     commentBtn;

    private String[] appointMenuStr;    //主题的菜单


    /**
     * Menu labels in order ("delete", "add memories"); showMenu dispatches on the clicked index,
     * so index 0 must stay delete and index 1 the editor.
     */
    public static final String[] MenuItem    =   {"删除" ,"补充回忆"};

    private LinearLayout mGuideDatingLayout;
    private ImageView mGuideDatingImage;
    private TextView mGuideDatingTitle;

    private Dating   dating;

    /**
     * Reset to 0 in onCreate.
     */
    private int width;

    /**
     * Gender of the record's owner, set in initViews; the value 1 selects the blue header
     * background and any other value the pink one.
     */
    private int gender;

    private MenuHelper menuHelper;
    /**
     * Shared by the guide card image load: cached in memory and on disk, with the banner drawable
     * shown until the image arrives.
     */
    final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.community_banner_normal)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_detail);
        // The record arrives as Gson JSON; the same key and format are used when passing it to
        // DatingEditView and when reading it back in onActivityResult.
        String json = getIntent().getStringExtra("dating");
        dating =    new Gson().fromJson(json,Dating.class);
        if(dating==null){
            finish();
        }
        // Theme names come from a resource array indexed by theme id, so freshView needs this
        // loaded before it runs.
        appointMenuStr = getResources().getStringArray(R.array.appointment_theme_menu);
        initViews();
        width   =   0;
        freshView();
    }

    /**
     * 初始化views
     */
    private void initViews(){
        moreLayout      =   findViewById(R.id.more_layout);
        commentTxt      =   (TextView)  moreLayout.findViewById(R.id.text_show);    //文本
        albumLayout     =   (AlbumLayout)   moreLayout.findViewById(R.id.image_show);
        headIv          =   (RoundedImageView)  findViewById(R.id.iv_userhead);
        commentBtn      =   findViewById(R.id.dating_comment_btn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoEditing();
            }
        });

        mGuideDatingLayout  =   (LinearLayout)  findViewById(R.id.guide_dating_layout);
        mGuideDatingImage   =   (ImageView)     findViewById(R.id.guide_dating_image);
        mGuideDatingTitle   =   (TextView)      findViewById(R.id.guide_dating_title);

        desTxt          =   (TextView)  findViewById(R.id.appoint_des); //内容
        themTxt         =   (TextView)  findViewById(R.id.theme); //约定的主题
        timeTxt         =   (TextView)   findViewById(R.id.time); //时间
        addressTxt      =   (TextView)   findViewById(R.id.address);          //地址

        // The owner is compared with the signed-in user so that gender comes from the "me" profile
        // for one's own dates and from the "other" profile otherwise.
        if(dating!=null){
            int owerId = dating.getUserId();
            int meId = PrefereInfo.getmInfo().getMe().getId();
            if(owerId==meId){
                gender  =   PrefereInfo.getmInfo().getMe().getGender();
            }else{
                gender  =   PrefereInfo.getmInfo().getOther().getGender();
            }

            // The guide card needs all three of the guide object, its title and its image; if any
            // is missing the card stays hidden.
            if (dating.getGuideDating() != null && dating.getGuideDating().getTitle() != null && dating.getGuideDating().getImage() != null) {
                mGuideDatingLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(dating.getGuideDating().getImage(), mGuideDatingImage, options);
                mGuideDatingTitle.setText(dating.getGuideDating().getTitle());

                mGuideDatingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target URL is built from the guide id at click time, and nothing
                        // opens when it is null or empty.
                        String url = AiyaApiClient.getDatingWebUrl(dating.getGuideDating().getId());
                        MyLog.e("--------"+url);
                        if (null != url && !"".equals(url)) {
                            UrlHelper urlHelper = new UrlHelper();
                            urlHelper.jumpActivity(url, DatingDetailView.this);
                        }
                    }
                });
            } else {
                mGuideDatingLayout.setVisibility(View.GONE);
            }
        } else {
            mGuideDatingLayout.setVisibility(View.GONE);
        }


        // Runs after the branch above, so when the record is null gender keeps its default of 0
        // and the pink background is used.
        findViewById(R.id.top_appointment_menu_layout).setBackgroundResource(gender==1?
                R.drawable.date_bg_round_blue:R.drawable.date_bg_round_pink);
    }

    /**
     * 刷新界面
     */
    private void freshView(){


        if(dating!=null){
            String remark   =   dating.getDescription();

            desTxt.setText(remark);
                //主题
            String theme=   dating.getThemeIds();

            String[] temp    =  theme.split(",");

            StringBuffer themeStr   =  new StringBuffer();
            List<Integer> themeList =   new ArrayList<Integer>();
            for(String str:temp){
                int i   =   Integer.valueOf(str.trim());
                themeList.add(i);
            }

            // Sorting gives a stable order. Id 0 is then moved to the end: for "3,0,1" the sorted
            // list [0,1,3] becomes [1,3,0].
            Collections.sort(themeList);

            if(themeList.contains(0)){
                // After sorting, a 0 value sits at index 0, so removing by index drops that value
                // before it is appended again.
                themeList.remove(0);
                themeList.add(0);
            }

            for(int i  :themeList){
                themeStr.append(appointMenuStr[i]+",");
            }

          // Removes the trailing comma left by the append loop, so "A,B,C," is shown as "A,B,C".
          themeStr.deleteCharAt(themeStr.length()-1);


          themTxt.setText(themeStr);

                //时间 、头像
            SimpleDateFormat  format    =   new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The appointment time is stored in seconds; multiplying by the long 1000L gives
            // milliseconds without int overflow, so 1000 becomes 1,000,000 ms.
            Date d1     =   new Date(dating.getAppointTime()*1000L);
            String t1   =   format.format(d1);
            timeTxt.setText(t1);

            PrefereInfo  info     =   PrefereInfo.getInstance(this);
            int owerId          =   dating.getUserId();
            Bitmap headBitmap   =   null;
            // Same owner check as in initViews; the avatar is left unchanged when the stored
            // bitmap is null.
            if(owerId==info.getMe().getId()){
                headBitmap=info.getMeAvatarBitmap(this);
            }else{
                headBitmap=info.getOtherAvatarBitmap(this);
            }

            if(headBitmap!=null){
                headIv.setImageBitmap(headBitmap);
            }
                //地址

            addressTxt.setText(dating.getAddress());

                //图片的更多
            if(d1.after(new Date(System.currentTimeMillis()))){
                commentBtn.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);

            }else{

                findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoEditing();
                    }
                });

                final List<ResouceType.ImageType>   images  =   dating.getImages();
                // With no photos and no memory text, only the comment button invites adding one;
                // otherwise the memory area replaces it.
                if(images.size()==0&&TextUtils.isEmpty(dating.getContent())){
                    commentBtn.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                }else{
                    commentBtn.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    commentTxt.setText(dating.getContent());

                    // The images list is captured as final so the adapter callbacks read the same
                    // list the grid was sized from.
                    albumLayout.setAlbumAdapter(new AlbumAdapter() {
                        @Override
                        public int size() {
                            return images==null?0:images.size();
                        }

                        @Override
                        public int columnNum() {
                            // Fixed four-column grid; spacing between cells comes from the
                            // album_spacing dimension.
                            return 4;
                        }

                        @Override
                        public int spacing() {
                            return getResources().getDimensionPixelSize(R.dimen.album_spacing);
                        }

                        @Override
                        public View initView(int position, ViewGroup parent) {
                            return LayoutInflater.from(DatingDetailView.this).inflate(R.layout.dating_image,parent,false);
                        }

                        @Override
                        public void display(int position, View view, int width, int height) {
                            ResouceType.ImageType   imageType   =   images.get(position);
                            // A new holder is built for each display call and stored as the view's
                            // tag, with the cell width passed in for image sizing.
                            DatingImageViewHolder viewHolder   =   new DatingImageViewHolder(view);
                            viewHolder.setImageData(imageType,width,false);
                            view.setTag(viewHolder);
                        }

                        @Override
                        public void onItemSelected(int position, View view) {
                            MyLog.e("index--->"+position);
                            // Opens the full-screen viewer at the tapped position over the whole
                            // list.
                            showPic(images,position);
                        }
                    },true);
                }
            }
        }
    }

    /**
     * 跳转到补充回忆的界面
     */
    private void gotoEditing(){
        // Serialises the current record so the editor receives the latest version, including
        // changes applied through onActivityResult.
        String datingStr = new Gson().toJson(dating);
        Intent intent = new Intent(this,DatingEditView.class);
        intent.putExtra("dating",datingStr);
        // Request code 100 is not checked on return; any result carrying code 20 and a non-empty
        // record is accepted.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 marks a saved edit; any other code, or a missing or empty record, leaves
        // the screen unchanged.
        if(resultCode==20&&data!=null){
            String datingStr = data.getStringExtra("dating");
            if(!TextUtils.isEmpty(datingStr)){
                Dating  newDating = new Gson().fromJson(datingStr,Dating.class);
                if(newDating!=null){
                    dating = newDating;
                    freshView();
                    // Posted after the refresh so that other screens listening on EventBus can
                    // update their copy of this record.
                    EventBus.getDefault().post(new DatingEditEvent(dating));
                }
            }
        }
    }

    /**
     * 跳转到查看图片的界面
     */
    private void showPic(List<ResouceType.ImageType> images,int position) {
        // Each image's host, path and size are copied into an ImageItem, the form the viewer reads
        // from the "ImageItem" JSON extra.
        List<ImageItem> imgs =   new ArrayList<ImageItem>();
        ImageItem  it;
        for (ResouceType.ImageType  imageType:images){
            it =   new ImageItem();
            it.setHost(imageType.getHost());
            it.setPath(imageType.getPath());
            it.setWidth(imageType.getWidth());
            it.setHeight(imageType.getHeight());
            imgs.add(it);
        }

        Intent intent = new Intent(this,NoteImageActivity.class);
        Gson gson = new Gson();
        String imageItems = gson.toJson(imgs);
        intent.putExtra("ImageItem", imageItems);
        intent.putExtra("currentNum", position);
        // The memory text is passed along as the viewer's caption.
        intent.putExtra("description", dating.getContent());
        startActivity(intent);
        PendingTransitionUtil.PendingInNoteImage(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar   backableActionBar   =   new BackableActionBar(this);
        // Blank left title; the only added control is the "more" icon, which opens the delete/edit
        // menu.
        backableActionBar.setLeftTitle("");
        backableActionBar.addIconButton(R.drawable.common_btn_more,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });
        backableActionBar.render();
        return true;
    }


    /**
     * 展示菜单
     * @param view
     */
    private void showMenu(View view) {
        // The helper is created once and reused, but the click listener is set again on each call
        // so it always acts on the current record.
        if (menuHelper == null) {
            menuHelper    =   new MenuHelper(MenuItem);
        }
        menuHelper.setOnItemClick(new MenuHelper.OnMenuIteClickListener() {
            @Override
            public void onItemClick(View parent, int v) {
                switch (v){
                    case 0:
                        delete();
                        break;
                    case 1:
                        // Same seconds-to-milliseconds conversion as freshView; a future date
                        // shows a toast and breaks out without opening the editor.
                        Date date = new Date(dating.getAppointTime()*1000L);
                        if(date.after(new Date(System.currentTimeMillis()))){
                            ToastHelper.ShowToast("约会还未进行，请等约会后补充回忆");
                            break;
                        }
                        String datingStr = new Gson().toJson(dating);
                        Intent intent = new Intent(DatingDetailView.this,DatingEditView.class);
                        intent.putExtra("dating",datingStr);
                        startActivityForResult(intent,100);
                        break;
                }
            }
        });
        menuHelper.showMenu(view, this);
    }

    /**
     * 提示是否删除约会
     */
    private void delete(){
        // Deletion is confirmed first; only the positive button calls deleteDating, and the dialog
        // is dismissed after the request has started.
        DialogHelper.HoloDialogFragment alertHoloDialogFragment= DialogHelper.HoloDialogFragment.getInstance(0);
        alertHoloDialogFragment.setMessage("是否删除？删除后将无法恢复，冲动是魔鬼！");
        alertHoloDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                deleteDating();
                holoAlertDialogFragment.dismiss();
            }
        });
        alertHoloDialogFragment.show(getSupportFragmentManager(),"deleteDating");
    }

    /**
     * 删除约会
     */
    private void deleteDating(){
        DialogData  dialogData  =   new DialogData("DeleteDatingDialog");
        // The progress dialog cannot be cancelled, so the screen stays blocked until one of the
        // callbacks below closes it.
        dialogData.setCancleble(false);
        dialogData.setMessage("删除约会中...");
        showDialogFragment(3,dialogData);
        LoveNoteApiClient.getLoveNoteApiClient().deleteDating(dating.getDatingId(),new DeleteCallBack<BaseRequest>() {
            @Override
            public void hasDelete(RetrofitError error) {
                cancleDialogFragment();
                finish();
                EventBus.getDefault().post(new DateDeletedEvent(dating));
            }
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                cancleDialogFragment();
                finish();

                EventBus.getDefault().post(new DateDeletedEvent(dating));
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the screen stays open with the record intact and only a retry toast
                // is shown.
                super.failure(error);
                cancleDialogFragment();
                ToastHelper.ShowToast("删除失败，请稍后再试");
            }
        });

    }


}
