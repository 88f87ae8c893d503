package com.talnobex.allmodules.bean;

import java.util.List;

/**
 * The ad server's answer for an ad slot: the way to fill it (1 API only, 2 SDKs in order, 3 by
 * priority), the priority (1 API first), and the SDK entries to try in order.
 */
public class GetHeadData {
    private String requestId;
    private int way;
    private int priority;
    private List<SdkBean> sdk;
    private List<SdkThirdConfigBean> sdkThirdConfig;

    public String getRequestId() {
        return requestId;
    }

    public int getWay() {
        return way;
    }

    public int getPriority() {
        return priority;
    }

    public List<SdkBean> getSdk() {
        return sdk;
    }

    public List<SdkThirdConfigBean> getSdkThirdConfig() {
        return sdkThirdConfig;
    }

    /**
     * The app id that the third-party config gives for a platform, or "" when it has none.
     */
    public String filterThirdCountfigAppId(List<SdkThirdConfigBean> configs, int platformId) {
        if (configs != null) {
            for (SdkThirdConfigBean config : configs) {
                if (config != null && config.platformId == platformId && config.appId != null) {
                    return config.appId;
                }
            }
        }
        return "";
    }

    public static class SdkThirdConfigBean {
        private int platformId;
        private String appId;
    }

    public static class SdkBean {
        private AppBean app;
        private AdslotBean adslot;
        private PlatformBean platform;

        public AppBean getApp() {
            return app;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public AdslotBean getAdslot() {
            return adslot;
        }

        public void setAdslot(AdslotBean adslot) {
            this.adslot = adslot;
        }

        public PlatformBean getPlatform() {
            return platform;
        }

        public void setPlatform(PlatformBean platform) {
            this.platform = platform;
        }

        public static class AppBean {
            private String appId;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }
        }

        public static class AdslotBean {
            private String adslotId;

            public String getAdslotId() {
                return adslotId;
            }

            public void setAdslotId(String adslotId) {
                this.adslotId = adslotId;
            }
        }

        public static class PlatformBean {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
