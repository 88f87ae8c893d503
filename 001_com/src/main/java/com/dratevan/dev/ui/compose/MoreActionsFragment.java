/*
 * Inflates a panel of six action buttons and forwards every click, unchanged, to a single
 * OnActionClickListener, which tells the actions apart by the clicked view.
 */
package com.dratevan.dev.ui.compose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseFragment;

public class MoreActionsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Can be set before or after the view is created, since it is read at click time; clicks that
     * arrive while it is null are dropped.
     */
    private OnActionClickListener listener;

    public void setListener(OnActionClickListener l) {
        listener = l;
    }

    @Override
    public void setupImmersionBar() {
        // 空实现
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more_hx, container, false);
        bindClicks(view);
        return view;
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.btn_take_picture).setOnClickListener(this);
        view.findViewById(R.id.btn_picture).setOnClickListener(this);
        view.findViewById(R.id.btn_video).setOnClickListener(this);
        view.findViewById(R.id.btn_appointment).setOnClickListener(this);  // 用于发送约会
        view.findViewById(R.id.btn_send_distance).setOnClickListener(this);  // 用于发送距离
        view.findViewById(R.id.draw_something).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onActionClick(v);
        }
    }

    /**
     * Receives the clicked View; callers distinguish actions by its id, such as btn_take_picture
     * or draw_something.
     */
    public interface OnActionClickListener {
        void onActionClick(View v);
    }
}
