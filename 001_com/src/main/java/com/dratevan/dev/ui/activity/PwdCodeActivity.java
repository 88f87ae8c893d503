/*
 * Collects a four-digit passcode from a twelve-button keypad, either setting a new one (entered
 * twice and compared) or, when started with the boolean extra "lock", checking it against the
 * stored passcode. Each digit press fills one of four dot images and appends to firstInput or
 * secondInput depending on isConfirmStep, with inputCount as the shared cursor into dotViews.
 * After the first four digits, scheduleReset switches to the confirmation step. A finished
 * confirmation or unlock calls saveNewPasscode, which uploads the settings and, only on a zero
 * ret, updates local preferences, returns RESULT_OK and finishes.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import javax.inject.Inject;

/**
 * 应用锁设置界面
 */
public class PwdCodeActivity extends BaseSwipeActivity implements HasUserInjection {

  @Inject
  LoveNoteApiClient.LoveNoteApiService apiService;

  /**
   * Returns the injected API service; saveNewPasscode reaches the network through this.
   */
  public LoveNoteApiClient.LoveNoteApiService onAlbumReset(){
    return apiService;
  }

  @Inject UserPreferences userProfileStore;

  public UserPreferences getUserProfileStore(){
    return userProfileStore;
  }

  /**
   * 按钮及相关变量
   */
  ImageButton[] numberButtons = new ImageButton[12];// 所有按钮
  ImageView[] dotViews = new ImageView[4];// 图形
  private UserModular.UserSettingInfo userSettings;

  private TextView titleText;// 标题
  private TextView errorText;// 错误信息

  int[] dotIds = {
      R.id.pwdprotect_code1, R.id.pwdprotect_code2, R.id.pwdprotect_code3,
      R.id.pwdprotect_code4
  };
  /**
   * Order matters: initViews tags each button with its index here, so zero through nine carry the
   * tags "0" to "9", which onDigitPressed appends as the digit.
   */
  int[] numberIds = {
      R.id.code_num_zero, R.id.code_num_one, R.id.code_num_two,
      R.id.code_num_three, R.id.code_num_four, R.id.code_num_five,
      R.id.code_num_six, R.id.code_num_seven, R.id.code_num_eight,
      R.id.code_num_nine, R.id.code_num_delete, R.id.code_num_null
  };

  /**
   * 辅助变量
   */
  private int inputCount = 0;// 当前按钮按下次数
  /**
   * Digits of the first entry; the confirmation or the unlock attempt goes into secondInput.
   */
  private StringBuffer firstInput = new StringBuffer();
  private StringBuffer secondInput = new StringBuffer();
  /**
   * False while the first entry is typed; true for confirmation, and from the start in unlock
   * mode.
   */
  private Boolean isConfirmStep = false;

