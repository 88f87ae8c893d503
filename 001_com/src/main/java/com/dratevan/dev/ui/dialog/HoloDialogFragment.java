/*
 * Builds and shows the app's dialogs from one DialogFragment, picking the kind from an int
 * argument. A caller gets an instance with getInstance and passes a DialogData through
 * setDialogData. For the game-end dialog, it also sets the exit, new-game and generate callbacks,
 * then calls show. onCreateDialog builds the matching Dialog subclass, fills it from mDialogData
 * and wires its buttons. Most buttons go to this fragment's onClick, which routes by view id to
 * the DialogData listeners, the game callbacks or the quote callbacks. The quote data and the
 * quote callbacks live in static fields, so every instance sees the last values set. show and
 * dismiss are wrapped so their failures are printed, not thrown.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.core.UploadHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.GuessGameWordBody;
import com.dratevan.dev.net.callback.QuoteCallBack;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareAction;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareDialogAdapter;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.game.GameCenter;
import com.dratevan.dev.ui.game.GuessOperationUtil;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Builds one of the dialogs picked by the "type" argument: an alert with two buttons (0), a
 * progress message (3), a share page (8), an alert with one button (9), draw-something game end
 * (12), donating a game word (14) or showing a quote (17). Clicks from the alerts, the game-end and
 * quote dialogs all come back to onClick below.
 */
