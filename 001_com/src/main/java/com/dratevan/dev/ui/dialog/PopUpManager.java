/*
 * Decides whether a server popup record should be shown and which dialog shows it. The constructor
 * captures the activity's fragment manager and the record. It also keeps the isPersistent flag and
 * user id, which select the show history stored through LNSPUtils. showPopUp requires status 1 and
 * routes type 1 to ConstraintDialog and type 2 to InformationDialog; other types do nothing here.
 * Frequency 1 shows a record only if its hashCode differs from the last stored value, and
 * frequency 2 shows it whenever no dialog of that kind is already attached under the per-user tag.
 */
package com.dratevan.dev.ui.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.util.LNSPUtils;

/**
 * app弹窗管理.
 */

public class PopUpManager {

    // 内容格式
    // 纯文本加引导
    public final static int TYPE_CONSTRAINT = 1;
    // 图片加活动
    public final static int TYPE_INFORMATION = 2;
    public final static int TYPE_3 = 3;
    public final static int TYPE_4 = 4;
    public final static int TYPE_5 = 5;
    public final static int TYPE_6 = 6;
    public final static int TYPE_7 = 7;
    public final static int TYPE_8 = 8;
    public final static int TYPE_9 = 9;
    public final static int TYPE_10 = 10;

    // 纯文本弹窗的tag前缀
    private final static String CONSTRAINT_TAG_PREFIX = "app_constraint";
    // 图片活动弹窗的tag前缀
    private final static String INFORMATION_TAG_PREFIX = "app_information";

    /**
     * Not interpreted here; it is forwarded to LNSPUtils with the user id to pick the stored show
     * history.
     */
    private boolean isPersistent;
    private int userId;
    private FragmentActivity activity;
    /**
     * Stays null when the activity is null, which makes showPopUp return early.
     */
    private FragmentManager fragmentManager;


    private PopUpInfoResponse.PopUpInfo popUpInfo;

    public PopUpManager(FragmentActivity activity, PopUpInfoResponse.PopUpInfo popUpInfo, boolean isPersistent, int userId) {
        this.activity = activity;
        if (activity != null) {
            this.fragmentManager = activity.getSupportFragmentManager();
        }
        this.popUpInfo = popUpInfo;
        this.isPersistent = isPersistent;
        this.userId = userId;
    }

    /**
     * 根据弹出状态和弹窗类型判断调出哪种类型的弹窗
     */
    public void showPopUp() {
        // Any missing piece means nothing is shown.
        if (activity == null || fragmentManager == null || popUpInfo == null) {
            return;
        }

        // Only status 1 leads to a dialog.
        if (popUpInfo.getStatus() == 1) {
            int type = popUpInfo.getType();
            if (type == TYPE_CONSTRAINT) {
                showConstraintPopUp();
            } else if (type == TYPE_INFORMATION) {
                showInformationPopUp();
            }
        }
    }

    private void showConstraintPopUp() {
        try {
            // Frequencies other than 1 and 2 show nothing.
            int frequency = popUpInfo.getFrequency();
            if (frequency == 1) {// 同一内容只弹一次
                // Only the last shown hash is stored per flag and user. If the server alternates
                // between records A and B, record A will show again after B.
                int newHashcode = popUpInfo.hashCode();
                int oldHashcode = LNSPUtils.getConstraintPopStatus(isPersistent, userId);
                // 未弹出过 并且 当前没有弹窗显示，则弹窗，并记录
                if (newHashcode != oldHashcode && !isPopUpShown(TYPE_CONSTRAINT, userId)) {
                    // The tag is the prefix plus the user id, for example app_constraint42 for
                    // user 42, which is the same string isPopUpShown looks up.
                    ConstraintDialog.showDialog(fragmentManager, CONSTRAINT_TAG_PREFIX + userId, popUpInfo);
                    // 记录已经弹过此弹窗，hash区分
                    LNSPUtils.saveConstraintPopStatus(isPersistent, userId, newHashcode);
                }
            } else if (frequency == 2) {// 当前没有弹窗显示就弹
                if (!isPopUpShown(TYPE_CONSTRAINT, userId)) {
                    ConstraintDialog.showDialog(fragmentManager, CONSTRAINT_TAG_PREFIX + userId, popUpInfo);
                }
            }
        } catch (Exception e) {
            // If showing throws, the hash is never saved, so a frequency-1 record stays eligible
            // on the next call.
            e.printStackTrace();
        }
    }

    /**
     * Same rules as showConstraintPopUp, but with its own stored hash and tag prefix, so text
     * popups and image popups are tracked separately.
     */
    private void showInformationPopUp() {
        try {
            int frequency = popUpInfo.getFrequency();
            if (frequency == 1) {// 同一内容只弹一次
                int newHashcode = popUpInfo.hashCode();
                int oldHashcode = LNSPUtils.getInformationPopStatus(isPersistent, userId);
                // 未弹出过 并且 当前没有弹窗显示，则弹窗，并记录
                if (newHashcode != oldHashcode && !isPopUpShown(TYPE_INFORMATION, userId)) {
                    InformationDialog.showDialog(fragmentManager, INFORMATION_TAG_PREFIX + userId, popUpInfo);
                    // 记录已经弹过此弹窗，hash区分
                    LNSPUtils.saveInformationPopStatus(isPersistent, userId, newHashcode);
                }
            } else if (frequency == 2) {// 当前没有弹窗显示就弹
                if (!isPopUpShown(TYPE_INFORMATION, userId)) {
                    InformationDialog.showDialog(fragmentManager, INFORMATION_TAG_PREFIX + userId, popUpInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the fragment by the same per-user tag used when showing it; an unknown type would
     * search for the empty tag.
     */
    private boolean isPopUpShown(int popUpType, int userId) {
        String tag = "";
        if (popUpType == TYPE_CONSTRAINT) {
            tag = CONSTRAINT_TAG_PREFIX + userId;
        } else if (popUpType == TYPE_INFORMATION) {
            tag = INFORMATION_TAG_PREFIX + userId;
        }
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }
}
