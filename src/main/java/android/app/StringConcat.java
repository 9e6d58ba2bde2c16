package android.app;

public final class StringConcat {
  public static StringBuilder concat(String prefix, String suffix) {
    return new StringBuilder(prefix).append(suffix);
  }
}
