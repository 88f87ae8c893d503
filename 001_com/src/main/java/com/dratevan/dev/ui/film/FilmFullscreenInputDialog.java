/*
 * Shows a full-screen, transparent text-entry dialog that opens the soft keyboard as soon as its
 * view is attached. Pressing send passes the typed text to an InputTextListener, hides the
 * keyboard and dismisses. Back and outside touches are disabled, and the dialog also dismisses
 * whenever the keyboard closes. The listener sits in a static field that show4 sets and that
 * onAttach replaces when the host context implements the interface; onDestroy clears it.
 */
package com.dratevan.dev.ui.film;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.SoftKeyBroadManager;

import org.jetbrains.annotations.NotNull;

public class FilmFullscreenInputDialog extends BaseDialogFragment implements SoftKeyBroadManager.SoftKeyboardStateListener {
    private ImmersionBar immersionBar;
    private EditText inputEditText;
    private SoftKeyBroadManager softKeyBroadManager;
    /**
     * Static, so it is shared by all instances; show4 sets it before showing, onAttach may replace
     * it with the host, and any instance's onDestroy sets it to null.
     */
    private static InputTextListener inputTextListener;
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // onAttach runs after show4 has stored its listener, so a host implementing
        // InputTextListener takes precedence over the listener passed to show4.
        if(context instanceof InputTextListener) {
            inputTextListener = (InputTextListener)context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ImmersionBar failures are only logged, so the dialog still shows without the transparent
        // status bar.
        try {
            immersionBar = ImmersionBar.with(this);
            applyImmersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyImmersion() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.transparentStatusBar().init();
    }

    public static void show4(FragmentManager fm, InputTextListener l) {
        inputTextListener = l;
        FilmFullscreenInputDialog dialog = new FilmFullscreenInputDialog();
        dialog.show(fm, "filmFullscreen");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.film_fullscreen_input_dialog, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        inputEditText = (EditText) view.findViewById(R.id.input_et);
        inputEditText.requestFocus();
        view.findViewById(R.id.input_send).setOnClickListener(this::onSendClicked);
        initKeyboardManager(view);
        // Posted so the keyboard request runs once the view is attached to a window rather than
        // during view creation.
        inputEditText.post(this::showInputKeyboard);
    }

    private void onSendClicked(View button) {
        String s = inputEditText.getText().toString();
        // Empty text is passed on as is, and the dialog closes after every send, with or without a
        // listener.
        if (inputTextListener != null) {
            inputTextListener.onInputText(s);
        }
        hideSoftInput(inputEditText);
    }

    private void showInputKeyboard() {
        showSoftInput(inputEditText);
    }

    private void initKeyboardManager(View view) {
        // Watches the view for the keyboard opening and closing; onSoftKeyboardClosed dismisses
        // the dialog.
        softKeyBroadManager = new SoftKeyBroadManager(view);
        softKeyBroadManager.addSoftKeyboardStateListener(this);
    }

    /**
     * Returns true whenever no exception occurs, even without an InputMethodManager; an exception,
     * such as getContext() returning null after detach, yields false.
     */
    private boolean showSoftInput(EditText edit) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                edit.requestFocus();
                imm.showSoftInput(edit, 0);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void hideSoftInput(EditText edit) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Dismissal sits in finally, so the dialog closes even when hiding the keyboard
            // throws.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Neither the back key nor an outside touch cancels the dialog, leaving send and the
        // keyboard closing as the ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (softKeyBroadManager != null) {
                softKeyBroadManager.removeSoftKeyboardStateListener(this);
            }
            if (immersionBar != null) {
                immersionBar.destroy();
            }
            inputTextListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard, for example with the back key, ends input without calling the
        // listener.
        dismiss();
    }

    public interface InputTextListener {
        void onInputText(String inputText);
    }
}
