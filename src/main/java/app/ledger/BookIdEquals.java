package app.ledger;

import app.book.BookEntry;

import java.util.function.Predicate;

// Accepts a book with the same id as the held book.
public final class BookIdEquals implements Predicate<Object> {
    public final BookEntry book;
    public final int kind;

    public BookIdEquals(BookEntry book, int kind) {
        this.book = book;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((BookEntry) obj).id.equals(this.book.id);
    }
}
