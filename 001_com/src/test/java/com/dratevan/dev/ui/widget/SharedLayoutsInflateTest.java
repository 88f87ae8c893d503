package com.dratevan.dev.ui.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.ui.dialog.BreakCheckDialog;
import com.dratevan.dev.ui.dialog.ChangeNicknameDialog;
import com.dratevan.dev.ui.dialog.CityPickerDialog;
import com.dratevan.dev.ui.dialog.ConstraintDialog;
import com.dratevan.dev.ui.dialog.GameDialogFragment;
import com.dratevan.dev.ui.dialog.GameMidResultDialog;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.dialog.InformationDialog;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.dialog.DialogData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Each shared custom view and dialog that the screens use inflates its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedLayoutsInflateTest {

    /** Views the screens' layouts name, built as a layout builds them. */
    private static final String[] VIEWS = {
            "ui.view.FindChildTabGridView", "ui.view.NumberPickerView",
            "ui.view.NewNoteScrollView", "ui.widget.LNDatePicker",
            "ui.widget.LNLoveStatusView", "ui.widget.LNPageTitleView", "ui.widget.LNTickerTextView",
            "ui.widget.LightHorTabView", "ui.widget.MainMenuItem", "ui.widget.TickerTimeShowWidget",
            "ui.widget.TickerTimeWidget",
    };

    private static boolean holdsViews(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            return list.getHeaderViewsCount() + list.getFooterViewsCount() > 0;
        }
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    private final List<String> failures = new ArrayList<>();

    private interface Check {
        void run() throws Exception;
    }

    /** Runs one check and keeps what went wrong, so one run names every view that fails. */
    private void check(String name, Check check) {
        try {
            check.run();
        } catch (Throwable t) {
            Throwable cause = t;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            failures.add(name + ": " + cause + " at " + Arrays.toString(Arrays.copyOf(cause.getStackTrace(), 3)));
        }
    }

    @Test
    public void viewsAndDialogsInflateTheirLayouts() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        for (String name : VIEWS) {
            check(name, () -> assertTrue(holdsViews((View) Class.forName("com.dratevan.dev." + name)
                    .getConstructor(Context.class, AttributeSet.class).newInstance(activity, attrs))));
        }

        Dialog[] dialogs = {
                new GameMidResultDialog(activity, R.style.dialog_theme),
                new CityPickerDialog(activity, "选择城市", city -> { }),
        };
        for (Dialog dialog : dialogs) {
            check(dialog.getClass().getSimpleName(), () -> {
                dialog.show();
                assertTrue(holdsViews(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)));
                dialog.dismiss();
            });
        }

        PopUpInfoResponse.PopUpInfo popUp = new Gson().fromJson("{\"status\":1,\"type\":1,\"content\":\"新版本\","
                + "\"main_button\":\"去看看\",\"vice_button\":\"暂时不\",\"main_url\":\"popupsaction://none\","
                + "\"vice_url\":\"popupsaction://none\",\"image\":\"file:///none.png\",\"jump_url\":\"lovenote://none\"}",
                PopUpInfoResponse.PopUpInfo.class);
        DialogData alert = new DialogData("holo");
        alert.setMessage("确定删除吗？");
        FragmentManager manager = activity.getSupportFragmentManager();
        Map<String, Consumer<FragmentManager>> fragments = new LinkedHashMap<>();
        fragments.put("BreakCheckDialog", m -> BreakCheckDialog.showDialog(m, 2, 5));
        fragments.put("change_nick_name", m -> ChangeNicknameDialog.showDialog(m, new AiyaUser()));
        fragments.put("constraint", m -> ConstraintDialog.showDialog(m, "constraint", popUp));
        fragments.put("information", m -> InformationDialog.showDialog(m, "information", popUp));
        fragments.put("choices", m -> TwoChoicesDialog.show(m, "choices", "标题", "内容", "取消", "确定", true));
        fragments.put("LNFavRepeatWaysDialog", m -> FavRepeatWaysDialog.show(activity, 1));
        fragments.put("date", m -> DateSwitchPickerFragment.show(activity, "date", "2020-02-29 00:00", false));
        fragments.put("donate", m -> GameDialogFragment.newInstance(14).show(m, "donate"));
        fragments.put("holoDonate", m -> HoloDialogFragment.getInstance(HoloDialogFragment.EditDonateGameSubjectType)
                .show(m, "holoDonate"));
        for (int type : new int[]{HoloDialogFragment.AlertDialogType, HoloDialogFragment.ProgressDialogType,
                HoloDialogFragment.FoucusDialogType}) {
            fragments.put("holo" + type, m -> {
                HoloDialogFragment holo = HoloDialogFragment.getInstance(type);
                holo.setDialogData(alert);
                holo.show(m, "holo" + type);
            });
        }
        for (Map.Entry<String, Consumer<FragmentManager>> entry : fragments.entrySet()) {
            check(entry.getKey(), () -> {
                entry.getValue().accept(manager);
                // Only the show itself runs: a queued callback (the information dialog's failed image load) may dismiss it.
                manager.executePendingTransactions();
                DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(entry.getKey());
                assertNotNull(fragment);
                View root = fragment.getView() != null ? fragment.getView()
                        : ((ViewGroup) fragment.getDialog().findViewById(android.R.id.content)).getChildAt(0);
                assertTrue(holdsViews(root));
                fragment.dismissAllowingStateLoss();
                shadowOf(Looper.getMainLooper()).idle();
            });
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
