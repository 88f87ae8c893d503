package com.dratevan.dev.persistence.type;

public class DatingWhereTypesType {
    private String key;
    private String name;
    private String icon;

    /** The value the guide list filters by. */
    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
