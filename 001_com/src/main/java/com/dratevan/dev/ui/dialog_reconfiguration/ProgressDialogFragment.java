/*
 * Shows a title-less dialog containing only a message from a DialogData, with its gravity applied.
 * There are no buttons or listeners, so the caller dismisses it.
 */
package com.dratevan.dev.ui.dialog_reconfiguration;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dratevan.dev.R;

public class ProgressDialogFragment extends DialogFragment{
    private TextView mTextViewMsg;
    /**
     * Must be set through setDialogData before the view is created, because initView dereferences
     * it without a check.
     */
    private DialogData mDialogData;

    public void setDialogData(DialogData dialogData) {
        mDialogData = dialogData;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_progress, container);
        initView(view);
        return view;
    }


    private void initView(View v){
        mTextViewMsg = (TextView) v.findViewById(R.id.tv_msg);
        mTextViewMsg.setText(mDialogData.getMessage());
        mTextViewMsg.setGravity(mDialogData.getGravity());
    }


}
