// Stand-in for GroMore's AdnAdapterBaseFunction (the library isn't published): base of an ad-network adapter driven by numbered commands.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

public abstract class AdnAdapterBaseFunction {
    public abstract <T> T applyFunction(int functionId, SparseArray<Object> values, Class<T> returnType);

    public abstract SparseArray<Object> get();
}
