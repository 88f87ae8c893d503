/*
 * Shows a screen built from one request: a festival countdown, a list of movies, and a weather
 * card. It also has a checkbox that switches a sunshine setting on or off on the server. onCreate
 * loads the stored user settings, binds views through findId and then starts sunShineRequest. The
 * success callback of that request fills the festivalList and movieList fields, attaches the
 * adapters that read them, and replaces the loading view with the content. Tapping the checkbox
 * changes mUserSettingInfo first and then uploads the whole settings object, rolling the flag back
 * if the upload fails.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.callback.SunShineCallBack;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.MeasuerListView;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SunShineActivity extends BaseSwipActivity implements AdapterView.OnItemClickListener {

    private MeasuerListView mListViewFestival;
    private MeasuerListView mListViewMovie;
    private CheckedTextView sunShineChecked;
    //天气相关
    private TextView mTextViewTemp, mTextViewCity, mTextViewCondition, mTextViewQualityLevel, mTextViewAqi;
    private ImageView mImageViewIcon;
    private FestivalAdapter mAdapterFestival;
    private MovieAdapter mAdapterMovie;
    private LayoutInflater mInflater;
    private View viewLoadding;

    /**
     * Set from the response in sunShineRequest. MovieAdapter and onItemClick both index into it by
     * row position, so it is non-null by the time either can run.
     */
    private List<SunShineCallBack.Movie> movieList;
    /**
     * Holds zero or one festival: the first one in the response, and only when its count is zero
     * or more.
     */
    private List<SunShineCallBack.Festival> festivalList;

    private LinearLayout viewSunShine;
    private View viewMovieLayout;
    private LinearLayout layoutContainer;

    private View viewWeather;
    /**
     * The last weather received. The weather card's click listener reads it at tap time, not when
     * the listener is created.
     */
    private SunShineCallBack.Weather mWeather;

    /**
     * Loaded from preferences in onCreate. findId reads it to set the checkbox's first state, and
     * onClick changes it before uploading.
     */
    private UserModular.UserSettingInfo mUserSettingInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_shine);

        // This must run before findId, which calls getSunshine() on this object to decide whether
        // the checkbox starts checked.
        mUserSettingInfo = PrefereInfo.getInstance(this).getUserSettingInfo();

        findId();
        // The inflater is only used by the two adapters, which are created later inside the
        // request callback.
        mInflater = LayoutInflater.from(this);
        sunShineRequest();
    }

    private  void findId(){
        mListViewFestival = (MeasuerListView) findViewById(R.id.warnmen_listview_fesfival);
        mListViewFestival.setFocusable(false);
        mListViewMovie = (MeasuerListView) findViewById(R.id.warnmen_listview_movie);
        mListViewMovie.setFocusable(false);
        mListViewMovie.setOnItemClickListener(this);

        //天气
        mTextViewTemp = (TextView)findViewById(R.id.warnmen_w_temp_tv);
        mTextViewCity = (TextView)findViewById(R.id.warnmen_w_city_tv);
        mTextViewCondition = (TextView)findViewById(R.id.warnmen_w_condition_tv);
        mTextViewQualityLevel = (TextView)findViewById(R.id.warnmen_w_qualityLevel_tv);
        mTextViewAqi = (TextView)findViewById(R.id.warnmen_w_aqi_tv);
        mImageViewIcon = (ImageView)findViewById(R.id.warnmen_w_icon_iv);

        viewWeather = findViewById(R.id.warnmen_w_layout);

        viewSunShine = (LinearLayout) findViewById(R.id.sun_shine_layout);
        // The content stays hidden until a successful response arrives. Until then, the loading
        // layout inflated below fills the same container.
        viewSunShine.setVisibility(View.GONE);
        layoutContainer = (LinearLayout)findViewById(R.id.layout_container);
        // The view is inflated with attachToRoot false so it picks up the container's layout
        // params, then added by hand.
        viewLoadding = LayoutInflater.from(this).inflate(R.layout.layout_loadding,layoutContainer,false);
        layoutContainer.addView(viewLoadding);

        viewMovieLayout = findViewById(R.id.sun_shine_movie_layout);
        // This stays hidden until a response brings at least one movie.
        viewMovieLayout.setVisibility(View.GONE);

        sunShineChecked = (CheckedTextView) findViewById(R.id.sun_shine_notify);
        sunShineChecked.setOnClickListener(this);

        // Only the value 1 counts as on; any other value leaves the box unchecked.
        if(mUserSettingInfo.getSunshine()==1){
            sunShineChecked.setChecked(true);
        }else {
            sunShineChecked.setChecked(false);
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.sun_shine_notify:
                // The old value is captured before anything changes, so the failure callback can
                // put it back.
                final int previousSunshine = mUserSettingInfo.getSunshine();
                // CheckedTextView does not toggle itself when clicked, so the state is flipped
                // here and then copied into the settings as 1 or 0.
                sunShineChecked.setChecked(!sunShineChecked.isChecked());
                if(sunShineChecked.isChecked()){
                    mUserSettingInfo.setSunshine(1);
                }else {
                    mUserSettingInfo.setSunshine(0);
                }
                putUserSettingInfo(previousSunshine);
                break;
        }
    }

    private void putUserSettingInfo(final int previousSunshine){
        final UserRequest.UserSettings userSettings = new UserRequest.UserSettings();
        // The whole settings object is serialized, not just the sunshine flag, so the server
        // receives every field with its current value.
        userSettings.setSettings(mUserSettingInfo.generateSetting(AppData.getContext()));

        int userId = PrefereInfo.getInstance(this).getUserId();

        LoveNoteApiClient.getLoveNoteApiClient().putUserSetting(userId, userSettings, new Callback<BaseRequest>() {
            @Override
            public void success(BaseRequest baseRequest, Response response) {
                PrefereInfo prefereInfo = PrefereInfo.getInstance(AppData.getContext());
                // Local preferences are written only after the server accepts the change, and they
                // get the same serialized settings that were sent.
                prefereInfo.setUserSettingInfo(mUserSettingInfo.generateSetting(AppData.getContext()));
            }

            @Override
            public void failure(RetrofitError error) {
                // mUserSettingInfo may be the stored settings object itself, so the old value is
                // restored from the one kept before the click.
                mUserSettingInfo.setSunshine(previousSunshine);
                sunShineChecked.setChecked(previousSunshine == 1);
            }
        });
    }

    private void sunShineRequest(){
        LoveNoteApiClient.getLoveNoteApiClient().getSunShine(new Callback<BaseJsonType<SunShineCallBack>>() {
            @Override
            public void success(BaseJsonType<SunShineCallBack> sunShineCallBackBaseJsonType, Response response) {
                List<SunShineCallBack.Festival> festivals = sunShineCallBackBaseJsonType.getData().getFestivals();
                // Any successful response shows the content and hides the loading view, even when
                // every section below turns out empty.
                viewSunShine.setVisibility(View.VISIBLE);
                viewLoadding.setVisibility(View.GONE);
                //数据设置
                if(festivals!=null&&festivals.size()>0){
                    festivalList = new ArrayList<SunShineCallBack.Festival>();
                    SunShineCallBack.Festival festival = festivals.get(0);
                    int date = festival.getCountNum(festival.getDate());
                    if(date >= 0){
                        festivalList.add(festival);
                        mAdapterFestival = new FestivalAdapter();
                        mListViewFestival.setAdapter(mAdapterFestival);
                    }
                }

                // The response's own list backs the adapter and onItemClick without being copied.
                movieList = sunShineCallBackBaseJsonType.getData().getMovies();
                if(movieList != null && movieList.size()>0){
                    viewMovieLayout.setVisibility(View.VISIBLE);
                    mAdapterMovie = new MovieAdapter();
                    mListViewMovie.setAdapter(mAdapterMovie);

                }else{
                    viewMovieLayout.setVisibility(View.GONE);
                }

                //天气
                mWeather = sunShineCallBackBaseJsonType.getData().getWeather();
                // The card is shown only when an AQI block is present; weather without AQI hides
                // the whole card.
                if(mWeather!=null && mWeather.getAqi()!=null){
                    MyLog.d("SunShineActivity weather:"+mWeather.toString());
                    viewWeather.setVisibility(View.VISIBLE);
                    setWeatherData();
                }else{
                    viewWeather.setVisibility(View.GONE);
                }
            }

            /**
             * 请求失败
             *
             * @param error
             */
            @Override
            public void failure(RetrofitError error) {
                // On failure only the loading view is hidden, and the content layout stays GONE,
                // so the screen is left blank.
                viewLoadding.setVisibility(View.GONE);
            }
        });
    }

    public void setWeatherData(){
        // For example, a temperature of 25 is shown as "25°C".
        mTextViewTemp.setText(mWeather.getTemp()+"°C");
        mTextViewCity.setText(mWeather.getCitynamecn());
        mTextViewCondition.setText(mWeather.getCondition());
        if(mWeather.getAqi()!=null){
            mTextViewQualityLevel.setText(mWeather.getAqi().getQualityLevel());
            mTextViewAqi.setText("AQI:"+mWeather.getAqi().getAQI());
        }

        String icon = mWeather.getIcon();
        // An empty icon name leaves the image the layout already defines.
        if(!TextUtils.isEmpty(icon)){
            int id = getDrawableForResId(SunShineActivity.this,icon);
            // getIdentifier returns 0 when no drawable has that name, so only a resource that is
            // actually found replaces the image.
            if(id > 0){
                mImageViewIcon.setImageResource(id);
            }
        }
        viewWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mWeather.getUrl();
                // A missing URL covers three cases: null, empty, and the literal text "null". In
                // any of them the tap does nothing.
                if(url != null && !"".equals(url) && !"null".equals(url)){
                    Intent intent = new Intent(SunShineActivity.this,WebViewActivity.class);
                    intent.putExtra("url",LoveNoteApiClient.getSunShineWeatherUrl(mWeather.getCityId()));
                    intent.putExtra("url",url);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps straight into movieList because MovieAdapter shows that list in order.
        String url = movieList.get(position).getUrl();

        if(url != null && !"".equals(url) && !"null".equals(url)){
            Intent intent = new Intent(SunShineActivity.this,WebViewActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("title",movieList.get(position).getTitle());
            startActivity(intent);
        }

    }

    /**
     * Lists festivalList, which never holds more than one entry.
     */
    class FestivalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return festivalList.size();
        }

        @Override
        public Object getItem(int i) {
            return festivalList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SunShineCallBack.Festival festival = festivalList.get(i);
            if(view == null){
                view = mInflater.inflate(R.layout.item_sun_shine_festival,viewGroup,false);
            }
            TextView textViewDesc = (TextView) view.findViewById(R.id.sun_shine_festival_desc_tv);
            TextView textViewDate= (TextView) view.findViewById(R.id.sun_shine_festival_date_tv);

            textViewDesc.setText(festival.getDesc());

            // A count of 0 shows "今天" in red. A positive count shows "还有N天" with only the number
            // in red; for 5 that is "还有5天" with "5" red. A negative count hides the date text.
            int date = festival.getCountNum(festival.getDate());
            String dateStr;
            if( date== 0)
            {
                dateStr = "今天";
                textViewDate.setText(setForegroundRed(dateStr,dateStr));
            }else if(date > 0){
                dateStr = "还有"+date+"天";
                textViewDate.setText(setForegroundRed(dateStr,date+""));
            }else
            {
                textViewDate.setVisibility(View.GONE);
            }

            return view;
        }
    }
    class MovieAdapter extends BaseAdapter{

        /**
         * One options object is shared by every row, so poster images are cached both in memory
         * and on disk.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        @Override
        public int getCount() {
            return movieList.size();
        }

        @Override
        public Object getItem(int i) {
            return movieList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SunShineCallBack.Movie movie = movieList.get(i);
            if(view == null){
                view = mInflater.inflate(R.layout.item_sun_shine_movie,viewGroup,false);
                View root = view.findViewById(R.id.sun_shine_movie_root_layout);
                // The layout's original background is stored once as a tag on the root, when the
                // row is first inflated. Rows without a URL replace that background with
                // transparent, and a recycled row needs the saved one to get it back.
                root.setTag(R.id.sun_shine_movie_root_layout, root.getBackground());
            }
            TextView textViewTitle = (TextView) view.findViewById(R.id.sun_shine_movie_title_tv);
            TextView textViewSutTitle= (TextView) view.findViewById(R.id.sun_shine_movie_subtitle_tv);
            TextView textViewDesc = (TextView) view.findViewById(R.id.sun_shine_movie_desc_tv);
            TextView textViewGrade = (TextView) view.findViewById(R.id.sun_shine_movie_grade_tv);
            ImageView imageViewIc = (ImageView) view.findViewById(R.id.sun_shine_movie_image_iv);
            TextView textViewActors = (TextView) view.findViewById(R.id.sun_shine_movie_actors_tv);

            // The literal prefix is stripped from the grade. For example, title "X" with grade
            // "豆瓣8.5" becomes "X（8.5）".
            textViewTitle.setText(movie.getTitle()+"（"+movie.getGrade().replace("豆瓣","")+"）");
            textViewSutTitle.setText(movie.getSubtitle());
            textViewDesc.setText(movie.getDesc());
            textViewActors.setText(movie.getActors());

            View viewRoot = view.findViewById(R.id.sun_shine_movie_root_layout);
            String url = movie.getUrl();
            // This uses the same missing-URL rule as onItemClick. Rows that cannot open a page
            // lose their background, and the others get the saved one back.
            if(url == null || "".equals(url) || "null".equals(url)){
                viewRoot.setBackgroundResource(R.color.transparent);
            }else{
                viewRoot.setBackgroundDrawable((Drawable) viewRoot.getTag(R.id.sun_shine_movie_root_layout));
            }

            ImageLoader.getInstance().displayImage(movie.getImage(),imageViewIc,options);

            return view;
        }
    }

    public  int getDrawableForResId(Context context, String iconName)
    {
        // The name is lowercased before lookup. For example, "Sunny" is looked up as
        // "<package>:drawable/sunny", and the method returns 0 if no such drawable exists.
        String icon_lower = iconName.toLowerCase();
        int id = context.getResources().getIdentifier(
                context.getPackageName() +":drawable/"+icon_lower, null, null);
        return id;
    }

    /**
     * 设置文本中关键字为红色
     * @param text
     * @param key
     * @return
     */
    public static SpannableString setForegroundRed(String text, String key){
        SpannableString string = new SpannableString(text);
        int red = 0xffff0000;
        // Only the first occurrence is colored. For text "还有12天" and key "12", start is 2 and the
        // span covers 2 to 4.
        int start = text.toString().indexOf(key);
        // When the key is absent, indexOf returns -1 and the text is returned with no styling.
        if (start >= 0) {
            string.setSpan(new ForegroundColorSpan(red), start,
                    start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }
}
