/*
 * Holds ranked tiers, each with active and persistent flags. VALUES lists them by rank from 0 to
 * 4. Its rank-1 tier is the only persistent one in that array and exists only there, since no
 * named constant holds it.
 */
package app.priority;

public final class Tier {
  public static final Tier BASE = new Tier(0, true, false);

  public static final Tier LOCKED = new Tier(2, false, false);

  public static final Tier SHARED = new Tier(3, true, false);

  public static final Tier EXCLUSIVE = new Tier(4, true, false);

  public final int rank;
  public final boolean active, persistent;
  public static final Tier[] VALUES;
  
  public Tier (int rank, boolean active, boolean persistent) {
    this.rank = rank;
    this.active = active;
    this.persistent = persistent;}

  static {
    Tier persistentTier = new Tier(1, true, true);
    VALUES = new Tier[] {BASE, persistentTier, LOCKED, SHARED, EXCLUSIVE};
    }
}
