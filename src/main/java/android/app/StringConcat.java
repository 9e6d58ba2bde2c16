/*
 * Returns a new StringBuilder holding prefix then suffix; builder just calls concat.
 */
package android.app;

public final class StringConcat {
  public static StringBuilder concat(String prefix, String suffix) {
    return new StringBuilder(prefix).append(suffix);
  }

  public static StringBuilder builder(String prefix, String suffix) {
    return concat(prefix, suffix);
  }
}
