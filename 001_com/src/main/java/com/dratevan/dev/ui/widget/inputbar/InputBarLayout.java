package com.dratevan.dev.ui.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratevan.dev.App;
import com.dratevan.dev.net.api.LoveNoteApiClient;

import javax.inject.Inject;

/**
 * The input bar's container. It gets the API service from the app graph when it is inflated
 * (AppBaseComponent.inject(InputBarLayout)); its children come from the layout that holds it.
 */
public class InputBarLayout extends LinearLayout {

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    public InputBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            App.getInstance().getAppComponent().inject(this);
        }
    }
}
