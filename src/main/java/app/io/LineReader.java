package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads byte lines ending in LF or CRLF from a stream, decoding each with one fixed charset; all
 * reads and close lock on the stream.
 */
public
final class LineReader implements Closeable{
	//定义流对象，声明源
	public final InputStream in;

	//字节数据放入缓冲区
	public byte[] buf;

	/**
	 * Unread bytes lie in buf from pos up to end; pos equal to end means the buffer is drained.
	 */
	public int pos;
	public int end;
	
	public final Charset charset;

	/**
	 * Constructs a new {@code LineReader} with an 8192-byte buffer.
	 *
	 * @param in the {@code InputStream} to read data from.
	 * @param charset the charset used to decode data. Only
	 * {@code StandardCharsets.US_ASCII} is accepted.
	 * @throws NullPointerException if {@code charset} is null.
	 * @throws IllegalArgumentException if the specified charset is not supported.
	 */
	public LineReader(InputStream in, Charset charset) {
		if (charset == null) {
			throw null; // Throws a NullPointerException.
		}
		if (!charset.equals(StandardCharsets.US_ASCII)) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		this.in = in;
		this.charset = charset;
		buf=new byte[8192];
	}

	//close
	public void close() throws IOException {
		synchronized (in) {
			// A null buffer marks the reader closed, so a second close does nothing.
			if (buf != null) {
				buf = null;
				in.close();
			}
		}
	}

	// Fills the buffer from the underlying InputStream.
	public void fillBuffer() throws IOException {
		// A read of zero bytes leaves pos and end both 0, and the caller fills again.
		int result = in.read(buf, 0, buf.length);
		if (result == -1) {
			throw new EOFException();
		}
		pos = 0;
		end = result;
	}

	//读取一行
	public String readLine() throws IOException{
		synchronized (in) {
			if (buf == null) {
				throw new IOException("LineReader is closed");
			}
			// Look for a line_terminator.
			// If we find one, take care of decoding the text
			// try seeking from the beginning of the line...

			if (pos >= end) {
				fillBuffer(); //读取byte数据
			}
			// Try to find LF in the buffer
			int lineEnd = -1;
			// Scans only the unread part of the buffer.
			for (int i = pos; i != end; i++) {
				if (buf[i] == '\n') {
					lineEnd = i;
					break; //lineEnd代表当前读取到有效换行
				}
			}
			if (lineEnd != -1) {
				// Found an LF. Is it preceded with CR?
				int lineStart = pos;
				int lineLength;
				// A CR is dropped only when it sits in this same buffer; a CR left at the end of
				// an earlier fill is dropped by LineString instead.
				if ((lineEnd != lineStart) // not first character
						&& (buf[lineEnd - 1] == '\r')) {
					lineLength = lineEnd - pos - 1; // exclude CR
				} else {
					lineLength = lineEnd - pos;
				}
				//创建文本
				String result = new String(buf, lineStart, lineLength, charset.name());
				
				pos = lineEnd + 1; //下一行的起始位置
				return result;
			}
			
			// Collects the bytes of a line spanning several buffer fills; a trailing CR is dropped.
			class LineString extends ByteArrayOutputStream{
				public LineString(int size){ super(size); }
				public String toString(){
					int length = count;
					if (length > 0 && buf[length - 1] == '\r') {
						length--;
					}
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e); // Since we control the charset this will never happen.
					}
				 }
			}
			 
			// No newline char in buffer. Keep looking - start with what we got so
			// far.
			ByteArrayOutputStream out = new LineString(end - pos + 80); 
			
			// Copies what is left and refills until an LF turns up; EOF before an LF throws
			// EOFException, and the partial line is lost.
			while (true) {
				out.write(buf, pos, end - pos);

				// end is reset so a fill failure leaves no stale range behind.
				end = -1;
				fillBuffer(); //读取缓冲区
				// Try to find LF
				lineEnd = -1;
				for (int i = pos; i != end; i++) {
					if (buf[i] == '\n') {
						lineEnd = i; //有效字节
						break;
					}
				}
				if (lineEnd != -1) {
					int lineStart = pos;
					int lineLength = lineEnd - lineStart; //读取字节长度
					if (lineLength != 0) { //如果存在有效字节
						out.write(buf, lineStart, lineLength);
					}
					pos = lineEnd + 1; //读取下一个索引
					return out.toString();
				}
			}
		}
	}

}
