/*
 * Exposes the AppsFlyer key from Attribute and the AppsFlyer SDK version; both are read once when
 * the class loads and then returned unchanged.
 */
package android.app;

import com.android.content.core.common.constant.Attribute;
import com.appsflyer.AppsFlyerLib;

public final class AppInfo {

  public static final AppInfo INSTANCE = new AppInfo();

  public static final String appsFlyerKey = Attribute.INSTANCE.getAPPSFLYER();

  public static final String appsFlyerSdkVersion = AppsFlyerLib.getInstance().getSdkVersion();

  public final String getAppsFlyerKey() {
    return appsFlyerKey;
  }

  public final String getAppsFlyerSdkVersion() {
    return appsFlyerSdkVersion;
  }
}
