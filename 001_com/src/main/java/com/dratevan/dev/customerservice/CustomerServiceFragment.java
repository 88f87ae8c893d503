package com.dratevan.dev.customerservice;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.activity.ActivityFactory;

import javax.inject.Inject;

/**
 * Stand-in for the customer-service chat screen of the Meiqia SDK, which is not served (see
 * MeiqiaHelper): showCustomerService opens the customer-service web page the app already uses.
 */
public class CustomerServiceFragment extends Fragment {

    @Inject
    UserPreferences dataStore;

    public static void showCustomerService(Context context) {
        ActivityFactory.goCustomerPage(context);
    }
}
