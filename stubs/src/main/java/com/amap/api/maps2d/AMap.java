/* Stand-in for the AMap SDK (com.amap.api, not served): no positioning or map service here, so every request ends in the app's no-location path. */
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map model behind a MapView: markers and camera; no tiles are drawn. A tap on the view is a map click. */
public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera = new CameraUpdate(new LatLng(0, 0), 10);
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;

    AMap(View view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onMapClick(camera.target);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options.getPosition());
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public LatLng getCameraTarget() {
        return camera.target;
    }

    public void invalidate() {
        view.invalidate();
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
    }
}
