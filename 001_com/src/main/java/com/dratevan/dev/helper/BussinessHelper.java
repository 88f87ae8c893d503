/*
 * Reads two JSON strings from the analytics SDK's online config and may show a dialog for each.
 * isShowUpdateDialog shows an update prompt when the remote version code is above the installed
 * one; confirming the prompt opens the update URL in WebViewActivity. isShowBussinessDialog
 * refreshes the online config first and then shows the first notice whose versions match the
 * installed version name. It shows at most one notice. Both methods parse with Gson and only act
 * when the op field matches an expected value exactly.
 */
package com.dratevan.dev.helper;

import android.content.Intent;

import com.google.gson.Gson;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.type.BusinessType;
import com.dratevan.dev.ui.activity.UpdateType;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.UtilMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BussinessHelper {
    public static void isShowUpdateDialog(final BaseSwipActivity activity) {
        final String update = MobclickAgent.getConfigParams(activity, "update");
        // A missing or empty parameter means no update is configured, and nothing is shown.
        if ((update != null) && (!update.equals(""))) {
            Gson gson = new Gson();
            // Malformed JSON is not caught here, so Gson's exception propagates to the caller.
            final UpdateType updateType = gson.fromJson(update,
                    UpdateType.class);
            if ((updateType != null)
                    && (updateType.getOp().equals("lanuch.update"))) {
                int versionCode = UtilMethod.getVerCode(activity);
                // Zero is the fallback, so a missing or non-numeric version never beats the
                // installed code. For example, "12" against installed 10 shows the dialog, while
                // "abc" parses to nothing and leaves 0.
                int updateVersionCode = 0;

                if (updateType.getVersion() != null) {

                    try {
                        updateVersionCode = Integer.parseInt(updateType
                                .getVersion());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (versionCode < updateVersionCode) {
                        DialogHelper.HoloDialogFragment diaClassFragment = DialogHelper.HoloDialogFragment
                                .getInstance(0);
                        // Concatenating with "" turns null content into the text "null" instead of
                        // failing.
                        diaClassFragment.setMessage(updateType.getContent() + "");
                        diaClassFragment
                                .setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {

                                    @Override
                                    public void onPositiveClick(
                                            DialogHelper.HoloDialogFragment holoAlertDialogFragment) {

                                        // With no URL, the positive button only dismisses the
                                        // dialog.
                                        String updateUrl = updateType.getUrl();
                                        if (updateUrl != null) {
                                            Intent intent = new Intent(
                                                    activity,
                                                    WebViewActivity.class);
                                            intent.putExtra("title", "更新");
                                            intent.putExtra("url", updateUrl);

                                            // The "fullscreen" value comes from the update URL's
                                            // own parameters.
                                            String fullScreen = (String) UrlLocalSpan
                                                    .ReadCustomUrl(updateUrl)
                                                    .get("fullscreen");

                                            // The full-screen flag is derived from the URL's own
                                            // parameter and passed to the web view.
                                            intent.putExtra("isFullScreen",
                                                    UrlUtils.isFullScreen(fullScreen));
                                            activity.startActivity(intent);
                                        }
                                        // The dialog is dismissed whether or not navigation
                                        // happened.
                                        holoAlertDialogFragment.dismiss();
                                    }
                                });
                        diaClassFragment.show(
                                activity.getSupportFragmentManager(),
                                "UpdateDialog");
                    }
                }
            }
        }
    }

    public static void isShowBussinessDialog(final BaseSwipActivity activity) {

        // Refreshes the online config before the notice parameter is read below.
        MobclickAgent.updateOnlineConfig(activity);
        String notice = MobclickAgent.getConfigParams(activity, "notices");
        if ((notice != null) && (!notice.equals(""))) {
            Gson gson = new Gson();
            BusinessType businessType = gson.fromJson(notice,
                    BusinessType.class);
            // Prints the installed version name to standard output.
            System.out.println("version:" + UtilMethod.getVerName(activity));
            if ((businessType != null)
                    && (businessType.getOp().equals("lanuch.notice"))) {
                // Each notice carries its own list of versions; the installed version name decides
                // which notice applies.
                ArrayList<BusinessType.NoticeType> noticeList = businessType.getNotice();
                String versionName = UtilMethod.getVerName(activity);
                // Scans the notices in order; the first match wins and the break below stops the
                // loop, so later matches are ignored.
                for (int i = 0; i < noticeList.size(); i++) {

                    if (noticeList.get(i).getVersions().contains(versionName)) {
                        DialogHelper.HoloDialogFragment diaClassFragment = DialogHelper.HoloDialogFragment
                                .getInstance(0);
                        diaClassFragment.setMessage(noticeList.get(i)
                                .getContent() + "");
                        diaClassFragment
                                .setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {

                                    @Override
                                    public void onPositiveClick(
                                            DialogHelper.HoloDialogFragment holoAlertDialogFragment) {

                                        // Notices only offer dismissal; no further action follows.
                                        holoAlertDialogFragment.dismiss();
                                    }
                                });
                        diaClassFragment.show(
                                activity.getSupportFragmentManager(),
                                "BussinessDialog");
                        break;
                    }
                }
            }
        }
    }
}
