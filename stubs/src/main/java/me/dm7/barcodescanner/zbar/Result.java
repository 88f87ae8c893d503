/* Stand-in for the ZBar barcode scanner view (me.dm7, not served; a camera + native decoder): shows an empty preview area and decodes nothing, so no result is ever reported. */
package me.dm7.barcodescanner.zbar;

/** Obfuscated name of Result used by callers: b() getContents. */
public class c_2 {
    private final String contents;

    public c_2(String contents) {
        this.contents = contents;
    }

    public String b() {
        return contents;
    }
}
