/*
 * Backs the home-screen favorite widget: it keeps a preferences switch set while any instance
 * exists, records add, delete and click events, and hands drawing to FavAppWidgetUpdater.INSTANCE
 * with the stored FavAppWidgetInfo. onUpdate starts an App-wide timer only when that info exists,
 * and onDisabled stops it once the last instance is removed. Clicks arrive as broadcasts with
 * customAction, and onReceive opens the URI they carry as a new task.
 */
package com.dratevan.dev.ui.favorite;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dratevan.dev.App;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.util.LNSPUtils;

import java.util.HashMap;
import java.util.Map;

public class FavAppWidgetProvider extends AppWidgetProvider {

    /**
     * Broadcast action matched in onReceive; the intent's data URI is what gets opened.
     */
    public static String customAction = "ln_custom_action";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs for the first instance added, so the switch goes true here and back to
        // false in onDisabled.
        LNSPUtils.setAppWidgetSwitch(true);
        FavAppWidgetInfo favAppWidgetInfo = LNSPUtils.getFavAppWidgetInfo();
        Map<String, String> params = new HashMap<>();
        // The event type is favoriteDate only for stored info with a positive id; absent info or
        // an id of 0 or less records loveDate.
        if (favAppWidgetInfo != null && favAppWidgetInfo.getId() > 0) {
            params.put("type", "favoriteDate");
            EventTracker.Companion.onEvent("7_desktop_add", params);
        } else {
            params.put("type", "loveDate");
            EventTracker.Companion.onEvent("7_desktop_add", params);
        }
        // Only fills in info when nothing is stored; stored info with a non-positive id is left
        // unchanged.
        if (favAppWidgetInfo == null) {
            LNSPUtils.updateLoveDate2FavAppWidgetInfo();
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        EventTracker.Companion.onEvent("7_desktop_delete");
        LNSPUtils.setAppWidgetSwitch(false);

        App.getInstance().stopFavWidgetTimer();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        FavAppWidgetInfo favAppWidgetInfo = LNSPUtils.getFavAppWidgetInfo();
        // updateWidgets is still called when info is null; only the timer start depends on it.
        if (favAppWidgetInfo != null) {
            App.getInstance().startFavWidgetTimer();
        }

        FavAppWidgetUpdater.INSTANCE.updateWidgets(context, appWidgetManager, appWidgetIds, favAppWidgetInfo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts first, which then route to
        // onEnabled, onUpdate and the other callbacks.
        super.onReceive(context, intent);

        try {
            if (customAction.equals(intent.getAction())) {
                EventTracker.Companion.onEvent("7_desktop_clicked");
                Uri uri = intent.getData();
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // The context here is not an Activity, so NEW_TASK is required for startActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {
            // Failures such as no activity able to handle the URI are printed and swallowed.
            e.printStackTrace();
        }
    }
}
