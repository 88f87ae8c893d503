/*
 * Request body that names reported content by scene and content id. The constructor's uid argument
 * is stored in accused_ty.
 */
package com.dratevan.dev.network.bean;

public class AccuseRequest {
    private int accused_ty;
    private int accused_scene;
    private int accused_content_id;

    public AccuseRequest(int uid, int scene, int contentId) {
        this.accused_ty = uid;
        this.accused_scene = scene;
        this.accused_content_id = contentId;
    }
}
