package com.cylenia.mill.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传资料图片时几个页面共用的选图状态：drr 是图片路径（本地文件或网络地址），
 * bmp 是已按路径读出的缩略图，max 是 drr 里已读成 bmp 的个数。
 */
public class GvPhotos {

	private static final int MAX_SIDE = 1000;
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static String style;

	/** 读出路径上的图片，边长缩到不超过 1000 像素 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		while ((options.outWidth / sample) > MAX_SIDE || (options.outHeight / sample) > MAX_SIDE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		in = open(path);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("不是图片: " + path);
		}
		return bitmap;
	}

	/** 在调用线程上把 drr 里还没读的图片依次读成 bmp：每读出一张给 handler 发 1，读完发 3；读不出的路径从 drr 去掉 */
	public static synchronized void loadAll(Handler handler) {
		while (true) {
			if (max == drr.size()) {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
				break;
			} else {
				try {
					String path = drr.get(max);
					Bitmap bm = revitionImageSize(path);
					synchronized (bmp) {
						bmp.add(bm);
						max += 1;
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
					drr.remove(max);
				}
			}
		}
	}

	private static InputStream open(String path) throws IOException {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return new BufferedInputStream(new URL(path).openStream());
		}
		return new BufferedInputStream(new FileInputStream(path));
	}
}
