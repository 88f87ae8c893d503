package com.dratevan.dev.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking a place on the map screen: the first row clears the place; a name picked on the search page replaces the
 * name but keeps the coordinates of the fix, as the second row ("here") returns them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPickTest extends SignedInScreens {

    private LocationActivity open() {
        Intent intent = started(() -> PageNavigator.openLocation(from, 31.23, 121.47, "外滩", true));
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    private static void assertResult(LocationActivity screen, String location, double lat, double lng) {
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(screen.isFinishing());
        assertEquals(location, result.getStringExtra("location"));
        assertEquals(lat, result.getDoubleExtra("geoLat", -1), 0);
        assertEquals(lng, result.getDoubleExtra("geoLng", -1), 0);
    }

    @Test
    public void firstRowClearsThePlace() {
        LocationActivity screen = open();
        screen.onItemClick(null, null, 0, 0);
        assertResult(screen, "", 0, 0);
    }

    /** With no nearby places found, the list still offers both its rows: no place, and here. */
    @Test
    public void theListOffersHereWithoutNearbyPlaces() {
        LocationActivity screen = open();
        ListView list = screen.findViewById(R.id.notelocation_list);
        assertEquals(2, list.getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.note_location_title_tv);
        assertEquals("[当前位置]", title.getText().toString());
    }

    @Test
    public void aNameFromTheSearchPageKeepsTheCoordinatesOfTheFix() {
        LocationActivity here = open();
        here.onItemClick(null, null, 1, 1);
        Intent fix = shadowOf(here).getResultIntent();

        LocationActivity screen = open();
        screen.onActivityResult(604, 0, new Intent().putExtra("location", "外滩源"));
        assertResult(screen, "外滩源", fix.getDoubleExtra("geoLat", -1), fix.getDoubleExtra("geoLng", -1));
    }
}
