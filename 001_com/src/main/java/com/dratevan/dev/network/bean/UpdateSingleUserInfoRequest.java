/*
 * Flattens an avatar info's host, path, width and height into separate fields alongside a
 * nickname.
 */
package com.dratevan.dev.network.bean;

public class UpdateSingleUserInfoRequest {

    private String avatar_host;
    private String avatar_path;
    private int avatar_width;
    private int avatar_height;
    private String nickname;

    /**
     * ai is dereferenced at once, so passing null throws NullPointerException.
     */
    public UpdateSingleUserInfoRequest(AvatarInfo ai, String nickname) {
        this.avatar_host = ai.host;
        this.avatar_path = ai.path;
        this.avatar_width = ai.width;
        this.avatar_height = ai.height;
        this.nickname = nickname;
    }

}
