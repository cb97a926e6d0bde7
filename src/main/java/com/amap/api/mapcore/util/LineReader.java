/*
 * Reads lines of US-ASCII text from a stream through an 8192-byte buffer. pos and end mark the
 * unread bytes in that buffer. A line ends at LF, and a CR directly before the LF is dropped.
 * Reads and close lock on the stream object. close sets the buffer to null, and every later
 * readLine then throws IOException.
 */
package com.amap.api.mapcore.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
  
	private   byte[]     buf;
	private   int        pos;
	private   int        end;
	private final InputStream stream;
	private final Charset     charset;
	public static final Charset US_ASCII = Charset.forName("US-ASCII");

	public LineReader(InputStream in, Charset charset) {
		if ((in == null) || (charset == null))
			throw new NullPointerException();
		// The constructor rejects every charset except US-ASCII, even though it takes a charset as
		// a parameter.
		if (!(charset.equals(US_ASCII))) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		stream = in;
		this.charset = charset;
		this.buf = new byte[8192];
	}

	/**
	 * End of stream throws EOFException, so readLine never returns null. A partial line with no
	 * final LF is not returned.
	 */
	private void fillBuffer() throws IOException {
		int result = this.stream.read(this.buf, 0, this.buf.length);
		if (result == -1) {
			throw new EOFException();
		}
		this.pos = 0;
		this.end = result;
	}

	public final String readLine() throws IOException {
		synchronized (this.stream) {
			if (this.buf == null) {
				throw new IOException("LineReader is closed");
			}
			if (this.pos >= this.end) {
				fillBuffer();
			}
			// Fast path for a line that lies fully inside the buffer. For example, with "ab\r\ncd"
			// and pos 0, the LF is at 3 and the CR at 2, so "ab" is returned and pos becomes 4.
			for (int i = this.pos; i != this.end; i++) {
				if (this.buf[i] == 10) {
					int start = this.pos;
					int lineEnd = i;
					if ((i != start) && (this.buf[(i - 1)] == 13)) {
						lineEnd = i - 1;
					}
					String str = new String(this.buf, start, lineEnd - start, this.charset.name());
					this.pos = (i + 1);
					return str;
				}
			}

			// Slow path for a line that spans refills. The overridden toString drops a trailing CR
			// from the collected bytes, so a CR at the end of one chunk followed by an LF at the
			// start of the next is still removed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(this.end - this.pos + 80) {
				@Override
				public final String toString() {
					int length = this.count;
					if ((length > 0) && (this.buf[(length - 1)] == 13)) {
						length--;
					}
					try {
						return new String(this.buf, 0, length, LineReader.this.charset.name());
					}
					catch (UnsupportedEncodingException e) {
						throw new AssertionError(e);
					}
				}
			};
			while (true) {
				out.write(this.buf, this.pos, this.end - this.pos);
				// end is reset before the refill. If fillBuffer throws, the next readLine then
				// sees an empty buffer and reads again instead of copying the same bytes a second
				// time.
				this.end = -1;
				fillBuffer();
				for (int i = this.pos; i != this.end; i++) {
					if (this.buf[i] == 10) {
						if (i != this.pos) {
							out.write(this.buf, this.pos, i - this.pos);
						}
						this.pos = (i + 1);
						return out.toString();
					}
				}
			}
		}
	}

	@Override
	public final void close() throws IOException {
		synchronized (this.stream) {
			if (this.buf != null) {
				this.buf = null;
				this.stream.close();
			}
		}
	}
}
