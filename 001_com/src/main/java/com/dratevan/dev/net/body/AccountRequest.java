package com.dratevan.dev.net.body;

/**
 * The account bodies: sign-in, registration, password, email, telephone and third-platform binding.
 */
public class AccountRequest {

    /**
     * Sign-in: grant_type is "password" (email_or_telephone or email, with the MD5 password), a third platform's token, or "refresh_token".
     */
    public static class SignInBody extends BaseBody {
        String grant_type;
        String email_or_telephone;
        String email;
        String password;
        int gender;
        String refresh_token;
        String uid;
        int platform;
        String third_token;
        String ukey;

        public String getGrant_type() {
            return grant_type;
        }

        public void setGrant_type(String grant_type) {
            this.grant_type = grant_type;
        }

        public String getEmail_or_telephone() {
            return email_or_telephone;
        }

        public void setEmail_or_telephone(String email_or_telephone) {
            this.email_or_telephone = email_or_telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getThird_token() {
            return third_token;
        }

        public void setThird_token(String third_token) {
            this.third_token = third_token;
        }

        public String getUkey() {
            return ukey;
        }

        public void setUkey(String ukey) {
            this.ukey = ukey;
        }
    }

    /**
     * Email registration; the avatar size is sent as text.
     */
    public static class SignUpBody extends BaseBody {
        String email;
        String password;
        int gender;
        String avatar_host;
        String avatar_path;
        String avatar_width;
        String avatar_height;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar_host() {
            return avatar_host;
        }

        public void setAvatar_host(String avatar_host) {
            this.avatar_host = avatar_host;
        }

        public String getAvatar_path() {
            return avatar_path;
        }

        public void setAvatar_path(String avatar_path) {
            this.avatar_path = avatar_path;
        }

        public String getAvatar_width() {
            return avatar_width;
        }

        public void setAvatar_width(String avatar_width) {
            this.avatar_width = avatar_width;
        }

        public String getAvatar_height() {
            return avatar_height;
        }

        public void setAvatar_height(String avatar_height) {
            this.avatar_height = avatar_height;
        }
    }

    public static class CheckEmailBody extends BaseBody {
        String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public static class ResetPasswordBody extends BaseBody {
    }

    public static class ChangePwdBody extends BaseBody {
        String old_password;
        String new_password;

        public String getOld_password() {
            return old_password;
        }

        public void setOld_password(String old_password) {
            this.old_password = old_password;
        }

        public String getNew_password() {
            return new_password;
        }

        public void setNew_password(String new_password) {
            this.new_password = new_password;
        }
    }

    public static class ChangeEmailBody extends BaseBody {
        String email;
        String password;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class SendForgetEmailBody extends BaseBody {
        String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Registration through a third platform's account.
     */
    public static class ThirdRegisterBody extends BaseBody {
        String uid;
        int platform;
        String third_token;
        String ukey;
        String nick_name;
        int gender;
        String invite_id;
        String avatar_host;
        String avatar_path;
        String avatar_width;
        String avatar_height;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getThird_token() {
            return third_token;
        }

        public void setThird_token(String third_token) {
            this.third_token = third_token;
        }

        public String getUkey() {
            return ukey;
        }

        public void setUkey(String ukey) {
            this.ukey = ukey;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getInvite_id() {
            return invite_id;
        }

        public void setInvite_id(String invite_id) {
            this.invite_id = invite_id;
        }

        public String getAvatar_host() {
            return avatar_host;
        }

        public void setAvatar_host(String avatar_host) {
            this.avatar_host = avatar_host;
        }

        public String getAvatar_path() {
            return avatar_path;
        }

        public void setAvatar_path(String avatar_path) {
            this.avatar_path = avatar_path;
        }

        public String getAvatar_width() {
            return avatar_width;
        }

        public void setAvatar_width(String avatar_width) {
            this.avatar_width = avatar_width;
        }

        public String getAvatar_height() {
            return avatar_height;
        }

        public void setAvatar_height(String avatar_height) {
            this.avatar_height = avatar_height;
        }
    }

    /**
     * Adds an email and password to an account made through a third platform.
     */
    public static class CompleteThirdAccount extends BaseBody {
        String email;
        String password;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class BindTelephoneBody extends BaseBody {
        String telephone;
        String code;
        String password;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class ChangeTelephoneBody extends BaseBody {
        String new_telephone;
        String code;
        String password;

        public String getNew_telephone() {
            return new_telephone;
        }

        public void setNew_telephone(String new_telephone) {
            this.new_telephone = new_telephone;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class BindThirdAccountBody extends BaseBody {
        String uid;
        int platform;
        String third_token;
        String ukey;
        String nick_name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getThird_token() {
            return third_token;
        }

        public void setThird_token(String third_token) {
            this.third_token = third_token;
        }

        public String getUkey() {
            return ukey;
        }

        public void setUkey(String ukey) {
            this.ukey = ukey;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }

    public static class UnBindAccountBody extends BaseBody {
        String uid;
        int platform;
        String ukey;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getUkey() {
            return ukey;
        }

        public void setUkey(String ukey) {
            this.ukey = ukey;
        }
    }
}
