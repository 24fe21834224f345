/*
 * Saves one object to a file with Java serialization and loads it back. The public path methods
 * open the file stream and pass it to private stream methods. Those wrap it in a 524,288-byte
 * buffer unless it is already buffered, and close the whole chain in a finally block through
 * closeStream.
 */
package com.cylenia.mill.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

	private static final int GLOBLE_BUFFER_SIZE = 512 * 1024;

	/**
	 * 保存对象
	 * 
	 * @param obj
	 * @param filepath
	 */
	public static void saveObject(final Object obj, final String filepath)
			throws IOException {
		// FileOutputStream creates or truncates the file before any byte is written.
		saveObject(obj, new FileOutputStream(filepath));
	}

	private static void saveObject(Object obj, OutputStream output)
			throws IOException {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(makeOutputBuffered(output));
			oos.writeObject(obj);
			oos.flush();
		} finally {
			closeStream(oos);
		}
	}

	private static OutputStream makeOutputBuffered(final OutputStream output) {
		if (!(output instanceof BufferedOutputStream)) {
			return new BufferedOutputStream(output, GLOBLE_BUFFER_SIZE);
		}
		return output;
	}

	/**
	 * Returns false for a null stream or a failed close; the IOException is swallowed so it cannot
	 * replace an exception already in flight.
	 */
	private static boolean closeStream(final Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
				return true;
			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * 加载对象
	 * 
	 * @param filepath
	 */
	public static Object loadObject(final String filepath) throws IOException,
			ClassNotFoundException {
		if (doesExisted(new File(filepath))) {
			return loadObject(new FileInputStream(filepath));
		}
		// Null is returned both for a missing file and for a stored object that was itself null.
		return null;
	}

	private static Object loadObject(final InputStream input)
			throws IOException, ClassNotFoundException {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(makeInputBuffered(input));
			return ois.readObject();
		} finally {
			// If the ObjectInputStream constructor threw, for example on a bad stream header, ois
			// is still null and the raw file stream is closed instead.
			closeStream(ois != null ? ois : input);
		}
	}

	private static InputStream makeInputBuffered(final InputStream input) {
		if (!(input instanceof BufferedInputStream)) {
			return new BufferedInputStream(input, GLOBLE_BUFFER_SIZE);
		}
		return input;
	}

	private static boolean doesExisted(final File file) {
		return file != null && file.exists();
	}
}
