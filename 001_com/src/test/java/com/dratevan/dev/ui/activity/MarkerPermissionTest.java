package com.dratevan.dev.ui.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A location from the chat on the map: MarkerActivityPermissions asks for the location and answers through the screen. */
@RunWith(RobolectricTestRunner.class)
public class MarkerPermissionTest {

    @BeforeClass
    public static void noEarlierApp() throws Exception {
        AppStatics.reset();
    }

    @After
    public void noLeftovers() throws Exception {
        if (App.getInstance().isUserLoggedIn()) EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().unregister(App.getInstance());
        AppStatics.reset();
    }

    private static MarkerActivity open() {
        Intent intent = new Intent(App.getInstance(), MarkerActivity.class)
                .putExtra("lat", 31.2).putExtra("lng", 121.5).putExtra("location", "cinema");
        return Robolectric.buildActivity(MarkerActivity.class, intent).setup().get();
    }

    private static AMap map(MarkerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((MapView) content.getChildAt(0)).getMap();
    }

    @Test
    public void ownPositionShowsOnlyOnceLocationIsGranted() {
        MarkerActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertFalse(map(activity).isMyLocationEnabled());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(map(activity).isMyLocationEnabled());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map(activity).isMyLocationEnabled());

        // Held already: no prompt.
        shadowOf(App.getInstance()).grantPermissions(ACCESS_FINE_LOCATION);
        MarkerActivity again = open();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(map(again).isMyLocationEnabled());
    }
}
