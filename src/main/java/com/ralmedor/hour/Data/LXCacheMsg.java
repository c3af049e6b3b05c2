/*
 * Declares an empty class with no fields or methods.
 */
package com.ralmedor.hour.Data;

public class LXCacheMsg {
}
