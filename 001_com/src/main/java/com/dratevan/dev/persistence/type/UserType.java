/*
 * User profile bean on top of BaseType, holding contact details, credentials, profile fields,
 * avatar data and a nested membership status. Getters and setters carry the values. is_vip derives
 * membership from the nested VipStatusType's end date. toString prints the profile with the
 * password masked.
 */
package com.dratevan.dev.persistence.type;

import com.dratevan.dev.util.DateUtils;

import java.util.Date;

public class UserType extends BaseType {

	public final static String	UserTag	= "User";
    int birthday_type=0;
    public int getBirthday_type() {
        return birthday_type;
    }

    public void setBirthday_type(int birthday_type) {
        this.birthday_type = birthday_type;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    String		telephone;
    String		email;

	String		password;
	String		birthday;
    String nickname;
	String		realname;
	/**
	 * A new UserType reports gender 1 until setGender is called, not 0.
	 */
	int		gender			= 1;
	int		status;
	String		lovers_id;
	long		last_login_timestamp;
	int		avatar_id;
    AvatarType	avatar;
    VipStatusType vip_info;
    public String getEmail() {
		return email;
	}
	public String getPassword() {
		return password;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getRealname() {
		return realname;
	}
	public int getGender() {
		return gender;
	}
	public int getStatus() {
		return status;
	}
	public String getLovers_id() {
		return lovers_id;
	}
	public long getLast_login_timestamp() {
		return last_login_timestamp;
	}
	public int getAvatar_id() {
		return avatar_id;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public void setLovers_id(String lovers_id) {
		this.lovers_id = lovers_id;
	}
	public void setLast_login_timestamp(long last_login_timestamp) {
		this.last_login_timestamp = last_login_timestamp;
	}
	public void setAvatar_id(int avatar_id) {
		this.avatar_id = avatar_id;
	}
	public AvatarType getAvatar() {
		return avatar;
	}
	public void setAvatar(AvatarType avatar) {
		this.avatar = avatar;
	}
	public VipStatusType getVip_info() {
		return vip_info;
	}
	public void setVip_info(VipStatusType vip_info) {
		this.vip_info = vip_info;
	}
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns false when vip_info or its end_date_at is missing. Otherwise it parses end_date_at
     * with the pattern yyyy-MM-dd and returns true only while the current moment is strictly
     * before that parsed date. At the parsed instant itself the result is already false.
     */
    public   boolean is_vip(){
       if(this.vip_info==null)
           return false;
       if(this.vip_info.end_date_at==null)
           return false;
       // Reads VipStatusType's package-private field directly, so the string must follow this
       // pattern for the comparison to be meaningful.
       Date expdate =DateUtils.StringToDate(this.vip_info.end_date_at,"yyyy-MM-dd");
       Date now =new Date();
       return  now.before(expdate);
    }
	@Override
	public String toString() {
		return "User [telephone=" + telephone + ", email=" + email
				+ ", password=" + (password == null ? null : "****") + ", birthday=" + birthday
                + ", nickname=" + nickname
				+ ", realname=" + realname + ", gender=" + gender
				+ ", status=" + status + ", lovers_id=" + lovers_id
				+ ", update_count=" + update_count
				+ ", last_login_timestamp=" + last_login_timestamp
				+ ", avatar_id=" + avatar_id + ", avatar=" + avatar
				+ ", vip_info="+ vip_info +"]";
	}
}
