package com.talnobex.allmodules.bean;

import java.util.Map;

/**
 * The ad server's config: its version text and the name of each ad platform by platform id.
 */
public class ConfigBean {
    private String configInfo;
    private Map<Integer, String> platformInfo;

    public String getConfigInfo() {
        return configInfo;
    }

    public Map<Integer, String> getPlatformInfo() {
        return platformInfo;
    }
}
