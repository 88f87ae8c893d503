package com.dratevan.dev.customerservice;

import android.content.Context;

import com.dratevan.dev.business.City;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.activity.ActivityFactory;

import java.util.Map;

/**
 * Stand-in for the wrapper of the Meiqia customer-service SDK, which is not served: there is no
 * SDK session to set up, connect or drop, so those calls do nothing, and a chat opens the
 * customer-service web page (ActivityFactory.goCustomerPage) that the app already uses.
 */
public class MeiqiaHelper {

    public static void initMeiqia() {
    }

    public static void connectMeiqia() {
    }

    public static void disconnectMeiqia() {
    }

    /** The user, city and extra details are for the SDK's visitor card; the web page takes none. */
    public static void startChatWithDetails(Context context, UserType user, City city, Map<String, String> details) {
        ActivityFactory.goCustomerPage(context);
    }
}
