/*
 * Synchronized linked queue of CategoryGroup nodes chained through their next field. The head
 * field holds the most recently added node and tail holds the next one to remove. add wakes
 * waiting takers, and take waits for at most one second when the queue is empty.
 */
package app.queue;

import model.CategoryGroup;

public final class SyncQueue {
    public CategoryGroup head;
    public Object tail;

    public SyncQueue(QueueCallback callback) {
        head = null;
        tail = callback;
    }

    public synchronized final void add(CategoryGroup respond) {
        if (head != null) {
            head.next = respond;
            head = respond;
        } else {
            if (tail != null)
                throw new IllegalStateException("Head present, but no tail");

            head = respond;
            tail = respond;
        }
        notifyAll();
    }

    public synchronized final CategoryGroup remove() {
        CategoryGroup respond = (CategoryGroup) tail;
        if (respond != null) {
            tail = respond.next;
            // When the last node leaves, head is cleared as well, so the next add starts a new
            // chain.
            if (tail == null)
                head = null;
        }
        return respond;
    }

    public synchronized final CategoryGroup take() throws InterruptedException {
        //当没有请求时，通知接收者等待
        if (tail == null) {
            // Waits once for up to one second; if nothing arrives, remove returns null.
            wait(1000);
        }
        return remove();
    }

    public SyncQueue() {
    }
}
