package com.ralrino.comicstripit.domain.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {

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

	/**
	 * Copies as copy does, then closes both streams, even when the copy fails.
	 */
	public static void copyAndClose(InputStream anInput, OutputStream anOutput) throws IOException {
		try {
			copy(anInput, anOutput);
		} finally {
			close(anInput);
			close(anOutput);
		}
	}

	/**
	 * Closes quietly: a null stream is skipped and a failure to close is only logged.
	 */
	public static void close(Closeable aCloseable) {
		if (aCloseable == null) return;
		try {
			aCloseable.close();
		} catch (IOException anExc) {
			L.e("unable to close", anExc);
		}
	}
}
