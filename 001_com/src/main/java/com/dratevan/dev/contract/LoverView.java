package com.dratevan.dev.contract;

import com.dratevan.dev.event.LoveDayChangeEvent;
import com.dratevan.dev.event.LoveDeclareChangeEvent;
import com.dratevan.dev.event.NicknameChangeEvent;

/**
 * A screen that shows the couple's lover data and refreshes it when that data changes.
 */
public interface LoverView {

    void onLoveDeclareChangeEvent(LoveDeclareChangeEvent event);

    void onFellLoveTimeChangeEvent(LoveDayChangeEvent event);

    void onNicknameChangeEvent(NicknameChangeEvent event);
}
