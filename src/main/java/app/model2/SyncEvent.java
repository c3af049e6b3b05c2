package app.model2;

/**
 * Posted after local data was synced with the server; carries no data.
 */
public final class SyncEvent {
}
