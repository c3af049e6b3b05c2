package i0;

import a0.m;

import android.content.Context;

import androidx.annotation.NonNull;

import c0.x_2;

import java.security.MessageDigest;

// Returns the resource unchanged and adds nothing to the digest.
public final class b<T> implements m<T> {

    public static final b b = new b();

    @Override
    @NonNull
    public final x_2<T> a(@NonNull Context context, @NonNull x_2<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public final void b(@NonNull MessageDigest messageDigest) {}
}
