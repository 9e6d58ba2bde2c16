/*
 * Loads a format's grouped ads for AdLoadManager, which treats isReady as busy and cancels the
 * strategy when done with it.
 */
package android.app;

import com.android.content.advertise.AdFormat;

import java.util.List;
import java.util.Map;

public interface AdLoadStrategy {
  boolean isReady();
  
  boolean load(AdFormat paramAdFormat, Map<String, ? extends List<? extends BaseAd>> paramMap);
  
  AdLoadStrategy setListener(AdBinder paramAdBinder);
  
  AdLoadStrategy setCallback(AdListener2 paramAdListener2);
  
  void cancel();
}
