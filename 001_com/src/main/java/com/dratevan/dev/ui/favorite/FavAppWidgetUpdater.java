package com.dratevan.dev.ui.favorite;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.dratevan.dev.R;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.ui.timer.PassedDateCalculator;
import com.dratevan.dev.util.LNDateUtils;

import java.util.Calendar;

/**
 * The single enum constant makes this a stateless singleton; callers use INSTANCE.
 */
public enum  FavAppWidgetUpdater {

    INSTANCE;


    /**
     * Builds a fresh RemoteViews for one widget id and pushes it. Any exception stops the update,
     * so that widget keeps whatever it showed before.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, FavAppWidgetInfo info){
        try {

            // With no favourite, the content block is hidden and the stub text is shown; tapping
            // opens only the main screen.
            if(info==null){
                PendingIntent pendingIntent = buildPendingIntent(context, "lianaiji://open.mainActivityOnly");
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.fav_appwidget_layout);
                views.setOnClickPendingIntent(R.id.fav_app_widget_container, pendingIntent);
                views.setViewVisibility(R.id.fav_app_widget_content_container , View.GONE);
                views.setViewVisibility(R.id.fav_app_widget_stub_tv,View.VISIBLE);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                return;
            }

            int id = info.getId();
            PendingIntent pendingIntent = buildPendingIntent(context, id == -1 ?
                    "lianaiji://open.mainActivityOnly" : "lianaiji://open.favorite?id=" + id);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.fav_appwidget_layout);
            views.setOnClickPendingIntent(R.id.fav_app_widget_container, pendingIntent);
            views.setViewVisibility(R.id.fav_app_widget_content_container , View.VISIBLE);
            views.setViewVisibility(R.id.fav_app_widget_stub_tv,View.GONE);

            // The LNDateUtils.getDateTime value is divided by 1000 with long division before
            // reaching the calculator, e.g. 1500 becomes 1.
            PassedDateCalculator calculator = new PassedDateCalculator(LNDateUtils.getDateTime(info.getDate()) / 1000L,info.getDateType(),info.getRepeatType());
            // refresh() must run before the getters so the day, hour, minute and second values
            // reflect the current time.
            calculator.refresh();
            views.setTextViewText(R.id.fav_app_widget_time_day_tv,calculator.getDays() + "");
            views.setTextViewText(R.id.fav_app_widget_time_hour_tv,calculator.getHours() + "");
            views.setTextViewText(R.id.fav_app_widget_time_min_tv,calculator.getMinutes() + "");
            views.setTextViewText(R.id.fav_app_widget_time_sec_tv,calculator.getSeconds() + "");
            // A pass state of -1 picks the first prefix; any other state picks the second.
            views.setTextViewText(R.id.fav_app_widget_time_tip_tv, calculator.getPassState() == -1?"还有":"已经");
            views.setTextViewText(R.id.fav_app_widget_title_tv,info.getContent());

            String favSourceDate = info.getDate();
            int favSourceRatetype = info.getRepeatType();
            int favSourceDateType = info.getDateType();
            LunarCalendar calendar;
            Calendar lunar = LNDateUtils.getCalendar(favSourceDate);
            // Only date types 0 and 1 set the time label; any other value leaves that view without
            // text.
            if (favSourceDateType == 0) {
                //阳历
                int day = lunar.get(Calendar.DATE);
                // Case 52 shares the default branch. Case 53 still matches despite coming after
                // default, because a switch jumps by label and not by order.
                switch (favSourceRatetype) {
                    case 50:
                        int weekday = lunar.get(Calendar.DAY_OF_WEEK);
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerWeek(weekday));
                        break;
                    case 51:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerMonth(day));
                        break;
                    case 52:
                    default:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getTime(favSourceDate));
                        break;
                    case 53:
                        // Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
                        int month = lunar.get(Calendar.MONTH);
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerYear(month,day));
                        break;
                }

            }else if(favSourceDateType == 1){
                //阴历
                calendar = new LunarCalendar(lunar);
                switch (favSourceRatetype){
                    case 53:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerYearLunar(calendar));
                        break;
                    case 52:
                    default:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultDateLunar(calendar));
                        break;
                    case 50:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerWeekLunar(calendar));
                        break;
                    case 51:
                        views.setTextViewText(R.id.fav_app_widget_time_tv,LNDateUtils.getDefaultPerMonthLunar(calendar));
                        break;
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every id in the array gets the same info, so all instances show the same favourite.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, FavAppWidgetInfo info) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId,info);
        }
    }

    /**
     * A PendingIntent is matched on its Intent's data URI as well as its action. Different URLs
     * therefore give separate PendingIntents even though all use request code 0, while a repeated
     * URL reuses the existing one.
     */
    private PendingIntent buildPendingIntent(Context context, String url){
        Intent intent = new Intent(context, FavAppWidgetProvider.class);
        intent.setAction(FavAppWidgetProvider.customAction);
        intent.setData(Uri.parse(url));
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
