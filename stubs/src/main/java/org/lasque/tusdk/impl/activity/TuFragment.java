/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;

/** A screen of the SDK: inflates its root layout and hands it to loadView; shown in TuFragmentActivity. */
public class TuFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private int rootViewLayoutId;

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    public int getRootViewLayoutId() {
        return rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = rootViewLayoutId != 0 ? (ViewGroup) inflater.inflate(rootViewLayoutId, container, false)
                : new FrameLayout(inflater.getContext());
        loadView(root);
        return root;
    }

    protected void loadView(ViewGroup mainView) {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void runOnUiThread(Runnable action) {
        main.post(action);
    }

    public void pushFragment(TuFragment fragment) {
        getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }

    public void popFragment() {
        getFragmentManager().popBackStack();
    }

    public int backStackEntryCount() {
        FragmentManager manager = getFragmentManager();
        return manager == null ? 0 : manager.getBackStackEntryCount();
    }

    public void dismissActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void dismissActivityWithAnim() {
        dismissActivity();
    }

    public void hubDismiss() {
    }

    public void hubDismissRightNow() {
    }

    public void hubError(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isShowResultPreview() {
        return false;
    }

    public void navigatorBarLeftAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        navigatorBarBackAction(button);
    }

    public void navigatorBarBackAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        if (backStackEntryCount() == 0) {
            dismissActivity();
        } else {
            popFragment();
        }
    }
}
