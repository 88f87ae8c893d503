package com.dratevan.dev.net.body;

/**
 * An edited dating: its text and the JSON arrays of its images' sizes, hosts and paths, and of the paths to delete.
 */
public class DatingPutBody extends BaseBody {
    private String content;
    private String widths;
    private String heights;
    private String hosts;
    private String paths;
    private String del_paths;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWidths() {
        return widths;
    }

    public void setWidths(String widths) {
        this.widths = widths;
    }

    public String getHeights() {
        return heights;
    }

    public void setHeights(String heights) {
        this.heights = heights;
    }

    public String getHosts() {
        return hosts;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public String getDel_paths() {
        return del_paths;
    }

    public void setDel_paths(String del_paths) {
        this.del_paths = del_paths;
    }
}
