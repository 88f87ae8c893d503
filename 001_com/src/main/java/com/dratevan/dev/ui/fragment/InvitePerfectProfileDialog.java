/*
 * Dialog that asks the user to complete a profile. It shows the user's avatar, an optional title
 * and description, and two buttons labelled by the caller. The setters only store values, and
 * onCreateView applies them, so setTitleDes must be called before the dialog is shown. setBtnText
 * also updates the buttons directly if the view already exists. Either button dismisses the
 * dialog, and only the positive one calls the PositiveListener before that.
 */
package com.dratevan.dev.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;

public class InvitePerfectProfileDialog extends DialogFragment implements View.OnClickListener {
    private Button positiveBtn;
    private Button negativeBtn;
    private PositiveListener positiveListener;
    private String titleStr;
    private String desStr;
    /**
     * Saved in onAttach, which runs before onCreateView; it is used to load the avatar bitmap.
     */
    private Activity activity;
    private String positiveTxt;
    private String negativeTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        View v = inflater.inflate(R.layout.acitivity_register_third, container);
        positiveBtn = (Button) v.findViewById(R.id.positive_btn);
        positiveBtn.setOnClickListener(this);
        positiveBtn.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        positiveBtn.setText(positiveTxt);
        negativeBtn = (Button) v.findViewById(R.id.negative_btn);
        negativeBtn.setOnClickListener(this);
        negativeBtn.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        negativeBtn.setText(negativeTxt);

        // The title is applied only when non-empty, while the description is applied whenever it
        // is non-null, so an empty description clears the layout's text.
        if (!TextUtils.isEmpty(titleStr)) {
            TextView titleTxt = (TextView) v.findViewById(R.id.title);
            titleTxt.setText(titleStr);
        }
        if (desStr != null) {
            TextView desTxt = (TextView) v.findViewById(R.id.description);
            desTxt.setText(desStr);
        }
        RoundedImageView headIcon = (RoundedImageView) v.findViewById(R.id.head_icon);
        Bitmap bitmap = PrefereInfo.getmInfo().getMeAvatarBitmap(activity);
        headIcon.setImageBitmap(bitmap);
        return v;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setTitleDes(String title, String description) {
        titleStr = title;
        desStr = description;
    }

    public void setBtnText(String positive, String negative) {
        this.positiveTxt = positive;
        this.negativeTxt = negative;
        if (positiveBtn != null)
            positiveBtn.setText(positive);
        if (negativeBtn != null)
            negativeBtn.setText(negative);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Any click closes the dialog. The positive button first notifies the listener, which must
     * have been set before the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn:
                positiveListener.onPositiveBtnClicked();
                break;
        }
        dismiss();
    }

    /**
     * Callback that the caller supplies through setPositiveListener, run when the positive button
     * is tapped.
     */
    public interface PositiveListener {
        void onPositiveBtnClicked();
    }
}
