package app.ledger;

import app.book.BookEntry;

import java.util.function.Predicate;

// Accepts any book whose id differs from the held book's.
public final class BookIdDiffers implements Predicate<Object> {
    public final BookEntry book;
    public final int kind;

    public BookIdDiffers(BookEntry book, int kind) {
        this.book = book;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return !((BookEntry) obj).id.equals(this.book.id);
    }
}
