/*
 * Lets the user change their password. The confirm icon in the action bar runs verifyInput, which
 * checks the two fields and, if they pass, calls changePwdRequest. That request shows a progress
 * dialog and sends both passwords, each passed through UtilMethod.getMD5Str, in a ChangePwdBody.
 * On success it stores any returned Oauth2Type in UserPreferences and closes the screen; on error
 * it keeps the screen open and shows a failure toast.
 */
package com.dratevan.dev.ui.account;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.UtilMethod;

import javax.inject.Inject;

public class ChangePasswordActivity extends BaseSwipActivity implements HasUserInjection {
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;
    @Inject
    UserPreferences userPreferences;

    private BackableActionBar backableActionBar;
    private EditText mEdittextOldPwd;
    private EditText mEdittextNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The custom action bar is built here, when the menu is created, rather than in onCreate,
        // so the confirm icon exists only after the system asks for the options menu.
        backableActionBar=new BackableActionBar(this);
        backableActionBar.setCenterTitle("修改密码");
        backableActionBar.setRightIcon(R.drawable.common_btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyInput();
            }
        });
        backableActionBar.render();
        // Returning false tells Android not to show the options menu; the screen shows only the
        // bar drawn by render.
        return false;
    }

    private void initView(){
        // initView runs right after setContentView, so both fields are bound before the confirm
        // icon can call verifyInput.
        mEdittextOldPwd=(EditText) this.findViewById(R.id.change_pwd_old_et);
        mEdittextNewPwd=(EditText) this.findViewById(R.id.change_pwd_new_et);
    }

    /*修改密码请求*/
    public void changePwdRequest(String oldPwd, String newPwd) {
        AccountRequest.ChangePwdBody changePwdBody = new AccountRequest.ChangePwdBody();
        changePwdBody.setOld_password(UtilMethod.getMD5Str(oldPwd));
        changePwdBody.setNew_password(UtilMethod.getMD5Str(newPwd));
        DialogData dialogData=new DialogData("LoginDialogFragment");
        dialogData.setMessage("修改中...");
        showDialogFragment(3,dialogData);
        // The subscription goes into getDisposables() along with the activity's other
        // subscriptions.
        getDisposables().add(apiService.changePwd(changePwdBody).subscribe(oauth2TypeBaseJsonType -> {
                Oauth2Type oauth2Type = oauth2TypeBaseJsonType.getData();
                setUmengEvent("5_person_change_password");
                // The server may send no token data; the stored OAuth info is then left as it was.
                if (oauth2Type != null) {
                    // 当请求成功后 将数据进行保存
                    userPreferences.getPreferences().setOauthInfo(oauth2Type);
                }
                cancleDialogFragment();
                ToastHelper.showToast("密码修改成功");
                finish();
            }, error -> {
                // The screen stays open with both fields still filled, so the user can tap confirm
                // again.
                cancleDialogFragment();
                ToastHelper.showToast("密码修改失败");
            }));
    }

    /**
     * Checks run in this order: same old and new value first, then a new value under 6 characters.
     * For example, old "abc" and new "abc" gives the same-password message, not the too-short one;
     * new "12345" is too short and "123456" passes. Two empty fields count as equal. Returns true
     * only when the request was started; the icon listener ignores the result.
     */
    public boolean verifyInput() {
        boolean status = false;
        String oldPwd=mEdittextOldPwd.getText().toString();
        String newPwd=mEdittextNewPwd.getText().toString();
        if(oldPwd.equals(newPwd)){
            DialogHelper.ShowToast(ChangePasswordActivity.this, "输入的新密码不能和旧的密码一样");
        }else if(newPwd.length()<6){
            DialogHelper.ShowToast(ChangePasswordActivity.this, "新密码过短");
        }else{
            changePwdRequest(oldPwd,newPwd);
            status=true;
        }
        return status;
    }

    @Override
    public void finish() {
        super.finish();
    }

}
