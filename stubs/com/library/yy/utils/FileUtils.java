// Stand-in for the private com.library.yy helper library: file helpers.
package com.library.yy.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {

	/** The whole content of a file, or null when it cannot be read. */
	public static byte[] getByteFile(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}
}
