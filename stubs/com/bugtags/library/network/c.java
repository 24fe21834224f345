// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.network): loads an image from a URL into a view
// on a background thread.
package com.bugtags.library.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bugtags.library.utils.j;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class c {

	public static void a(final ImageView view, final String url) {
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				view.post(() -> view.setImageBitmap(bitmap));
			} catch (IOException e) {
				j.c("image:", e.toString());
			}
		}).start();
	}
}
