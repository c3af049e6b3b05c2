/*
 * Defines a class whose body is empty: no fields or methods.
 */
package com.ralmedor.hour.Event;

public class Mp3Event {
}
