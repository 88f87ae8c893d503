/*
 * Lets the user pick a place: it takes one device location fix, marks it on an AMap 2D map,
 * resolves an address for it and lists nearby points of interest, then returns the chosen name and
 * coordinates to the caller as an activity result. onCreate reads the start extras and calls
 * startLocating. The fix callback stores latitude and longitude, runs onAlbumReset to wire up the
 * marker, search box and list, and starts a reverse geocode whose success overwrites location. Map
 * taps move the marker and coordinates, and list taps choose what is returned. The showMap extra
 * sets the list row offsets and whether results go out at once or through the map screenshot
 * callback.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.adapter.LocationAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MapUtil;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener, AMap.OnMapScreenShotListener, PoiSearch.OnPoiSearchListener {
    private   MapView mapView;
    private   AMap aMap;
    /**
     * The single marker on the map; map clicks remove it before adding the replacement, so at most
     * one is shown.
     */
    private Marker marker;
    private ListView listView;
    private View placeholderView;
    private LocationAdapter adapter;
    private BackableActionBar titleBar;
    private  double latitude;
    private  double longitude;
    /**
     * Replaced in onCreate by the "location" extra, which may be null, then by the fix address and
     * the reverse-geocoded address.
     */
    private String location = "";
    /**
     * Replaced wholesale by each matching POI search result; list rows map onto it with an offset
     * of 1 or 2 depending on showMap.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    private RelativeLayout searchBox;
    private PoiSearch poiSearch;
    private boolean showMap;
    /**
     * The latest POI query; onPoiSearched drops results whose query does not equal this one.
     */
    private PoiSearch.Query poiQuery;

    /**
     * Set to null after the first location callback, so onDestroy only tears it down if the
     * activity closes before a fix arrives.
     */
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    MaterialDialog progressDialog;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (MapView) findViewById(R.id.map);
        mapView.setClickable(true);
        mapView.onCreate(savedInstanceState);
        searchBox = (RelativeLayout) findViewById(R.id.search_box);
        Intent i = getIntent();
        // Missing extras default to 0; the first location fix overwrites both coordinates.
        latitude = i.getDoubleExtra("geoLat", 0);
        longitude = i.getDoubleExtra("geoLng", 0);
        location = i.getStringExtra("location");
        showMap = i.getBooleanExtra("showMap", true);
        if(aMap==null){
            aMap = mapView.getMap();
        }
        // Pulls the map up with a negative top margin of 200 times GlobalInfo's PxtoDp factor; the
        // cast requires the map's parent to be a LinearLayout.
        if (!showMap) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mapView.getLayoutParams();
            param.topMargin = 0 - (int) (200 * GlobalInfo.getInstance(this).PxtoDp);
            mapView.setLayoutParams(param);
        }
        if(!showMap){
            searchBox.setVisibility(View.GONE);
        }
        startLocating();
    }
    /**
     * Runs once per location fix, after the coordinates are stored, so the marker and POI search
     * centre on the fix. listView and adapter are created only here and stay null until a fix
     * arrives.
     */
    private  void  onAlbumReset(){
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude,longitude));
        marker =  aMap.addMarker(markerOptions);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                // marker is set just above, before this listener is registered, so it is non-null
                // on every click; the location text and POI list are left unchanged by a click.
                marker.remove();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                marker =  aMap.addMarker(markerOptions);
                latitude = point.latitude;
                longitude = point.longitude;
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openSearchLocation(LocationActivity.this);
            }
        });

        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        listView = (ListView)findViewById(R.id.notelocation_list);
        listView.setOnItemClickListener(this);
        // The adapter is told showMap, which matches the extra leading row that onItemClick
        // offsets for.
        adapter = new LocationAdapter(LocationActivity.this, poiItems, location);
        adapter.setShowNoLocationOption(showMap);
        listView.setAdapter(adapter);
        searchPois(latitude, longitude);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        titleBar = new BackableActionBar(this);
        titleBar.setCenterTitleText("位置选择");

        titleBar.restoreDefaultStyle();
        // Returning false keeps the options menu from showing; the title comes from the
        // BackableActionBar built here.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void searchPois(double latitude, double logitude) {
        LatLonPoint geo = new LatLonPoint(latitude, logitude);
        // Keyword, type and city are all empty, so results are limited by the circular bound set
        // below; at most 10 items come back per page.
        poiQuery = new PoiSearch.Query("", "", "");
        poiQuery.setPageSize(10);
        poiSearch = new PoiSearch(this,poiQuery );
        poiSearch.setOnPoiSearchListener(this);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(geo, 2000, true);
        poiSearch.setBound(bound);
        // 设置搜索区域为以geo点为圆心，2000米范围
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The dialog may still be open if the activity is destroyed before any location callback.
        if(null != progressDialog){
            progressDialog.dismiss();
        }
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * With showMap the result goes out at once; otherwise a screenshot is requested and
     * onMapScreenShot sends the same three extras and finishes.
     */
    private void finishWithScreenshot() {
        if (showMap) {
            Intent i = new Intent();
            i.putExtra("location", location);
            i.putExtra("geoLat", latitude);
            i.putExtra("geoLng", longitude);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            aMap.getMapScreenShot(this);
            aMap.invalidate();// 刷新地图
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        Intent i = new Intent();
        i.putExtra("location", location);
        i.putExtra("geoLat", latitude);
        i.putExtra("geoLng", longitude);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MyLog.e("position--->" + position);
        // With showMap, row 0 clears the selection to 0, 0 and "", row 1 returns the current
        // values, and row n returns poiItems[n - 2]; position 3 picks poiItems.get(1). Without it,
        // row 0 returns the current values and row n uses poiItems[n - 1].
        if (showMap) {
            if (position == 0) {
                latitude = 0;
                longitude = 0;
                location  = "";
                finishWithScreenshot();
            } else if (position == 1) {
                returnResult();
            } else {
                latitude = poiItems.get(position - 2).getLatLonPoint()
                        .getLatitude();
                longitude = poiItems.get(position - 2).getLatLonPoint()
                        .getLongitude();
                location = poiItems.get(position - 2).getTitle();
                returnResult();
            }
        } else {
            if (position == 0) {
                returnResult();
            } else {
                latitude = poiItems.get(position - 1).getLatLonPoint()
                        .getLatitude();
                longitude = poiItems.get(position - 1).getLatLonPoint()
                        .getLongitude();
                location = poiItems.get(position - 1).getTitle();
                LatLng latLng = new LatLng(latitude, longitude);
                // Zoom level 20 centres the chosen item before the screenshot is requested.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
                finishWithScreenshot();
                returnResult();
            }
        }
    }

    /**
     * Unlike the other result paths, this one also sets an empty "screenshot" extra.
     */
    private void returnResult() {
        Intent i = new Intent();
        i.putExtra("location", location);
        i.putExtra("geoLat", latitude);
        i.putExtra("geoLng", longitude);
        i.putExtra("screenshot", "");
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 604: result from the location search page
        if (requestCode == 604 && data != null) {
            String location = data.getStringExtra("location");
            if (!TextUtils.isEmpty(location)) {
                this.location = location;
                data.putExtra("location", this.location);
                data.putExtra("geoLat", latitude);
                data.putExtra("geoLng", longitude);
                finishWithScreenshot();
            }
        }
    }


    private void startLocating() {
        // Not cancelable by back or outside touch; it closes on the first location callback or in
        // onDestroy.
        progressDialog =new MaterialDialog.Builder(this).content((CharSequence)"定位中...").progress(true, 0).cancelable(false).canceledOnTouchOutside(false).show();


        locationClient= new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        /*
         * 设置定位模式为低功耗模式（Battery_Saving）
         */
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        final LocationActivity activity = this;
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Dismissed on every callback, including one with a null location, which leaves
                // the map without a marker or list.
                progressDialog.dismiss();

                if (location != null) {
                    Log.e("dp", "result-->" + MapUtil.getLocationStr(location));
                    if(location!=null){
                        latitude=location.getLatitude();
                        longitude=location.getLongitude();
                        // The fix address is a provisional value; a successful reverse geocode
                        // below replaces it with the formatted address.
                        LocationActivity.this.location = location.getAddress();
                        LatLonPoint geo = new LatLonPoint(latitude,longitude);
                        onAlbumReset();
                        final RegeocodeQuery query = new RegeocodeQuery(geo, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                        GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
                        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

                                // Only rCode 1000 with a non-null formatted address counts as
                                // success; any other outcome shows a toast and closes the
                                // activity.
                                if(rCode == 1000 && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null){
                                    activity.setLocation(result.getRegeocodeAddress().getFormatAddress());
                                    LatLng latLng = new LatLng(latitude, longitude);
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));

                                }else{
                                    ToastHelper.show("定位失败");
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult result, int rCode) {

                            }
                        });
                        geocoderSearch.getFromLocationAsyn(query);
                    }
                }
                // Released after the first callback, so later lifecycle code sees null and skips
                // it.
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
            }
        });
        // One-shot mode with address lookup, so the listener fires for one fix; these options are
        // applied before startLocation.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationOption.setInterval(1000);
        locationClient.setLocationOption(locationOption);


        locationClient.startLocation();

    }

    private void setLocation(String location) {
        this.location = location;

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results for an older or different query are ignored, so only the query stored by the
        // latest searchPois updates the list.
        if(rCode == 1000 && result != null && result.getQuery() != null){

            if (result.getQuery().equals(poiQuery)) {
                poiItems = result.getPois();
                adapter.setPoiItems(poiItems);
                // Passes the current address along with the new items so the adapter can show it.
                adapter.setCurrentLocation(location);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

}
