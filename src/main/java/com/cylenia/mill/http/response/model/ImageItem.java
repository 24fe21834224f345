/*
 * Describes one image: id, thumbnail and full paths, and a selection flag that starts false. It is
 * Serializable.
 */
package com.cylenia.mill.http.response.model;

import java.io.Serializable;

/**
 * 手机所有图片
 */
public class ImageItem implements Serializable {

	public String imageId;
	
	public String thumbnailPath;

	public String imagePath;
	
	public boolean isSelected = false;
}
