/*
 * Plain holder of the image, title, content and URLs for sharing.
 */
package com.dratevan.dev.helper;

import com.umeng.socialize.media.UMImage;

public class ShareData{
	public UMImage image;
	public String title;
	public String content;
	public String url;
	public String iamgeUrl;
}
