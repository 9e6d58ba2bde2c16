/*
 * Reports readiness only when the request's config exists and is closable.
 */
package android.app;

public final class AdStateChecker {
  public static final boolean isAdReady(AdRequestConfig $this$isAdReady) {
    ConfigParams configParams = $this$isAdReady.config;
    // A missing config means not ready.
    return (configParams != null && configParams.closable);
  }
}
