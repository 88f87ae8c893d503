/*
 * Holds one QR-code record as a plain bean on top of BaseType: ids, counts and type codes, a
 * nested ResouceType, and an optional Extra block. Most accessors read or write a single field.
 * The location, location name and emotion getters are different: they prefer the nested Extra when
 * one is attached and fall back to the flat fields otherwise, so callers get one value whichever
 * shape the data arrived in. toString reports a fixed subset of fields and includes update_count,
 * which is inherited from BaseType.
 */
package com.dratevan.dev.persistence.type;

public class QRCodeType extends BaseType {

    public static final String RESOURCE = "resource";
    public static final String REDIRECT = "redirect";
    public static final String QRNOTE   = "qrnote";

    int    status;
    int    resource_id;
    int    via_platform_type;
    int    owner_lover_id;
    int    owner_user_id;
    String description;
    ResouceType resource;
    int    comments_count;
    long   event_happen_datetime;
    String date;
    /**
     * type, resource_type and res_type are three independent fields. No accessor here copies one
     * into another, so each must be set on its own.
     */
    int   type;
    int    resource_type;
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Reads fields directly, so the Extra values never appear here. href, t, url, redirect,
        // res_type and date are left out as well.
        return "QRCodeType [status=" + status + ", resource_id="
                + resource_id + ", via_platform_type=" + via_platform_type
                + ", owner_lover_id=" + owner_lover_id + ", owner_user_id="
                + owner_user_id + ", update_count=" + update_count
                + ", description=" + description + ", resource=" + resource
                + ", comments_count=" + comments_count
                + ", event_happen_datetime=" + event_happen_datetime
                + ", type=" + type
                + ", resource_type=" + resource_type + ", level=" + level + "]";
    }

    /**
     * Optional nested block. While it is non-null it shadows the flat location, location_name and
     * emotion fields in their getters. It stays null unless setExtra is called or code in this
     * package assigns it directly.
     */
    Extra extra;

    private String href;
    private String t;
    private String url;
    private String redirect;
    private int res_type;
    private String location;
    private String location_name;
    private int emotion;


    /**
     * Writes only the flat field. While extra is non-null, getEmotion keeps returning extra's
     * value instead.
     */
    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public int getStatus() {
        return status;
    }
    public int getResource_id() {
        return resource_id;
    }
    public int getVia_platform_type() {
        return via_platform_type;
    }
    public int getOwner_lover_id() {
        return owner_lover_id;
    }
    public int getOwner_user_id() {
        return owner_user_id;
    }
    public String getDescription() {
        return description;
    }
    public ResouceType getResource() {
        return resource;
    }
    public int getComments_count() {
        return comments_count;
    }
    public long getEvent_happen_datetime() {
        return event_happen_datetime;
    }
    public int getType() {
        return type;
    }
    public int getResource_type() {
        return resource_type;
    }
    public String getT() {
        return t;
    }
    public void setT(String t) {
        this.t = t;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getLocation() {
        // A non-null extra wins even when its own field is null. With extra attached and
        // extra.location null, this returns null even though setLocation("x") stored "x".
        if(extra!=null){
            return extra.location;
        }
        return location;
    }
    public String getLocation_name() {
        if(extra!=null){
            return extra.location_name;
        }
        return location_name;
    }
    public int getEmotion() {
        // Same precedence as getLocation. For this int, an unset emotion in extra reads back as 0
        // rather than the flat value.
        if(extra!=null){
            return extra.emotion;
        }
        return emotion;
    }
    public int getRes_type() {
        return res_type;
    }
    public void setRes_type(int res_type) {
        this.res_type = res_type;
    }
    public String getHref() {
        return href;
    }
    public void setHref(String href) {
        this.href = href;
    }
    public String getRedirect() {
        return redirect;
    }
    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
    /**
     * Passing null makes the flat fields the source again for the three location and emotion
     * getters.
     */
    public void setExtra(Extra extra) {
        this.extra = extra;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }
    public void setVia_platform_type(int via_platform_type) {
        this.via_platform_type = via_platform_type;
    }
    public void setOwner_lover_id(int owner_lover_id) {
        this.owner_lover_id = owner_lover_id;
    }
    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setResource(ResouceType resource) {
        this.resource = resource;
    }
    public void setEvent_happen_datetime(long event_happen_datetime) {
        this.event_happen_datetime = event_happen_datetime;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }
    /**
     * Package-private fields with no accessors of their own; QRCodeType's getters read them
     * directly.
     */
    public static class Extra {
        int emotion;
        String location_name;
        String location;
    }
}
