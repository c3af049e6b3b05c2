/*
 * Glide DataRewinder over a ByteBuffer. Each rewindAndGet resets the position to zero and returns
 * the same buffer, and the nested Factory builds one rewinder for each buffer it is handed.
 */
package app.rewind;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link DataRewinder} implementation wrapping the given {@link ByteBuffer}.
 */
public final class ByteBufferRewinder implements DataRewinder
{
	public final ByteBuffer buffer;

	public ByteBufferRewinder(ByteBuffer buffer)
	{
		this.buffer = buffer;
	}

	@Override public final void cleanup()
	{
	}

	/**
	 * The cast binds the call to Buffer.position(int), which exists on runtimes lacking
	 * ByteBuffer's covariant override.
	 */
	@Override @NonNull public final Object rewindAndGet()
	{
		((Buffer) buffer).position(0);
		return buffer;
	}

	public static final class Factory implements DataRewinder.Factory
	{
		@Override @NonNull public final DataRewinder build(Object buffer)
		{
			return new ByteBufferRewinder((ByteBuffer) buffer);
		}

		@Override @NonNull public final Class<ByteBuffer> getDataClass()
		{
			return ByteBuffer.class;
		}
	}
}
