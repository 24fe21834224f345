package com.daldetec.loan.scratch11;

import com.cylenia.Backend;
import com.daldetec.loan.task.HttpworkTask;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch11Test {
	@Test
	public void upload() throws Exception {
		Backend.start();
		try {
			File f = File.createTempFile("photo", ".jpg");
			Map<String, File> files = new HashMap<>();
			files.put("photoBytes1", f);
			files.put("photoBytes2", File.createTempFile("photo", ".jpg"));
			files.put("photoBytes3", File.createTempFile("photo", ".jpg"));
			try {
				String r = HttpworkTask.sendFile(System.getProperty("daldetec.api") + "api/userauth/uploadidcard/2.0/", new HashMap<>(), files,
						new org.apache.http.Header[0], null, (c, s) -> System.out.println("SCRATCH cb " + c + " " + s), e -> System.out.println("SCRATCH err " + e));
				System.out.println("SCRATCH ret " + r);
			} catch (Throwable t) {
				System.out.println("SCRATCH threw " + t);
				t.printStackTrace(System.out);
			}
		} finally {
			Backend.stop();
		}
	}
}
