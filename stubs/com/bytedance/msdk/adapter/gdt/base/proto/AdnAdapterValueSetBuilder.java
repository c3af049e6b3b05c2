// Stand-in for GroMore's AdnAdapterValueSetBuilder (the library isn't published): the stand-in ValueSet carries no values.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

public final class AdnAdapterValueSetBuilder {
    private AdnAdapterValueSetBuilder() {
    }

    public static SparseArray<Object> converToSparseArray(ValueSet values) {
        return new SparseArray<>();
    }
}
