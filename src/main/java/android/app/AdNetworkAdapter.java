/*
 * One mediation network as AdLoadManager drives it. setConfig receives the item, and each of the
 * five factory methods then builds one BaseAd for an AdRequestConfig; which factory is used
 * depends on the format. getMaxCount is the bitmask of group types the network accepts, and an
 * adapter that also implements AdGrouper can regroup the built ads.
 */
package android.app;

import com.android.content.advertise.widget.NativeLayout;

import java.util.List;
import java.util.Map;

public interface AdNetworkAdapter {

  BaseAd findAd(AdRequestConfig config);

  BaseAd showAd(AdRequestConfig config);

  BaseAd loadAd(AdRequestConfig config);

  BaseAd createAd(AdRequestConfig config);

  BaseAd preloadAd(AdRequestConfig config);

  String getPlacementId();

  boolean isSameSlot(String id, String slot);

  void bindNativeLayout(NativeLayout layout);

  int getMaxCount();

  void setConfig(AdResponse response);

  interface InitializationListener {
    void onInitialized();
  }

  interface AdGrouper {
    Map<String, List<BaseAd>> groupByType(
        Map<String, ? extends List<? extends BaseAd>> source, ItemData resultData, int maxCount);
  }

  void removeListener(InitializationListener listener);

  void setListener(InitializationListener listener);
}
