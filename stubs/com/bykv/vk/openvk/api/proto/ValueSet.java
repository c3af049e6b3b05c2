// Stand-in for Pangle's ValueSet bridge type (the library isn't published): a bag of values passed across the bridge.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
