/*
 * Holds avatar host, path, size and nickname; it has no constructor or accessors.
 */
package com.dratevan.dev.network.bean;

public class ResetInfoRequest {

    private String avatar_host;
    private String avatar_path;
    private int avatar_width;
    private int avatar_height;
    private String nickname;

}
