/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils.sqllite;

import org.lasque.tusdk.core.struct.TuSdkSize;

/** A saved image: its file and pixel size. */
public class ImageSqlInfo {
    public String path;
    public TuSdkSize size;
}
