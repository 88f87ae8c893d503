/*
 * Shows a title-less dialog with a message and a single confirm button, configured from an
 * AlertPositiveDialogData that must be set through setDialogData before the view is created. The
 * click is passed to the hosting activity through this class's own one-method AlertDialogListener,
 * and the dialog is not dismissed here.
 */
package com.dratevan.dev.ui.dialog_reconfiguration;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.dev.R;

public class AlertPositiveDialogFragment extends DialogFragment{

    private TextView mTextViewMsg;
    private Button mButtonPositive;
    private AlertPositiveDialogData mDialogData;

    public void setDialogData(AlertPositiveDialogData dialogData) {
        mDialogData = dialogData;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before inflation, while the window has no content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_alert_positive, container);
        initView(view);
        return view;
    }

    private void initView(View v){
        mTextViewMsg = (TextView) v.findViewById(R.id.alert_dialog_text);
        mTextViewMsg.setText(mDialogData.getMessage());
        mTextViewMsg.setGravity(mDialogData.getGravity());
        mButtonPositive = (Button) v.findViewById(R.id.dialog_confirm);
        mButtonPositive.setText(mDialogData.getButtonStrPositive());
        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity must implement this fragment's nested interface. An activity
                // implementing another fragment's AlertDialogListener does not match, and the cast
                // throws.
                AlertDialogListener alertDialogListener = (AlertDialogListener) getActivity();
                alertDialogListener.onPositiveListener();
            }
        });

    }

    public interface AlertDialogListener {
        //positive listener here from dialog
        void onPositiveListener();
    }


}