  private Boolean isUnlockMode = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pwdprotect_code);
    userSettings = getUserProfileStore().getUserSettings();
    initViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    BackableActionBar backableActionBar = new BackableActionBar(this);
    backableActionBar.setLeftTitle("应用锁");
    backableActionBar.render();
    // Returning false keeps the options menu from being shown; the action bar is rendered as a
    // side effect.
    return false;
  }

  /**
   * 初始化按钮
   */
  private void initViews() {
    isUnlockMode = getIntent().getBooleanExtra("lock", false);

    // Each button gets a third of the device width and half that as height, e.g. 1080 px wide
    // gives 360 by 180; one params object is shared by all twelve buttons.
    int width = (int) (GlobalInfo.getInstance(this).deviceWidth / 3.0F);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 2);

    for (int i = 0; i < dotIds.length; i++)
      dotViews[i] = (ImageView) findViewById(dotIds[i]);

    for (int i = 0; i < numberIds.length; i++) {
      numberButtons[i] = (ImageButton) findViewById(numberIds[i]);
      numberButtons[i].setOnClickListener(this);
      numberButtons[i].setLayoutParams(layoutParams);
      numberButtons[i].setTag(i + "");
    }
    titleText = (TextView) findViewById(R.id.pwdprotect_text);
    errorText = (TextView) findViewById(R.id.pwdprotect_error_text);

    // Unlock mode skips the first entry: digits go straight to secondInput and are compared with
    // the stored passcode.
    if (isUnlockMode) {
      isConfirmStep = true;
      titleText.setText("请输入密码解锁");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.code_num_delete:
        deleteDigit();
        break;
      case R.id.code_num_one:
      case R.id.code_num_two:
      case R.id.code_num_three:
      case R.id.code_num_four:
      case R.id.code_num_five:
      case R.id.code_num_six:
      case R.id.code_num_seven:
      case R.id.code_num_eight:
      case R.id.code_num_nine:
      case R.id.code_num_zero:
        onDigitPressed(v);
        break;
      default:
        break;
    }

    // Runs after every click, delete included, but only acts once the first entry has reached four
    // digits.
    scheduleReset();
    super.onClick(v);
  }

  /**
   * 按钮按下时
   */
  private void onDigitPressed(View v) {
    // Presses beyond the fourth digit are ignored, e.g. during the 200 ms before the confirmation
    // step starts.
    if (inputCount < 4) {
      fillDot();
      if (isConfirmStep) {
        secondInput.append((String) v.getTag());
      } else {
        firstInput.append((String) v.getTag());
      }
      errorText.setText("");
      inputCount++;
    }
    if (inputCount == 4 && isConfirmStep) {
      if (isUnlockMode) {
        if (userSettings.getPasscode().equals(secondInput.toString())) {
          // A correct unlock saves an empty passcode, so returning RESULT_OK here clears the lock.
          saveNewPasscode("");
        } else {
          secondInput.setLength(0);
          errorText.setText("密码输入错误");
          // Clears dots 3 down to 0 by walking inputCount, since clearDot uses it as the index,
          // then resets it to 0.
          inputCount = 3;
          while (inputCount >= 0) {
            clearDot();
            inputCount--;
          }
          inputCount = 0;
        }
      } else {
        if (checkMatch()) {
          saveNewPasscode(secondInput.toString());
        } else {
          // A mismatch restarts the whole flow from the first entry, not just the confirmation.
          firstInput.setLength(0);
          secondInput.setLength(0);

          titleText.setText("请输入您的密码");
          inputCount = 3;
          while (inputCount >= 0) {
            clearDot();
            inputCount--;
          }
          inputCount = 0;
          isConfirmStep = false;
        }
      }
    }

  }

  private void saveNewPasscode(final String passcode) {
    // The settings object is changed only long enough to build the request payload, then restored,
    // so local state keeps the old passcode until the server accepts the change.
    final String previousPasscode = userSettings.getPasscode();
    userSettings.setPasscode(passcode);
    int userId = getUserProfileStore().userId();
    // This local shadows the field; this.userSettings below refers to the stored settings.
    final UserRequest.UserSettings userSettings = new UserRequest.UserSettings();
    userSettings.setSettings(this.userSettings.generateSetting(this));
    this.userSettings.setPasscode(previousPasscode);
    onAlbumReset()
        .putUserSetting(userId, userSettings)
        .compose(RxSchedulers2.applySchedulers())
        .doOnError(error -> onSyncError(error))
        .subscribe(new RxActions() {
          @Override public void onNext(Object o) {
            BaseRequest baseRequest = (BaseRequest) o;
            super.onNext(baseRequest);
            // Only a zero ret counts as success; for any other value nothing is saved locally and
            // the screen stays open.
            if (baseRequest.getRet() == 0) {
              PwdCodeActivity.this.userSettings.setPasscode(passcode);
              userProfileStore.setUserSettings(PwdCodeActivity.this.userSettings);
              setResult(RESULT_OK);
              finish();
            }
          }
        });
  }

  /**
   * Only shows a toast; the local passcode was restored before the request, so nothing needs
   * undoing.
   */
  private static void onSyncError(Throwable error) throws Exception {
    ToastHelper.show("密码保护未同步到云端");
  }

  /**
   * 重置，输入第二次密码
   */
  private void scheduleReset() {
    if (inputCount == 4 && !isConfirmStep) {
      // The 200 ms delay lets the fourth dot show before all dots are cleared for the second
      // entry.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          titleText.setText("请再次输入您的密码");
          inputCount = 3;
          while (inputCount >= 0) {
            clearDot();
            inputCount--;
          }
          inputCount = 0;
          isConfirmStep = true;
        }
      }, 200);
    }
  }

  /**
   * 点击删除的时候
   */
  private void deleteDigit() {
    // Delete with no digits entered does nothing; otherwise the cursor steps back first so
    // clearDot and deleteCharAt remove the last entered digit.
    if (inputCount > 0) {
      inputCount--;
      clearDot();
      if (isConfirmStep) {
        secondInput.deleteCharAt(secondInput.length() - 1);
      } else {
        firstInput.deleteCharAt(firstInput.length() - 1);
      }
    }
  }

  /**
   * 填入图片
   */
  private void fillDot() {
    // inputCount must be 0 to 3 here; onDigitPressed fills before incrementing.
    dotViews[inputCount]
        .setImageResource(R.drawable.lock_pic_heart);
  }

  /**
   * 清除图片
   */
  private void clearDot() {
    dotViews[inputCount].setImageBitmap(null);
  }

  /**
   * 检测两次密码是否匹配
   */
  private Boolean checkMatch() {
    // Both entries must match and be non-empty; a mismatch also sets the error text shown to the
    // user.
    if (firstInput.toString().equals(secondInput.toString()) && !firstInput.toString().equals("")) {
      return true;
    } else {
      errorText.setText("两次输入密码不一致");
      return false;
    }
  }
}
