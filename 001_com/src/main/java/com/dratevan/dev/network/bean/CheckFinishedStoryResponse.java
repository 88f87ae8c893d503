/*
 * Reads a finished-story reply and works out display values from it. getUsername masks the
 * partner's phone number from lover_info, falls back to the email, and then to a fixed default
 * name. The profile getters reach into UserInfo and Avatar and return an empty string when either
 * is missing. getUper picks the partner whose kiwi user id matches the story's and copies that
 * partner's gender and profile into a CheckFinishedStoryUper.
 */
package com.dratevan.dev.network.bean;

import android.text.TextUtils;

import com.dratevan.dev.util.NumUtils;

/**
 * 打卡完成后的 Story 数据，也用于单个 Story 详情展示
 */

@SuppressWarnings("unused")
public class CheckFinishedStoryResponse {
    private int post_id;
    private String post_content;
    private UserInfo female_user_info;
    private UserInfo male_user_info;

    private int id;
    private int kiwi_user_id;
    private int resource_type;
    private int resource_id;
    private int order_id;
    private float withdraw_amount;
    private int status;
    private long create_time;
    private long update_time;

    public int getPostId() {
        return post_id;
    }

    public String getPostContent() {
        return post_content;
    }

    /**
     * String.valueOf turns withdraw_amount into text first, so 5.0f reaches NumUtils.subZeroAndDot
     * as 5.0.
     */
    public String getAmount() {
        return NumUtils.subZeroAndDot(String.valueOf(withdraw_amount));
    }

    private LoverInfo lover_info;

    /** The lover's account, as lover_info carries it. */
    public static class LoverInfo {
        private String telephone;
        private String email;

        public String getTelephone() {
            return telephone;
        }

        public String getEmail() {
            return email;
        }
    }

    // 优先显示打码后的手机号，没有手机号时显示邮箱
    public String getUsername() {
        // A phone number of 8 or more characters has the four characters before its last four
        // replaced: 12345678901 becomes 123****8901, and 12345678 becomes ****5678. A shorter
        // number leaves username empty, as does a missing email, and both cases end at the default
        // name below.
        String username = "";
        if (lover_info != null) {
            String phone = lover_info.getTelephone();
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() >= 8) {
                    StringBuilder builder = new StringBuilder(phone);
                    builder.replace(phone.length() - 8, phone.length() - 4, "****");
                    username = builder.toString();
                }
            } else {
                username = lover_info.getEmail();
            }
        }
        if (TextUtils.isEmpty(username)) {
            username = "恋爱记用户";
        }
        return username;
    }

    public String getBoyProfile() {
        return getProfile(male_user_info);
    }

    public String getGirlProfile() {
        return getProfile(female_user_info);
    }

    private String getProfile(UserInfo userInfo) {
        String profile = "";
        if (userInfo != null) {
            Avatar avatar = userInfo.getAvatar();
            if (avatar != null) {
                profile = avatar.getProfile();
            }
        }
        return profile;
    }

    /**
     * The male partner is tried first, so if both ids match kiwi_user_id the male partner wins.
     * The result is null when neither matches or both infos are null.
     */
    public CheckFinishedStoryUper getUper() {
        CheckFinishedStoryUper uper = null;
        if (male_user_info != null && male_user_info.getKiwiUserId() == kiwi_user_id) {
            uper = new CheckFinishedStoryUper(male_user_info.getGender(), getProfile(male_user_info));
        } else if (female_user_info != null && female_user_info.getKiwiUserId() == kiwi_user_id) {
            uper = new CheckFinishedStoryUper(female_user_info.getGender(), getProfile(female_user_info));
        }
        return uper;
    }
}
