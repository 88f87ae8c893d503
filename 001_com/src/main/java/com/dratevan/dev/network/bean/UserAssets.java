/*
 * Wraps a list of asset records. toString embeds the list's string form, or "null" when it is
 * unset.
 */
package com.dratevan.dev.network.bean;

import java.util.List;

public class UserAssets {

    private List<UserAsset> user_assets;

    public List<UserAsset> getUserAssets() {
        return user_assets;
    }

    @Override
    public String toString() {
        return "UserAssets{" +
                "user_assets=" + user_assets +
                '}';
    }
}
