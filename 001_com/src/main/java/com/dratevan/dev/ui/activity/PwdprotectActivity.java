/*
 * Shows whether app passcode protection is on through a checkbox whose state also resizes a
 * layout, and opens PwdCodeActivity to change it. The checkbox state is passed as the "lock"
 * extra, so a checked box opens the unlock flow and an unchecked one the set-passcode flow. A
 * RESULT_OK return flips the checkbox, which in turn resizes the layout.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;

/**
 * APP密码保护
 */
public class PwdprotectActivity extends BaseSwipeActivity implements CompoundButton.OnCheckedChangeListener {

  LinearLayout layout;
  CheckBox stateCheckBox;

  /**
   * Only ever set to true, when a stored code is found; otherwise it stays null.
   */
  Boolean hasPasscode;

  final int requestCode = 0;
  View extraView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pwdprotect_activity);

    onAlbumReset();
  }

  private void onAlbumReset() {
    layout = (LinearLayout) findViewById(R.id.pwdprotect_layout);

    stateCheckBox = (CheckBox) findViewById(R.id.pwdprotect_state);
    stateCheckBox.setOnCheckedChangeListener(this);

    findViewById(R.id.pwdprotect_button).setOnClickListener(this);

    // With no stored "code", the checkbox is set unchecked, which fires
    // onCheckedChanged only if it was checked.
    String code = getSharedPreferences("userInfo", MODE_PRIVATE).getString("code", null);
    if (code != null) {
      hasPasscode = true;
    } else {
      stateCheckBox.setChecked(false);
    }
  }

  /**
   * Switches the layout between two fixed heights taken from dimension resources.
   */
  private void updateLayoutHeight(Boolean state) {
    LinearLayout.LayoutParams layoutParams;

    if (state) {
      layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
      layoutParams.height = (int) getResources().getDimension(R.dimen.pwdprotect_true_height);
      layout.setLayoutParams(layoutParams);
    } else {
      layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
      layoutParams.height = (int) getResources().getDimension(R.dimen.pwdprotect_false_height);
      layout.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      updateLayoutHeight(true);

    } else {
      updateLayoutHeight(false);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pwdprotect_button:
        Intent intent = new Intent(this, PwdCodeActivity.class);
        // true asks PwdCodeActivity to verify the existing passcode instead of setting a new one.
        intent.putExtra("lock", stateCheckBox.isChecked());
        startActivityForResult(intent, this.requestCode);
        break;
      default:
        break;
    }

    super.onClick(v);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // this.requestCode is needed because the parameter shadows the field of the same name.
    if (requestCode == this.requestCode && resultCode == RESULT_OK) {
      // Toggling fires onCheckedChanged, so the layout height follows the new protection state.
      stateCheckBox.setChecked(!stateCheckBox.isChecked());
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
