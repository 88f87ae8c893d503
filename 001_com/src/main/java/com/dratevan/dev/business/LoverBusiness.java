/*
 * Derives lover-related display values: the number of love days as text, and a background photo
 * loaded from the stored lover settings.
 */
package com.dratevan.dev.business;

import android.content.Context;
import android.widget.ImageView;

import com.dratevan.dev.App;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;

import java.util.Date;

public class LoverBusiness {

    // 获取恋爱天数,优先本地保存的数据
    public static String getLoveDayText(final UserPreferences userPreferences) {
        String due;
        // A stored positive day count wins. Otherwise the count is computed from the fell-in-love
        // date and counts the first day, so if diffDate returns 9 the text is 10.
        if (PrefereInfo.loveDay.getValue() > 0) {
            due = String.valueOf(PrefereInfo.loveDay.getValue());
        }
        else {

            try {
                String dueStr = userPreferences.getLoverInfo().getFell_in_love_date();
                long dues = DateProcess.diffDate(GlobalInfo.middleformat.parse(dueStr), new Date());
                due = dues + 1 + "";
            } catch (Exception e) {
                // On any parse error or null value, it falls back to the stored count, which is at
                // most 0 on this path.
                due = String.valueOf(PrefereInfo.loveDay.getValue());
                e.printStackTrace();
            }
        }
        return due;
    }


    public static void loadFeedBgImage(Context context, final ImageView iv) {
        LoverModular.LoverSettingInfo loverSettingInfo = App.getInstance().getPersistence().getLoverSettings();
        // Nothing is loaded when the settings or the photo are missing, so the view keeps its
        // image. The current drawable is passed as the placeholder.
        if (loverSettingInfo != null && loverSettingInfo.getGroup_photo() != null) {
            ImageLoader.load(context, loverSettingInfo.getGroupPhoto(), iv)
                    .placeholder(iv.getDrawable())
                    .show();
        }
    }
}
