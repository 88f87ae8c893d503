package com.dratevan.dev.business;

import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.dratevan.dev.App;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.util.PrefereInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The location upload: a fix the app takes (as the chat's distance answer asks for one) is reported to the backend as
 * "province:city" and "lat:long", and the partner's app gets it with her profile.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = LocationUploadTest.Guangzhou.class)
public class LocationUploadTest {
    /** The system geocoder's answer on this machine. */
    @Implements(Geocoder.class)
    public static class Guangzhou {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("广东省");
            a.setLocality("广州市");
            a.setSubLocality("天河区");
            a.setThoroughfare("体育西路");
            return Collections.singletonList(a);
        }
    }

    /** The geocoder's answer out at sea: no address. */
    @Implements(Geocoder.class)
    public static class AtSea {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.emptyList();
        }
    }

    /** Signs in, allows the location permission, puts the phone at these coordinates and gives the fix the app takes. */
    private static AMapLocation signedInFixAt(double latitude, double longitude) throws Exception {
        MainActivity main = Couple.signIn();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AMapLocation[] fix = new AMapLocation[1];
        new LocationController(main, App.getInstance().getPreferences()).startLocation(l -> fix[0] = l);
        waitFor(() -> fix[0] != null);
        return fix[0];
    }

    @Test
    @Config(shadows = AtSea.class)
    public void aFixWithoutProvinceOrCityStillReachesTheCaller() throws Exception {
        AMapLocation fix = signedInFixAt(20.0, 130.0);
        assertEquals("", fix.getProvince() + fix.getCity());
    }

    @Test
    public void fixIsUploadedAndThePartnerGetsIt() throws Exception {
        AMapLocation fix = signedInFixAt(23.1291, 113.2644);
        assertEquals("广东省广州市天河区体育西路", fix.getProvince() + fix.getCity() + fix.getDistrict() + fix.getStreet());

        // Her app, signed in, asks for her profile as each start does, until it holds his report.
        Couple.signInAs(Couple.partnerPhone);
        AppPreferences her = App.getInstance().getPersistence();
        Disposable[] asking = new Disposable[1];
        waitFor(() -> {
            if (asking[0] == null || asking[0].isDisposed()) {
                asking[0] = new UserBusiness().getUserProfile(her, her.userId(), 2).subscribe(r -> { }, e -> { });
            }
            return "23.129100:113.264400".equals(PrefereInfo.loverLocation.getValue());
        });
        assertEquals("广东:广州", PrefereInfo.loveCities.getValue());
    }
}
