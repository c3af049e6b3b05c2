package app.model2;

/**
 * Posted to show the statistics tab; carries no data.
 */
public final class StatisticsEvent {
}
