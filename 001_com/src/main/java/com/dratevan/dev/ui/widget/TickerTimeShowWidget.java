package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.util.LNDateUtils;

public class TickerTimeShowWidget extends ConstraintLayout {

    private ConstraintLayout dateTitleContainer;
    private TextView dateTitleText;
    private TickerTimeWidget tickerTimeWidget;
    private TextView dateTimeText;

    private TextView nicknameText0;
    private TextView nicknameText1;
    private ImageView nicknameIcon;

    public TickerTimeShowWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ticker_time_show_widget, this, true);
        dateTitleContainer = view.findViewById(R.id.date_title_container);
        dateTitleText = view.findViewById(R.id.date_title_tv);
        tickerTimeWidget = view.findViewById(R.id.ticker_time_widget);
        dateTimeText = view.findViewById(R.id.date_time_tv);
        nicknameText0 = view.findViewById(R.id.date_title_nickname0);
        nicknameText1 = view.findViewById(R.id.date_title_nickname1);
        nicknameIcon = view.findViewById(R.id.date_title_nickname_iv);
    }

    public void bindResponse(MainPageBgResponse response, String nickname0, String nickname1) {
        try {
            showTickerTime(MarkStyle.values()[response.getFontStyle() - 1], response.getBackgroundTime(),
                    response.getFavoriteDateType(), response.getFavoriteType());
            if (response.getFavoriteId() == 0) {
                showNicknames(nickname0, nickname1);
            } else {
                showDateTitle(response.getFavoriteName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTickerTime(MarkStyle markStyle, String backgroundTime, int baseValue,
                               int limitValue) {
        tickerTimeWidget.setVisibility(VISIBLE);
        tickerTimeWidget.setShowType(markStyle);
        tickerTimeWidget.setCountdown(backgroundTime, baseValue, limitValue);
    }

    public TickerTimeWidget getTickerTimeWidget() {
        return tickerTimeWidget;
    }

    public ConstraintLayout getDateTitleContainer() {
        return dateTitleContainer;
    }

    public void setTickerTimeType(MarkStyle markStyle) {
        tickerTimeWidget.setShowType(markStyle);
    }

    public void showDateTitle(String title, boolean datehighlight) {
        if (!datehighlight){
            dateTitleText.setMaxLines(1);
            dateTitleText.setEllipsize(TextUtils.TruncateAt.END);
            dateTitleText.setMaxEms(15);
        }
        dateTitleText.setVisibility(VISIBLE);
        nicknameText0.setVisibility(GONE);
        nicknameText1.setVisibility(GONE);
        nicknameIcon.setVisibility(GONE);

        dateTitleText.setText(title);
    }

    public void showDateTitle(String title) {
        showDateTitle(title, false);
    }

    public void showNicknames(String nickname0, String nickname1) {
        if (TextUtils.isEmpty(nickname0) || TextUtils.isEmpty(nickname1)) {
            showDateTitle("我们已相爱");
        } else {
            dateTitleText.setVisibility(GONE);
            nicknameText0.setVisibility(VISIBLE);
            nicknameText1.setVisibility(VISIBLE);
            nicknameIcon.setVisibility(VISIBLE);

            nicknameText0.setText(nickname0);
            nicknameText1.setText(nickname1);
        }
    }

    public void showDotTime(String backgroundTime) {
        String formatedDateTime = LNDateUtils.getDotTime(backgroundTime);
        if (TextUtils.isEmpty(formatedDateTime)) {
            dateTimeText.setVisibility(GONE);
        } else {
            dateTimeText.setVisibility(VISIBLE);
            dateTimeText.setText(formatedDateTime);
        }
    }

    public void showDateTime(String content) {
        if (TextUtils.isEmpty(content)) {
            dateTimeText.setVisibility(GONE);
        } else {
            dateTimeText.setVisibility(VISIBLE);
            dateTimeText.setText(content);
        }
    }
}
