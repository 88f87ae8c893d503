/*
 * Picks the icon colour resource ID (not a colour value) from the signed-in user's theme setting
 * and gender. The chosen theme value decides first. Any other value falls back to gender, and a
 * missing user falls back to the boy colour. Opens the same "lovenoteinfo" preferences file as
 * SharedPreferenceData.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratevan.dev.R;

public class SharedPreferenceTheme {

    private Context mContext;
    public SharedPreferences mPreferences;
    public SharedPreferences.Editor mEditor;

    public static final String ICON_COLOR = "icon_color";
    private static final int DEFAULT_ICON_COLOR_BOY = R.color.theme_boy;
    private static final int DEFAULT_ICON_COLOR_GIRL = R.color.theme_girl;

	public SharedPreferenceTheme(Context context){
		this.mContext = context;
		if(this.mPreferences == null) 
			this.mPreferences = this.mContext.getSharedPreferences("lovenoteinfo", Context.MODE_PRIVATE);
		if(this.mEditor == null) 
			this.mEditor = this.mPreferences.edit();
	}

	public int getIconColor() {

        int themeColor;

        // With no user information the boy colour is returned before the theme value is read.
        if (PrefereInfo.getInstance() == null || PrefereInfo.getInstance().getMe() == null) {
            themeColor = DEFAULT_ICON_COLOR_BOY;
        } else {
            String myTheme = PrefereInfo.theme.getValue();
            if (myTheme.equals("Blue")) {
                themeColor = DEFAULT_ICON_COLOR_BOY;
            } else if (myTheme.equals("Pink")) {
                themeColor = DEFAULT_ICON_COLOR_GIRL;
            } else {
                // Any theme value other than "Blue" or "Pink" falls back to gender: 1 gives the
                // boy colour, and any other value gives the girl colour.
                if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                    themeColor = DEFAULT_ICON_COLOR_BOY;
                } else {
                    themeColor = DEFAULT_ICON_COLOR_GIRL;
                }
            }
        }

        return themeColor;
	}
}
