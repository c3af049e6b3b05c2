/*
 * A result marker with no value: every instance equals every other, all hash to 0, and each prints
 * as "Success(null)", whatever type argument it carries.
 */
package app.result;

import java.io.Serializable;

public final class Success<T> implements Serializable {
  @Override
  public final int hashCode() {
    return 0;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof Success) {
      return true;
    }
    return false;
  }

  @Override
  public final String toString() {
    return "Success(null)";
  }
}
