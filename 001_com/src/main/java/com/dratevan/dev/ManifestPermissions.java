package com.dratevan.dev;

/**
 * Each string embeds the application ID com.dratevan.dev, so changing that ID means changing
 * every name here.
 */
public final class ManifestPermissions {
    public static final class Permissions {
        
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.dratevan.dev.permission.MIPUSH_RECEIVE";
        

        public static final String PROCESS_PUSH_MSG_PERMISSION = "com.dratevan.dev.permission.PROCESS_PUSH_MSG";
        

        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.dratevan.dev";
        

        public static final String PUSH_PROVIDER_PERMISSION = "com.dratevan.dev.permission.PUSH_PROVIDER";
        

        public static final String PUSH_WRITE_PROVIDER_PERMISSION = "com.dratevan.dev.permission.PUSH_WRITE_PROVIDER";
    }
}
