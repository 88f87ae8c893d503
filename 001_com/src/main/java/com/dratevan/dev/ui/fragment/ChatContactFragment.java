/*
 * Shows the user's and the other party's avatars and nicknames, plus a daily contact count built
 * from message counters stored in preferences. Each counter key is today's yyyyMMdd number
 * followed by "_me_" or "_TA_" and the user id. The count shown is twice the smaller of the two
 * counters. initContact runs once, when the view is created; if today has no messages yet, it
 * deletes the keys for the day recorded under "contact1". After that, IM message events either
 * increment one side's counter or overwrite both counters.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.ImMsgEvent;
import com.dratevan.dev.ui.activity.InfoActivity;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatContactFragment extends BaseFragment
        implements View.OnClickListener {

    private RoundedImageView mImageViewMeIc, mImageViewTaIc;

    private TextView mTextViewMeNickName, mTextViewTaNickName,
            mTextViewContact;

    private RatingBar mRatingBar;

    /**
     * Eight-digit yyyyMMdd integer that prefixes both counter keys; it is set only in initContact,
     * so events after midnight still update the earlier day's keys.
     */
    private int mDate;

    /**
     * Replaced by versions carrying the user id in initData, which must run before initContact
     * builds any keys.
     */
    public String DATEME = "_me_";
    public String DATETA = "_TA_";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_contact,container,false);
        initView(view);
        bindEvent();
        initData();
        initContact();
        return view;
    }


    private void initView(View view) {
        mImageViewMeIc = (RoundedImageView) view.findViewById(R.id.iv_me_ic);
        mImageViewTaIc = (RoundedImageView) view.findViewById(R.id.iv_ta_ic);
        mTextViewMeNickName = (TextView) view.findViewById(R.id.tv_me_nickname);
        mTextViewTaNickName = (TextView) view.findViewById(R.id.tv_ta_nickname);
        mTextViewContact = (TextView) view.findViewById(R.id.tv_contact);
        mRatingBar = (RatingBar) view.findViewById(R.id.rb_contact);
    }

    private void bindEvent() {
        mImageViewMeIc.setOnClickListener(this);
        mImageViewTaIc.setOnClickListener(this);
    }

    private void initData() {
        int userId = PrefereInfo.getInstance(getActivity()).getUserId();
        DATEME = "_me_" + userId;
        DATETA = "_TA_" + userId;
        mImageViewMeIc.setImageBitmap(PrefereInfo.getInstance(getActivity()).getMeAvatarBitmap(getActivity()));
        mImageViewTaIc.setImageBitmap(PrefereInfo.getInstance(getActivity()).getOtherAvatarBitmap(getActivity()));
        mTextViewMeNickName.setText(PrefereInfo.getInstance(getActivity()).getMe().getNickname());
        mTextViewTaNickName.setText(PrefereInfo.getInstance(getActivity()).getOtherName());
    }


    @Override
    public void onClick(View v) {
        // Both avatars open the same info screen.
        Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
        startActivity(infoIntent);
    }

    private void initContact() {
        SimpleDateFormat sdf =  new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟
        String d = sdf.format(new Date());
        // An eight-digit yyyyMMdd value fits in an int.
        mDate = Integer.parseInt(d);
        MyLog.d("ChatContactFragment date:" + mDate);
        int meMsgCount = PrefsHelper.getIntPref(getActivity(),mDate + DATEME,0);
        int taMsgCount = PrefsHelper.getIntPref(getActivity(),mDate + DATETA,0);
        // When today has no messages, this removes the stale keys of the previous recorded day, at
        // most once per day.
        if(meMsgCount == 0 && taMsgCount == 0) {
            // Defaults to 0 on first use, so the first cleanup removes keys prefixed "0", which
            // were never written.
            long dateKey = PrefsHelper.getIntPref(getActivity(),"contact1",0);
            if(dateKey != mDate) {
                PrefsHelper.removePref(getActivity(),dateKey + DATEME);
                PrefsHelper.removePref(getActivity(),dateKey + DATETA);
                PrefsHelper.savePref(getActivity(),"contact1",mDate);
            }
        } else {
            // Takes the smaller counter: with 5 sent and 3 received the view shows 6; when both
            // are zero the text is left untouched.
            int i= meMsgCount > taMsgCount ? taMsgCount : meMsgCount;
            mTextViewContact.setText(i*2+"");
        }
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if(event instanceof ImMsgEvent) {
            ImMsgEvent imMsgEvent = (ImMsgEvent) event;
            // -1 means one message was sent or received; any other value is taken as a total.
            if(imMsgEvent.getValue() == -1) {
                int meMsgCount = PrefsHelper.getIntPref(getActivity(),mDate + DATEME,0);
                int taMsgCount = PrefsHelper.getIntPref(getActivity(),mDate + DATETA,0);
                if(imMsgEvent.isSend()) {
                    meMsgCount++;
                    PrefsHelper.savePref(getActivity(),mDate + DATEME,meMsgCount);
                } else {
                    taMsgCount++;
                    PrefsHelper.savePref(getActivity(),mDate + DATETA,taMsgCount);
                }
                // Same rule as initContact, applied after the increment.
                int i = meMsgCount<=taMsgCount?meMsgCount:taMsgCount;
                int count = i*2;
                MyLog.d("ChatContactFragment count:" + count);
                mTextViewContact.setText(count+"");
            } else {
                int value = imMsgEvent.getValue();
                // Both counters are set to value, so twice the minimum no longer equals the number
                // shown: after value 4, one sent message gives counters of 5 and 4 and a display
                // of 8.
                PrefsHelper.savePref(getActivity(),mDate + DATEME,value);
                PrefsHelper.savePref(getActivity(),mDate + DATETA,value);
                MyLog.d("ChatContactFragment value:" + value);
                mTextViewContact.setText(value+"");
            }
        }
    }

}
