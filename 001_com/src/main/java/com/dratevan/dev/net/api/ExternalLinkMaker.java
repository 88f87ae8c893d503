/*
 * Builds a service's base URL from up to three host strings and the stored environment setting.
 * Whichever of the constructors, setHost or setCustomHost ran last decides the host mode.
 * setCustomHost blanks the other two hosts. getEnvHost picks a host and an optional prefix, and
 * getLocation appends a path to it.
 */
package com.dratevan.dev.net.api;

import com.dratevan.dev.util.ChannelUtils;
import com.dratevan.dev.util.PrefereInfo;

public class ExternalLinkMaker {
    public enum EnvType {
        CUSTOM,
        TEST,
        XLAB,
        ONLINE
    }

    /**
     * Used whenever ChannelUtils.isChannelZ() is false, whatever the environment.
     */
    private String onlineEnforceHost = "";
    private String baseHost;
    private String customHost = "";

    public ExternalLinkMaker(String host) {
        baseHost = host;
        onlineEnforceHost = baseHost;
        customHost = "";
    }

    public ExternalLinkMaker(String host, String onlineEnforceHost) {
        baseHost = host;
        this.onlineEnforceHost = onlineEnforceHost;
        customHost = "";
    }

    public void setHost(String host) {
        baseHost = host;
        onlineEnforceHost = baseHost;
        customHost = "";
    }

    public void setCustomHost(String host) {
        baseHost = "";
        onlineEnforceHost = "";
        customHost = host;
    }

    /**
     * 允许直接传入host
     */
    public void setHost(String h, String enforce) {
        baseHost = h;
        onlineEnforceHost = enforce;
        customHost = "";
    }

    private String getProtocol(String s) {
        return s.startsWith("http") ? "" : "https://";
    }

    public String getEnvHost() {
        // -Dlovenote.backend=http://127.0.0.1:PORT points every host at the backend stand-in (stubs/backend).
        String backend = System.getProperty("lovenote.backend");
        if (backend != null) {
            // With the property set, a host with no '/' collapses to the property value alone. A
            // host with a path, such as KittyApi's "faq.service.example/kiwi/usinghelp/", is
            // appended after a slash.
            String h = customHost.isEmpty() ? onlineEnforceHost : customHost;
            return h.indexOf('/') < 0 ? backend : backend + "/" + h;
        }
        String _host = "";
        String envType = "";
        // This runs before the channel check, so a stored name outside the four constants throws
        // IllegalArgumentException even on the non-Z path.
        EnvType type = EnvType.valueOf(PrefereInfo.environment.getValue());
        if (!ChannelUtils.isChannelZ()) {
            envType = "";
            _host = onlineEnforceHost;
        } else {
            switch (type) {
                case TEST:
                    envType = "dev-";
                    _host = baseHost;
                    break;
                case XLAB:
                    envType = "xlab-";
                    _host = baseHost;
                    break;
                case ONLINE:
                    _host = baseHost;
                    envType = "";
                    break;
                case CUSTOM:
                    _host = customHost;
                    envType = "";
                    break;
            }
        }

        return String.format("%s%s%s", getProtocol(_host), envType, _host);
    }

    public String getLocation(String loc) {
        // loc is appended with no separator.
        return getEnvHost() + loc;
    }
}
