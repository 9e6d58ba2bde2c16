package android.app;

import com.android.content.advertise.AdFormat;

import java.util.List;
import java.util.Map;

public interface AdLoader2 {
  boolean isReady();
  
  boolean canShow(AdFormat paramAdFormat, Map<String, ? extends List<? extends BaseAd>> paramMap);
  
  AdLoader2 setListener(AdBinder paramAdBinder);
  
  AdLoader2 setCallback(AdListener2 paramAdListener2);
  
  void cancel();
}
