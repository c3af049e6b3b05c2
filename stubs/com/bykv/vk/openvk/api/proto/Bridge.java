// Stand-in for Pangle's Bridge interface (the library isn't published): a numbered-command channel.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int functionId, ValueSet values, Class<T> returnType);

    ValueSet values();
}
