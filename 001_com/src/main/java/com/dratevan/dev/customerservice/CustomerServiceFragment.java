package com.dratevan.dev.customerservice;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.App;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Inject;

/**
 * A view-less fragment that opens the customer-service chat for the signed-in user, with the
 * user's record and located city for the visitor card, and then removes itself.
 */
public class CustomerServiceFragment extends Fragment {

    private static final String TAG = "CustomerServiceFragment";

    @Inject
    UserPreferences dataStore;

    public static void showCustomerService(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(new CustomerServiceFragment(), TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        App.getInstance().injectFragmentWithFallback(this);
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        MeiqiaHelper.startChatWithDetails(requireActivity(), dataStore.getUserInfo(),
                dataStore.getPreferences().getLocationCity(), null);
        requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
