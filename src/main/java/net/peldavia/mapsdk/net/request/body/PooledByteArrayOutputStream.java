package net.peldavia.mapsdk.net.request.body;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An output stream which takes its buffers from a pool.
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {

	/**
	 * The pool.
	 */
	private final ByteArrayPool pool;

	/**
	 * Construct a new pooled output stream.
	 * @param pool The pool.
	 * @param size The initial size (at least 256).
	 */
	public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
		super();
		this.pool = pool;
		// Takes at least 256 bytes from the pool. For example, a size of 10 takes a 256-byte
		// buffer.
		this.buf = this.pool.getBuf(Math.max(size, 256));
	}

	/**
	 * Ensure capacity.
	 * @param extra The extra capacity.
	 */
	private void ensureCapacity(final int extra) {
		if (this.count + extra <= this.buf.length) {
			return;
		} else {
			// Asks for twice the needed size so that a run of small writes doesn't regrow every
			// time. For example, count 300 and extra 10 ask for 620. The old buffer goes back to
			// the pool only after its bytes are copied.
			final byte[] buf2 = this.pool.getBuf((this.count + extra) * 2);
			System.arraycopy(this.buf, 0, buf2, 0, this.count);
			this.pool.returnBuf(this.buf);
			this.buf = buf2;
		}
	}

	@Override
	public void close() throws IOException {
		this.pool.returnBuf(this.buf);
		// Dropped after being returned, so this stream stops holding an array the pool may hand
		// out again.
		this.buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		this.pool.returnBuf(this.buf);
	}

	/**
	 * @param oneByte Writes the specified byte to this {@code PooledByteArrayOutputStream}.
	 */
	@Override
	public synchronized void write(final int oneByte) {
		// Grows through the pool before the superclass writes, so the superclass never needs to
		// allocate its own array.
		ensureCapacity(1);
		super.write(oneByte);
	}

	/**
	 * Writes {@code len} bytes from the specified byte array starting at {@code offset} to this
	 * {@code PooledByteArrayOutputStream}.
	 * @param buffer The buffer
	 * @param offset The offset
	 * @param len The length
	 */
	@Override
	public synchronized void write(final byte[] buffer, final int offset, final int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

}
