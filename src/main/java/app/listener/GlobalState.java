/*
 * Holds process-wide static state: the current BookRecords, a raw list of selected items, a saved
 * BookEntry and two Boolean flags.
 */
package app.listener;

import app.book.BookEntry;
import app.sync.BookRecords;

import java.util.ArrayList;

public final class GlobalState {

    public static BookRecords currentUser;
    public static ArrayList selectedItems = new ArrayList<>();
    public static BookEntry savedData;
    public static Boolean flag1 = true;
    public static Boolean flag2 = false;
}
