/* Stand-in for the ZBar barcode scanner view (me.dm7, not served; a camera + native decoder): shows an empty preview area and decodes nothing, so no result is ever reported. */
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;

    public Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
