/*
 * Shows a small panel with an add-image action and a send-log action, and forwards each tap to an
 * `OnMoreCallback` set by the owner. `enableImageFunc` and `enableShareFunc` set flags that are
 * read only when the view is created, so they must be called before `onCreateView`. A number set
 * through `setMarkNum` is shown as a badge beside the image action on each `onResume`, and the
 * badge is hidden when the number is zero.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.dev.R;

public class MeiQiaLayout extends Fragment implements View.OnClickListener{

    private View view;

    private TextView mMarkTextView;

    /**
     * Read only in `onCreateView`, so changing it after the view exists has no visible effect.
     */
    private boolean needImageFunc = true;

    private boolean needSendLogFunc = true;

    private int markNum;

    private boolean isAtTa;


    /**
     * Must be set before the first tap, because `onClick` calls it without a null check.
     */
    private OnMoreCallback mOnMoreCallback;

    public void setOnMoreCallback(OnMoreCallback onMoreCallback) {
        mOnMoreCallback = onMoreCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.meiqia_layout,container,false);

        initView(view);

        if (!needImageFunc) {
            view.findViewById(R.id.more_add_image_layout).setVisibility(View.GONE);
        }

        if (!needSendLogFunc) {
            view.findViewById(R.id.send_log).setVisibility(View.GONE);
        }

        return view;
    }

    private void initView(View view) {

        view.findViewById(R.id.more_add_image_tv).setOnClickListener(this);

        view.findViewById(R.id.more_share_image_tv).setOnClickListener(this);

        mMarkTextView = (TextView) view.findViewById(R.id.more_add_image_mark);

    }

    /**
     * Only stores the value; the badge updates on the next `onResume`.
     */
    public void setMarkNum(int markNum) {
        this.markNum = markNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (markNum != 0) {
            mMarkTextView.setVisibility(View.VISIBLE);
            mMarkTextView.setText(String.valueOf(markNum));
        } else {
            mMarkTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The share button's id triggers `onSendLog`, not a share action.
        switch (view.getId()) {
            case R.id.more_add_image_tv:
                mOnMoreCallback.onAddImage();
                break;
            case R.id.more_share_image_tv:
                mOnMoreCallback.onSendLog();
                break;
        }
    }

    /**
     * A value of 0 keeps the image action; any other value hides it when the view is created.
     */
    public void enableImageFunc(int show) {
        switch (show) {
            case 0://开启
                needImageFunc = true;
                break;
            default:
                needImageFunc = false;
                break;
        }
    }

    public void enableShareFunc(int show) {
        switch (show) {
            case 0://开启
                needSendLogFunc = true;
                break;
            default:
                needSendLogFunc = false;
                break;
        }
    }

    public interface OnMoreCallback{

        void onAddImage();
        void onSendLog();

    }
}
