/*
 * Shows up to four avatars of users handed in through the arguments bundle, and offers two buttons
 * that each log a tracking event and dismiss. newInstance stores the list under userInfoKey.
 * onCreateView reads it back through getUsers, and bindViews wires the buttons and fills the
 * avatar slots in order. The leave button also calls back the host when its context implements
 * OnLeaveListener, which onAttach picks up; the watch button opens a success-case page instead.
 * onCreateDialog makes the window untitled and transparent, and blocks cancelling by back press or
 * outside touch, so the two buttons are the way to close it.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.network.bean.CheckFinishedStoryUper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.LNJumpUtil;

import java.util.ArrayList;

/**
 * Explanation: 完成任务的用户头像列表
 */
public class CheckFinishedStoriesDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Bundle key shared by newInstance, which writes the user list, and getUsers, which reads it
     * back; both must use the same key or no avatars load.
     */
    private static final String userInfoKey = "user_info_key";

    private OnLeaveListener listener;

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context)
    {
        super.onAttach(context);
        // The listener comes only from the attaching context, so a host that does not implement
        // OnLeaveListener gets no callback and leaving just dismisses.
        if (context instanceof OnLeaveListener)
        {
            listener = (OnLeaveListener) context;
        }
    }

    /**
     * 创建一个CheckFinishedStoriesDialog实例
     */
    public static CheckFinishedStoriesDialog newInstance(ArrayList<CheckFinishedStoryUper> users)
    {
        Bundle arg = new Bundle();
        // The list travels in the arguments bundle, so its users must be Parcelable; a null list
        // makes getUsers return null and no avatar loads.
        arg.putParcelableArrayList(userInfoKey, users);
        CheckFinishedStoriesDialog fragment = new CheckFinishedStoriesDialog();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ln_check_finish_stories_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 加载用户头像
     */
    private void loadPortrait(RoundedImageView portraitIv, CheckFinishedStoryUper user)
    {
        // Skipped when getContext is null, for example after detaching, which leaves the view as
        // the layout draws it.
        if (getContext() != null)
        {
            ImageLoader.load(getContext(), user.getGender(), user.getProfile(), portraitIv);
        }
    }

    /**
     * 初始化多个用户头像控件
     */
    private void bindViews(View rootView)
    {
        rootView.findViewById(R.id.ln_check_finish_stories_leave).setOnClickListener(this);
        rootView.findViewById(R.id.ln_check_finish_stories_watch).setOnClickListener(this);

        RoundedImageView portrait0 = rootView.findViewById(R.id.ln_check_finish_story_0_portrait);
        RoundedImageView portrait1 = rootView.findViewById(R.id.ln_check_finish_story_1_portrait);
        RoundedImageView portrait2 = rootView.findViewById(R.id.ln_check_finish_story_2_portrait);
        RoundedImageView portrait3 = rootView.findViewById(R.id.ln_check_finish_story_3_portrait);

        // Slots fill in list order and each size check stops early. With 2 users only portrait0
        // and portrait1 load and slots 2 and 3 keep their layout state; users past the fourth are
        // ignored, and null arguments or an empty list load nothing.
        ArrayList<CheckFinishedStoryUper> users = getUsers();
        if (users != null)
        {
            if (users.size() < 1)
            {
                return;
            }
            // 加载第一个用户头像
            loadPortrait(portrait0, users.get(0));

            if (users.size() < 2)
            {
                return;
            }
            // 加载第二个用户头像
            loadPortrait(portrait1, users.get(1));

            if (users.size() < 3)
            {
                return;
            }
            // 加载第三个用户头像
            loadPortrait(portrait2, users.get(2));

            if (users.size() < 4)
            {
                return;
            }
            // 加载第四个用户头像
            loadPortrait(portrait3, users.get(3));
        }
    }

    private ArrayList<CheckFinishedStoryUper> getUsers()
    {
        Bundle argument = getArguments();
        if (argument != null)
        {
            return argument.getParcelableArrayList(userInfoKey);
        }
        return null;
    }

    /**
     * Cancelling is off for both the back key and outside touches, so the dialog closes only
     * through onLeave or openSuccessCase, each of which dismisses.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; a click on any other id does nothing.
        int id = v.getId();
        if (id == R.id.ln_check_finish_stories_leave)
        {
            onLeave();
        }
        else if (id == R.id.ln_check_finish_stories_watch)
        {
            openSuccessCase();
        }
    }

    /**
     * 离开当前页面埋点打点
     */
    private void onLeave()
    {
        // The event is logged before the callback and dismiss, so it is recorded even when no
        // listener is set.
        EventTracker.instance.logEvent("6_challenge_withdraw_cancel");
        if (listener != null)
        {
            listener.onLeave();
        }
        dismiss();
    }

    /**
     * 打开打卡成功案例
     */
    private void openSuccessCase()
    {
        EventTracker.instance.logEvent("6_challenge_withdraw_experience");
        // The URL is the environment host from ExternalLinkMaker followed by a fixed path; the
        // page opens only while a context exists, but the dialog is dismissed either way.
        String url = new ExternalLinkMaker("links.example", "links.example").getEnvHost()
                + "/challenge/1314success_case/";
        if (getContext() != null)
        {
            LNJumpUtil.jump(getContext(), url);
        }
        dismiss();
    }

    /**
     * Implemented by the hosting context to react when the user leaves; onLeave calls it before
     * dismissing.
     */
    public interface OnLeaveListener
    {
        void onLeave();
    }
}
