/*
 * Shows a "more" panel with image, share and attachment entries plus a checkbox, and reports
 * clicks to an OnMoreActionListener. Which entries appear is decided by three visibility flags
 * that are read once in onCreateView, so their setters must run before the view is created. The
 * badge count and the checkbox state are kept in fields and pushed onto the views in onResume,
 * which lets them be set before the views exist. The badge background depends on the gender read
 * from the injected UserPreferences.
 */
package com.dratevan.dev.ui.compose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.common.BaseFragment;

import javax.inject.Inject;

public class MoreFragment extends BaseFragment implements View.OnClickListener, HasUserInjection {

    @Inject
    UserPreferences userRepository;

    @Override
    public void setupImmersionBar() {
        // 空实现
    }

    private TextView markView;
    /**
     * Shown on markView only in onResume: for example, 3 shows the mark with the text "3" and 0
     * hides it. Changing it while the fragment is resumed has no effect until the next onResume.
     */
    private int badgeCount;
    private OnMoreActionListener actionListener;
    private View rootView;
    private CheckBox taCheckBox;
    /**
     * Survives view recreation and is re-applied to taCheckBox in onResume; onClick and setChecked
     * keep it in step with the box.
     */
    private boolean checked;

    public void setActionListener(OnMoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);
        bindViews(rootView);
        // GONE rather than INVISIBLE, so hidden entries take no space.
        if (!imageVisible) {
            rootView.findViewById(R.id.more_add_image_layout).setVisibility(View.GONE);
        }
        if (!attachmentVisible) {
            rootView.findViewById(R.id.more_add_atta_layout).setVisibility(View.GONE);
        }
        if (!shareVisible) {
            rootView.findViewById(R.id.more_add_share_layout).setVisibility(View.GONE);
        }
        return rootView;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.more_add_image_tv).setOnClickListener(this);
        view.findViewById(R.id.more_add_share_layout).setOnClickListener(this);
        view.findViewById(R.id.more_add_atta_layout).setOnClickListener(this);
        taCheckBox = view.findViewById(R.id.more_add_ta_cb);
        taCheckBox.setOnClickListener(this);
        markView = (TextView) view.findViewById(R.id.more_add_image_mark);


        // Called from onCreateView, so userRepository must have been injected by then.
        UserType user = userRepository.getUserInfo2();

        // Missing user info falls back to 1. Only 1 selects the _boy drawable, and any other value
        // selects the _girl one.
        int gender = user != null ? user.getGender() : 1;

        if (gender == 1) {
            markView.setBackgroundResource(R.drawable.newnote_roate_mark_boy);
        } else {
            markView.setBackgroundResource(R.drawable.newnote_roate_mark_girl);
        }
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (badgeCount != 0) {
            markView.setVisibility(View.VISIBLE);
            markView.setText(String.valueOf(badgeCount));
        } else {
            markView.setVisibility(View.GONE);
        }

        // Restores the box after the view is recreated, since a new CheckBox starts from its
        // layout state.
        taCheckBox.setChecked(checked);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.more_add_image_tv:
                if (actionListener != null) {
                    actionListener.onImageClick();
                }
                break;
            case R.id.more_add_share_layout:
                if (actionListener!=null) {
                    actionListener.onShareClick();
                }
                break;
            case R.id.more_add_ta_cb:
                // The listener is told the opposite of the box: PostInputPanel takes false as
                // "mention the other half" and true as "take the mention away".
                if (taCheckBox.isChecked()) {
                    // By the time onClick runs, the CheckBox has already toggled, so isChecked
                    // gives the new state and checked mirrors it.
                    checked = true;
                    if (actionListener != null) {
                        actionListener.onTaCheckedChanged(false);
                    }
                } else {
                    checked = false;
                    if (actionListener != null) {
                        actionListener.onTaCheckedChanged(true);
                    }
                }
                break;
        }
    }

    /**
     * Before onCreateView this only stores the value, and onResume applies it later. Unlike a user
     * click, it does not notify the listener.
     */
    public void setChecked(boolean b) {
        checked = b;
        if (taCheckBox!=null) {
            taCheckBox.setChecked(checked);
            taCheckBox.invalidate();
        }
    }

    public interface OnMoreActionListener {
        void onTaCheckedChanged(boolean checked);
        void onShareClick();
        void onImageClick();
    }

    private boolean imageVisible = true;

    private boolean attachmentVisible = true;

    private boolean shareVisible = true;

    /**
     * Any value other than View.VISIBLE, INVISIBLE included, hides the entry with GONE.
     */
    public void setImageVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            imageVisible = false;
        } else {
            imageVisible = true;
        }
    }

    public void setAttachmentVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            attachmentVisible = false;
        } else {
            attachmentVisible = true;
        }
    }

    public void setShareVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            shareVisible = false;
        } else {
            shareVisible = true;
        }
    }
}
