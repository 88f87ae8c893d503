/*
 * Holds per-user display, passcode and notification settings with their defaults, and converts
 * them to and from a JSON string. generateSetting starts from Gson's serialisation and then
 * overwrites the values under the server keys as strings, with the notification set under
 * notify_ta as embedded JSON text. parserUserSettingInfo reverses this, reading each key only when
 * present. Each top-level int flag defaults to 1 and the constructor creates the notification set,
 * so a freshly built object is complete before any parsing.
 */
package com.dratevan.dev.net.modular;

import android.content.Context;
import android.media.RingtoneManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UserModular {

    public static class UserSettingInfo{
        @Override
        public String toString() {
            return "UserSettingInfo{" +
                    "show_quote=" + show_quote +
                    ", show_aiya=" + show_aiya +
                    ", show_mall=" + show_mall +
                    ", show_location=" + show_location +
                    ", passcode='" + passcode + '\'' +
                    ", taNotify=" + taNotify +
                    ", sunshine=" + sunshine +
                    '}';
        }

        private int sunshine=1;

        private int show_quote =1;

        private int show_aiya =1;
        private int show_mall =1;

        private int show_location =1;

        private String passcode ="";

        /**
         * Written by generateSetting under notify_ta as a JSON string and also under taNotify as a
         * nested object by Gson; parserUserSettingInfo reads only notify_ta.
         */
        private NotifySet taNotify;

        public int getSunshine() {
            return sunshine;
        }

        public void setSunshine(int sunshine) {
            this.sunshine = sunshine;
        }

        public int getShow_quote() {
            return show_quote;
        }

        public void setShow_quote(int show_quote) {
            this.show_quote = show_quote;
        }

        public NotifySet getTaNotify() {
            return taNotify;
        }

        public void setTaNotify(NotifySet taNotify) {
            this.taNotify = taNotify;
        }



        public String getPasscode() {
            return passcode;
        }


        public void setPasscode(String passcode) {
            this.passcode = passcode;
        }




        public int getShow_location() {
            return show_location;
        }

        public void setShow_location(int show_location) {
            this.show_location = show_location;
        }

        public int getShow_aiya() {
            return show_aiya;
        }

        public void setShow_aiya(int show_aiya) {
            this.show_aiya = show_aiya;
        }

        public int getShow_mall() {
            return show_mall;
        }

        public void setShow_mall(int show_mall) {
            this.show_mall = show_mall;
        }

        /**
         * Creating the NotifySet here keeps taNotify non-null unless a caller sets null.
         */
        public UserSettingInfo(){
            this.taNotify=new NotifySet();
        }

        /**
         * Notification preferences with their defaults: notify and vibration on, sound off, chat
         * info on.
         */
        public static class NotifySet{
            private int notify =1;
            private int notify_sound =0;
            private int notify_vib =1;
            private String sound_title = "默认";

            private int chat_info = 1;

            public int getChat_info() {
                return chat_info;
            }

            public void setChat_info(int chat_info) {
                this.chat_info = chat_info;
            }

            /**
             * Each new NotifySet captures the system default notification sound URI as text at
             * construction.
             */
            private String sound_uri =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
            /**
             * Produces the same JSON text that generateSetting stores under notify_ta.
             */
            public String getJsonStr(){
                Gson gson=new Gson();
                return gson.toJson(this);

            }
            public int getNotify() {
                return notify;
            }

            public void setNotify(int notify) {
                this.notify = notify;
            }

            public int getNotify_sound() {
                return notify_sound;
            }

            public void setNotify_sound(int notify_sound) {
                this.notify_sound = notify_sound;
            }

            public int getNotify_vib() {
                return notify_vib;
            }

            public void setNotify_vib(int notify_vib) {
                this.notify_vib = notify_vib;
            }

            public String getSound_title() {
                return sound_title;
            }

            public void setSound_title(String sound_title) {
                this.sound_title = sound_title;
            }

            public String getSound_uri() {
                return sound_uri;
            }

            public void setSound_uri(String sound_uri) {
                this.sound_uri = sound_uri;
            }

        }

        public String generateSetting(Context mContext) {
            Gson gson=new Gson();
            String json=gson.toJson(this);
            JsonObject jsonObject=null;
            if(json==null||json.equals("")){
                jsonObject =new JsonObject();
            }else{
                // Gson's output is parsed back into a tree so the keys below can be added or
                // replaced.
                JsonParser parser=new JsonParser();
                jsonObject =parser.parse(json).getAsJsonObject();
            }

            // addProperty with strings replaces Gson's numeric values for the same keys, so
            // show_location 1 is written as "1"; getAsInt later accepts that string form.
            jsonObject.addProperty("notify_ta",gson.toJson(taNotify));
            jsonObject.addProperty("show_location",""+ show_location);
            jsonObject.addProperty("show_aiya",""+ show_aiya);
            jsonObject.addProperty("show_mall",""+ show_mall);
            jsonObject.addProperty("show_quote",""+ show_quote);

            // A null passcode would be written as the text "null".
            jsonObject.addProperty("passcode",""+ passcode);
            jsonObject.addProperty("sunshine",""+ sunshine);

           return  jsonObject.toString();
        }

        /**
         * A missing key keeps the current value. Any exception is printed and stops parsing there,
         * so keys handled earlier stay applied and later ones keep their old values.
         */
        public  void parserUserSettingInfo(String json){
            JsonParser parser=new JsonParser();
            try{
             JsonObject jsonObject=parser.parse(json).getAsJsonObject();
                if(jsonObject.has("notify_ta")) {
                    // notify_ta must be a string holding JSON, as generateSetting writes; a nested
                    // object there makes getAsString throw.
                    String notify_ta=jsonObject.get("notify_ta").getAsString();
                    JsonObject notifyObject=parser.parse(notify_ta).getAsJsonObject();
                    // All six keys are required; a missing one throws before setTaNotify, leaving
                    // the previous set in place.
                    NotifySet notifySet=new NotifySet();
                    notifySet.setNotify(notifyObject.get("notify").getAsInt());
                    notifySet.setNotify_sound(notifyObject.get("notify_sound").getAsInt());
                    notifySet.setNotify_vib(notifyObject.get("notify_vib").getAsInt());
                    notifySet.setSound_title(notifyObject.get("sound_title").getAsString());
                    notifySet.setSound_uri(notifyObject.get("sound_uri").getAsString());
                    notifySet.setChat_info(notifyObject.get("chat_info").getAsInt());
                    setTaNotify(notifySet);
                }
                if(jsonObject.has("show_quote")) {
                    setShow_quote(jsonObject.get("show_quote").getAsInt());
                }
                if(jsonObject.has("show_location")) {
                    setShow_location(jsonObject.get("show_location").getAsInt());
                }
                if(jsonObject.has("show_aiya")) {
                    setShow_aiya(jsonObject.get("show_aiya").getAsInt());
                }

                if(jsonObject.has("show_mall")) {
                    setShow_mall(jsonObject.get("show_mall").getAsInt());
                }

                if(jsonObject.has("passcode")) {
                    setPasscode(jsonObject.get("passcode").getAsString());
                }
                if(jsonObject.has("sunshine")) {
                    setSunshine(jsonObject.get("sunshine").getAsInt());
                }
                if(jsonObject.has("")){

                }
            }catch (Exception e){
                  e.printStackTrace();
            }


        }

    }
}
