/*
 * Copies an object graph by serialising it into an in-memory byte array and reading it back, so
 * every object reachable from the source must be serializable.
 */
package com.jalrirex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class DeepCopyUtils {

	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = null;
		ObjectInputStream objectInputStream = null;
		T copy;

		try {
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(src);
			// Flushing pushes buffered block data into the byte array before toByteArray takes its
			// snapshot.
			objectOutputStream.flush();

			objectInputStream = new ObjectInputStream(
					new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));

			copy = (T) objectInputStream.readObject();

		} catch (Exception e) {
			// Any failure, such as a non-serializable member or a class that cannot be found on
			// reading, is rethrown unchecked.
			throw new RuntimeException(e);

		} finally {
			if (null != objectOutputStream) {
				try {
					objectOutputStream.close();

				} catch (IOException ioe) {
					throw new RuntimeException(ioe);
				}
			}

			if (null != objectInputStream) {
				try {
					objectInputStream.close();

				} catch (IOException ioe) {
					throw new RuntimeException(ioe);
				}
			}

		}

		return copy;
	}
}
