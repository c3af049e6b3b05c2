/*
 * Glide Resource that holds a non-null byte array, returns that same array from get and reports
 * its length as the size; recycle does nothing.
 */
package app.rewind;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayResource implements Resource<byte[]>
{
	public final byte[] bytes;

	public ByteArrayResource(byte[] bytes)
	{
		this.bytes = (byte[]) Objects.requireNonNull(bytes, "Argument must not be null");
	}

	@Override public final void recycle()
	{
	}

	@Override @NonNull public final Class<byte[]> getResourceClass()
	{
		return byte[].class;
	}

	@Override @NonNull public final byte[] get()
	{
		return bytes;
	}

	@Override public final int getSize()
	{
		return bytes.length;
	}

}
