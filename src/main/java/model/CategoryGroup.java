package model;

/**
 * A node of app.queue.SyncQueue; nodes are linked from the oldest to the newest through next.
 */
public final class CategoryGroup {
    public CategoryGroup next;
}
