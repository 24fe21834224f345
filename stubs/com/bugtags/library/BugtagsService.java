// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library): its background service. Start type 100
// downloads the signed-in user's avatar from "url" into the app's files folder (btg_avatar).
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bugtags.library.utils.j;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class BugtagsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && intent.getIntExtra("start_type", 0) == 100) {
			final String url = intent.getStringExtra("url");
			final File target = new File(getFilesDir(), "btg_avatar");
			new Thread(() -> {
				try (InputStream in = new URL(url).openStream()) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					j.c("avatar:", e.toString());
				}
				stopSelf(startId);
			}).start();
		} else {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
