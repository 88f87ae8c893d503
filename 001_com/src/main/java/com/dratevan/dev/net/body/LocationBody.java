/*
 * Holds one map thumbnail string and implements Serializable, so it can pass through Java object
 * serialization.
 */
package com.dratevan.dev.net.body;

import java.io.Serializable;

public class LocationBody implements Serializable{
    String map_thumbnail;

    public String getMap_thumbnail() {
        return map_thumbnail;
    }

    public void setMap_thumbnail(String map_thumbnail) {
        this.map_thumbnail = map_thumbnail;
    }
}
