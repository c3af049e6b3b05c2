/*
 * Declares an empty class with no fields, constructors or methods beyond the defaults.
 */
package com.ralmedor.hour.Event;

public class DataEvent {
}
