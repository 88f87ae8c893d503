/*
 * Lets the user edit a nickname made of a required prefix and suffix, prefilled from the AiyaUser
 * passed in through showDialog. Confirm checks that both parts are non-empty. It then sends a PUT
 * for a user that already has a remote id, or a POST otherwise. On success the cached current user
 * is refreshed, the host listener gets the new user and the dialog closes; on failure only a toast
 * is shown. The host Activity receives results only if it implements NicknameChangeListener, which
 * is picked up in onAttach.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;

public class ChangeNicknameDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle key shared by showDialog, which stores the user, and getUserArgument, which reads it
     * back.
     */
    private static final String USER_KEY = "aiya_user";
    private EditText prefixEditText;
    private EditText suffixEditText;
    /**
     * Set only when the attached context implements the interface. It stays null otherwise, and
     * both the cancel and update callbacks are then skipped.
     */
    private NicknameChangeListener listener;

    /**
     * The user travels in the fragment arguments, so it is still there after recreation. The tag
     * given here is what getTag() later reports to the listener.
     */
    public static void showDialog(FragmentManager manager, AiyaUser user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(USER_KEY, user);
        ChangeNicknameDialog dialog = new ChangeNicknameDialog();
        dialog.setArguments(bundle);
        dialog.show(manager, "change_nick_name");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NicknameChangeListener) {
            this.listener = ((NicknameChangeListener) context);
        }
    }

    /**
     * Created in onViewCreated and released in onDestroy.
     */
    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Errors from status-bar setup are printed and swallowed, so the dialog still shows
        // without the bar styling.
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        // Lazily creates the bar if onViewCreated did not, so this can be called on its own.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .supportActionBar(true)
                .keyboardEnable(true)
                .init();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_change_nickname_dialog, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View container) {
        prefixEditText = container.findViewById(R.id.ln_change_nickname_dialog_prefix_et);
        suffixEditText = container.findViewById(R.id.ln_change_nickname_dialog_suffix_et);
        prefixEditText.setHintTextColor(Color.parseColor("#E5E5E5"));
        suffixEditText.setHintTextColor(Color.parseColor("#E5E5E5"));
        // Each field is prefilled only from a non-empty value. A missing user or empty part leaves
        // that field blank with just its hint.
        AiyaUser user = getUserArgument();
        if (user != null && !TextUtils.isEmpty(user.getPre())) {
            prefixEditText.setText(user.getPre());
        }
        if (user != null && !TextUtils.isEmpty(user.getSuf())) {
            suffixEditText.setText(user.getSuf());
        }
        prefixEditText.requestFocus();
        container.findViewById(R.id.ln_change_nickname_dialog_cancel_tv).setOnClickListener(this);
        container.findViewById(R.id.ln_change_nickname_dialog_confirm_tv).setOnClickListener(this);
    }

    private AiyaUser getUserArgument() {
        Bundle bundle = getArguments();
        return bundle != null ? ((AiyaUser) bundle.getParcelable(USER_KEY)) : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A translucent backdrop, plus -1 (MATCH_PARENT) for both sizes, makes the window
            // cover the whole screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(-1, -1);
        }
        // Both the fragment and its dialog are made non-cancelable, so back presses and outside
        // taps are ignored. Cancel always closes the dialog, while confirm closes it only after a
        // successful request.
        setCancelable(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ln_change_nickname_dialog_cancel_tv:
                cancelChange();
                break;
            case R.id.ln_change_nickname_dialog_confirm_tv:
                submitNickname();
                break;
            default:
                break;
        }
    }

    private void cancelChange() {
        if (listener != null) {
            listener.onCancelled(getTag());
        }
        dismiss();
    }

    private void submitNickname() {
        String pre = prefixEditText.getText().toString();
        String suf = suffixEditText.getText().toString();
        // Both parts are required. For example, pre "a" with suf "" sends nothing and shows the
        // validation toast instead.
        if (!TextUtils.isEmpty(pre) && !TextUtils.isEmpty(suf)) {
            AiyaUserRequest.PutUserBody body = new AiyaUserRequest.PutUserBody();
            body.setLover_mark_prefix(pre);
            body.setLover_mark_postfix(suf);
            AiyaUser user = getUserArgument();
            // An existing remote user is updated, otherwise a new one is created
            Observable<BaseJsonType> userObservable;
            // A user with mongoId 7 is updated through putUser(7, body). A null user or a mongoId
            // of 0 or less creates a new user through postUser.
            if (user != null && user.getMongoId() > 0) {
                userObservable = App.getInstance().getUserComponent().aiyaApiServiceV3()
                        .putUser(user.getMongoId(), body)
                        .compose(RxSchedulers2.applySchedulers());
            } else {
                userObservable = App.getInstance().getUserComponent().aiyaApiServiceV3()
                        .postUser(body)
                        .compose(RxSchedulers2.applySchedulers());
            }
            // The subscription is kept in getDisposables(). The success and error handlers are the
            // only way this path ends, because submitNickname returns right after subscribing.
            getDisposables().add(userObservable.subscribe(type -> {
                onChangeSuccess(type);
            }, error -> {
                onChangeError(error);
            }));
            return;
        }
        ToastHelper.show("昵称前缀或后缀不能为空");
    }

    /**
     * Refreshes the cached current user only when the response carries data. The listener is still
     * called, with a null user, if it does not.
     */
    private void onChangeSuccess(BaseJsonType type) throws Exception {
        ToastHelper.show("修改成功");
        LNSPUtils.setChangeNicknameCount(2);
        AiyaUser newUser = (AiyaUser) type.getData();
        if (newUser != null) {
            App.getInstance().getUserComponent().currentAiyaUser().refresh(newUser);
        }
        if (listener != null) {
            listener.onUpdated(getTag(), newUser);
        }
        dismiss();
    }

    /**
     * A failed request leaves the dialog open, so the user can retry or cancel.
     */
    private static void onChangeError(Throwable e) throws Exception {
        ToastHelper.show("修改失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks receive the fragment tag, which lets a host that shows several dialogs tell
     * them apart.
     */
    public interface NicknameChangeListener {
        void onUpdated(String tag, AiyaUser user);

        void onCancelled(String tag);
    }
}
