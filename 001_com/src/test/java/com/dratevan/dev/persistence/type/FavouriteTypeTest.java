package com.dratevan.dev.persistence.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dratevan.dev.persistence.bean.AlertType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The anniversary editors' "nothing changed" check: the opened copy against the edited one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FavouriteTypeTest {

    private static final String OPENED = "{\"id\":5,\"type\":20,\"description\":\"first date\",\"date\":\"2020-05-20\"}";

    private static FavouriteType opened() {
        return new Gson().fromJson(OPENED, FavouriteType.class);
    }

    private static AlertType alertOn(String date) {
        AlertType alert = new AlertType();
        alert.setDate(date);
        return alert;
    }

    @Test
    public void anAddedAlertOrNewWordsAreAChangeTheSameAlertsAreNot() {
        assertEquals(opened(), opened());

        FavouriteType withAlert = opened();
        withAlert.setAlerts(new ArrayList<>(Collections.singletonList(alertOn("2020-05-13"))));
        assertNotEquals(opened(), withAlert);
        assertNotEquals(withAlert, opened());

        FavouriteType sameAlert = opened();
        sameAlert.setAlerts(new ArrayList<>(Collections.singletonList(alertOn("2020-05-13"))));
        assertEquals(withAlert, sameAlert);

        FavouriteType renamed = opened();
        renamed.setDescription("first trip");
        assertNotEquals(opened(), renamed);
    }
}
