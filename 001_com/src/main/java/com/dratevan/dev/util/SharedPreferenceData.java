/*
 * Caches and persists app settings in the private SharedPreferences file "lovenoteinfo", with one
 * getter and setter per key. Each setter writes through the shared editor, commits, then updates
 * an in-memory field. Most getters read the store only while their field still holds its type's
 * default (0, null or false) and otherwise return the field, so a value stored as that default is
 * re-read on every call. Some getters, such as the quote, ad, notify and read flags, read the
 * store on every call. Caches belong to one instance, so a getter that has already cached a value
 * does not see a later write made by another instance or another class.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceData{

	/**
	 * Public, so callers can read the store or edit through it directly. Every setter shares the
	 * one editor below, and each commit() writes every edit pending on that editor, including ones
	 * a caller added directly.
	 */
	public SharedPreferences mPreferences;
	public SharedPreferences.Editor mEditor;
	private Context mContext;
	/**
	 * Kept only in memory and never written to the preferences, so it starts null in each new
	 * instance.
	 */
	private String CameraPhoto;

	public static final String GROUP_PHOTO_URL = "groupphotourl";
	public static final String GROUP_PHOTO_LOCAL = "groupphotolocal";

	/**
	 * Key strings for stored values. Changing one leaves values already saved under the old string
	 * unreachable through these methods.
	 */
	public static final String ISJILIANRISHOW = "isjilianriShow";
	public static final String ISDAY21SHOW = "isDay21Show";
	public static final String VERSION = "appversion";
	public static final String FACEJSON = "facejson";
	public static final String CITYNAME = "cityname";
	public static final String LANGUAGE = "language";
	public static final String CITYLAN = "citylan";
	public static final String CITYLAT = "citylat";
	public static final String CITYCODE = "citycode";
	public static final String USERID = "userid";
	public static final String AND_AD_SHOW = "and_ad_show";
    public static final String RongLogin = "ronglogin";
	public static final String ACTIVIATE = "activiate";
	public static final String LASTIME = "lasttime";
	public static final String LOVEBOOK = "lovebook";
	public static final String FINDPAGE = "find_page_helper";
	public static final String FINDBUTTON = "find_button_helper";
	public static final String CONTENT = "content";
	public static final String MEIQIA_ISREAD = "meiqia_isread";
	public static final String NOTIFY = "is_show_notify";
	public static final String ISFIRSTDATING = "isfirstdating";
    public static final String DATING_NUM = "dating_num";
	public static final String MIYU = "miyu";
	public static final String LAST_WEATHER_TIME = "last_weather_time";
	public static final String PLUGINLOADING = "pluginLoading";

	public static final String QUOTE_TYPE = "quote_type";
	public static final String LAST_QUOTE_DATE = "last_quote_date";

	public static final String HAS_QUOTE_SHOW = "has_quote_show";
	/**
	 * Cached copies of stored values. For getters that cache, a field still at 0, null or false
	 * counts as not yet loaded.
	 */
	private boolean isLoveBook;
	private int findPageShowHelper;
	private int findButtonShowHelper;
	private int  UserId;
	private int activiate;
	private String Content;
	private boolean isMeiQiaRead;
	private boolean isShowNotify;
	/**
	 * Starts true so that isFirstDating() consults the store on its first call.
	 */
	private boolean isFirstDating = true;
	private int and_ad_show;
	private int DatingNum;
	private String appVersion;
	private String FaceJson;
	private String CityName;
	private String CityLan;
	private String CityLat;
	private String CityCode;
	private long lasttime;

	private int pluginLoading;

	public boolean getHasQuoteShow() {
		// Reads the store on every call; the field only mirrors the last result.
		hasQuoteShow = mPreferences.getBoolean(HAS_QUOTE_SHOW, false);
		return hasQuoteShow;
	}

	public void setHasQuoteShow(boolean hasQuoteShow) {
		// The constructor already creates the editor, so this branch runs only if a caller has
		// cleared the public field.
		if(mEditor == null) mEditor = mPreferences.edit();
		mEditor.putBoolean(HAS_QUOTE_SHOW, hasQuoteShow);
		// commit() writes synchronously on the calling thread before the cached field is updated.
		mEditor.commit();
		this.hasQuoteShow = hasQuoteShow;
	}

	private boolean hasQuoteShow;

	private long lastQuoteShowDate;

	public long getLastQuoteShowDate() {
		// Zero means not loaded, so an unset date, or one stored as 0, is read from the store
		// again on each call.
		if (lastQuoteShowDate == 0) {
			lastQuoteShowDate = mPreferences.getLong(LAST_QUOTE_DATE, 0);
		}

		return lastQuoteShowDate;
	}

	public void setLastQuoteShowDate(long lastQuoteShowDate) {
		if(mEditor == null) mEditor = mPreferences.edit();
		mEditor.putLong(LAST_QUOTE_DATE, lastQuoteShowDate);
		mEditor.commit();
		this.lastQuoteShowDate = lastQuoteShowDate;
	}

	private String groupPhotoLocalPath;

	public void setGroupPhotoLocalPath(String groupPhotoLocalPath){
		if(this.mEditor == null) mEditor = mPreferences.edit();
		mEditor.putString(GROUP_PHOTO_LOCAL, groupPhotoLocalPath);
		mEditor.commit();
		this.groupPhotoLocalPath = groupPhotoLocalPath;
	}

	public String getGroupPhotoLocal(){
		// Null means not loaded. A missing key caches the non-null default, so later calls skip
		// the store.
		if(groupPhotoLocalPath == null)
			groupPhotoLocalPath = mPreferences.getString(GROUP_PHOTO_LOCAL, "");

		return groupPhotoLocalPath;
	}

	private String groupPhotoUrl;
	public void setGroupPhotoUrl(String url){
		if(this.mEditor == null) mEditor = mPreferences.edit();
		mEditor.putString(GROUP_PHOTO_URL, url);
		mEditor.commit();
		this.groupPhotoUrl = url;
	}

	public String getGroupPhotoUrl(){
		if(groupPhotoUrl == null)
			groupPhotoUrl = mPreferences.getString(GROUP_PHOTO_URL, "");

		return groupPhotoUrl;
	}

	/**
	 * On a new instance both null checks pass, so the store and the editor are opened once here,
	 * and every setter then reuses that editor.
	 */
	public SharedPreferenceData(Context context){
		this.mContext = context;
		if(this.mPreferences == null)
			this.mPreferences = this.mContext.getSharedPreferences("lovenoteinfo", Context.MODE_PRIVATE);
		if (mEditor == null)
			this.mEditor = this.mPreferences.edit();
	}

	public int getDatingNum() {
		if (DatingNum == 0) {
			DatingNum = this.mPreferences.getInt(DATING_NUM, 0);
		}
		return DatingNum;
	}

	/**
	 * Increments instead of setting a given value, and takes the current count through
	 * getDatingNum().
	 */
	public void setDatingNum() {
		if (this.mEditor == null)
			this.mEditor = this.mPreferences.edit();

		// Example: with 4 stored and the field still 0, getDatingNum() loads 4, so 5 is written
		// and cached.
		int datingnum = getDatingNum() + 1;

		mEditor.putInt(DATING_NUM, datingnum);
		mEditor.commit();
		DatingNum = datingnum;
	}

	public int getAnd_ad_show() {
		// Read on every call, so the value follows writes made by other instances.
		and_ad_show = mPreferences.getInt(AND_AD_SHOW, 0);
		return and_ad_show;
	}

	public void setAnd_ad_show(int and_ad_show) {
		if (mEditor == null)
			mEditor = mPreferences.edit();
		mEditor.putInt(AND_AD_SHOW, and_ad_show);
		mEditor.commit();
		this.and_ad_show = and_ad_show;
	}

	private long lastWeatherTime;

	public long getLasttime() {
		if(lasttime == 0)
			lasttime = mPreferences.getLong(LASTIME, 0);
		return lasttime;
	}

	public void setLasttime(long time) {
		if(mEditor == null)
			mEditor = mPreferences.edit();
		mEditor.putLong(LASTIME, time);
		mEditor.commit();
		this.lasttime = time;
	}

	public long getLastWeatherTime() {
		if(lastWeatherTime == 0)
			lastWeatherTime = mPreferences.getLong(LAST_WEATHER_TIME, 0);
		return lastWeatherTime;
	}

	public void setLastWeatherTime(long time) {
		if(mEditor == null)
			mEditor = mPreferences.edit();
		mEditor.putLong(LAST_WEATHER_TIME, time);
		mEditor.commit();
		this.lastWeatherTime = time;
	}

	public int getActiviate() {
		if(activiate == 0)
			activiate = mPreferences.getInt(ACTIVIATE, 0);
		return activiate;
	}

	/**
	 * Always stores the fixed value 3, whatever the current state.
	 */
	public void setActiviate() {
		if(mEditor == null)
			mEditor = mPreferences.edit();
		mEditor.putInt(ACTIVIATE, 3);
		mEditor.commit();
        // Refreshes the field through getActiviate(), which loads the stored 3 only while the
        // field is still 0.
        activiate = getActiviate();
	}

	public int getPluginLoading() {
		if(pluginLoading == 0) pluginLoading = mPreferences.getInt(PLUGINLOADING, 0);
		return pluginLoading;
	}

	public void setPluginLoading(int pluginLoading) {
		if(mEditor == null) mEditor = mPreferences.edit();
		mEditor.putInt(PLUGINLOADING, pluginLoading);
		mEditor.commit();
		this.pluginLoading = pluginLoading;
	}

	/**
	 * Resets the counter. Because 0 counts as not loaded, getDatingNum() then reads the store on
	 * each call until the count rises.
	 */
	public void setZeroDatingNum() {
		if (this.mEditor == null)
			this.mEditor = this.mPreferences.edit();

		mEditor.putInt(DATING_NUM, 0);
		mEditor.commit();
		DatingNum = 0;
	}

	public boolean isFirstDating() {
		// Reads only while the field is true. Once false has been loaded it stays cached and the
		// store is no longer read.
		if(isFirstDating) isFirstDating = this.mPreferences.getBoolean(ISFIRSTDATING, true);
		return isFirstDating;
	}

	/**
	 * Writes false but leaves the field alone. Because the field is still true, the next
	 * isFirstDating() reads the stored false.
	 */
	public void setFirstDating() {
		if (this.mEditor == null)
			this.mEditor = this.mPreferences.edit();

		mEditor.putBoolean(ISFIRSTDATING,false);
		mEditor.commit();
	}

	public boolean isMeiQiaRead(){
		isMeiQiaRead = mPreferences.getBoolean(MEIQIA_ISREAD, false);
		return isMeiQiaRead;
	}

	public void setMeiQiaRead(boolean isMeiQiaRead){
		if(mEditor == null) mEditor = mPreferences.edit();
		mEditor.putBoolean(MEIQIA_ISREAD, isMeiQiaRead);
		mEditor.commit();
		this.isMeiQiaRead = isMeiQiaRead;
	}

	public boolean isShowNotify(){
		// Defaults to true when the key has never been written.
		isShowNotify = mPreferences.getBoolean(NOTIFY, true);
		return isShowNotify;
	}
	public void setIsShowNotify(boolean flag){
		if(mEditor == null){
			mEditor = mPreferences.edit();
		}
		mEditor.putBoolean(NOTIFY, flag);
		mEditor.commit();
		isShowNotify = flag;
	}

	public int getUserId() {
		// A user id of 0 is treated as absent and is read from the store again on each call.
		if(UserId == 0){
			UserId = this.mPreferences.getInt(USERID, 0);
		}

		return UserId;
	}

	/**
	 * Writes the preference and updates the cached UserId field.
	 */
	public void setUserId(int userId) {
		if(this.mEditor == null)
			this.mEditor = this.mPreferences.edit();

		mEditor.putInt(USERID,userId);
		mEditor.commit();
		this.UserId = userId;
	}

	public int getFindButtonShowHelper() {
		if(findButtonShowHelper == 0)
        {findButtonShowHelper = mPreferences.getInt(FINDBUTTON, 0);}
        return findButtonShowHelper;
	}

	/**
	 * Stores the fixed value 1 to mark the helper as shown. No method in this class writes the key
	 * back to 0.
	 */
	public void setFindButtonShowHelper() {
		if(mEditor == null)
            mEditor = mPreferences.edit();
        mEditor.putInt(FINDBUTTON, 1);
        mEditor.commit();
		findButtonShowHelper = 1;
	}

	public int getFindPageShowHelper() {
		if(findPageShowHelper == 0)
			findPageShowHelper = mPreferences.getInt(FINDPAGE, 0);

		return findPageShowHelper;
	}

	/**
	 * Same pattern as the find-button flag: it always stores 1 and caches it.
	 */
	public void setFindPageShowHelper() {
		if(mEditor == null)
			mEditor = mPreferences.edit();

		mEditor.putInt(FINDPAGE, 1);
		mEditor.commit();
		findPageShowHelper = 1;
	}

	public String getCityName(){
		if(CityName == null){
			CityName = mPreferences.getString(CITYNAME, "");
		}
		return CityName;
	}

	public void setCityName(String name){
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(CITYNAME,name);
		this.mEditor.commit();
		this.CityName = name;
	}

	private String language;
	public String getLanguage(){
		// The first call on an instance stores "JAPAN" when no language is stored yet, then reads
		// the stored value back.
		if(language == null){
			language = "JAPAN";
			if(!mPreferences.contains(LANGUAGE))
				setLanguage(language);
			language = mPreferences.getString(LANGUAGE,"");
		}
		return language;
	}

	public void setLanguage(String language){
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(LANGUAGE, language);
		this.mEditor.commit();
		// Setting the field lets getLanguage() skip its default step on later calls on this
		// instance.
		this.language = language;
	}


	public String getCityLat(){
		if(CityLat == null){
			CityLat = mPreferences.getString(CITYLAT, "");
		}
		return CityLat;
	}

	public void setCityLat(String lat){
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(CITYLAT,lat);
		this.mEditor.commit();
		this.CityLat = lat;
	}

	public String getCityLan(){
		if(CityLan == null){
			CityLan = mPreferences.getString(CITYLAN, "");
		}
		return CityLan;
	}

	public void setCityLan(String lan){
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(CITYLAN,lan);
		this.mEditor.commit();
		this.CityLan = lan;
	}

	public String getCityCode(){
		if(CityCode == null){
			CityCode = mPreferences.getString(CITYCODE, "");
		}
		return CityCode;
	}

	public void setCityCode(String code){
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(CITYCODE,code);
		this.mEditor.commit();
		this.CityCode = code;
	}

	/**
	 * The token is the key itself, in the same namespace as the constant keys above. The value is
	 * not cached and is read from the store on every call.
	 */
	public String getContent(String token) {

		this.Content = mPreferences.getString(token, "");
		return Content;
	}

	public void setContent(String token, String cotent) {
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		// Any string can serve as the key, so a token equal to a constant key overwrites that
		// setting.
		this.mEditor.putString(token, cotent);
		this.mEditor.commit();
		this.Content = cotent;
	}

	public String getFaceJson() {
		if(FaceJson == null){
			FaceJson = mPreferences.getString(FACEJSON, "");
		}
		return FaceJson;
	}

	public void setFaceJson(String json) {
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(FACEJSON,json);
		this.mEditor.commit();
		this.FaceJson = json;
	}

	public String getAppVersion() {
		if(appVersion == null){
			appVersion = mPreferences.getString(VERSION, "");
		}
		return appVersion;
	}

	public void setAppVersion(String version) {
		if(this.mEditor == null)
			this.mEditor = mPreferences.edit();

		this.mEditor.putString(VERSION, version);
		this.mEditor.commit();
		this.appVersion = version;
	}

	private String miyuMsg;

	public String getMiyuMsg(){
		if(miyuMsg == null){
			miyuMsg = this.mPreferences.getString(MIYU, "");
		}
		return miyuMsg;
	}

	public void setMiyuMsg(String msg){
		if(this.mEditor == null){
			mEditor = this.mPreferences.edit();
		}
		mEditor.putString(MIYU, msg);
		mEditor.commit();
		this.miyuMsg = msg;
	}

	private boolean isDay21Show;
	public boolean isDay21Show(){
		// Only false triggers a read. Once true is cached it is returned without the store until
		// setIsDay21Show(false) clears it.
		if(!isDay21Show){
			isDay21Show = this.mPreferences.getBoolean(ISDAY21SHOW, false);
		}

		return isDay21Show;
	}

	public void setIsDay21Show(boolean is){
		if(this.mEditor == null){
			mEditor = this.mPreferences.edit();
		}
		mEditor.putBoolean(ISDAY21SHOW, is);
		mEditor.commit();
		this.isDay21Show = is;
	}

	private int isJilianriShow;
	public int isJilianriShow(){
		// A stored 0 keeps the field at 0, so the store is read again on each call.
		if(this.isJilianriShow == 0){
			this.isJilianriShow = this.mPreferences.getInt(ISJILIANRISHOW, 0);
		}

        return isJilianriShow;
	}

	public void setIsJilianriShow(int is){
		if(this.mEditor == null){
			this.mEditor = this.mPreferences.edit();
		}
		mEditor.putInt(ISJILIANRISHOW, is);
		mEditor.commit();
		this.isJilianriShow = is;
	}

	private long quoteType;
	/**
	 * Kept as a long, and 0 means not loaded.
	 */
	public long getQuoteType(){
		if(quoteType == 0){
			quoteType = mPreferences.getLong(QUOTE_TYPE, 0);
		}
		return quoteType;
	}

	public void setQuoteType(long type){
		if(this.mEditor == null){
			mEditor = this.mPreferences.edit();
		}
		this.mEditor.putLong(QUOTE_TYPE, type);
		this.mEditor.commit();
		this.quoteType = type;
	}

	/**
	 * Returns only what setCameraPhoto() put on this same instance.
	 */
	public String getCameraPhoto() {
		return CameraPhoto;
	}

	public void setCameraPhoto(String cameraPhoto) {
		this.CameraPhoto = cameraPhoto;
	}

	private int downloadstatus;
	/**
	 * The package name is the key. Not cached; reads the given package's stored value every call.
	 */
	public int getDownloadstatus(String packageName) {
		downloadstatus = mPreferences.getInt(packageName, 0);
		return downloadstatus;
	}

	public void setDownloadstatus(String packageName, int downloadstatus) {
		if(mEditor == null)
		{
			mEditor = mPreferences.edit();
		}
		// As with getDownloadstatus, the package name is the raw key, and the last value written
		// is also kept in the single shared field.
		mEditor.putInt(packageName, downloadstatus);
		mEditor.commit();
		this.downloadstatus = downloadstatus;
	}

}
