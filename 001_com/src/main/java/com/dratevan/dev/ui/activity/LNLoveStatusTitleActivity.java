/*
 * Lets the user set a custom love status, made of a title and an icon, prefilled from intent
 * extras and saved through LoverApi after a confirmation dialog. The confirm button is enabled
 * only while the title field is non-empty and an icon is set, tracked by hasTitle and hasIcon. The
 * icon is picked in LNLoveStatusIconListActivity and comes back through onActivityResult. Pressing
 * confirm either reports that nothing changed or opens a TwoChoicesDialog. Its confirm choice
 * sends the status; on success the status is stored locally, LoveStatusEvent and HistoryEvent are
 * posted and the screen finishes.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.HistoryEvent;
import com.dratevan.dev.event.LoveStatusEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.LoverApi;
import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.LoveStatusEmptyResponse;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.LNSPUtils;

import org.greenrobot.eventbus.EventBus;

public class LNLoveStatusTitleActivity extends BaseActivity implements View.OnClickListener, HasUserInjection, TwoChoicesDialog.ChoiceListener {

    /**
     * KEY_TITLE and KEY_ICON are input extras carrying the starting title and icon number;
     * KEY_ICON_REQUEST is the result extra that the icon list fills in.
     */
    public static final String KEY_TITLE = "title_key";
    public static final String KEY_ICON = "icon_key";
    public static final String KEY_ICON_REQUEST = "icon_request_key";
    private static final int REQUEST_CODE_ICON = 1000;
    private EditText titleInput;
    private ImageView iconView;
    private TextView confirmButton;
    private boolean hasTitle, hasIcon;
    /**
     * iconName is the icon passed in at start; selectedIcon is the one picked on this screen, and
     * it falls back to iconName on save.
     */
    private String iconName = "";
    private String selectedIcon = "";
    /**
     * selectedTitle is captured when confirm is pressed, so onChoiceClick sends that same text;
     * originalTitle stays null when no title was passed in.
     */
    private String selectedTitle;
    private String originalTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_status_title);
        titleInput = findViewById(R.id.ln_love_status_title_et);
        iconView = findViewById(R.id.ln_love_status_icon_iv);
        confirmButton = findViewById(R.id.ln_love_status_icon_confirm);
        titleInput.setHintTextColor(Color.parseColor("#E5E5E5"));
        titleInput.requestFocus();
        // Registered before onAlbumReset runs, so that its setText of a prefilled title also sets
        // hasTitle and refreshes the button.
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasTitle = s != null && s.length() > 0;
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.ln_love_status_icon_container).setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        onAlbumReset();
    }

    /**
     * Reads KEY_TITLE and KEY_ICON from the starting intent; empty or missing extras leave the
     * fields unchanged. A non-empty starting icon counts as having an icon before the user picks
     * one.
     */
    private void onAlbumReset() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(KEY_TITLE);
            String icon = intent.getStringExtra(KEY_ICON);
            if (!TextUtils.isEmpty(title)) {
                originalTitle = title;
                titleInput.setText(title);
            }
            if (!TextUtils.isEmpty(icon)) {
                iconName = icon;
            }
            if (!TextUtils.isEmpty(iconName)) {
                showIcon(iconName);
                hasIcon = true;
                updateConfirmButton();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar actionbar = new BackableActionBar(this);
        actionbar.setCenterTitleText("自定义状态");
        actionbar.restoreDefaultStyle();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_love_status_icon_container:
                openIconPicker();
                break;
            case R.id.ln_love_status_icon_confirm:
                saveStatus();
                break;
        }
    }

    private void openIconPicker() {
        Intent intent = new Intent(this, LNLoveStatusIconListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ICON);
    }

    /**
     * Falls back to the starting icon when none was picked, then does nothing unless both the
     * title and the icon are non-empty.
     */
    private void saveStatus() {
        selectedTitle = titleInput.getText().toString();
        if (TextUtils.isEmpty(selectedIcon)) {
            selectedIcon = iconName;
        }
        if (!TextUtils.isEmpty(selectedTitle) && !TextUtils.isEmpty(selectedIcon)) {
            // The flag is true when the title and icon both equal the starting values, and then
            // only a toast is shown. For example, a null starting title never matches, so any
            // typed title goes on to the dialog.
            boolean statusChanged = selectedTitle.equals(originalTitle) && selectedIcon.equals(iconName);
            if (statusChanged) {
                ToastHelper.show("状态未变化");
            } else {
                confirmChange(selectedTitle);
            }
        }
    }

    private void confirmChange(String statusTitle) {
        // Shows the dialog under the tag confirmLoveStatus with the typed title quoted in the
        // message; the user's choice comes back through onChoiceClick.
        TwoChoicesDialog.show(getSupportFragmentManager(), "confirmLoveStatus", "提示", String.format("确认状态切换为 “%s” ？", statusTitle), "取消", "确认", true);
    }

    @Override
    public void onChoiceClick(String tag, int which) {
        // which == 1 is treated as the confirm choice; any other value does nothing. The request's
        // subscription is added to getDisposables().
        if (which == 1) {
            LoveStatus status = new LoveStatus(selectedTitle, selectedIcon);
            getDisposables().add(LoverApi.putLoveStatus(status)
                    .subscribe(response -> onStatusSaved(status, response), e -> onStatusSaveFailed(e)));
        }
    }

    /**
     * Uses the status built in onChoiceClick, not the response, for local storage and both events.
     */
    private void onStatusSaved(LoveStatus loveStatus, LoveStatusEmptyResponse response) throws Exception {
        ToastHelper.show("切换状态成功");
        LNSPUtils.saveCustomLoveStatus(loveStatus);
        EventBus.getDefault().post(new LoveStatusEvent(loveStatus));
        EventBus.getDefault().post(new HistoryEvent());
        finish();
    }

    /**
     * Only shows a failure toast; the screen stays open so the user can try again.
     */
    private static void onStatusSaveFailed(Throwable throwable) throws Exception {
        ToastHelper.show("切换状态失败");
    }

    private void updateConfirmButton() {
        // The enabled state and the background always change together.
        boolean valid = hasTitle && hasIcon;
        if (valid) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.ln_fav_create_save_background);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_8);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and null data, so the current icon stays.
        if (requestCode == REQUEST_CODE_ICON && resultCode == RESULT_OK && data != null) {
            selectedIcon = data.getStringExtra(KEY_ICON_REQUEST);
            showIcon(selectedIcon);
            hasIcon = true;
            updateConfirmButton();
        }
    }

    /**
     * Uses the same ln_love_status_ plus number naming as the icon list; any exception during
     * lookup or display is printed and swallowed.
     */
    private void showIcon(String iconKey) {
        try {
            Resources resources = getResources();
            String packageName = getPackageName();
            int id = resources.getIdentifier("ln_love_status_" + iconKey, "drawable", packageName);
            iconView.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
