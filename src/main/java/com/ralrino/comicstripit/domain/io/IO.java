package com.ralrino.comicstripit.domain.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IO {

	/**
	 * Copies until read returns -1, then flushes. Neither stream is closed here, so the caller
	 * keeps ownership of both.
	 */
	public static void copy(InputStream anInput, OutputStream anOutput) throws IOException {
		byte[] _buffer = new byte[1024];
		int _length;
		while ((_length = anInput.read(_buffer)) > -1)
			anOutput.write(_buffer, 0, _length);
		anOutput.flush();
	}
}
