/*
 * Pairs an image string with a mutable selected flag; FavImageAdapter flips the flag to keep at
 * most one image marked.
 */
package com.dratevan.dev.ui.favorite;

public class FavSelectedImage {

    private boolean selected;
    private String  image;

    public FavSelectedImage(boolean selected, String image) {
        this.selected = selected;
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getImage() {
        return image;
    }

    /**
     * Called by the adapter for every item on each selection change.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "FavSelectedImage{" +
                "isSelected=" + selected +
                ", image='" + image + '\'' +
                '}';
    }
}
