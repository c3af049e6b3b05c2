package app.model2;

/**
 * Posted to show the statistics tab on its detail page; carries no data.
 */
public final class RefreshEvent {
}
