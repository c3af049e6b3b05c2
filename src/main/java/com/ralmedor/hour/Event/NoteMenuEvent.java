/*
 * Declares a type with no state and no behaviour of its own.
 */
package com.ralmedor.hour.Event;

public class NoteMenuEvent {
}
