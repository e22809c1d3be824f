/*
 * A plain holder pairing an image's file path with its bitmap; both fields start null and are set
 * independently.
 */
package com.yn.yjt.util;

import android.graphics.Bitmap;

/**
 * 选取的图片
 */
public class ImageItem {

	private String imagePath; // 图片路径

	private Bitmap bitmap; // 图片

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
