package com.pelladex.common.webeditor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Copies a resource packed in a plain jar to a temporary file, so that the browser can open it.
 */
public class ResourceHelper {

	private ResourceHelper() {
	}

	public static URL getRichTextResource(String path) {
		try (InputStream in = HTMLEditor.class.getResourceAsStream(path)) {
			Path file = Files.createTempFile("richtext", path.substring(path.lastIndexOf('/') + 1));
			file.toFile().deleteOnExit();
			Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
			return file.toUri().toURL();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
