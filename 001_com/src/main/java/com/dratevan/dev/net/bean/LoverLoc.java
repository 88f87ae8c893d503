package com.dratevan.dev.net.bean;

/**
 * The couple's reported location: "province:city", "lat:long", the address, and whether it is hidden from the lover.
 */
public class LoverLoc {
    private String city;
    private String location;
    private String address;
    private boolean hide;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
