/*
 * Hosts a date picker panel that slides up into place from one panel height below and slides back
 * down before removing itself. The static show call toggles it: if no instance is present it adds
 * a new one under a fixed tag, passing an optional date; if one is already present, it asks that
 * one to hide. Once the view is laid out the panel animates in, and the same animator reversed
 * animates it out. Its end callback flips the shown flag and removes the fragment when that flag
 * becomes false. Date changes go straight from the picker to the host activity when the activity
 * implements the listener.
 */
package com.dratevan.dev.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratevan.dev.R;

public class DatePickerFragment extends Fragment {
    
    private static final String DATE_PICKER_TAG = "LNDatePickerFragment";
    
    private static final String KEY_DATE = "date_key";
    
    private LNDatePicker datePicker;
    
    private LinearLayout container;
    
    private ObjectAnimator slideAnimator;
    
    private boolean shown;
    
    private LNDatePicker.OnDateChangedListener listener;
    
    /**
     * Static, so it is shared by all instances. It is true only while one show call runs, which
     * makes a nested call made during it return at once.
     */
    private static boolean busy;
    
    public static void show(FragmentManager fragmentManager, int containerId) {
        show(fragmentManager, containerId, null);
    }
    
    public static void show(FragmentManager fragmentManager, int containerId, String date) {
        if (busy) {
            return;
        }
        
        busy = true;
        
        // Arguments are attached only for a non-empty date; otherwise getDateArgument returns an
        // empty string and setupDatePicker takes its other branch.
        Bundle bundle = null;
        if (!TextUtils.isEmpty(date)) {
            bundle = new Bundle();
            bundle.putString(KEY_DATE, date);
        }
        
        // Any failure, including a tagged fragment of another type failing the cast, is printed
        // and swallowed; the finally block resets the flag either way.
        try {
            Fragment fragment = fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
            
            if (null == fragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                if (null != bundle) {
                    datePickerFragment.setArguments(bundle);
                }
                transaction.add(containerId, datePickerFragment, DATE_PICKER_TAG);
                // Allowing state loss lets the commit go through even after the activity has saved
                // its state.
                transaction.commitAllowingStateLoss();
            } else {
                ((DatePickerFragment) fragment).hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            busy = false;
        }
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        
        // If the host does not implement the listener, the field stays null and that null is
        // handed to the picker.
        if (context instanceof LNDatePicker.OnDateChangedListener) {
            listener = (LNDatePicker.OnDateChangedListener) context;
        }
    }
    
    private String getDateArgument() {
        Bundle arguments = getArguments();
        if (null == arguments) {
            return "";
        }
        return arguments.getString(KEY_DATE, "");
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_date_picker_fragment, container, false);
        
        initViews(root);
        
        return root;
    }
    
    private void initViews(View root) {
        this.container = root.findViewById(R.id.date_picker_container);
        
        datePicker = root.findViewById(R.id.date_picker);
        
        setupDatePicker();
        
        // Kept invisible until the slide starts, so the panel does not flash at its final place.
        this.container.setVisibility(View.INVISIBLE);
        
        // Posted because the container's height is zero before layout, and the animator reads that
        // height as its start offset. Example: a 400 px tall panel moves from translationY 400 to
        // 0 over 300 ms.
        this.container.post(new Runnable() {
            @Override
            public void run() {
                getSlideAnimator().start();
            }
        });
        
        datePicker.setOnDateChangedListener(listener);
        
    }
    
    private void setupDatePicker() {
        String date = getDateArgument();
        if (TextUtils.isEmpty(date)) {
            datePicker.updateFromPickers();
        } else {
            datePicker.setDate(date);
        }
    }
    
    // The same animator slides the panel in and, reversed, out; the fragment is removed once it is hidden.
    private ObjectAnimator getSlideAnimator() {
        if (null == slideAnimator) {
            slideAnimator = ObjectAnimator.ofFloat(container, "translationY", container.getHeight(), 0);
            slideAnimator.setDuration(300);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    container.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    shown = !shown;
                    if (!shown) {
                        removeFromManager();
                    }
                }
            });
        }
        return slideAnimator;
    }
    
    private void hide() {
        // Reversing a run still in progress ends only once, so the flag is set as if the forward
        // run had finished; the reversed run then leaves it false.
        shown = true;
        getSlideAnimator().reverse();
    }
    
    private void removeFromManager() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (null != fragmentManager) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
