/*
 * Avatar type code, avatar and group-photo file base names, and per-instance file name.
 */
package com.dratevan.dev.util.image;

public class ImageProcess {
    /**
     * 文件类型
     */

    public static int AvatarType = 1; //头像

    public static final String AvatarFileName = "avatar";
    public static final String PhotoFileName = "group_photo";
    public String fileName; //文件名
}
