/*
 * Extends the registration request with a third-party account's uid, ukey, platform and nickname.
 */
package com.dratevan.dev.network.bean;

import com.dratevan.dev.bean.ThirdAccountInfo;

public class ThirdAccountRegisterRequest extends UserRegisterRequest {

    private String uid;
    private String ukey;
    private int platform;
    private String third_nickname;


    /**
     * The parent constructor fills the phone, code, password, avatar and profile fields first. The
     * four third-party fields are then copied from tai, so both tai and avatarInfo must be
     * non-null or the call throws NullPointerException.
     */
    public ThirdAccountRegisterRequest(ThirdAccountInfo tai, String telephone, int verification_code, String password,
                                       AvatarInfo avatarInfo, int gender, String nickname, String birthday, int birthdayType){
        super(telephone,verification_code,password,avatarInfo,gender,nickname,birthday, birthdayType);

        this.uid = tai.getUid();
        this.ukey = tai.getUkey();
        this.platform = tai.getPlatform();
        this.third_nickname = tai.getNickname();
    }



}
