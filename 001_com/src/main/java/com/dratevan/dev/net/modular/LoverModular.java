/*
 * Holds a settings record of chat-info visibility, declaration text and a group photo, and
 * converts it to and from JSON. generateSetting serialises the fields with Gson, and
 * parserLoverSettingInfo reads a settings string whose group_photo may be either a JSON string or
 * a nested object. The photo is always kept as a Gson string of AvatarType, which getGroupPhoto
 * turns back into a URL.
 */
package com.dratevan.dev.net.modular;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.persistence.type.ShowChatInfo;
import com.dratevan.dev.util.MyLog;

import org.json.JSONObject;

public class LoverModular {

    /**
     * Gson uses the field names show_chatinfo, declaration and group_photo as JSON keys.
     */
    public static class LoverSettingInfo{
        private ShowChatInfo show_chatinfo;
        private String declaration;

        /**
         * Holds an AvatarType serialised as JSON text, not a URL.
         */
        private String group_photo;

        public ShowChatInfo getShow_chatinfo() {
            return show_chatinfo;
        }

        public void setShow_chatinfo(ShowChatInfo show_chatinfo) {
            this.show_chatinfo = show_chatinfo;
        }




        public String getGroup_photo() {
            return group_photo;
        }

        public void setGroup_photo(String group_photo) {
            this.group_photo = group_photo;
        }

        /**
         * These accessors read and write the declaration field under another name; the JSON key
         * remains declaration.
         */
        public String getLove_declare() {
            return declaration;
        }

        public void setLove_declare(String love_declare) {
            this.declaration = love_declare;
        }



        /**
         * group_photo is written as a JSON string value, which is the form the first pass of
         * parserLoverSettingInfo expects.
         */
        public String generateSetting(Context mContext) {
            Gson gson=new Gson();
            return  gson.toJson(LoverSettingInfo.this);
        }

        /**
         * The first pass reads group_photo as a string holding JSON; when it is a nested object
         * getAsString throws, and the catch block repeats the parse reading it as an object. An
         * exception inside the catch block reaches the caller.
         */
        public   void parserLoverSettingInfo(String s) {
            MyLog.e("setting---->"+s);

            JsonParser parser=new JsonParser();
            try{
                JsonObject jsonObject=parser.parse(s).getAsJsonObject();
                if(jsonObject.has("group_photo")) {
                    // Width and height are read as doubles and truncated, so 640.0 becomes 640.
                    JSONObject grop_photo =new JSONObject(jsonObject.get("group_photo").getAsString());
                    AvatarType avatarType=new AvatarType();
                    avatarType.setWidth((int)grop_photo.getDouble("width"));
                    avatarType.setHeight((int)grop_photo.getDouble("height"));
                    avatarType.setHost(grop_photo.getString("host"));
                    avatarType.setPath(grop_photo.getString("path"));


                    Gson gson=new Gson();
                    setGroup_photo(gson.toJson(avatarType));
                }
                if(jsonObject.has("declaration")) {
                    setLove_declare(jsonObject.get("declaration").getAsString());
                }
                if(jsonObject.has("show_chatinfo")) {
                    JsonObject showchatinfobject=jsonObject.getAsJsonObject("show_chatinfo");
                    ShowChatInfo showChatInfo=new ShowChatInfo();
                    // Both male and female must be present; a missing one throws and sends parsing
                    // to the fallback.
                    showChatInfo.setMale(showchatinfobject.get("male").getAsBoolean());
                    showChatInfo.setFemale(showchatinfobject.get("female").getAsBoolean());
                    setShow_chatinfo(showChatInfo);
                }



            }catch (Exception e){
                e.printStackTrace();
                // Because group_photo is read first, nothing from the failed pass has been stored
                // yet when this pass runs.
                JsonObject jsonObject=parser.parse(s).getAsJsonObject();
                if(jsonObject.has("group_photo")) {
                    JsonObject grop_photo =jsonObject.getAsJsonObject("group_photo");
                    AvatarType avatarType=new AvatarType();
                    avatarType.setWidth((int)grop_photo.get("width").getAsDouble());
                    avatarType.setHeight((int)grop_photo.get("height").getAsDouble());
                    avatarType.setHost(grop_photo.get("host").getAsString());
                    avatarType.setPath(grop_photo.get("path").getAsString());
                    Gson gson=new Gson();
                    setGroup_photo(gson.toJson(avatarType));
                }
                if(jsonObject.has("declaration")) {
                    setLove_declare(jsonObject.get("declaration").getAsString());
                }
                if(jsonObject.has("show_chatinfo")) {
                    JsonObject showchatinfobject=jsonObject.getAsJsonObject("show_chatinfo");
                    ShowChatInfo showChatInfo=new ShowChatInfo();
                    showChatInfo.setMale(showchatinfobject.get("male").getAsBoolean());
                    showChatInfo.setFemale(showchatinfobject.get("female").getAsBoolean());
                    setShow_chatinfo(showChatInfo);
                }



            }

        }

        /**
         * With nothing stored Gson yields null and an empty string is returned; otherwise host and
         * path are joined into one address.
         */
        public String getGroupPhoto() {
            Gson gson=new Gson();
            AvatarType avatarType=gson.fromJson(getGroup_photo(),AvatarType.class);
            if(avatarType!=null){
                return UrlUtils.joinUrl(avatarType.getHost(),avatarType.getPath());
            }
            return  "";
        }
    }
}
