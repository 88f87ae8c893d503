/*
 * Lets the user fill in a dating note and prepare it for submission. The title, date and place
 * come from a DatingNoteType passed in the intent, and each other part is edited in a child
 * activity started with startActivityForResult: the banner image, two text fields, body segments
 * and location details. onActivityResult routes each return first by request code and then by the
 * result code the child sends back, and stores the values in fields. Segments live in the shared
 * pianDuanTypes list, which ZhengWenAdApter both shows and changes; each of its rows nests a
 * ZhengWenItemAdApter for that segment's images. The action-bar button checks the fields in a
 * fixed order and, if all pass, copies them into the note and builds its serialized content.
 */
package com.dratevan.dev.ui.dating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LoadImageHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.body.DatingBodyImageBody;
import com.dratevan.dev.net.body.DatingNoteZhengwenBody;
import com.dratevan.dev.persistence.type.DatingNoteType;
import com.dratevan.dev.persistence.type.PianDuanType;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.activity.NoteImageActivity;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.view.MeasuerListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PendingTransitionUtil;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditDetailNote extends BaseSwipActivity{

    /**
     * Request codes for the child activities. EDIT_RESULT is shared by two text editors, which
     * onActivityResult tells apart by result code 301 or 302.
     */
    public static final int EDIT_RESULT = 201;
    public static final int PIANDUAN_RESULT = 202;
    public static final int BANNER_IMAGE_RESULT = 203;
    public static final int LOCATION_RESULT = 204;

    /**
     * isHD holds the HD choice returned by the last image pick. isOldHd is copied from it when the
     * chooser opens, so callPictureBack can tell whether the quality changed and an existing temp
     * file must be made again.
     */
    private boolean isHD = false;
    private boolean isOldHd = false;
    /**
     * Set while an image copy is pending; onResume shows a progress dialog when it finds it set
     * and then clears it.
     */
    private boolean isShowLoadDialog = false;

    /**
     * Sent as "urlStatus" to NoteImageActivity when it opens an image from a local temp file.
     */
    public static final int LOCAL = 2;//本地显示

    private  ImageView mBannerImage;
    private BaseTextView mTitle;
    private BaseTextView mDate;
    private BaseTextView mWhere;
    private LinearLayout mTuijianButton;
    private BaseTextView mTuijianText;
    private LinearLayout mPianduanButton;
    private BaseTextView mPianduanText;
    private RelativeLayout mXiaoTieShiButton;
    private BaseTextView mXiaoTeiShiText;
    private RelativeLayout mLocationButton;
    private BaseTextView mLocationText;
    private MeasuerListView mZhengwenListView;
    private EditText mPhone;
    private EditText mQQ;
    private EditText mWeiChat;

    /**
     * Texts returned for result codes 301 and 302. They go back as the "connect" extra when an
     * editor reopens, so it starts from the current text; mTempTuijianConnect must be non-empty
     * before commit.
     */
    private String mTempTuijianConnect;
    private String mTempXiaotieshiConnect;
    private DatingNoteType mDatingNoteType;
    /**
     * Temp-file path of the banner image. It stays null until callPictureBack sets it, and commit
     * refuses to proceed while it is empty.
     */
    private String mBannerImageUrl;
    DialogHelper.HoloDialogFragment loadPictureDialogFragment;

    private BackableActionBar backableActionBar;
    private TextView mCommitBtn;

    /**
     * Segment list shared by the activity and ZhengWenAdApter: the adapter adds, replaces and
     * removes entries, and commit serializes them.
     */
    private List<PianDuanType> pianDuanTypes;
    private ZhengWenAdApter  zhengWenAdApter;

    /**
     * Images parsed from the chooser's JSON; callPictureBack replaces the list with the items it
     * kept.
     */
    private List<MultiChooserImageItem> mImageList;
    /**
     * Seconds-since-epoch prefix passed with each image id to ImageUtils.getImageFilePath. It is
     * set only on the first pick, so later picks pass the same prefix, which lets the
     * file.exists() check in callPictureBack find a copy made earlier.
     */
    private long tmpFileNamePrefix;

    /**
     * Location details returned by DatingEditLocationActivity with result code 401. They are sent
     * back as extras when it reopens and are copied into the note's store, level and cost fields
     * on commit.
     */
    String locationName;
    String loverLevel ;
    String cast ;
    String addressInfo;
    String phoneNumber;


    /**
     * Message 0 loads the local bitmap at mBannerImageUrl into the banner view. The handler is
     * created with the activity on the main thread, so routing updates through it lets the image
     * callbacks change the view from the main thread, whatever thread they run on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                mBannerImage.setImageBitmap(ImageUtils.getLoacalBitmap(mBannerImageUrl));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dating_note_detail_activity);
        mImageList = new ArrayList<>();
        // The note may be absent; setDate and the toast below both check for null.
        mDatingNoteType = (DatingNoteType) getIntent().getSerializableExtra("DatingNoteType");
        // init must run first, because setDate sets text and listeners on the views that init
        // looks up.
        init();
        setDate();


        if (mDatingNoteType != null) {
            ToastHelper.ShowToast(mDatingNoteType.getTitle() + "\n" + mDatingNoteType.getWhen() + "\n" + mDatingNoteType.getCity() + "\n" + mDatingNoteType.getWhere());
        }
    }

    /**
     * 初始化View
     */
    private void init() {

        mBannerImage = (ImageView) findViewById(R.id.banner_image);
        mTitle = (BaseTextView) findViewById(R.id.title);
        mDate = (BaseTextView) findViewById(R.id.date);
        mWhere = (BaseTextView) findViewById(R.id.where);
        mTuijianButton = (LinearLayout) findViewById(R.id.tuijian_layout);
        mTuijianText = (BaseTextView) findViewById(R.id.tuijian_text);
        mPianduanButton = (LinearLayout) findViewById(R.id.dating_pianduan_layout);
        mPianduanText = (BaseTextView) findViewById(R.id.dating_pianduan_text);
        mXiaoTieShiButton = (RelativeLayout) findViewById(R.id.dating_xiaotieshi_layout);
        mXiaoTeiShiText = (BaseTextView) findViewById(R.id.dating_xiaotieshi_text);
        mLocationButton = (RelativeLayout) findViewById(R.id.dating_locaiton_layout);
        mLocationText = (BaseTextView) findViewById(R.id.dating_location_text);
        mZhengwenListView = (MeasuerListView) findViewById(R.id.zhengwen_listview);
        mZhengwenListView.setVisibility(View.VISIBLE);
        // The list is created before the adapter is attached, because the adapter's getCount reads
        // it as soon as the adapter is set.
        pianDuanTypes = new ArrayList<>();
        zhengWenAdApter = new ZhengWenAdApter(this);
        mZhengwenListView.setAdapter(zhengWenAdApter);

        mPhone = (EditText) findViewById(R.id.phone);
        mQQ = (EditText) findViewById(R.id.qq);
        mWeiChat = (EditText) findViewById(R.id.weichat);
    }

    /**
     * 设置数据
     */
    private void setDate(){

        if ( mDatingNoteType != null ) {

            mTitle.setText(mDatingNoteType.getTitle());
            mDate.setText(mDatingNoteType.getWhen());
            mWhere.setText(mDatingNoteType.getWhere());
        }

        // The activity itself handles these clicks; onClick passes each click to the base class
        // and then dispatches on the view id.
        mBannerImage.setOnClickListener(this);
        mTuijianButton.setOnClickListener(this);
        mPianduanButton.setOnClickListener(this);
        mXiaoTieShiButton.setOnClickListener(this);
        mLocationButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            /** 改变头图*/
            case R.id.banner_image:
                // The current HD flag is saved before the chooser opens. The chooser is limited to
                // one image and offered HD support.
                isOldHd = isHD;
                Intent multiChooser = new Intent(this, MultiChooserImageActivity.class);
                multiChooser.putExtra("HdSupportExtra", true);
                multiChooser.putExtra(MultiChooserImageActivity.MAX_CNT_KEY, 1);
                startActivityForResult(multiChooser, BANNER_IMAGE_RESULT);
                break;
            /**推荐理由改变**/
            case R.id.tuijian_layout:
                // The "request" extra 301 is the result code NoteEditActivity returns, which
                // routes the text into the recommendation field. Input is capped at 500
                // characters.
                Intent intent = new Intent(this, NoteEditActivity.class);
                intent.putExtra("title", "推荐理由");
                intent.putExtra("request", 301);
                intent.putExtra("connect", mTempTuijianConnect);
                intent.putExtra("maxlength", 500);
                startActivityForResult(intent, EDIT_RESULT);
                break;

            /**片断***/
            case R.id.dating_pianduan_layout:
                // A new segment is marked by 403 and has no "edit" extra. Tapping a row title
                // instead sends 406 with the segment and its position.
                Intent intentpianduan = new Intent(this, NotePianduanEditActivity.class);
                intentpianduan.putExtra("title", "编辑正文");
                intentpianduan.putExtra("request", 403);
                startActivityForResult(intentpianduan, PIANDUAN_RESULT);
                break;

            /**小贴士**/
            case R.id.dating_xiaotieshi_layout:
                // Same editor as above; code 302 sends the returned text to the tips field
                // instead.
                Intent intentxiaotieshi = new Intent(this, NoteEditActivity.class);
                intentxiaotieshi.putExtra("title", "小贴士");
                intentxiaotieshi.putExtra("request", 302);
                intentxiaotieshi.putExtra("connect", mTempXiaotieshiConnect);
                intentxiaotieshi.putExtra("maxlength", 500);
                startActivityForResult(intentxiaotieshi, EDIT_RESULT);
                break;

            /**地点信息**/
            case R.id.dating_locaiton_layout:
                // The current location values are passed in so the editor shows them, and 401 is
                // the result code expected back.
                Intent intentLocation = new Intent(this, DatingEditLocationActivity.class);
                intentLocation.putExtra("title", "地点信息");
                intentLocation.putExtra("locationName", locationName);
                intentLocation.putExtra("loverlevel", loverLevel);
                intentLocation.putExtra("cast", cast);
                intentLocation.putExtra("addressinfo", addressInfo);
                intentLocation.putExtra("phonenumber", phoneNumber);
                intentLocation.putExtra("request", 401);
                startActivityForResult(intentLocation, LOCATION_RESULT);
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The bar is rebuilt each time the options menu is created; returning false below keeps
        // the system menu from showing.
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("");
        mCommitBtn = (TextView) backableActionBar
                .setRightText("投稿", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //   1、banner不能为空
                        if (StringUtil.isNull(mBannerImageUrl )){

                            ToastHelper.ShowToast("添加张头图吧");
                        }  else if (StringUtil.isNull(mTitle.getText().toString())) {
                            //   2、标题不能为空
                            ToastHelper.ShowToast("添加个标题吧");

                        } else if (StringUtil.isNull(mDate.getText().toString())) {
                            //   2、日期不能为空
                            ToastHelper.ShowToast("日期怎么是空的呢？");

                        } else if (StringUtil.isNull(mWhere.getText().toString())) {
                            //   2、地点不能为空
                            ToastHelper.ShowToast("地点不能为空哦");


                        }  else if (StringUtil.isNull(mTempTuijianConnect)) {
                            //    3、推荐理由不能为空
                            ToastHelper.ShowToast("推荐理由不能为空哦");


                        } else if ( pianDuanTypes == null || pianDuanTypes.size() == 0){

                            //    4、正文不能为空
                            ToastHelper.ShowToast("添加点正文内容吧");

                        } else if ( StringUtil.isNull(mPhone.getText().toString()) && StringUtil.isNull(mQQ.getText().toString()) && StringUtil.isNull(mWeiChat.getText().toString())){
                            //    5、(手机号,QQ号，微信号至少得填一个)
                            ToastHelper.ShowToast("手机号码,QQ号，微信号至少得填一个吧？");

                        }



                        else {



                            // Form values are copied into the note that came with the intent.
                            // "why" is read from mTuijianText's displayed text, which
                            // onActivityResult sets to mTempTuijianConnect whenever that is
                            // non-empty.
                            mDatingNoteType.setTele(mPhone.getText().toString());
                            mDatingNoteType.setQq(mQQ.getText().toString());
                            mDatingNoteType.setWeixin(mWeiChat.getText().toString());
                            mDatingNoteType.setImage(mBannerImageUrl);
                            mDatingNoteType.setWhy(mTuijianText.getText().toString());

                            mDatingNoteType.setStore_name(locationName);
                            mDatingNoteType.setStore_tele(phoneNumber);
                            mDatingNoteType.setStore_addr(addressInfo);
                            mDatingNoteType.setCost(cast);
                            mDatingNoteType.setLevel(loverLevel);

                            // The whole segment list is stored on the note as one JSON string.
                            Gson gson = new Gson();
                            String contect = gson.toJson(pianDuanTypes);
                            mDatingNoteType.setContent(contect);




                            // 要提交的片断
                            gson.toJson(mDatingNoteType);

                            // A second form of the body is built: each PianDuanType becomes a
                            // DatingNoteZhengwenBody with its title, its body and images reduced
                            // to img and tip. For example, two segments with 3 and 0 images give
                            // two bodies holding 3 and 0 image bodies.
                            List<DatingNoteZhengwenBody> datingNoteZhengwenBodies = new ArrayList<>();

                            for (int i = 0; i < pianDuanTypes.size(); i++) {

                                DatingNoteZhengwenBody datingNoteZhengwenBody = new DatingNoteZhengwenBody();
                                PianDuanType pianDuanType = pianDuanTypes.get(i);

                                datingNoteZhengwenBody.setTitle(pianDuanType.getTitle());
                                datingNoteZhengwenBody.setBody(pianDuanType.getBody());

                                List<DatingBodyImageBody> datingBodyImageBodies = new ArrayList<>();


                                // Assumes getImgs() is non-null for every segment.
                                for (int j = 0; j < pianDuanType.getImgs().size(); j++) {

                                    MultiChooserImageItem multiChooserImageItem = pianDuanType.getImgs().get(j);

                                    DatingBodyImageBody datingBodyImageBody = new DatingBodyImageBody();
                                    datingBodyImageBody.setImg(multiChooserImageItem.getImg());
                                    datingBodyImageBody.setTip(multiChooserImageItem.getTip());

                                    datingBodyImageBodies.add(datingBodyImageBody);
                                }

                                datingNoteZhengwenBody.setImgs(datingBodyImageBodies);

                                datingNoteZhengwenBodies.add(datingNoteZhengwenBody);
                            }

                            // 要提交的正文
                            gson.toJson(datingNoteZhengwenBodies);

                            // TODO: 提交输出流

                            ToastHelper.ShowToast("提交成功");


                        }



                    }
                });

        backableActionBar.render();
        return false;
    }



    /**
     * Only delegates. The inner adapters' click handlers reach this through the outer instance.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In every branch that reads data, a matching result code means the child returned an
        // Intent, which is read without a null check.
        super.onActivityResult(requestCode, resultCode, data);

        // 推荐理由改变
        if (requestCode == EDIT_RESULT){
            if (resultCode == 301){

                // 推荐理由
                mTempTuijianConnect = data.getStringExtra("connect");
                // Empty text restores the leading icon and the placeholder. Non-empty text removes
                // the icon and shows the text itself.
                if (StringUtil.isNull(mTempTuijianConnect)) {
                    mTuijianText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.talk_btn_more_sl), null, null, null);
                    mTuijianText.setText("添加推荐理由");
                }else {

                    mTuijianText.setCompoundDrawables(null, null, null, null);
                    mTuijianText.setText(mTempTuijianConnect);
                }
            }else if (resultCode == 302){

                mTempXiaotieshiConnect = data.getStringExtra("connect");
                if (StringUtil.isNull(mTempXiaotieshiConnect)) {
                    mXiaoTeiShiText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.talk_btn_more_sl), null, null, null);
                    mXiaoTeiShiText.setText("小贴士");
                }else {

                    mXiaoTeiShiText.setCompoundDrawables(null, null, null, null);
                    mXiaoTeiShiText.setText(mTempXiaotieshiConnect);
                }

            }
        }else if (requestCode == PIANDUAN_RESULT){




            // 403 adds a segment, 406 replaces the one at "editposition" and 407 removes the one
            // at "deletepos". A missing position defaults to -1 and is ignored. Each change is
            // posted to the list view's queue, so it runs on the UI thread after this callback
            // returns.
            if (resultCode == 403){
                final PianDuanType pianDuanType = (PianDuanType) data.getSerializableExtra("PianDuanType");

                // 添加片断
                if (mZhengwenListView != null && zhengWenAdApter != null){

                    mZhengwenListView.post(new Runnable() {
                        @Override
                        public void run() {
                            zhengWenAdApter.addItem(pianDuanType);
                        }
                    });
                }
            }else if (resultCode == 406){

                final PianDuanType pianDuanType = (PianDuanType) data.getSerializableExtra("PianDuanType");
                final int pos = data.getIntExtra("editposition", -1);

                // 更新片断
                if (mZhengwenListView != null && zhengWenAdApter != null){

                    mZhengwenListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pos != -1){
                                zhengWenAdApter.setItem(pos, pianDuanType);
                            }
                        }
                    });
                }
            }else if (resultCode == 407){
                final int pos = data.getIntExtra("deletepos", -1);
                MyLog.e("getIntent___--->" + pos);

                // 删除片断
                if (mZhengwenListView != null && zhengWenAdApter != null){

                    mZhengwenListView.post(new Runnable() {
                        @Override
                        public void run() {

                            MyLog.e("del___--->" +pos);
                            if (pos != -1){
                                zhengWenAdApter.delItem(pos);
                            }
                        }
                    });
                }
            }
        } else if ( requestCode == BANNER_IMAGE_RESULT){

            // Only RESULT_OK is handled. The chooser returns the HD flag and the chosen items as a
            // JSON list.
            if (resultCode == Activity.RESULT_OK) {
            isHD  = data.getBooleanExtra("intent_hd", false);
                String msg  = data.getStringExtra("MultiChooserImageItem");


                MyLog.e("--->" + msg);



                mImageList.clear();

                Gson gson = new Gson();

                // Replaces mImageList with a newly parsed list; the clear above only empties the
                // old one.
                mImageList = gson.fromJson(msg, new TypeToken<List<MultiChooserImageItem>>() {}.getType());

                // The prefix is set only once, so temp paths stay stable across later picks.
                if (tmpFileNamePrefix == 0) {
                    tmpFileNamePrefix = System.currentTimeMillis() / 1000;
                }

                // Hands the parsed images to callPictureBack, which copies them to temp files and
                // sets the banner.
                callPictureBack();

            }
        } else if (requestCode == LOCATION_RESULT){
            if (resultCode == 401){
                // 地点信息
                locationName = data.getStringExtra("locationName");
                loverLevel = data.getStringExtra("loverlevel");
                cast = data.getStringExtra("cast");
                 addressInfo = data.getStringExtra("addressinfo");
                 phoneNumber = data.getStringExtra("phonenumber");
            }
        }

    }

    /**
     * Returning from the chooser runs onActivityResult before onResume, so a copy started there
     * has already set the flag when it is checked here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isShowLoadDialog){
            isShowLoadDialog = false;
            loadPictureDialogFragment =
                    DialogHelper.HoloDialogFragment.getInstance(3);
            loadPictureDialogFragment.setMessage("正在处理");
            loadPictureDialogFragment.setCancelable(false);
            loadPictureDialogFragment.show(getSupportFragmentManager(),
                    "LoadPicture");

        }
    }



    /**
     * Number of images finished, counting both successes and failures; callPictureBack compares it
     * with the list length to detect when all copies are done.
     */
    private int loadCount ;







    /**
     * For each chosen image, computes a temp path from its id and tmpFileNamePrefix, and records
     * the position and path on the item. If the HD choice is unchanged and the file already
     * exists, the image is used at once; otherwise LoadImageHelper copies it with the HD flag.
     * Example: on a first pick of one image the file is absent, so it is copied, and on success
     * loadCount 1 equals length 1, so the banner is set.
     */
    private void callPictureBack() {
        loadCount = 0;
        final ArrayList<MultiChooserImageItem> imageItems = new ArrayList<MultiChooserImageItem>();
        MyLog.e("NewNoteImageLayout loadSuccessBack start selectImages size:"
                +mImageList.size());
        final int length = mImageList.size();
        for (int i = 0; i < length; i++) {

            String savePath = ImageUtils.getImageFilePath(mImageList.get(i).getId(), tmpFileNamePrefix);
            File file = new File(savePath);

            final MultiChooserImageItem item = mImageList.get(i);
            item.setPosition(i);
            item.setTmpFileName(savePath);
            imageItems.add(item);

            // Fast path: no copy, so the banner is shown immediately and no dialog is needed.
            if(isOldHd == isHD && file.exists()){
                loadCount++;
                isShowLoadDialog = false;
                // TODO: 上传头图




                mBannerImageUrl = mImageList.get(0).getTmpFileName();
                Message message = new Message();
                message.what = 0;
                message.obj = mBannerImageUrl;
                mHandler.sendMessage(message);

            }else{


                isShowLoadDialog = true;
                final String loadPath = item.getFileName();

                // The copy is asynchronous, so its callbacks may run after this loop has finished.
                LoadImageHelper.saveFileToImage(loadPath, savePath, new LoadImageHelper.LoadCallBack() {
                    @Override
                    public void loadSuccessBack(String savePath) {
                        loadCount++;
                        isShowLoadDialog = false;
                        MyLog.e(loadCount+"NewNoteImageLayout loadSuccessBack finish selectImages:"
                                +mImageList);

                        // The list is swapped in and the banner updated only after every image has
                        // reported back.
                        if( loadCount == length ){

                            mImageList = imageItems;

                            if (loadPictureDialogFragment != null) {
                                loadPictureDialogFragment.dismiss();
                            }

                            // TODO: 上传头图

                            MyLog.e("处理--->" + loadPath + "\n=======" + savePath);



                            mBannerImageUrl = mImageList.get(0).getTmpFileName();
                            Message message = new Message();
                            message.what = 0;
                            message.obj = mBannerImageUrl;
                            mHandler.sendMessage(message);

                        }
                    }

                    @Override
                    public void loadFailedBack(String savePath) {
                        MyLog.e("NewNoteImageLayout loadFailedBack" + item.toString());
                        loadCount++;
                        isShowLoadDialog = false;

                        // The failed item is dropped. The message resends the previous banner
                        // path, so the view reloads the earlier image, if there was one.
                        imageItems.remove(item);
                        mImageList = imageItems;

                        Message message = new Message();
                        message.what = 0;
                        message.obj = mBannerImageUrl;
                        mHandler.sendMessage(message);


                        if (loadPictureDialogFragment != null) {
                            loadPictureDialogFragment.dismiss();
                        }
                    }
                }, isHD);
            }

        }

    }

    /**
     * Adapter over the outer pianDuanTypes. Each mutator changes the list and then calls
     * notifyDataSetChanged so the list view redraws.
     */
    class ZhengWenAdApter extends BaseAdapter{

        private Context context;

        public ZhengWenAdApter(Context context) {
            this.context = context;
        }

        public void addItem(PianDuanType pianDuanType){
            if ( pianDuanTypes != null){
                pianDuanTypes.add(pianDuanType);
            }
            notifyDataSetChanged();
        }
        public void setItem(int position, PianDuanType pianDuanType){
            if ( pianDuanTypes != null){
                pianDuanTypes.set(position, pianDuanType);
            }
            notifyDataSetChanged();
        }

        /**
         * Positions after the removed entry shift down by one, for example deleting 1 from [A, B,
         * C] leaves [A, C].
         */
        public void delItem(int position){
            if ( pianDuanTypes != null){
                pianDuanTypes.remove(position);
            }

            // Logs the remaining titles after a removal.
            for (int i = 0;i<pianDuanTypes.size();i++){
                MyLog.e("hou--->" +pianDuanTypes.get(i).getTitle());
            }
            notifyDataSetChanged();
        }




        @Override
        public int getCount() {
            return pianDuanTypes.size();
        }

        @Override
        public PianDuanType getItem(int position) {
            return pianDuanTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

           final ViewHolder holder;

            final PianDuanType pianDuanType  = (PianDuanType) pianDuanTypes.get(position);

            if (convertView == null) {

                convertView = View.inflate(context, R.layout.dating_where_note_zhenwen_item, null);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.title);
                holder.connectTextView = (TextView) convertView.findViewById(R.id.connect);
                holder.zhenwenitemListview = (MeasuerListView) convertView.findViewById(R.id.zhenwen_item_listview);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleTextView.setText(pianDuanType.getTitle());
            // Tapping the title reopens the segment editor with 406, the segment and its position,
            // so the result replaces that same entry.
            holder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intentpianduan = new Intent(EditDetailNote.this, NotePianduanEditActivity.class);
                    intentpianduan.putExtra("title", "编辑正文");
                    intentpianduan.putExtra("request", 406);
                    intentpianduan.putExtra("edit",pianDuanType);
                    intentpianduan.putExtra("editposition", position);

                    startActivityForResult(intentpianduan, PIANDUAN_RESULT);

                }
            });
            holder.connectTextView.setText(pianDuanType.getBody());

            // A new nested adapter is built on each bind over this segment's image list, because
            // recycled rows may have shown a different segment.
            ZhengWenItemAdApter zhengWenItemAdApter = new ZhengWenItemAdApter(EditDetailNote.this, pianDuanType.getImgs());
            holder.zhenwenitemListview.setAdapter(zhengWenItemAdApter);

            return convertView;
        }

        /**
         * Caches the row's views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {

            public TextView titleTextView;
            public TextView connectTextView;
            public MeasuerListView zhenwenitemListview;

        }

    }

    /**
     * Shows one segment's images with their tips. Its mImageList shadows the activity field and is
     * the segment's own list.
     */
    class ZhengWenItemAdApter extends BaseAdapter{

        private Context context;
        private List<MultiChooserImageItem> mImageList;

        public ZhengWenItemAdApter(Context context, List<MultiChooserImageItem> mImageList) {
            this.context = context;
            this.mImageList = mImageList;
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public MultiChooserImageItem getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            final MultiChooserImageItem multiChooserImageItem  = mImageList.get(position);

            if (convertView == null) {

                convertView = View.inflate(context, R.layout.note_zhengwen_image_item, null);
                holder = new ViewHolder();
                holder.connect = (TextView) convertView.findViewById(R.id.connect);

                holder.image = (ImageView) convertView.findViewById(R.id.image);


                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.connect.setText(multiChooserImageItem.getTip());
            // The bitmap is read from the item's temp file on each bind.
            holder.image.setImageBitmap(ImageUtils.getLoacalBitmap(multiChooserImageItem.getTmpFileName()));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on a one-item list passed as JSON, with local status, index
                    // 0 and the tip as the description.
                    ArrayList<ImageItem> images = new ArrayList<ImageItem>();

                    ImageItem item = new ImageItem();
                    item.setPath(multiChooserImageItem.getTmpFileName());
                    item.setHeight(0);
                    item.setWidth(0);

                    images.add(item);

                    Intent intent = new Intent(EditDetailNote.this, NoteImageActivity.class);

                    Gson gson = new Gson();

                    String imageItems = gson.toJson(images);
                    intent.putExtra("ImageItem", imageItems);

                    intent.putExtra("urlStatus", LOCAL);

                    intent.putExtra("currentNum", 0);
                    intent.putExtra("description", multiChooserImageItem.getTip());

                    startActivity(intent);

                    // Applies the custom transition right after the viewer starts.
                    PendingTransitionUtil.PendingInNoteImage(EditDetailNote.this);
                }
            });

            return convertView;
        }

        class ViewHolder {

            public TextView connect;

            public ImageView image;

        }

    }



}
