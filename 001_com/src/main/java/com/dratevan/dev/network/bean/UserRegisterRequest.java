/*
 * Carries registration fields: phone, verification code, password, avatar location and size,
 * gender, nickname, birthday and birthday type.
 */
package com.dratevan.dev.network.bean;

public class UserRegisterRequest {
    private String telephone;
    private int verification_code;
    private String password;
    private String avatar_host;
    private String avatar_path;
    private int avatar_width;
    private int avatar_height;
    private int gender;
    private String nickname;
    private String birthday;
    private int birthday_type;

    /**
     * Copies the avatar info's host, path, width and height into four flat fields, so ai must be
     * non-null or the call throws NullPointerException. The camelCase birthdayType is stored in
     * birthday_type.
     */
    public UserRegisterRequest(String telephone, int verification_code, String password, AvatarInfo ai, int gender,
                               String nickname, String birthday, int birthdayType) {
        this.telephone = telephone;
        this.verification_code = verification_code;
        this.password = password;
        this.avatar_host = ai.host;
        this.avatar_path = ai.path;
        this.avatar_width = ai.width;
        this.avatar_height = ai.height;
        this.gender = gender;
        this.nickname = nickname;
        this.birthday = birthday;
        this.birthday_type = birthdayType;
    }
}
