// Stand-in for the Umeng share SDK: what a web page or video share carries (title, description, thumbnail).
// The app calls the setters under their obfuscated names: a(String) description, b(String) title, a(i_2) thumb.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String url;
    protected String title;
    protected String description;
    protected i_2 thumb;

    public void a(String description) {
        this.description = description;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(i_2 thumb) {
        this.thumb = thumb;
    }
}