public class HoloDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Values for the "type" argument. onCreateDialog switches on them, and its check against
     * DrawSomethingDialogType means only 0, 3, 8 and 9 take cancelability from mDialogData.
     */
    public static final int AlertDialogType = 0;
    public static final int ProgressDialogType = 3;
    public static final int ShapeDialogType = 8;
    public static final int FoucusDialogType = 9;
    public static final int DrawSomethingDialogType = 12;
    public static final int EditDonateGameSubjectType = 14;
    public static final int QuoteShowType = 17;
    private Button mConfirmButton;
    private Button mCancelButton;
    private DialogData mDialogData;
    /**
     * Becomes true only after the background task in getDrawSomethingDialog has cleared and
     * regenerated the share picture. Until then the share button shows a retry toast instead of
     * uploading.
     */
    boolean isGenerateSharePicOK = false;
    /**
     * Static, so one set is shared by all instances. QuoteDialog's setters write them, and onClick
     * calls them for the quote share, save and info buttons.
     */
    private static QuoteDialog.ShowQuoteCallback mShowQuoteCallback;
    private static QuoteDialog.ShareQuoteCallback mShareQuoteCallback;
    private static QuoteDialog.CollectQuoteCallback mCollectQuoteCallback;
    private GenerateDrawCallback generateDrawCallback;


    /**
     * Read by onCreateDialog for QuoteShowType, so it must hold the quote before that dialog is
     * created. QuoteDialog's constructor also writes back the data it receives.
     */
    public static QuoteCallBack mQuoteCallBack = null;

    /**
     * Set through the setters near the end of the class. onClick calls them directly for the exit
     * and ready buttons, so they must be set before the game-end dialog is shown.
     */
    private ExitCallback exitCallback;
    private NewGameCallback newGameCallback;


    /**
     * Returns early once the fragment has no FragmentManager, and only prints an exception from
     * the base dismiss. This lets late callbacks, such as the donate request's doFinally, call it
     * after the fragment has gone.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * A null manager shows nothing. If the normal show throws, for example after the host's state
     * is saved, it retries with a transaction committed through commitAllowingStateLoss. Both
     * failures are only printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * The type goes into the arguments so it survives fragment recreation. onCreateDialog reads it
     * back.
     */
    public static HoloDialogFragment getInstance(int type) {

        HoloDialogFragment holoDialogFragment = new HoloDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        holoDialogFragment.setArguments(bundle);
        return holoDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The type stored by getInstance. The switch below has no default case.
        int type = getArguments().getInt("type");
        Dialog dialog = null;
        // The alert, progress and share dialogs take their texts and cancelability from mDialogData.
        if (mDialogData != null && type < DrawSomethingDialogType) {
            setCancelable(mDialogData.isCancelable());
        }
        switch (type) {
            // Breaks to the shared wiring after the switch, which hooks both buttons to onClick.
            case AlertDialogType:
                dialog = getAlertDialog(R.layout.alert_dialog_holo);
                break;
            case ProgressDialogType:
                // The progress layout has no buttons, so it returns before the button wiring.
                // mDialogData must be set, because its message is read here.
                dialog = new HoloAlertDialog(getActivity(), R.style.dialog_theme, R.layout.dialog_progress);
                ((TextView) dialog.findViewById(R.id.tv_msg)).setText(mDialogData.getMessage());
                return dialog;
            case ShapeDialogType:
                // The share page wires its own grid and cancel listeners, so it skips the shared
                // wiring.
                return getShapeDialog();
            case FoucusDialogType:
                // One button only, so it returns before the cancel button is wired below.
                dialog = getAlertDialog(R.layout.alert_dialog_holo_no_cancel);
                dialog.findViewById(R.id.dialog_confirm).setOnClickListener(this);
                return dialog;

            case DrawSomethingDialogType:
                // initGameEndView has already wired this dialog's buttons. The dialog is made
                // non-cancelable three times: here, in its own constructor, and through the
                // fragment flag that DialogFragment applies.
                dialog = getDrawSomethingDialog();
                dialog.setCancelable(false);
                return dialog;
            case EditDonateGameSubjectType:
                // Its buttons go to donateClickListener instead of onClick, so it returns here.
                return getEditDonateSubjectDialog();


            case QuoteShowType:
                // Uses the static quote data. It breaks to the shared wiring below, as the alert
                // type does.
                dialog = getQuoteDialog(getActivity(), mQuoteCallBack);
                break;
        }

        // Shared by the alert and quote cases. Both buttons call onClick, which tells them apart
        // by view id.
        mConfirmButton = dialog.findViewById(R.id.dialog_confirm);
        mCancelButton = dialog.findViewById(R.id.dialog_cancel);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        if (dialog instanceof HoloEditDialog) {
            setConfirmButtonUnClick(mConfirmButton);
        }
        return dialog;
    }

    /**
     * 普通提示框: the message, centered when it fits on one line (or left-aligned when asked), and
     * the button texts from mDialogData.
     */
    private Dialog getAlertDialog(int layout) {
        Dialog dialog = new HoloAlertDialog(getActivity(), R.style.dialog_theme, layout);
        TextView messageTextView = dialog.findViewById(R.id.alert_dialog_text);
        messageTextView.setText(mDialogData.getMessage());
        // ALIGN_LEFT forces left alignment; any other value starts centered.
        messageTextView.setGravity(mDialogData.getmMsgAlign() == DialogData.ALIGN_LEFT ? Gravity.LEFT : Gravity.CENTER);
        // The line count is known only once the text is laid out.
        messageTextView.post(() -> {
            if (messageTextView.getLineCount() > 1) {
                messageTextView.setGravity(Gravity.LEFT);
            }
        });
        ((Button) dialog.findViewById(R.id.dialog_confirm)).setText(mDialogData.getmConfirmText());
        // The one-button layout used by FoucusDialogType has no cancel view, so this lookup can be
        // null there.
        Button cancel = dialog.findViewById(R.id.dialog_cancel);
        if (cancel != null) {
            cancel.setText(mDialogData.getmConcleText());
        }
        return dialog;
    }

    /**
     * 分享框: the share page; a tapped platform gets the text of the DialogShapeData, and its
     * SnsPostListener hears the outcome with the share SDK's codes (200 when the share went
     * through).
     */
    private Dialog getShapeDialog() {
        // The cast needs the caller to have passed a DialogShapeData through setDialogData for
        // this type.
        final DialogShapeData data = (DialogShapeData) mDialogData;
        // The adapter and the click handler index the same Platform.values() list, so a grid
        // position maps straight to a platform.
        final List<Platform> platforms = Arrays.asList(Platform.values());
        Dialog dialog = new HoloAlertDialog(getActivity(), R.style.common_dialog, R.layout.dialog_share_page);
        GridView gridView = dialog.findViewById(R.id.share_grid_view);
        gridView.setAdapter(new ShareDialogAdapter(getActivity(), platforms));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener comes from the data, so the caller hears the outcome. The helper's four
            // outcomes become onStart and then one onComplete: 200 on result, 40000 on cancel,
            // 40002 on error, always with null data.
            final SocializeListeners.SnsPostListener listener = data.getSnsPostListener();
            final SHARE_MEDIA media = platforms.get(position).toUMShareMedia();
            ShareHelper.Companion.share(getActivity(), new ShareContent.TextContent(data.getShapeContent()),
                    platforms.get(position), new ShareHelper.Companion.ShareListener() {
                        @Override
                        public void onStart(Platform platform) {
                            listener.onStart();
                        }

                        @Override
                        public void onResult(Platform platform) {
                            listener.onComplete(media, 200, null);
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            listener.onComplete(media, 40000, null);
                        }

                        @Override
                        public void onError(Platform platform, String errorMessage) {
                            listener.onComplete(media, 40002, null);
                        }
                    });
            // Dismisses as soon as the share starts, so the outcome callbacks may run after this
            // fragment is gone. They touch only the listener and the media captured here.
            dismiss();
        });
        // The cancel button closes the page without calling the post listener.
        dialog.findViewById(R.id.share_cancel_btn).setOnClickListener(v -> dismiss());
        return dialog;
    }

    /**
     * 你画我猜提示语
     */
    private Dialog getDrawSomethingDialog() {
        Dialog dialog;
        dialog = new DrawSomethingDialog(getActivity());
        // Fills the scores and avatars and wires the buttons before the picture task starts, so
        // the dialog is usable while generation runs.
        initGameEndView((DrawSomethingDialog) dialog);

        // 清空旧的分享图并生成新的分享图
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Clearing matters because the share click uploads whichever file the folder lists
                // first. A picture left from an earlier game could be picked instead of the new
                // one.
                FileUtils.deleteAllFiles(GameCenter.SHARE_PIC_PATH);
                GuessOperationUtil.getInstance().generateSharePic(getActivity(), mDialogData);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Set only after generation has returned.
                isGenerateSharePicOK = true;
                super.onPostExecute(aVoid);
            }
        }.startExcute();


        // DialogFragment applies its own cancelable flag to the dialog it shows, so the fragment
        // flag is set here as well.
        setCancelable(false);
        return dialog;
    }

    /**
     * this dialog for donating game subject
     */
    private Dialog getEditDonateSubjectDialog() {
        Dialog dialog;
        dialog = new HoloEditDonateDialog(getActivity());

        // Both buttons go to donateClickListener. It reads the title and tips fields, which the
        // watcher below keeps up to date.
        mConfirmButton = dialog.findViewById(R.id.dialog_confirm);
        mCancelButton = dialog.findViewById(R.id.dialog_cancel);
        mCancelButton.setOnClickListener(donateClickListener);
        mConfirmButton.setOnClickListener(donateClickListener);
        final EditText editTitle = dialog.findViewById(R.id.edittext_dialog_title);
        final EditText editTips1 = dialog.findViewById(R.id.edittext_dialog_tips1);
        final EditText editTips2 = dialog.findViewById(R.id.edittext_dialog_tips2);

        // One watcher is shared by all three fields. Any change in one field re-checks and
        // re-stores all three.
        TextWatcher textWatcher = new TextWatcher() {
            String tmpTitle;
            String tmpTips2;
            String tmpTips1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots all three texts before an edit, so a rejected edit can be rolled back
                // to them.
                tmpTitle = editTitle.getText().toString();
                tmpTips1 = editTips1.getText().toString();
                tmpTips2 = editTips2.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = editTitle.getText().toString();
                // If stringFilter returns something different, the text holds characters it drops.
                // The field then reverts to its snapshot with the cursor at the end, or is emptied
                // when the snapshot was empty. For example, if the filter dropped a typed
                // character after "ab", the field goes back to "ab".
                String str = StringUtil.stringFilter(editTitle.getText().toString());


                //过滤一下，如果不对就删掉
                if (!editable.equals(str)) {
                    if (StringUtil.isNotEmpty(tmpTitle)) {
                        // setText re-enters this watcher, which runs the same checks on the
                        // restored text.
                        editTitle.setText(tmpTitle);
                        int position = editTitle.getText().length();
                        editTitle.setSelection(position);
                    } else {
                        editTitle.setText("");
                    }
                }
                // Stores the accepted text where donateClickListener reads it. The two tips fields
                // below follow the same steps.
                title = editTitle.getText().toString();


                String editable1 = editTips1.getText().toString();
                String str1 = StringUtil.stringFilter(editTips1.getText().toString());
                if (!editable1.equals(str1)) {
                    if (StringUtil.isNotEmpty(tmpTips1)) {
                        editTips1.setText(tmpTips1);
                        int position1 = editTips1.getText().length();
                        editTips1.setSelection(position1);
                    } else {
                        editTips1.setText("");
                    }
                }
                tips1 = editTips1.getText().toString();


                String editable2 = editTips2.getText().toString();
                String str2 = StringUtil.stringFilter(editTips2.getText().toString());
                if (!editable2.equals(str2)) {
                    if (StringUtil.isNotEmpty(tmpTips2)) {
                        editTips2.setText(tmpTips2);
                        int position2 = editTips2.getText().length();
                        editTips2.setSelection(position2);
                    } else {
                        editTips2.setText("");
                    }
                }
                tips2 = editTips2.getText().toString();

            }
        };

        // The same watcher instance is attached to every field, which is why it checks all of them
        // on each change.
        editTitle.addTextChangedListener(textWatcher);
        editTips1.addTextChangedListener(textWatcher);
        editTips2.addTextChangedListener(textWatcher);


        return dialog;
    }


    int status;

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * 添加输入框文本改变监听，判断输入框输入内容，动态修改按钮状态
     */
    private void addEditTextChangeListener(EditText editText, final Button confirmButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() <= 0) {
                    setConfirmButtonUnClick(confirmButton);
                } else {
                    if (!confirmButton.isClickable()) {
                        setConfirmButtonClick(confirmButton);
                    }
                }
            }
        });
    }

    /**
     * Greys the text and blocks clicks. setConfirmButtonClick only restores clickability and
     * leaves the text color as set here.
     */
    private void setConfirmButtonUnClick(Button confirmButton) {
        confirmButton.setClickable(false);
        confirmButton.setTextColor(getActivity().getResources().getColor(R.color.dialog_unclick_text));
    }

    private void setConfirmButtonClick(Button confirmButton) {
        confirmButton.setClickable(true);
    }


    /**
     * Must be called before show for every type except the quote dialog, because onCreateDialog
     * and the builders read mDialogData directly. It is a plain field, not stored in the
     * arguments, so a recreated fragment does not have it.
     */
    public void setDialogData(DialogData dialogData) {
        mDialogData = dialogData;
    }


    /**
     * 获取编辑框内容
     */
    public String getEditMessage() {
        // Needs the dialog to exist, so it is meant for click time. It returns null when the
        // current layout has no content field.
        EditText editText = getDialog().findViewById(R.id.edittext_dialog_content);
        if (editText != null) {
            return editText.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * 获取编辑框内容
     */
    public List<String> getEditMsgList() {
        // Returns the two address inputs as a two-item list, first input then second, only when
        // both fields exist. Otherwise it returns null, as it does for every layout without them.
        EditText editKiwi = getDialog().findViewById(R.id.kiwi_addr_input);
        EditText editSeal = getDialog().findViewById(R.id.seal_addr_input);
        if (editKiwi != null && editSeal != null) {
            List<String> list = new ArrayList<>();
            list.add(editKiwi.getText().toString());
            list.add(editSeal.getText().toString());
            return list;
        } else {
            return null;
        }
    }

    //捐赠游戏相关信息
    View.OnClickListener donateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    dismiss();
                    break;
                case R.id.dialog_confirm:

                    // All three fields must be non-empty. Otherwise the tap does nothing and the
                    // dialog stays open.
                    boolean isNull = true;
                    if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(tips1) && !StringUtil.isEmpty(tips2)) {
                        isNull = false;
                    }

                    if (isNull) return;

                    // Default submitter name. A non-null prefix replaces it, joined to the suffix
                    // with GlobalInfo.PreSuffPoint when a suffix exists; prefix "A" with an empty
                    // suffix gives "A".
                    String realUserName = "恋爱记用户";
                    AiyaUser aiyaUser = App.getInstance().getApplicationComponent().currentAiyaUser().getUser();
                    if (aiyaUser != null) {
                        String pre = aiyaUser.getPre();
                        String suf = aiyaUser.getSuf();
                        if (pre != null) {
                            if (TextUtils.isEmpty(suf)) {
                                realUserName = pre;
                            } else {
                                realUserName = pre + GlobalInfo.PreSuffPoint + suf;
                            }
                        }
                    }
                    GuessGameWordBody guessGameWordBody = new GuessGameWordBody();
                    guessGameWordBody.setName(title);
                    guessGameWordBody.setTip1(tips1);
                    guessGameWordBody.setTip2(tips2);
                    guessGameWordBody.setUsername(realUserName);


                    // The request is added to getDisposables. doFinally dismisses the dialog after
                    // either success or error.
                    getDisposables().add(App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                            .postGuessGameWords(guessGameWordBody)
                            .compose(Transformers.applyAPIHandlers())
                            .doFinally(() -> HoloDialogFragment.this.dismiss())
                            .subscribe(body -> {
                                // On success, it sends an analytics event tagged by gender (1 is
                                // 男, any other value 女, no stored user 男) and then shows a
                                // confirmation dialog.
                                UserType user = App.getInstance().getPreferences().getUserInfo();
                                HashMap m = new HashMap<String, String>();
                                if (user != null) {
                                    if (user.getGender() == 1) {
                                        m.put("sex", "男");
                                    } else {
                                        m.put("sex", "女");
                                    }
                                } else {
                                    m.put("sex", "男");
                                }

                                //6_你画我猜：投稿
                                MobclickAgent.onEvent(App.getInstance(), "6_chat_guess_contribution", m);

                                new MaterialDialog.Builder(getActivity()).title("提交成功！")
                                        .content("感谢您为恋爱记添砖加瓦")
                                        .positiveText("确定")
                                        .onPositive((dialog, which) -> {
                                            // The confirmation's OK button reloads the first page
                                            // only when the host is a GameDonateActivity.
                                            if (getActivity() instanceof GameDonateActivity) {
                                                ((GameDonateActivity) getActivity()).reloadFirstPage();
                                            }
                                        }).show();
                            }, throwable -> {
                            }));
                    break;
            }
        }
    };

    /**
     * Latest accepted texts from the donate fields, written by that dialog's text watcher and
     * checked on confirm.
     */
    String title;
    String tips1;
    String tips2;

    @Override
    public void onClick(View v) {

        // Read once for the analytics branches below. In each of them a null user counts as 男.
        UserType user = App.getInstance().getPreferences().getUserInfo();
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // Cancel reports to the negative listener, if one is set, and then dismisses in
                // every case.
                if (mDialogData.getDialogOnNegativeClick() != null) {
                    mDialogData.getDialogOnNegativeClick().onNegativeClick(this);
                }
                dismiss();
                break;
            case R.id.dialog_confirm:
                // Confirm does not dismiss here; the listeners receive this fragment and decide.
                // The info listener runs first, with texts gathered at click time, which are null
                // when the layout lacks those fields.
                if (mDialogData.getDialogOnPositiveInfoClick() != null) {
                    DialogCallBack dialogCallBack = new DialogCallBack();
                    dialogCallBack.setMsg(getEditMessage());
                    dialogCallBack.setMsgList(getEditMsgList());

                    mDialogData.getDialogOnPositiveInfoClick().onPositiveClick(this, dialogCallBack);
                }

                if (mDialogData.getmDialogOnPositiveClick() != null) {
                    mDialogData.getmDialogOnPositiveClick().onPositiveClick(this);
                }
                break;

            case R.id.share_draw_something:

                File file = new File(GameCenter.SHARE_PIC_PATH);
                String[] sharPicNames = file.list();
                // The share picture must be fully generated, and the folder must hold it.
                if (!isGenerateSharePicOK || sharPicNames == null || sharPicNames.length == 0) {
                    ToastHelper.showToast("网络不佳请重试");
                    return;
                }
                // Uses the first listed name, relying on the folder having been cleared before
                // generation. SHARE_PIC_PATH must end with a separator, because the name is
                // appended directly.
                String imagePath = GameCenter.SHARE_PIC_PATH + sharPicNames[0];

                // After the upload, the key passed to the consumer becomes image content shared to
                // all platforms. The analytics event below is sent right away, not after the
                // upload.
                UploadHelper.INSTANCE.upload(getActivity(), imagePath, new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        ShareContent.ImageContent picture = new ShareContent.ImageContent(key);
                        ShareHelper.share(getActivity(), picture, Platform.allPlatforms());
                    }
                });

                HashMap m = new HashMap<String, String>();
                if (user != null) {
                    if (user.getGender() == 1) {
                        m.put("clickshare", "男");
                    } else {
                        m.put("clickshare", "女");
                    }
                } else {
                    m.put("clickshare", "男");
                }
                //4_你画我猜-点击分享-点击分享
                MobclickAgent.onEvent(getActivity(), "4_chat_guess_end", m);

                break;
            case R.id.ready_to_draw:
                // Starts a new round through the host and closes this dialog. Exit, below, leaves
                // closing to the host.
                newGameCallback.onNewGameCallback();
                dismiss();
                break;
            case R.id.exit_draw_something:
                exitCallback.onExitCallback();
                break;
            case R.id.generate_note:
                // Taps are ignored while GuessOperationUtil.isFastClick reports true.
                if (GuessOperationUtil.isFastClick()) {
                    return;
                }
                generateDrawCallback.onGenerateGameCallback(v);
                break;

            case R.id.quote_generate:
                // The link is the maker's host plus the CUSQuote path, opened through UrlHelper
                // with the application context.
                ExternalLinkMaker maker
                        = new ExternalLinkMaker(
                        LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther);

                String relativeUrl = maker.getEnvHost() + LoveNoteApiClient.CUSQuote;
                new UrlHelper().jumpActivity(relativeUrl,App.getInstance());
                break;

            case R.id.quote_share:
                // Calls the static callback last set through QuoteDialog.setShareQuoteCallback.
                mShareQuoteCallback.onShareQuoteCallback();
                break;
            case R.id.quote_save:
                HashMap m0 = new HashMap<String, String>();
                if (user != null) {
                    if (user.getGender() == 1) {
                        m0.put("sex", "男");
                    } else {
                        m0.put("sex", "女");
                    }
                } else {
                    m0.put("sex", "男");
                }

                //6_e时库-点击收藏
                MobclickAgent.onEvent(App.getInstance(), "6_dailysentence_click_collection", m0);
                // Runs after the analytics event and calls the static collect callback.
                mCollectQuoteCallback.onCollectQuoteCallback();
                break;
            case R.id.quote_info:
                HashMap m1 = new HashMap<String, String>();
                if (user != null) {
                    if (user.getGender() == 1) {
                        m1.put("sex", "男");
                    } else {
                        m1.put("sex", "女");
                    }
                } else {
                    m1.put("sex", "男");
                }

                //6_查看e时库-查看以往内容
                MobclickAgent.onEvent(App.getInstance(), "6_dailysentence_click_history", m1);
                mShowQuoteCallback.onShowQuoteCallback();

                break;
            case R.id.donate:
                // Opens a donate dialog (type 14) in the activity's fragment manager. The game-end
                // dialog stays open underneath.
                HoloDialogFragment.getInstance(14).
                        show(getActivity().getSupportFragmentManager(), "donate");
                break;
        }
    }

    /**
     * Reuses DialogData's fields for the game results. Title holds the user's correct count,
     * message the partner's, cancel text the tacit index, and confirm text the proportion. The
     * proportion gets a percent sign, so confirm text "80" shows as "80%".
     */
    public void initGameEndView(DrawSomethingDialog dialog) {
        ImageView selfIcon = dialog.findViewById(R.id.iv_userhead);
        ImageView otherIcon = dialog.findViewById(R.id.iv_otherhead);
        TextView userGuessed = dialog.findViewById(R.id.my_guessed);
        TextView otherGuessed = dialog.findViewById(R.id.other_guessed);
        TextView silent = dialog.findViewById(R.id.tacit_index);
        TextView silentPro = dialog.findViewById(R.id.tacit_proportion);
        final Button exit = dialog.findViewById(R.id.exit_draw_something);
        final Button friendPrepared = dialog.findViewById(R.id.ready_to_draw);
        ImageButton share = dialog.findViewById(R.id.share_draw_something);
        ImageButton generate = dialog.findViewById(R.id.generate_note);
        ImageButton donate = dialog.findViewById(R.id.donate);
        final TextView taPrepared = dialog.findViewById(R.id.ta_prepared);
        final TextView taExit = dialog.findViewById(R.id.ta_exit);

        AppPreferences preferences = App.getInstance().getPreferences();

        String selfGuessed = mDialogData.getTitle();
        String otherGuess = mDialogData.getMessage();
        String silentIndex = mDialogData.getmConcleText();
        String silentProportion = mDialogData.getmConfirmText();

        Timber.d("myGuessNum %s", selfGuessed);
        Timber.d("otherGuessRight %s", otherGuess);

        userGuessed.setText(selfGuessed);
        otherGuessed.setText(otherGuess);
        silent.setText(silentIndex);
        silentPro.setText(silentProportion + "%");

        // The two index texts take one color when the stored gender is 1 and another for any other
        // value.
        if (preferences.userGender() == 1) {
            silent.setTextColor(-10628353);
            silentPro.setTextColor(-10628353);
        } else {
            silent.setTextColor(-20795);
            silentPro.setTextColor(-20795);
        }


        String selfHeadUrl = preferences.userAvatarUrl();
        int selfDefault = preferences.userDefaultHead();
        // A non-empty avatar URL loads with the default head as its placeholder. Without a URL,
        // the default head is set directly. The partner's avatar follows the same rule.
        if (StringUtil.isNotEmpty(selfHeadUrl)) {
            LovenoteImageLoader.loadImage(getActivity(), selfHeadUrl, selfIcon)
                    .placeholderResId(selfDefault)
                    .load();
        } else {
            selfIcon.setImageResource(selfDefault);
        }

        String otherHeadUrl = preferences.otherAvatarUrl();
        int otherDefault = preferences.otherDefaultHead();
        if (StringUtil.isNotEmpty(otherHeadUrl)) {
            LovenoteImageLoader.loadImage(getActivity(), otherHeadUrl, otherIcon)
                    .placeholderResId(otherDefault)
                    .load();
        } else {
            otherIcon.setImageResource(otherDefault);
        }

        // All five game buttons call onClick, which tells them apart by id.
        share.setOnClickListener(this);
        generate.setOnClickListener(this);
        exit.setOnClickListener(this);
        friendPrepared.setOnClickListener(this);
        donate.setOnClickListener(this);


        // Registers with GameCenter so the partner's commands update this dialog's labels while it
        // is open.
        GameCenter.getInstance().setOnFragmentInGameCMDListener(new GameCenter.OnFragmentInGameCMDListener() {
            @Override
            public void OnReceiveInGameCMD(int messageType, String data) {
                // 11: 对方已准备；99: 对方已离开
                if (messageType == 11) {
                    taExit.setVisibility(View.INVISIBLE);
                    taPrepared.setVisibility(View.VISIBLE);
                } else if (messageType == 99) {
                    // When the partner leaves, the ready label is hidden and the ready button is
                    // greyed and blocked. Nothing in this code makes it clickable again.
                    taPrepared.setVisibility(View.INVISIBLE);
                    taExit.setVisibility(View.VISIBLE);
                    friendPrepared.setBackgroundResource(R.drawable.round_corner_grey_btn);
                    friendPrepared.setClickable(false);
                }
            }
        });
    }

    /**
     * 获取引用dialog
     *
     * @return QuoteDialog
     */
    public QuoteDialog getQuoteDialog(final Context context, final QuoteCallBack quoteCallBack) {

        // The constructor also writes quoteCallBack into the static mQuoteCallBack.
        final QuoteDialog quoteDialog = new QuoteDialog(context, quoteCallBack);

        ImageView quoteImage = quoteDialog.findViewById(R.id.quote_img);
        ImageView quoteShare = quoteDialog.findViewById(R.id.quote_share);
        ImageView quoteSave = quoteDialog.findViewById(R.id.quote_save);
        ImageView quoteInfo = quoteDialog.findViewById(R.id.quote_info);
        ImageView quoteGenerate = quoteDialog.findViewById(R.id.quote_generate);

        // A fixed image-processing query is appended to the image URL, so the URL must not carry a
        // query of its own.
        LovenoteImageLoader.loadImage(context, quoteCallBack.getImage_url() + "?imageView2/2/w/720/format/webp", quoteImage).load();

        // is_favorite 1 shows the collected icon; any other value shows the normal one.
        if (quoteCallBack.getIs_favorite() == 1) {
            quoteSave.setImageResource(R.drawable.daily_btn_collection_down);
        } else {
            quoteSave.setImageResource(R.drawable.daily_btn_collection_normal);
        }

        // Kept on the dialog so whoever holds it can reach the save icon through getQuoteSave.
        quoteDialog.setQuoteSave(quoteSave);

        // These four buttons go to onClick, which calls the static quote callbacks or opens the
        // quote link.
        quoteShare.setOnClickListener(this);
        quoteSave.setOnClickListener(this);
        quoteInfo.setOnClickListener(this);
        quoteGenerate.setOnClickListener(this);

        // Tapping the picture opens the quote's own URL with the given context.
        quoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UrlHelper().jumpActivity(quoteCallBack.getUrl(),context);
            }
        });


        // Unlike the other types, both the fragment and the dialog are cancelable here, including
        // by touching outside.
        setCancelable(true);
        quoteDialog.setCancelable(true);
        quoteDialog.setCanceledOnTouchOutside(true);

        return quoteDialog;
    }


    /**
     * Dialog for the game-end layout. It is centered, sized to its content, and not cancelable.
     */
    static class DrawSomethingDialog extends Dialog {


        public DrawSomethingDialog(Context context) {
            super(context, R.style.dialog_theme);

            setContentView(R.layout.draw_something_finish);

            Window dialogWindow = this.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            /*修改dialog 弹出位置*/
            dialogWindow.setGravity(Gravity.CENTER);

            /**
             * 设置为自适应
             */
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);

            setCancelable(false);
        }

    }

    /**
     * Host hooks for the game-end buttons. Generate receives the tapped view; exit and new game
     * take no arguments.
     */
    public interface GenerateDrawCallback {
        void onGenerateGameCallback(View generateView);
    }

    public interface ExitCallback {
        void onExitCallback();
    }

    public interface NewGameCallback {
        void onNewGameCallback();
    }

    public void setGenerateDrawCallback(GenerateDrawCallback generateDrawCallback) {
        this.generateDrawCallback = generateDrawCallback;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setNewGameCallback(NewGameCallback newGameCallback) {
        this.newGameCallback = newGameCallback;
    }

    /**
     * Dialog for the quote layout. Each callback setter writes both its own field and the
     * fragment's static field that onClick calls, so the last call made on any QuoteDialog wins.
     */
    public static class QuoteDialog extends Dialog {


        ImageView quoteSave;
        public QuoteDialog.ShowQuoteCallback showQuoteCallback;
        public QuoteDialog.CollectQuoteCallback collectQuoteCallback;
        public QuoteDialog.ShareQuoteCallback shareQuoteCallback;


        public ImageView getQuoteSave() {
            return quoteSave;
        }

        public void setQuoteSave(ImageView quoteSave) {
            this.quoteSave = quoteSave;
        }

        public void setShowQuoteCallback(QuoteDialog.ShowQuoteCallback showQuoteCallback) {
            this.showQuoteCallback = showQuoteCallback;
            mShowQuoteCallback = showQuoteCallback;
        }

        public void setCollectQuoteCallback(QuoteDialog.CollectQuoteCallback collectQuoteCallback) {
            this.collectQuoteCallback = collectQuoteCallback;
            mCollectQuoteCallback = collectQuoteCallback;
        }

        public void setShareQuoteCallback(QuoteDialog.ShareQuoteCallback shareQuoteCallback) {
            this.shareQuoteCallback = shareQuoteCallback;
            mShareQuoteCallback = shareQuoteCallback;
        }

        public QuoteDialog(Context context, QuoteCallBack quoteCallBack) {
            super(context, R.style.dialog_theme);
            mQuoteCallBack = quoteCallBack;
            setContentView(R.layout.dialog_quote_show);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);

            // Each construction counts as one display and sends two analytics events.
            MobclickAgent.onEvent(context, "4_today_quote_show");  //e时库弹窗出现
            MobclickAgent.onEvent(context, "5_today_quote_show");  //e时库弹窗出现
        }


        /**
         * Host hooks that onClick calls, through the static fields, for the save, share and info
         * buttons.
         */
        public interface CollectQuoteCallback {
            void onCollectQuoteCallback();
        }

        public interface ShareQuoteCallback {
            void onShareQuoteCallback();
        }

        public interface ShowQuoteCallback {
            void onShowQuoteCallback();

        }

    }

    /**
     * Centered dialog over an edit-text layout. The shorter constructors fill in the default theme
     * and layout.
     */
    static class HoloEditDialog extends Dialog {
        public HoloEditDialog(Context context) {
            this(context, R.style.dialog_theme);
        }

        public HoloEditDialog(Context context, int theme) {
            this(context, theme, R.layout.edittext_dialog_holo);
        }

        public HoloEditDialog(Context context, int theme, int resId) {
            super(context, theme);
            setContentView(resId);
            final Window dialogWindow = this.getWindow();
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 普通提示框
     */
    static class HoloAlertDialog extends Dialog {
        /**
         * Sets the given layout and centers the window. The alert, one-button, progress and share
         * types all build on it.
         */
        public HoloAlertDialog(Context context, int theme, int layout) {
            super(context, theme);
            setContentView(layout);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * 捐赠游戏主题对话框
     */
    static class HoloEditDonateDialog extends Dialog {
        /**
         * Defaults to the dialog theme and the donate layout, whose field and button ids
         * getEditDonateSubjectDialog looks up.
         */
        public HoloEditDonateDialog(Context context) {
            this(context, R.style.dialog_theme);
        }

        public HoloEditDonateDialog(Context context, int theme) {
            this(context, theme, R.layout.edittext_donate_dialog);
        }

        public HoloEditDonateDialog(Context context, int theme, int resId) {
            super(context, theme);
            setContentView(resId);
            final Window dialogWindow = this.getWindow();
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

}
