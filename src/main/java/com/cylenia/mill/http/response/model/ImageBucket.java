/*
 * Groups ImageItem entries under a bucket name. count starts at 0 and is set apart from imageList.
 */
package com.cylenia.mill.http.response.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;

	public String bucketName;

	public List<ImageItem> imageList;
}
