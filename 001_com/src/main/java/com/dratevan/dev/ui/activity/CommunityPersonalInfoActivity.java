/*
 * Shows the current community user's profile screen: name, avatar and four counters, with rows
 * that open related screens or edit the name and avatar. On create it wires the six clickable rows
 * to onClick, shows whatever user is already cached in AiyaPreferInfo, then fetches the profile
 * from the V3 API and refreshes the cache and views from the response. Avatar changes take a
 * chosen image, copy it to a fixed staging file, upload it and then PUT the new avatar fields,
 * updating the cache only after both steps succeed. Name edits go through a dialog whose result
 * UserCallBack writes back to the cache and label. mUserStatus holds the shared counters used by
 * the labels, the intent extras and the delete-collection event.
 */
package com.dratevan.dev.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.AiyaUserBusiness;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.AiyaDeleteCollectEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.net.callback.AiyaUserProfileCallBack;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.aiya.collection.CommunityCollectTreeActivity;
import com.dratevan.dev.ui.aiya.collection.CommunityMinePostActivity;
import com.dratevan.dev.ui.common.BaseAiyaActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerResult;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.AiyaPreferInfo;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityPersonalInfoActivity extends BaseAiyaActivity implements HasUserInjection{

    /**
     * Intent extra key for the count handed to the list screen opened from a stats row; it carries
     * the post, comment or collection count, depending on which row was tapped.
     */
    public static final String NUM = "Num";
    private RoundedImageView mRoundedImageViewAvatar;
    private TextView mMyBudTextView;
    private TextView mNameTextView;
    private TextView mIntegralTextView;
    private TextView mMyPostNumTextView;
    private TextView mCollectPostTextView;
    /**
     * Counters from the last successful profile load. It stays null until then, so onClick sends
     * no NUM extra and delete-collection events change nothing.
     */
    AiyaUserProfileCallBack.UserStatus mUserStatus;
    /**
     * Name parts from the last user passed to setName; the name dialog is prefilled with them and
     * they stay null until a user arrives.
     */
    private String mNamePrefix;
    private String mNameSuffix;
    @Inject
    UserPreferences userPreferences;
    public UserPreferences getUserPreferences() {
        return userPreferences;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        // All six rows share this activity as listener and are told apart by view id in onClick.
        findViewById(R.id.layout_change_avatar).setOnClickListener(this);
        findViewById(R.id.layout_change_name).setOnClickListener(this);
        findViewById(R.id.layout_my_integral).setOnClickListener(this);
        findViewById(R.id.layout_my_tree).setOnClickListener(this);
        findViewById(R.id.layout_my_bud).setOnClickListener(this);
        findViewById(R.id.layout_my_collect_tree).setOnClickListener(this);

        mNameTextView = (TextView) findViewById(R.id.textivew_personal_info_name);
        mRoundedImageViewAvatar = (RoundedImageView) findViewById(R.id.textivew_personal_info_avatar);
        mIntegralTextView = (TextView) findViewById(R.id.personal_info_integral);
        mMyPostNumTextView = (TextView) findViewById(R.id.personal_info_treenum);
        mMyBudTextView = (TextView) findViewById(R.id.personal_info_budnum);
        mCollectPostTextView = (TextView) findViewById(R.id.personal_info_collectnum);
        // loadData is asynchronous, so setAvatar here shows the avatar of a user cached earlier
        // (or the default), and loadData calls it again once the response arrives.
        loadData();
        setAvatar();
    }

    /**
     * Fetches the profile and, on a non-null payload, caches the user and refreshes the name,
     * avatar and counters; the error handler is empty, so a failed request leaves the cached
     * values on screen.
     */
    private void loadData(){
        AiyaApiClient
                .getAiyaClientV3()
                .getUserProfile()
                .compose(Transformers.<AiyaUserProfileCallBack>applyAPIHandlers())
                .subscribe(result -> {
                            AiyaUserProfileCallBack callBack = result.getData();

                            if (callBack != null) {
                                AiyaUser user = callBack.getUser();
                                // The user must be cached before setAvatar runs, because setAvatar
                                // reads the user back from AiyaPreferInfo rather than taking it as
                                // an argument.
                                AiyaPreferInfo.getInstance(App.getInstance()).setmUser(user);
                                downLoadAvatar(user);
                                setName(user);
                                setAvatar();
                                // The counters are only replaced when stats are present, so a
                                // response without stats keeps any earlier mUserStatus.
                                if (callBack.getStats() != null) {
                                    mUserStatus = callBack.getStats();
                                    setNum(mUserStatus);
                                }
                            }
                        }
                        ,
                        error -> {
                        });

    }


    /**
     * 设置ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setLeftTitle("个人信息");
        backableActionBar.render();
        return true;
    }

    /**
     * Starts a background download of the user's avatar into avatarPath, named by the server path
     * without its suffix, and returns true only when a download was started. It returns false for
     * a null user or avatar, a null path, or a file that already exists locally.
     */
    private boolean downLoadAvatar(AiyaUser user){
        boolean result = false;
        AiyaUser.Avatar avatar = user != null ? user.getAvatar() : null;
        if (avatar != null && avatar.getPath() != null) {
            String fileName = FileHelper.getNameWithoutSuffix(avatar.getPath());
            String fileFolder = GlobalInfo.avatarPath;

            File file = new File(fileFolder + fileName);

            // An existing local file with the same name counts as up to date, so no request is
            // made; changeAvatar relies on this by copying the uploaded image to that name.
            if (!file.exists()) {
                String url = "http://" + avatar.getHost() + "/" + avatar.getPath();

                AvatarParam avatarParam = new AvatarParam(fileFolder, fileName, url);
                final String filePath = avatarParam.fileFolder + avatarParam.fileName;

                FileHelper.downloadFile(filePath, avatarParam.url, new FileHelper.DownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        // Only the bitmap held by AiyaPreferInfo is refreshed here; a failed
                        // download is ignored.
                        AiyaPreferInfo.getInstance(App.getInstance()).setAvatarBitmap();
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds the label as prefix + GlobalInfo.PreSuffPoint + suffix, using the placeholder "(后缀)"
     * when the suffix is null or empty; for example, prefix "A" with an empty suffix shows "A",
     * then the separator, then "(后缀)". A null user or null prefix leaves the label unchanged.
     */
    private void setName(AiyaUser user){
        if(user != null) {
            mNamePrefix = user.getPre();
            mNameSuffix = user.getSuf();
            if(mNamePrefix != null){

                String name = mNamePrefix + GlobalInfo.PreSuffPoint;
                if (TextUtils.isEmpty(mNameSuffix)) {
                    name += "(后缀)";
                }else{
                    name += mNameSuffix;
                }

                mNameTextView.setText(name);
            }
        }

    }

    /**
     * Runs on the main thread after a collection is deleted elsewhere and lowers the local
     * collection count by one without refetching. The >=1 check keeps it from going negative: a
     * count of 3 becomes "2", while a count of 0 stays 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiyaDeleteCollectEvent(AiyaDeleteCollectEvent event){
        if(mUserStatus != null && mUserStatus.getCollection_count()>=1){
            mUserStatus.setCollection_count(mUserStatus.getCollection_count()-1);
            mCollectPostTextView.setText(getNumString(mUserStatus.getCollection_count()));
        }
    }

    /**
     * Fills the counters: credit goes to the points row, post_count to the tree row, comment_count
     * to the bud row and collection_count to the collect row; a null status changes nothing.
     */
    private void setNum(AiyaUserProfileCallBack.UserStatus userStatus){
        if(userStatus != null) {
            mIntegralTextView.setText(getNumString(userStatus.getCredit()));
            mMyPostNumTextView.setText(getNumString(userStatus.getPost_count()));
            mMyBudTextView.setText(getNumString(userStatus.getComment_count()));
            mCollectPostTextView.setText(getNumString(userStatus.getCollection_count()));
        }
    }

    /**
     * Plain decimal text with any sign kept, for example 12 becomes "12".
     */
    private String getNumString(int num){
        return "" + num;
    }


    /**
     * With a cached user, it shows the bitmap AiyaPreferInfo holds for that user's mongoId;
     * otherwise it shows the default head image chosen by the gender in userPreferences.
     */
    private void setAvatar(){
        AiyaUser user = AiyaPreferInfo.getInstance(this).getmUser();
        if(user != null){
            int userId = user.getMongoId();

            mRoundedImageViewAvatar.setImageBitmap(AiyaPreferInfo.getInstance(this).getAvatarBitmap(userId));
        }else{
            mRoundedImageViewAvatar.setImageResource(AiyaPreferInfo.getInstance(this).getHeadResourceById(
                getUserPreferences().userGender()));
        }

    }


    @Override
    public void onClick(View v) {
        // Every row except name change requires a cached user and shows the nickname prompt
        // otherwise. The name row skips this check because its dialog is how a user record gets
        // created.
        AiyaUser user = AiyaPreferInfo.getInstance(this).getmUser();
        switch (v.getId()) {
            case R.id.layout_change_avatar:
                if(user == null){
                    AlertDialog();
                }else if(checkUserActivity()){
                    // The request code is handed to ImageUtils, which starts the picker; the
                    // picked result comes back through onActivityResult.
                    ImageUtils.justGetNewAvatarPath(this, 236);
                }

                break;
            case R.id.layout_change_name:
                showSetNameDialog();
                break;
            case R.id.layout_my_integral:
                // The analytics event is sent before the user check, so it is recorded even when
                // the prompt blocks navigation.
                setUmengEvent("5_aiya_proflie_stats_score");
                if(user == null){
                    AlertDialog();
                }else if(checkUserActivity()){
                    startActivity(new Intent(this, MyPointsActivity.class));
                }
                break;
            case R.id.layout_my_tree:
                setUmengEvent("5_aiya_proflie_stats_tree");
                if(user == null){
                    AlertDialog();
                }else {
                    if (checkUserActivity()) {
                        Intent intent = new Intent(this, CommunityMinePostActivity.class);
                        // The count is only attached after the profile has loaded; otherwise the
                        // target screen gets no NUM extra.
                        if (mUserStatus != null) {
                            int num = mUserStatus.getPost_count();
                            intent.putExtra(NUM, num);
                        }
                        startActivity(intent);
                    }
                }

                break;
            case R.id.layout_my_bud:
                setUmengEvent("5_aiya_proflie_stats_bud");
                if(user == null){
                    AlertDialog();
                }else if(checkUserActivity()){
                    Intent intent = new Intent(this, CommunityMineBudActivity.class);
                    if(mUserStatus != null){
                        int num = mUserStatus.getComment_count();
                        intent.putExtra(NUM, num);
                    }
                    startActivity(intent);
                }
                break;

            case R.id.layout_my_collect_tree:
                setUmengEvent("5_aiya_collect_stats_bud");
                if(user == null){
                    AlertDialog();
                }else if(checkUserActivity()){
                    Intent intent = new Intent(this, CommunityCollectTreeActivity.class);
                    if(mUserStatus != null){
                        int num = mUserStatus.getCollection_count();
                        intent.putExtra(NUM, num);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handled results copy the chosen image to the fixed staging file avatarPath +
        // "avatar", which changeAvatar then uploads. Code 233 takes the first item of the image
        // picker result, and code 234 takes a file path from the "hot_avatar" extra. An empty
        // selection or an empty path does nothing.
        switch (requestCode) {
            case 233:
                if (data != null) {
                    ImagePickerResult r = ImagePickerActivity.parseResult(data);
                    if (r.getItems().size() > 0) {
                        ItemType itemType = r.getItems().get(0);
                        String localPath = itemType.path();
                        if (StringUtil.isNotEmpty(localPath)) {
                            FileHelper.copyFile(localPath, GlobalInfo.avatarPath + "avatar");
                            changeAvatar();
                        }
                    }
                } else {
                    return;
                }
                break;
            case 234:
                if (data != null) {

                    String AvatarPath = data.getStringExtra("hot_avatar");
                    if (StringUtil.isNotEmpty(AvatarPath)) {
                        Log.v("AvatarPath : ", AvatarPath);
                        FileHelper.copyFile(AvatarPath, GlobalInfo.avatarPath + "avatar");
                        changeAvatar();
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Changes the avatar in two chained steps. First it uploads the staging file; on success it
     * PUTs the returned name, width and height as the user's avatar. Only after the PUT succeeds
     * does it update the local copy and the cached user, so a failure at either step just shows a
     * toast. It needs a cached user with a non-zero mongoId.
     */
    private void changeAvatar() {
        final AiyaUser aiyaUser = AiyaPreferInfo.getInstance(this).getmUser();

        if (aiyaUser == null || aiyaUser.getMongoId()==0)
        {
            ToastHelper.ShowToast("请先设置用户名");
            return;
        }


        FileUploadIon fileUploadTask = new FileUploadIon(this);
        fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
                final FileUploadMode fileUploadMode = (FileUploadMode) object;

                AiyaUserRequest.PutUserBody putUserBody = new AiyaUserRequest.PutUserBody();
                putUserBody.setAvatar_height(fileUploadMode.getHeight());
                putUserBody.setAvatar_width(fileUploadMode.getWidth());
                putUserBody.setAvatar_host("static.appcdn.example");
                putUserBody.setAvatar_path(fileUploadMode.getName());

                AiyaUserBusiness aiyaUserBusiness = new AiyaUserBusiness();
                BaseTaskListener loadTask = new BaseTaskListener() {
                    @Override
                    public void taskError(int errorCode) {
                        ToastHelper.ShowToast("头像修改失败");
                    }

                    @Override
                    public void taskOk(Object object) {
                        setUmengEvent("5_aiya_person_click_head");
                        String fName = FileHelper.getNameWithoutSuffix(fileUploadMode.getName());
                        // Copying the staging file to the name derived from the uploaded path lets
                        // downLoadAvatar find it locally later and skip downloading the same
                        // image.
                        FileHelper.copyFile(GlobalInfo.avatarPath + "avatar", GlobalInfo.avatarPath + fName);

                        AiyaUser.Avatar avatar = new AiyaUser.Avatar();
                        avatar.setHeight(fileUploadMode.getHeight());
                        avatar.setWidth(fileUploadMode.getWidth());
                        avatar.setHost("static.appcdn.example");
                        avatar.setPath(fileUploadMode.getName());
                        // The user is read again from the cache at this point, instead of reusing
                        // the aiyaUser captured before the upload.
                        AiyaUser user = AiyaPreferInfo.getInstance(CommunityPersonalInfoActivity.this).getmUser();
                        user.setAvatar(avatar);

                        // Both the bitmap cache and the stored user are refreshed before
                        // setAvatar, which reads them back.
                        AiyaPreferInfo.getInstance(CommunityPersonalInfoActivity.this).setAvatarBitmap();
                        AiyaPreferInfo.getInstance(CommunityPersonalInfoActivity.this).setmUser(user);
                        setAvatar();
                    }
                };
                aiyaUserBusiness.putUser(aiyaUser.getMongoId(), putUserBody, loadTask);
            }

            @Override
            public void taskError(int errorCode) {
                ToastHelper.ShowToast("头像修改失败");
            }
        });
        fileUploadTask.fileUpload("avatar", 2);
    }


    /**
     * Shows a one-button prompt asking the user to set a nickname first; its positive button only
     * dismisses the prompt.
     */
    private void AlertDialog() {
        DialogHelper.HoloDialogFragment alertHoloDialogFragment = DialogHelper.HoloDialogFragment.getInstance(4);
        alertHoloDialogFragment.setMessage("请先完善昵称哦~");
        alertHoloDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
            }
        });

        alertHoloDialogFragment.show(getSupportFragmentManager(), "DeleteDrafts");
    }

    /**
     * Opens the name dialog prefilled with the current prefix and suffix. On confirm, it reads
     * both fields from the dialog's EditTexts and sends them, either as an update to the existing
     * user or as a new user when none exists yet.
     */
    private void showSetNameDialog() {
        final DialogHelper.HoloDialogFragment holoDialogFragment = DialogHelper.HoloDialogFragment.getInstance(6);
        holoDialogFragment.setMessages(new String[]{mNamePrefix,mNameSuffix});
        holoDialogFragment.show(getSupportFragmentManager(), "AiyaName");
        holoDialogFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                Dialog dialog = holoAlertDialogFragment.getDialog();
                EditText prefixEditText = (EditText) dialog.findViewById(R.id.edittext_dialog_name_prefix);
                EditText postEditText = (EditText) dialog.findViewById(R.id.edittext_dialog_name_postfix);

                String mPrefix = prefixEditText.getText().toString();
                String mSuffix = postEditText.getText().toString();

                AiyaUserRequest.PutUserBody putUserBody = new AiyaUserRequest.PutUserBody();
                putUserBody.setLover_mark_prefix(mPrefix);
                putUserBody.setLover_mark_postfix(mSuffix);
                // With an existing user, the name is PUT to that user's mongoId; otherwise it is
                // POSTed, and the server's reply becomes the cached user.
                if (DataUtil.isAiyaUserExist(App.getInstance())) {
                    int userId = AiyaPreferInfo.getInstance(CommunityPersonalInfoActivity.this).getmUser().getMongoId();
                    UserCallBack userCallBack = new UserCallBack(mPrefix,mSuffix,true,holoAlertDialogFragment);
                    AiyaApiClient
                            .getAiyaClientV3()
                            .putUser(userId, putUserBody)
                            .compose(Transformers.<BaseJsonType<AiyaUser>>applyAPIHandlers())
                            .subscribe(userCallBack);

                } else {

                    UserCallBack userCallBack = new UserCallBack(mPrefix,mSuffix,false,holoAlertDialogFragment);
                    AiyaApiClient
                            .getAiyaClientV3()
                            .postUser(putUserBody)
                            .compose(Transformers.<BaseJsonType<AiyaUser>>applyAPIHandlers())
                            .subscribe(userCallBack);


                }
            }
        }
        );
    }

    /**
     * Handles the reply to a name update or creation; only onNext does anything. Errors are
     * ignored, so on failure the dialog stays open with the typed text.
     */
    class UserCallBack implements Observer<BaseJsonType<AiyaUser>> {
        String mPrefix;
        String mSuffix;
        boolean mIsPut;
        private DialogHelper.HoloDialogFragment holoDialogFragment;
        public UserCallBack(String prefix,String suffix,boolean isPut,DialogHelper.HoloDialogFragment holoDialogFragment){
            this.mPrefix = prefix;
            this.mSuffix = suffix;
            this.mIsPut = isPut;
            this.holoDialogFragment = holoDialogFragment;
        }
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseJsonType<AiyaUser> aiyaUserBaseJsonType) {
            setUmengEvent("5_aiya_person_click_name");
            AiyaUser user;
            // For a PUT, the reply body is ignored and the cached user is patched with the typed
            // prefix and suffix. For a POST, the user returned by the server replaces the cache.
            if(mIsPut){
                user = AiyaPreferInfo.getInstance(CommunityPersonalInfoActivity.this).getmUser();
                user.setPre(mPrefix);
                user.setSuf(mSuffix);
            }else{
               user = aiyaUserBaseJsonType.getData();
            }
            AiyaPreferInfo.getInstance(App.getInstance()).setmUser(user);
            setName(user);
            ToastHelper.ShowToast("修改成功");
            // The dialog is only dismissed after a successful reply.
            holoDialogFragment.dismiss();
        }
    }

    /**
     * Holds the target folder, file name and URL for one avatar download; the local path is the
     * folder and file name joined as-is, so the folder must end with a separator.
     */
    static class AvatarParam {
        String fileFolder;
        String fileName;
        String url;

        public AvatarParam(String fileFolder, String fileName, String url) {
            this.fileFolder = fileFolder;
            this.fileName = fileName;
            this.url = url;
        }
    }
}
