/*
 * Builds and hosts three kinds of game dialog in one DialogFragment, chosen by the integer type
 * passed to newInstance and read back in onCreateDialog: a donate form that submits a guessing
 * word with two tips, a non-cancelable draw-something result screen, and a daily quote card.
 * Callers configure the fragment through setters (the DialogConfig callback and the click, exit
 * and ready listeners) before it is shown. The quote dialog's setters copy their listeners into
 * static fields, and the fragment's shared onClick switch reads those fields. The donate form's
 * buttons use a separate buttonListener, which posts the word and dismisses the fragment when the
 * request ends.
 */
package com.dratevan.dev.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseAsyncTask;
import com.dratevan.dev.core.ImageCompressor;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.GuessGameWordBody;
import com.dratevan.dev.net.callback.QuoteCallBack;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxSchedulers2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * DialogFragment with TextView, EditText, two Button
 */
public class GameDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Type ids stored under the "type" argument by newInstance and matched by the switch in
     * onCreateDialog.
     */
    public static final int TYPE_DRAW_SOMETHING = 12;
    public static final int TYPE_DONATE = 14;
    public static final int TYPE_QUOTE = 17;
    /**
     * title, tip1 and tip2 hold the donate form's current field texts. The donate TextWatcher
     * rewrites all three after any edit, and the confirm handler requires each of them to be
     * non-empty.
     */
    String title;
    String tip1;
    String tip2;
    /**
     * Set to true on the main thread once the draw-something background task has finished.
     */
    boolean finished = false;
    int mode;
    private ReadyListener readyListener;
    private ExitListener exitListener;
    private Button confirmButton, cancelButton;
    private ClickListener clickListener;
    /**
     * Source of the cancel, confirm and show listeners used by onClick, and of the four texts
     * shown on the draw-something result screen. onClick reads it without a null check on the
     * cancel and confirm paths, so setCallback must be called before those buttons can be pressed.
     */
    private DialogConfig callback;

    /*dismiss报错时手动捕获异常*/
    @Override
    public void dismiss() {
        // With no FragmentManager the fragment is not attached, so there is nothing to remove. Any
        // exception thrown by super.dismiss is printed instead of propagated.
        if (getFragmentManager()==null){
            return;
        }
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If super.show throws, the fragment is added through a transaction committed with
        // commitAllowingStateLoss. That commit is permitted after the host has saved its state, at
        // the cost of the add being lost if that saved state is later restored.
        if (manager==null){
            return;
        }
        //show失败时改用commitAllowingStateLoss添加
        try {
            super.show(manager, tag);
        }catch (Exception e){
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }catch (Exception e2){
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Create a new instance of GameDialogFragment, providing type as an
     * argument.
     */
    public static GameDialogFragment newInstance(int title) {
        // The int parameter is a dialog type, not a title. onCreateDialog calls getArguments()
        // without a null check, so instances must be created here for the argument bundle to
        // exist.
        GameDialogFragment f = new GameDialogFragment();

        Bundle args = new Bundle();
        args.putInt("type", title);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Donate and draw-something return straight from their cases. Only the quote case falls
        // through to the shared confirm/cancel wiring below, which routes both buttons to this
        // fragment's onClick.
        int title = getArguments().getInt("type");
        Dialog dialog = null;
        switch (title){
            case TYPE_DONATE:
                return createDonateDialog();
            case TYPE_DRAW_SOMETHING:
                 dialog = createDrawSomethingDialog();
                // The draw-something screen blocks the back key and outside taps. It is left only
                // through its exit or ready buttons.
                dialog.setCancelable(false);
                return dialog;
            case TYPE_QUOTE:
                dialog = createQuoteDialog(getActivity(), quoteCallBack);
                break;
        }

        confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
        cancelButton  = (Button) dialog.findViewById(R.id.dialog_cancel);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Edit text dialog starts with confirm disabled
        if (dialog instanceof EditTextDialog) {
            disableButton(confirmButton);
        }
        return dialog;
    }

    /**
     * Static, so it is shared by every instance. onCreateDialog passes its current value to the
     * QuoteDialog, so a caller must assign it before the quote fragment builds its dialog. The
     * QuoteDialog constructor writes back the same value it receives.
     */
    public static QuoteCallBack quoteCallBack;

    /**
     * Quote card dialog. Its four listener setters also store the listener into a static field of
     * the outer class, because the card's buttons are wired to the fragment's onClick rather than
     * to this dialog.
     */
    public static class QuoteDialog extends Dialog {

        public WxListener wxListener;
        public DismissListener dismissListener;
        public FinishListener finishListener;
        public ShareListener shareListener;

        /**
         * Holds the save (collection) icon view, assigned by createQuoteDialog, so a caller can
         * swap its drawable after the favourite state changes.
         */
        ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Stored into the static field wxListener, which onClick fires for the quote_wx button.
         */
        public void setDismissListener(DismissListener dismissListener) {
            this.dismissListener=dismissListener;
            GameDialogFragment.wxListener = dismissListener;
        }

        /**
         * Stored into the static field historyListener, which onClick fires for the quote_info
         * button.
         */
        public void setWxListener(WxListener wxListener) {
            this.wxListener=wxListener;
            GameDialogFragment.historyListener = wxListener;
        }

        /**
         * Stored into the static field saveListener, which onClick fires for the quote_save button
         * after tracking the click.
         */
        public void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
            GameDialogFragment.saveListener = finishListener;
        }

        /**
         * Stored into the static field shareListener, which onClick fires for the quote_share
         * button.
         */
        public void setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            GameDialogFragment.shareListener = shareListener;
        }

        public QuoteDialog(Context context, QuoteCallBack quote) {
            super(context, R.style.dialog_theme);
            // Writes the given callback into the outer static quoteCallBack, so the most recently
            // constructed card's callback is the one kept.
            quoteCallBack = quote;
            this.setContentView(R.layout.dialog_quote_show);
            this.getWindow().setGravity(Gravity.CENTER);
            // Both display events are tracked every time a card is constructed, before any of its
            // listeners are set.
            EventTracker.INSTANCE.track("4_today_quote_show");
            EventTracker.INSTANCE.track("5_today_quote_show");


        }

        public interface WxListener {
            void onAction();
        }
        public interface DismissListener {
            void onAction();
        }
        public interface FinishListener {
            void onAction();
        }

        public interface ShareListener {
            void onAction();
        }


    }

    /**
     * Static, so these outlive any single dialog and are overwritten by the next QuoteDialog whose
     * setters are called. onClick reads them without null checks, so the matching setter must have
     * run before its button is pressed.
     */
    private static QuoteDialog.FinishListener saveListener;
    private static QuoteDialog.DismissListener wxListener;
    private static QuoteDialog.WxListener historyListener;
    private static QuoteDialog.ShareListener shareListener;

    /**
     * Loads the quote image, picks the save icon from the favourite flag, and wires the share,
     * save, info, wx and generate buttons to this fragment's onClick. The image itself gets its
     * own listener that opens the quote's URL.
     */
    public QuoteDialog createQuoteDialog(Context context, QuoteCallBack quote){
        QuoteDialog dialog = new QuoteDialog(context, quote);

        ImageView quote_img = (ImageView) dialog.findViewById(R.id.quote_img);
        ImageView share = (ImageView) dialog.findViewById(R.id.quote_share);
        ImageView save = (ImageView) dialog.findViewById(R.id.quote_save);
        ImageView info = (ImageView) dialog.findViewById(R.id.quote_info);
        ImageView wx = (ImageView) dialog.findViewById(R.id.quote_wx);
        ImageView generate = (ImageView) dialog.findViewById(R.id.quote_generate);

        // A fixed processing query is appended to the image URL before loading. The quote's image
        // URL is expected to carry no query of its own.
        ImageLoader.load(context, quote.getImage_url() + "?imageView2/2/w/720/format/webp", quote_img).start();
        // A flag value of exactly 1 shows the "collected" icon. Any other value, including 0,
        // shows the normal icon.
        if (quote.getIs_favorite()==1){
            save.setImageResource(R.drawable.daily_btn_collection_down);
        }else {
            save.setImageResource(R.drawable.daily_btn_collection_normal);
        }

        dialog.setImageView(save);

        share.setOnClickListener(this);
        save.setOnClickListener(this);
        info.setOnClickListener(this);
        wx.setOnClickListener(this);
        generate.setOnClickListener(this);
        quote_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlUtils urlUtils = new UrlUtils();
                urlUtils.openUrl(quote.getUrl(), context);
            }
        });
        // Both calls are needed: DialogFragment applies its own cancelable setting to the dialog
        // it hosts, so setting only the dialog would be overwritten.
        setCancelable(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return  dialog;
    }


    /**
     * Centered dialog that uses the edittext_dialog_holo layout unless a layout is passed. The
     * one- and two-argument constructors supply the default theme and layout.
     */
    static class EditTextDialog extends Dialog {

        public EditTextDialog(Context context) {
            this(context, R.style.dialog_theme);
        }

        public EditTextDialog(Context context, int theme) {
            this(context, theme, R.layout.edittext_dialog_holo);
        }

        public EditTextDialog(Context context, int theme, int resID) {
            super(context, theme);

            setContentView(resID);
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Same construction as EditTextDialog but with the donate form layout. createDonateDialog
     * looks up the confirm/cancel buttons and the three edit fields in that layout.
     */
    static class DonateEditDialog extends Dialog {

        public DonateEditDialog(Context context) {
            this(context, R.style.dialog_theme);
        }

        public DonateEditDialog(Context context, int theme) {
            this(context, theme, R.layout.edittext_donate_dialog);
        }

        public DonateEditDialog(Context context, int theme, int resID) {
            super(context, theme);

            setContentView(resID);
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Result screen after a draw-something round, sized to its content and centered. It is
     * non-cancelable here, and the fragment also marks itself non-cancelable.
     */
    static class DrawFinishDialog extends Dialog{

        //Draw something dialog
        public DrawFinishDialog(Context context) {
            super(context, R.style.dialog_theme);
            setContentView(R.layout.draw_something_finish);
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            setCancelable(false);
        }
    }

    /**
     * Builds the views first, then starts a background task. That task empties the share directory
     * before asking GuessGameManager to show the result with the current callback. Clearing first
     * means the share button, which shares the first file listed there, only sees files written
     * after this point.
     */
    private Dialog createDrawSomethingDialog(){
        DrawFinishDialog dialog = new DrawFinishDialog(
                getActivity());
        setupDrawSomethingView(dialog);

        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                FileUtils.deleteAllFiles(GuessManager.shareDir.getPath());
                GuessGameManager.getInstance().showResult(getActivity(),callback);
                return null;
            }

            @Override
            protected void onPostExecute(Object aVoid) {
                // onPostExecute runs on the main thread, so the finished flag is set there rather
                // than inside doInBackground.
                finished = true;
                super.onPostExecute(aVoid);
            }
        }.startExecute();
        setCancelable(false);
        return dialog;
    }

    /**
     * Donate form: the confirm and cancel buttons go to buttonListener instead of onClick. One
     * TextWatcher is shared by all three fields and keeps the title, tip1 and tip2 fields updated.
     */
    private Dialog createDonateDialog() {

        DonateEditDialog dialog = new DonateEditDialog(
                getActivity());

        confirmButton = (Button) dialog.findViewById(R.id.dialog_confirm);
        cancelButton  = (Button) dialog.findViewById(R.id.dialog_cancel);

        cancelButton.setOnClickListener(buttonListener);
        confirmButton.setOnClickListener(buttonListener);

        EditText titleEdit = (EditText) dialog.findViewById(R.id.edittext_dialog_title);
        EditText tips1Edit = (EditText) dialog.findViewById(R.id.edittext_dialog_tips1);
        EditText tips2Edit = (EditText) dialog.findViewById(R.id.edittext_dialog_tips2);

        // One watcher serves all three fields, so each callback rechecks every field, not only the
        // one being edited.
        TextWatcher watcher = new TextWatcher() {

            String lastTitle;
            String lastTip1;
            String lastTip2;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshots all three texts before every change, so that afterTextChanged can roll
                // a field back to its last accepted value.
                lastTitle = titleEdit.getText().toString();
                lastTip1 = tips1Edit.getText().toString();
                lastTip2 = tips2Edit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editTitle = titleEdit.getText().toString();
                String stringTitle = StringUtil.stringFilter(editTitle);
                // When StringUtil.stringFilter changes the text, the edit contained rejected
                // input. The field is then restored to the snapshot with the cursor at its end, or
                // cleared when the snapshot was empty. For example, if the title was "ab" and the
                // edit makes the filter return something other than the new text, the field goes
                // back to "ab".
                if (!editTitle.equals(stringTitle)) {
                    if (StringUtil.isNotEmpty(lastTitle)) {
                        // setText re-enters this same watcher, so the nested pass retakes the
                        // snapshots and rechecks every field before this call returns.
                        titleEdit.setText(lastTitle);
                        int selection = titleEdit
                                .getText()
                                .length();
                        titleEdit.setSelection(selection);
                    } else {
                        titleEdit.setText("");
                    }
                }
                // The stored value is read after any rollback, so it always matches what the field
                // now shows.
                title = titleEdit.getText().toString();

                String editTip1 = tips1Edit.getText().toString();
                String stringTip1 = StringUtil.stringFilter(editTip1);
                if (!editTip1.equals(stringTip1)) {
                    if (StringUtil.isNotEmpty(lastTip1)) {
                        tips1Edit.setText(lastTip1);
                        int selection = tips1Edit
                                .getText()
                                .length();
                        tips1Edit.setSelection(selection);
                    } else {
                        tips1Edit.setText("");
                    }
                }
                tip1 = tips1Edit.getText().toString();


                String editTip2 = tips2Edit.getText().toString();
                String stringTip2 = StringUtil.stringFilter(editTip2);
                if (!editTip2.equals(stringTip2)) {
                    if (StringUtil.isNotEmpty(lastTip2)) {
                        tips2Edit.setText(lastTip2);
                        int selection = tips2Edit
                                .getText()
                                .length();
                        tips2Edit.setSelection(selection);
                    } else {
                        tips2Edit.setText("");
                    }
                }
                tip2 = tips2Edit.getText().toString();

            }
        };
        titleEdit.addTextChangedListener(watcher);
        tips1Edit.addTextChangedListener(watcher);
        tips2Edit.addTextChangedListener(watcher);

        return dialog;
    }

    /**
     * Handles the donate form's two buttons. Cancel only dismisses. Confirm posts the word with
     * its tips, and the fragment is dismissed when the request finishes, whether it succeeds or
     * fails.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    dismiss();
                    break;
                case R.id.dialog_confirm:
                    // Nothing happens until all three fields are non-empty. The dialog stays open
                    // with no message.
                    boolean isNotEmpty = !StringUtil.isEmpty(title)&&!StringUtil.isEmpty(tip1)&&!StringUtil.isEmpty(tip2);
                    if (!isNotEmpty) {
                        return;
                    }
                    // Fixed default display name, replaced when the current user has a prefix.
                    String username = "恋爱记用户";
                    AiyaUser user = App.getInstance().getAppComponent().currentAiyaUser().getUser();
                    if (user != null) {
                        // With a prefix and an empty suffix the name is just the prefix. With
                        // both, it is prefix + GlobalInfo.PreSuffPoint + suffix, e.g. "A" and "B"
                        // give "A", the separator, then "B". A null prefix keeps the default even
                        // when a suffix exists.
                        String pre = user.getPre();
                        String suf = user.getSuf();
                        if (pre != null) {
                            if (TextUtils.isEmpty(suf)) {
                                username = pre;
                            } else {
                                username = pre + GlobalInfo.PreSuffPoint + suf;
                            }
                        }
                    }
                    GuessGameWordBody body = new GuessGameWordBody();
                    body.setName(title);
                    body.setTip1(tip1);
                    body.setTip2(tip2);
                    body.setUsername(username);
                    // Kept in the base class's disposables, which are disposed when the fragment
                    // is destroyed.
                    getDisposables().add(App.getInstance()
                            .getAppComponent()
                            .loveNoteApiServiceV2()
                            .postGuessGameWords(body)
                            .compose(RxSchedulers2.ioToMain())
                            .doFinally(() -> dismissDialog())
                            .subscribe(type -> {
                                        // Runs on the main thread because of ioToMain, after
                                        // doFinally is registered, so the fragment may already be
                                        // dismissing while the success message is shown.
                                        onSubmitSuccess(type);
                                    },
                                    throwable -> {
                                        // Errors are delivered here so the subscription does not
                                        // raise an unhandled error. Nothing else is done with
                                        // them.
                                        onSubmitError(throwable);
                                    }));
                    break;
                default:
                    break;
            }
        }

        private void dismissDialog() throws Exception {
            dismiss();
        }

        // Tracks the contribution with a sex label, then shows a confirmation message. The first
        // label is used for gender 1 and when no user type is stored, the second label otherwise.
        private void onSubmitSuccess(BaseJsonType type) throws Exception {
            UserType userType = App.getInstance().getPersistence().getUserType();
            HashMap<String, String> data = new HashMap<String, String>();
            if (userType != null) {
                int a = userType.getGender();
                if (a == 1) {
                    data.put("sex", "男");
                } else {
                    data.put("sex", "女");
                }
            } else {
                data.put("sex", "男");

            }
            EventTracker.INSTANCE.track("6_chat_guess_contribution", data);

            // The host is kept here: this fragment is dismissed before the message is confirmed.
            Activity host = getActivity();
            // Built on the captured host Activity, not on getActivity() at click time, so the
            // message can still appear after this fragment is detached.
            new MaterialDialog.Builder(host)
                    .title("提交成功！")
                    .content("感谢您为恋爱记添砖加瓦")
                    .positiveText("确定")
                    .onPositive((dialog, action)-> onContributionConfirmed(host))
                    .show();

        }

        private void onContributionConfirmed(Activity host){
            // Only a GameDonateActivity host reloads its first page after the message is
            // confirmed. Other hosts just close the message.
            if(host instanceof GameDonateActivity){
                ((GameDonateActivity)host).reloadFirstPage();
            }
        }

        private void onSubmitError(Throwable throwable) throws Exception {
        }
    };

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the given button disabled while the field's trimmed text is empty, e.g. "   " trims to
     * length 0 and disables it. It is re-enabled on the first non-blank edit only if it is not
     * already clickable.
     */
    private void bindTextWatcher(EditText editText, final Button confirmButton) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String filtered = s.toString().trim();
                if (filtered.length() <= 0 ) {
                    disableButton(confirmButton);
                } else if (!confirmButton.isClickable()) {
                    enableButton(confirmButton);
                }
            }
        });
    }

    /**
     * Needs an attached Activity to resolve the disabled text colour. Calling it before attach or
     * after detach fails at getActivity().
     */
    private void disableButton(Button button) {
        button.setClickable(false);
        int color = getActivity().getResources().getColor(R.color.dialog_unclick_text);
        button.setTextColor(color);
    }

    /**
     * Only restores clickability. The text colour set by disableButton is left as it is.
     */
    private void enableButton(Button button) {
        button.setClickable(true);
    }

    public void setCallback(DialogConfig dialogConfig) {
        this.callback = dialogConfig;
    }

    /**
     * Reads the dialog's content field, or returns null when the current layout has no such field.
     * The quote and draw-something layouts in this file do not reference that id.
     */
    public String getEditContent() {
        EditText editText = (EditText) getDialog().findViewById(R.id.edittext_dialog_content);
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * Returns the two address inputs in a fixed order, kiwi then seal, or null unless both fields
     * exist in the current layout.
     */
    public List<String> getAddresses() {
        EditText kiwi = (EditText) getDialog().findViewById(R.id.kiwi_addr_input);
        EditText seal = (EditText) getDialog().findViewById(R.id.seal_addr_input);

        if (kiwi != null && seal != null) {
            List<String> ret = new ArrayList<>();
            ret.add(kiwi.getText().toString());
            ret.add(seal.getText().toString());
            return ret;
        }

        return null;
    }

    /**
     * Single click handler shared by the quote card, the draw-something screen and the quote
     * case's confirm/cancel buttons. It branches on the view id. The user type is read once up
     * front for the tracking labels in several branches.
     */
    @Override
    public void onClick(View v) {
        ChoiceData choice;
        UserType userType = App.getInstance().getPersistence().getUserType();

        switch (v.getId()) {
            case R.id.dialog_cancel:
                // The dismiss listener is told before the fragment dismisses itself, so it still
                // sees the fragment as shown.
                if(callback.getDismissListener() != null) {
                    callback.getDismissListener().onDismiss(GameDialogFragment.this);
                }
                dismiss();
                break;
            case R.id.dialog_confirm:
                // Confirm does not dismiss. The choice and show listeners receive this fragment
                // and decide what happens next. The choice carries the edit text and addresses,
                // either of which may be null.
                if (callback.getChoiceListener() != null) {
                    choice = new ChoiceData();
                    choice.setText(getEditContent());
                    choice.setOptions(getAddresses());

                    callback.getChoiceListener().onChoice(GameDialogFragment.this, choice);
                }
                if (callback.getShowListener() != null) {
                    callback.getShowListener().onShow(GameDialogFragment.this);
                }
                break;
            case R.id.exit_draw_something:
                exitListener.onAction();
                break;
            case R.id.share_draw_something:
                String[] picList = GuessManager.shareDir.list();
                // A missing or empty share directory means no result image was written yet, so the
                // user gets a toast and the click is not tracked.
                if (picList==null||picList.length==0){
                    ToastHelper.show("网络不佳请重试");
                    return;
                }
                // Only the first file listed is shared. File.list gives no order guarantee, so the
                // directory is expected to hold a single image.
                String path = new File(GuessManager.shareDir, picList[0]).getPath();
                // Compression runs first, and the share sheet for all platforms opens only when
                // the compressed path is delivered to the consumer.
                ImageCompressor.INSTANCE.compress(getActivity(), path, new Consumer<String>() {
                    @Override
                    public void accept(String imagePath) throws Exception {
                        ShareContent.ImageContent image = new ShareContent.ImageContent(imagePath);
                        ShareHelper.share(getActivity(), image, Platform.allPlatforms());
                    }
                });
                HashMap<String, String> data = new HashMap<String, String>();
                if (userType != null) {
                    int a = userType.getGender();
                    if (a == 1) {
                        data.put("clickshare", "男");
                    } else {
                        data.put("clickshare", "女");
                    }
                } else {
                    data.put("clickshare", "男");

                }
                EventTracker.INSTANCE.track("4_chat_guess_end", data);
                break;
            case R.id.ready_to_draw:
                // The ready listener runs before this fragment dismisses itself.
                readyListener.onAction();
                this.dismiss();
                break;
            case R.id.generate_note:
                // Clicks inside the GuessGameManager throttle window are dropped without reaching
                // the click listener.
                if(GuessGameManager.isThrottled()){
                    return;
                }
                clickListener.onClick(v);
                break;
            case R.id.donate:
                // Opens a fresh fragment of the donate type on top of this one, using the
                // Activity's support FragmentManager under the tag "donate".
                newInstance(TYPE_DONATE).show(getActivity().getSupportFragmentManager(),"donate");
                break;
            case R.id.quote_generate:
                // The page URL is the environment host chosen by ExternalLinkMaker followed by the
                // CUSQuote path. It is opened with the application context, not the dialog's.
                String guide = new ExternalLinkMaker(LoveNoteApiClient.devHostOther,LoveNoteApiClient.devHostOther).getEnvHost()+ LoveNoteApiClient.CUSQuote;
                new UrlUtils().openUrl(guide,App.getInstance());
                break;
            case R.id.quote_share:
                shareListener.onAction();
                break;
            case R.id.quote_save:
                HashMap<String, String> data1 = new HashMap<String, String>();
                if (userType != null) {
                    int a = userType.getGender();
                    if (a == 1) {
                        data1.put("sex", "男");
                    } else {
                        data1.put("sex", "女");
                    }
                } else {
                    data1.put("sex", "男");

                }
                EventTracker.INSTANCE.track("6_dailysentence_click_collection", data1);
                // Tracking happens before the save listener runs, so the click is counted even if
                // that listener throws.
                saveListener.onAction();
                break;
            case R.id.quote_info:
                HashMap<String, String> data3 = new HashMap<String, String>();
                if (userType != null) {
                    int a = userType.getGender();
                    if (a == 1) {
                        data3.put("sex", "男");
                    } else {
                        data3.put("sex", "女");
                    }
                } else {
                    data3.put("sex", "男");

                }
                EventTracker.INSTANCE.track("6_dailysentence_click_history", data3);
                historyListener.onAction();
                break;
            case R.id.quote_wx:
                // Only this branch catches exceptions from its listener. Failures in the other
                // listeners propagate out of onClick.
                try {
                    wxListener.onAction();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Fills the result screen from the DialogConfig texts and the stored avatars, wires its
     * buttons to onClick, and registers a message listener for the partner's status. Everything is
     * read from the callback field, so setCallback must come before the dialog is created.
     */
    public void setupDrawSomethingView(DrawFinishDialog dialog) {
        ImageView iv_user = (ImageView) dialog.findViewById(R.id.iv_userhead);
        ImageView iv_other = (ImageView) dialog.findViewById(R.id.iv_otherhead);
        TextView myAttention = (TextView) dialog.findViewById(R.id.my_guessed);
        TextView otherAttention = (TextView)
                dialog.findViewById(R.id.other_guessed);
        TextView tacitIndex = (TextView) dialog.findViewById(R.id.tacit_index);
        TextView tacitProportion = (TextView) dialog.findViewById(R.id.tacit_proportion);
        Button exit = (Button) dialog.findViewById(R.id.exit_draw_something);
        Button ready = (Button) dialog.findViewById(R.id.ready_to_draw);

        ImageButton share = (ImageButton) dialog.findViewById(R.id.share_draw_something);
        ImageButton generate = (ImageButton) dialog.findViewById(R.id.generate_note);
        ImageButton donate = (ImageButton) dialog.findViewById(R.id.donate);


        TextView ta_ready = (TextView) dialog.findViewById(R.id.ta_prepared);
        TextView ta_exit = (TextView) dialog.findViewById(R.id.ta_exit);

        AppPreferences persistence = App.getInstance().getPersistence();
        // The callback's generic getters carry the game numbers: subtitle is my guessed count,
        // content is the partner's count, cancel text is the tacit index, and confirm text is the
        // proportion. For example, a confirm text of "85" is shown as "85%".
        DialogConfig callback = this.callback;
        if (callback != null) {
            String myNum = callback.getSubTitle();
            String otherNum = callback.getContent();
            String tacitValue = callback.getCancelText();
            String tacitProportionValue = callback.getConfirmText();

            timber.log.Timber.d("myGuessNum %s", myNum);
            timber.log.Timber.d("otherGuessRight %s", otherNum);
            myAttention.setText(myNum);
            otherAttention.setText(otherNum);
            tacitIndex.setText(tacitValue);
            tacitProportion.setText(tacitProportionValue + "%");
        }
        /*自己默契度的颜色*/
        if (persistence.userGender() == 1) {
            // 	0xff5dd2ff	蓝色
            tacitIndex.setTextColor(0xff5dd2ff);
            // The index and proportion share one colour, chosen from the stored user gender.
            // Gender 1 takes the first colour and any other value the second.
            tacitProportion.setTextColor(0xff5dd2ff);
        } else {
            // 	0xffffaec5 粉色
            tacitIndex.setTextColor(0xffffaec5);
            tacitProportion.setTextColor(0xffffaec5);
        }

        // A non-empty avatar URL is loaded with the stored default head as placeholder. An empty
        // one shows the default head directly. The same rule applies to the partner's avatar.
        String userHead = persistence.userAvatarUrl();
        int userDef = persistence.userDefaultHead();
        if (StringUtil.isNotEmpty(userHead)){
            ImageLoader.load(getActivity(),userHead,iv_user).placeholder(userDef).start();
        }else {
            iv_user.setImageResource(userDef);
        }
        String otherHead = persistence.otherAvatarUrl();
        int otherDef = persistence.otherDefaultHead();
        if (StringUtil.isNotEmpty(otherHead)){
            ImageLoader.load(getActivity(),otherHead,iv_other).placeholder(otherDef).start();
        }else {
            iv_other.setImageResource(otherDef);
        }

        share.setOnClickListener(this);
        generate.setOnClickListener(this);
        exit.setOnClickListener(this);
        ready.setOnClickListener(this);
        donate.setOnClickListener(this);
        // Replaces any listener set earlier on the GuessManager singleton. It holds references to
        // this dialog's views, so messages keep updating them until another listener is set.
        GuessManager.getInstance().setMessageListener(new GuessManager.MessageListener() {
            @Override
            public void onMessage(int cmd, String data) {
                // Command 11 shows the partner-ready label. Command 99 shows the partner-exit
                // label and greys out and disables the ready button. Other commands are ignored.
                if (cmd == 11) {
                    ta_exit.setVisibility(View.INVISIBLE);
                    ta_ready.setVisibility(View.VISIBLE);
                } else if (cmd == 99) {
                    ta_ready.setVisibility(View.INVISIBLE);
                    ta_exit.setVisibility(View.VISIBLE);
                    ready.setBackgroundResource(R.drawable.round_corner_grey_btn);
                    ready.setClickable(false);
                }
            }
        });
    }

    /**
     * Invoked for the generate_note button unless GuessGameManager reports the click as throttled.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Invoked for the exit_draw_something button. The fragment is not dismissed, so the listener
     * must close it if needed.
     */
    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Invoked for the ready_to_draw button, just before the fragment dismisses itself.
     */
    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public interface ClickListener{
        void onClick(View v);
    }
    public interface ExitListener{
        void onAction();
    }
    public interface ReadyListener{
        void onAction();
    }
}
