/*
 * Package-private callback through which an IOException is passed to a handler.
 */
package com.ralrino.comicstripit.domain.io;

import java.io.IOException;

interface ExceptionHandler {

	abstract void onException(IOException anExc);
}
