/*
 * Carries picture-selection settings and turns them into an ImagePickerOptions through
 * getImagePickerOptions, the only method with logic. Counts and resolution are copied directly,
 * and a size limit sets pixel bounds. The crop ratio comes from cutRatio when it is positive, else
 * from cutSize.
 */
package com.dratevan.dev.safewebviewbridge.Type;

import com.dratevan.dev.ui.imagepicker.AspectRatio;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;
import com.dratevan.dev.util.StringUtil;

public class UploadLocalPictureType {
    public static final int HD = 1;
    public static final int NORM = 2;

    public static final String Key = "cutTypeStr";

    int minCnt;
    int maxCnt;//最小张数 最大张数
    String cutSize;//裁剪尺寸，1:1  16:9   2:3等等
    float cutRatio;//裁剪比例
    String sizeLimit;//"1000:1000:500:500"像素不能小于500*500 ；要求原图不能大于1000*1000
    /**
     * Defaults to 1, which equals HD, so an unset value yields a high-definition picker; any other
     * value turns HD off.
     */
    int resolution = 1;//照片分辨率，默认为高清1，非高清为2


    public int getMinCnt() {
        return minCnt;
    }

    public void setMinCnt(int minCnt) {
        this.minCnt = minCnt;
    }

    public int getMaxCnt() {
        return maxCnt;
    }

    public void setMaxCnt(int maxCnt) {
        this.maxCnt = maxCnt;
    }

    public String getCutSize() {
        return cutSize;
    }

    public void setCutSize(String cutSize) {
        this.cutSize = cutSize;
    }

    public float getCutRatio() {
        return cutRatio;
    }

    public void setCutRatio(float cutRatio) {
        this.cutRatio = cutRatio;
    }

    public String getSizeLimit() {
        return sizeLimit;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSizeLimit(String sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public ImagePickerOptions getImagePickerOptions() {

        ImagePickerOptions options = new ImagePickerOptions();
        options.setMaxCount(getMaxCnt());
        options.setMinCount(getMinCnt());
        options.setHd(getResolution() == HD);

        // Array entries 0 to 3 become max width, max height, min width and min height in that
        // order, and a size limit alone is enough to enable cropping.
        if (StringUtil.isNotEmpty(getSizeLimit())) {
            int[] sizes = ImagePickerOptions.parseSizeLimit(getSizeLimit());
            options.setMaxWidth(sizes[0]);
            options.setMaxHeight(sizes[1]);
            options.setMinWidth(sizes[2]);
            options.setMinHeight(sizes[3]);
            options.setCropEnabled(true);
        }

        // cutRatio is 0 when never set, so a positive ratio always wins over cutSize.
        float ratio = getCutRatio();
        if (ratio <= 0) {

            if (StringUtil.isNotEmpty(getCutSize())) {
                String[] cutValue = getCutSize().split(":");

                // Only the first two parts count, and both must pass StringUtil.isInteger: "16:9"
                // gives AspectRatio(16, 9) and "1:1:2" gives (1, 1), while "16" or "a:b" sets no
                // ratio.
                if (cutValue.length > 1 && StringUtil.isInteger(cutValue[0]) && StringUtil.isInteger(cutValue[1])) {
                    int x = Integer.valueOf(cutValue[0]);
                    int y = Integer.valueOf(cutValue[1]);

                    options.setAspectRatio(new AspectRatio(x, y));
                    options.setCropEnabled(true);
                }
            }
        } else {
            options.setAspectRatio(AspectRatio.from(ratio));
            options.setCropEnabled(true);
        }
        return options;
    }
}
