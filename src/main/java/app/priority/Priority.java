package app.priority;

public final class Priority {
  public static final Priority NONE = new Priority(0, false);

  public static final Priority LOW = new Priority(2, false);

  public static final Priority MEDIUM = new Priority(4, false);

  public static final Priority HIGH = new Priority(6, false);

  public static final Priority URGENT = new Priority(9, true);

  public final int rank;
  public final boolean strict;
  public static final Priority[] VALUES;

  public Priority(int rank, boolean strict) {
    this.rank = rank;
    this.strict = strict;
  }
  
  /**
   * Returns true if this rank is lower than the other one, or if both ranks are equal and this
   * one is not strict or is {@link #URGENT}.
   */
  public final boolean isAtLeast(Priority other) {
    // URGENT is matched by identity. A separately built Priority(9, true) is still treated as
    // strict. Example: LOW.isAtLeast(MEDIUM) is true because 2 < 4.
    return rank < other.rank || (
      (!strict || this == URGENT) && rank == other.rank);
  }
  
  static {
    // Ranks run upward in steps of one from 0 to 10. The last two entries share rank 10 and differ
    // only in strict.
    VALUES = new Priority[] {
      NONE, 
      new Priority(NONE.rank + 1, true),
      LOW,
      new Priority(LOW.rank + 1, true),
      MEDIUM,
      new Priority(MEDIUM.rank + 1, true),
      HIGH,
      new Priority(HIGH.rank + 1, true),
      new Priority(URGENT.rank - 1, false),
      URGENT,
      new Priority(URGENT.rank + 1, false),
      new Priority(URGENT.rank + 1, true)
      };
  }
}
