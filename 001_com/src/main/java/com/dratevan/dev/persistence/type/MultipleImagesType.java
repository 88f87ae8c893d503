/*
 * Holds a list of images with an owner user id and a description as a BaseType bean. The images
 * list is stored by reference, so later changes to the caller's list show through getImages.
 */
package com.dratevan.dev.persistence.type;

import java.util.List;

public class MultipleImagesType extends BaseType {
    List<ResouceType.ImageType> images;
    int owner_user_id;
    String description;

    public void setImages(List<ResouceType.ImageType> images) {
        this.images = images;
    }

    public List<ResouceType.ImageType> getImages() {
        return images;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
