/*
 * Final step of signing up with an account from a third platform: the user picks a gender and may
 * pick an avatar. The code then registers, signs in, loads the profile and opens the main page.
 * onCreate fills a ThirdRegisterBody from the pending third-platform account before initView,
 * which reads both. Avatar upload runs alongside the form and is tracked by avatarUploadFlag;
 * register either calls makeRegister at once or sets uploadRegister so the upload callback calls
 * it. makeRegister, signInByThirdAccount and loginSuccess then chain through network callbacks,
 * and each failure closes the progress dialog.
 */
package com.dratevan.dev.ui.thirdplatform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.event.ThirdRegisterEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.net.callback.UserIdCallBack;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.ThirdAccountType;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectGender extends BaseActivity {

	private Context mContext;
	private RoundedImageView mImageViewIc;
	private RadioGroup mRadioGroupGender;
	/**
	 * States of avatarUploadFlag. UnLoad means nothing chosen yet, OnLoad means an upload has
	 * started, LoadSuccess means it finished, and LoadFailed means the last upload failed.
	 */
	private static final int OnLoad = 1;
	private static final int LoadFailed = 2;
	private static final int LoadSuccess = 3;
	private static final int UnLoad = 0;
	/**
	 * Third-platform account read once in onCreate; its uid, platform and name feed the register
	 * body.
	 */
	private ThirdPlatformUtils.ThirdPlatformAccount account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.acitivity_register_second);
		mContext = this;
		account = ThirdPlatformAdapter.getThirdPlatformAccount();
		avatarUploadFlag = UnLoad;

		// The body is built before initView, because initView may set its gender from the account.
		thirdRegisterBody = new AccountRequest.ThirdRegisterBody();
		thirdRegisterBody.setUid(account.getUid());
		thirdRegisterBody.setPlatform(account.getPlatform().value);
		// A null display name becomes an empty nickname.
		thirdRegisterBody.setNick_name(account.getDisplayName() == null ? ""
				: account.getDisplayName());
		thirdRegisterBody.setThird_token(ThirdPlatformAdapter
				.getThirdPartyToken());
		// ukey is derived from uid and platform; signInByThirdAccount derives it again from the
		// same two fields.
		thirdRegisterBody.setUkey(ThirdPlatformAdapter.makeUKey(account.getUid(),
				account.getPlatform().value));

		initView();

	}

	private void initView() {
		mRadioGroupGender = (RadioGroup) findViewById(R.id.register_gender_rg);
		mRadioGroupGender
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
					}
				});

		ImageView imageViewBack = (ImageView) findViewById(R.id.register_back_iv);
		imageViewBack.setOnClickListener(this);
		imageViewBack.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

		Button buttonNext = (Button) findViewById(R.id.register_next_bt);
		buttonNext.setOnClickListener(this);
		buttonNext.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

		mImageViewIc = (RoundedImageView) findViewById(R.id.register_icon_iv);
		// Only displays the platform's profile picture; nothing is uploaded unless the user picks
		// an avatar.
		if (!TextUtils.isEmpty(account.getProfileImgUrl()))
			ImageLoader.getInstance().displayImage(account.getProfileImgUrl(),
					mImageViewIc);
		mImageViewIc.setOnClickListener(this);

		// 如果设置了性别直接设置
		if (account.getGender() > 0) {
			// Gender 1 checks the first radio button and 2 the second. In every case, register
			// reads the radio group again and overwrites this gender.
			thirdRegisterBody.setGender(account.getGender());
			if (account.getGender() == 1) {
				mRadioGroupGender.check(mRadioGroupGender.getChildAt(0)
						.getId());
			} else if (account.getGender() == 2) {
				mRadioGroupGender.check(mRadioGroupGender.getChildAt(1)
						.getId());
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_back_iv:
			finish();
			break;
		case R.id.register_next_bt:
			setUmengEvent("4_third_register_click_second_next");
			register();
			break;
		case R.id.register_icon_iv:
			setUmengEvent("4_third_register_click_second_icon");
			uploadAvatar(); // 上传头像
			break;
		}
	}

	/**
	 * 上传或选择头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 233 and 234 carry a picked image path under different extras. Both show
		// the image, copy it to the shared avatar file and start its upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 233:
				// A null intent returns early, which also skips super.onActivityResult.
				if (data != null) {
					String path = data.getStringExtra("path");
					if (StringUtil.isNotNull(path)) {
						mImageViewIc.setImageBitmap(ImageUtils
								.getLoacalBitmap(path));
						Log.v("avatar:", path);
						FileHelper.copyFile(path, GlobalInfo.avatarPath
								+ "avatar");
						// Precondition: uploadAvatar has already created fileUploadTask. The flag
						// then marks the upload as in progress.
						fileUploadTask.fileUpload("avatar", 2);
						avatarUploadFlag = OnLoad;
					}
				} else {
					return;
				}
				break;
			case 234:
				if (data != null) {
					String path = data.getStringExtra("hot_avatar");
					if (StringUtil.isNotNull(path)) {
						Log.v("AvatarPath : ", path);

						if (path != null) {
							mImageViewIc.setImageBitmap(ImageUtils
									.getLoacalBitmap(path));
							FileHelper.copyFile(path, GlobalInfo.avatarPath
									+ "avatar");
							fileUploadTask.fileUpload("avatar", 2);
							avatarUploadFlag = OnLoad;
						}
					}
				} else {
					return;
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 注册
	 */
	public void register() {
		// The choice is read from the radio group at click time: child 0 maps to 1 and child 1 to
		// 2. The theme and its saved name change here, before any request, and stay changed if
		// registration fails.
		int checkId = mRadioGroupGender.getCheckedRadioButtonId();
		if (checkId == mRadioGroupGender.getChildAt(0).getId()) {
			setUmengEvent("5_start_third_register_click_gender");
			thirdRegisterBody.setGender(1); // male
			GlobalInfo.mTheme = R.style.AppTheme; // 设置主题
			PrefereInfo.theme.setValue("BoyDefault");

		} else if (checkId == mRadioGroupGender.getChildAt(1).getId()) {
			setUmengEvent("5_start_third_register_click_gender");
			thirdRegisterBody.setGender(2); // female
			GlobalInfo.mTheme = R.style.GirlAppTheme;
			PrefereInfo.theme.setValue("GirlDefault");

		} else {
			// 请选择性别
			setUmengEvent("5_start_third_register_no_gender");
			DialogHelper.ShowToast(this, "请选择你的性别");
			return;
		}
		// This non-cancelable dialog stays open until the profile callback in loginSuccess or a
		// failure callback dismisses it.
		DialogData dialogData = new DialogData("SigoutProgress");
		dialogData.setCancleble(false);
		dialogData.setMessage("注册中...");
		showDialogFragment(3, dialogData);

		// UnLoad and LoadSuccess register immediately. OnLoad defers to the upload's taskOk
		// through uploadRegister. LoadFailed also defers, and restarts avatar selection through
		// uploadAvatar.
		switch (avatarUploadFlag) {
		case UnLoad:
		case LoadSuccess:
			makeRegister();
			break;
		case OnLoad:
			uploadRegister = true;
			break;
		case LoadFailed:
			uploadRegister = true;
			uploadAvatar();
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadAvatar() {

		// Every call creates a new upload task, replacing fileUploadTask, which onActivityResult
		// and the path callback below then use.
		fileUploadTask = new FileUploadIon(this);

		fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
			@Override
			public void taskOk(Object object) {
				setUmengEvent("5_start_third_register_addhead_ok");
				// The upload result supplies the stored file name and image size, which are kept
				// in avatarType for makeRegister.
				FileMode.FileUploadMode fileUploadMode = (FileMode.FileUploadMode) object;
				
				avatarType = new AvatarType();

				avatarType.setHeight(fileUploadMode.getHeight());
				avatarType.setWidth(fileUploadMode.getWidth());
				avatarType.setHost("static.example");
				avatarType.setPath(fileUploadMode.getName());// 文件名
				
				avatarUploadFlag = LoadSuccess;

				// A copy of the shared avatar file is kept under the name that
				// getNameWithoutSuffix returns for the uploaded file's name.
				String fileName = FileHelper.getNameWithoutSuffix(fileUploadMode.getName());

				FileHelper.copyFile(GlobalInfo.avatarPath + "avatar",
						GlobalInfo.avatarPath + fileName);

				// Completes a registration that register deferred while this upload ran; clearing
				// the flag first prevents a second call.
				if (uploadRegister) {
					uploadRegister = false;
					makeRegister();
				}
			}

			@Override
			public void taskError(int errorCode) {
				// A failure drops any deferred registration and closes its dialog; the next
				// register call sees LoadFailed and restarts selection.
				cancleDialogFragment();
				avatarUploadFlag = LoadFailed;
				uploadRegister = false;
			}

		});

		// Starts image selection under request code 236. The chosen path goes through the same
		// copy, upload and OnLoad steps as in onActivityResult.
		ImageUtils.RegistNewAvatarPath(this, new ImageUtils.ImagePathListener() {
			@Override
			public void onImagePath(String path) {
				if (StringUtil.isNotNull(path)) {
					MyLog.d("avatar:" + path);
					FileHelper.copyFile(path, GlobalInfo.avatarPath + "avatar");
					fileUploadTask.fileUpload("avatar", 2);
					mImageViewIc.setImageBitmap(ImageUtils
							.getLoacalBitmap(path));
					avatarUploadFlag = OnLoad;
				}
			}
		}, 236);
	}

	/**
	 * 注册账号
	 */
	private void makeRegister() {
		// Avatar fields are sent only after a successful upload, with the sizes converted to
		// strings; otherwise the body is sent without them.
		if (avatarType != null) {
			thirdRegisterBody.setAvatar_host(avatarType.getHost());
			thirdRegisterBody.setAvatar_path(avatarType.getPath());

			thirdRegisterBody.setAvatar_width("" + avatarType.getWidth());
			thirdRegisterBody.setAvatar_height("" + avatarType.getHeight());
		}
		LoveNoteApiClient.getLoveNoteApiClient().signUpThirdAuth(
				thirdRegisterBody, new retrofit.Callback<BaseJsonType<UserIdCallBack>>() {
					@Override
					public void success(BaseJsonType<UserIdCallBack> userIdCallBackBaseJsonType,
							Response response) {
						// Sign-up success leads straight into sign-in with the same credentials;
						// the response body is not read.
						signInByThirdAccount();
					}

					@Override
					public void failure(RetrofitError error) {
						// Failure only closes the dialog, which leaves the user on this screen to
						// try again.
						cancleDialogFragment();
					}
				});
	}

	/**
	 * 三方登录
	 */
	private void signInByThirdAccount() {
		AccountRequest.SignInBody signInBody = new AccountRequest.SignInBody();
		// Signs in with the same uid, platform and third token used for sign-up.
		signInBody.setGrant_type("thirdlogin");
		signInBody.setUid(thirdRegisterBody.getUid());
		signInBody.setPlatform(thirdRegisterBody.getPlatform());
		signInBody.setThird_token(thirdRegisterBody.getThird_token());
		signInBody.setUkey(ThirdPlatformAdapter.makeUKey(
				thirdRegisterBody.getUid(), thirdRegisterBody.getPlatform()));
		LoveNoteApiClient.getLoveNoteApiClient().signIn(signInBody,
				new retrofit.Callback<BaseJsonType<SignInCallBack>>() {
					@Override
					public void success(
							BaseJsonType<SignInCallBack> signInCallBackBaseJsonType,
							Response response) {
						// The token is stored in the shared PrefereInfo and saved to preferences
						// before loginSuccess runs. The pending third account is cleared last.
						Oauth2Type token = signInCallBackBaseJsonType.getData().getToken();
						PrefereInfo.getInstance(AppData.getContext()).setmOauth2(token);
						token.savePreference(AppData.getContext());
						SignInCallBack loginCallBack = signInCallBackBaseJsonType.getData();
						loginSuccess(loginCallBack, thirdRegisterBody.getGender());
						ThirdPlatformAdapter.clearThirdAccount();
					}

					@Override
					public void failure(RetrofitError error) {
						cancleDialogFragment();
					}
				});
	}

	/**
	 * 登录成功
	 * 
	 * @param loginCallBack
	 */
	public void loginSuccess(SignInCallBack loginCallBack, int gender) {
		PrefereInfo mInfo = new PrefereInfo();

		mInfo.setmOauth2(loginCallBack.getToken());
		PrefereInfo.setmInfo(mInfo);

		// Picks the male or female id by gender. Coming from register, gender is always 1 or 2;
		// any other value leaves userId at 0.
		int userId = 0;
		if (gender == 1) {
			userId = loginCallBack.getUser().getMale_id();
		} else if (gender == 2) {
			userId = loginCallBack.getUser().getFemale_id();
		}

		// Saves the platform, uid and nickname together with the resolved userId.
		ThirdAccountType thirdAccountType = new ThirdAccountType();
		thirdAccountType.setPlatform(thirdRegisterBody.getPlatform());
		thirdAccountType.setUid(thirdRegisterBody.getUid());
		thirdAccountType.setNick_name(thirdRegisterBody.getNick_name());
		ThirdPlatformAdapter.saveThirdAccount(thirdAccountType, userId, this);

		BaseTaskListener userProInfoListener = new BaseTaskListener() {
			@Override
			public void taskOk(Object object) {
				// Resets the theme name from the fetched profile's gender: 1 gives BoyDefault and
				// any other value GirlDefault. This can differ from the choice made in register.
				int gender = PrefereInfo.getInstance(SelectGender.this)
						.getMe().getGender();
				if (gender == 1)
					PrefereInfo.theme.setValue("BoyDefault");
				else
					PrefereInfo.theme.setValue("GirlDefault");
				cancleDialogFragment();
				setUmengEvent("5_start_third_register_success");
				// Opens the main page, then finishes this activity, which also records the back
				// event, and posts ThirdRegisterEvent.
				ActivityFactory.goMainPage(SelectGender.this, 2, true);
				finish();
				EventBus.getDefault().post(new ThirdRegisterEvent()); 
			}

			@Override
			public void taskError(int errorCode) {
				cancleDialogFragment();
			}
		};

		UserBusiness userBusiness = new UserBusiness();
		// The profile request uses the fresh PrefereInfo that holds the new token.
		userBusiness.getUserProfile(mInfo, userId, gender,
				userProInfoListener, SelectGender.this);
	}

	/**
	 * 返回
	 */
	@Override
	public void finish() {
		// Runs on every finish, including the one after a successful registration.
		setUmengEvent("5_start_third_register_info_back");
		super.finish();
	}

	/**
	 * Shared by register, makeRegister, signInByThirdAccount and loginSuccess as their source of
	 * uid, platform, token and gender.
	 */
	AccountRequest.ThirdRegisterBody thirdRegisterBody;
	private FileUploadIon fileUploadTask;
	/**
	 * True while a registration is waiting for an avatar upload to finish.
	 */
	private boolean uploadRegister = false;
	private AvatarType avatarType;
	/**
	 * Holds one of UnLoad, OnLoad, LoadSuccess or LoadFailed.
	 */
	private int avatarUploadFlag;
}
