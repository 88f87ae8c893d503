/*
 * Shows a title-less dialog with an editable text field prefilled from an EditDialogData, plus
 * confirm and cancel buttons labeled from the same data. setDialogData must come before view
 * creation because initView reads the data directly. Clicks go to the hosting activity through
 * this class's nested AlertDialogListener, whose methods carry no arguments.
 */
package com.dratevan.dev.ui.dialog_reconfiguration;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dratevan.dev.R;

public class EditDialogFragment extends DialogFragment {
    private EditText mEditText;
    private Button mButtonNegative;
    private Button mButtonPositive;
    private EditDialogData mDialogData;

    public void setDialogData(EditDialogData dialogData) {
        mDialogData = dialogData;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before inflation, while the dialog window has no content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_edit, container);
        initView(view);
        return view;
    }


    private void initView(View v) {
        mEditText = (EditText) v.findViewById(R.id.edittext_dialog_content);
        // The message may be null or empty, in which case the field starts blank. The hint must be
        // non-null, because isEmpty is called on it directly.
        String text = mDialogData.getMessage();
        String hint = mDialogData.getHint();
        if(!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            // put the cursor at the end of the preset text
            Editable etext = mEditText.getEditableText();
            Selection.setSelection(etext, text.length());
        }
        // An empty hint leaves the layout's own hint in place.
        if (!hint.isEmpty()) {
            mEditText.setHint(hint);
        }

        mButtonPositive = (Button) v.findViewById(R.id.dialog_confirm);
        mButtonPositive.setText(mDialogData.getButtonStrPositive());
        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must implement EditDialogFragment.AlertDialogListener, or this cast
                // throws on click. The dialog stays open until the host closes it.
                AlertDialogListener alertDialogListener = (AlertDialogListener) getActivity();
                alertDialogListener.onPositiveListener();
            }
        });

        mButtonNegative = (Button) v.findViewById(R.id.dialog_cancle);
        mButtonNegative.setText(mDialogData.getButtonStrNegative());
        mButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogListener alertDialogListener = (AlertDialogListener) getActivity();
                alertDialogListener.onNegativeListener();
            }
        });
    }

    public interface AlertDialogListener {
        //positive listener here from dialog
        void onPositiveListener();

        //negative listener here from dialog
        void onNegativeListener();
    }

}
