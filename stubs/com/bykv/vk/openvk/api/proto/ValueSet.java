// Stand-in for Pangle's ValueSet bridge type (not served by any registry): a bag of values passed across the bridge.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
