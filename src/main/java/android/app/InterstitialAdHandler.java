/*
 * Adapts an InterstitialAdvertise to the AdViewHandler calls used by the page layer. The
 * constructor builds the advertise from an AdFormat.Interstitial for the unit id and attaches an
 * InterstitialAdBridgeListener for the slot. Each JSON overload turns its object into a map with
 * JsonParams.toMap and calls the map overload, which forwards to the advertise. The container
 * variants do nothing, so showIn always reports false.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.InterstitialAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class InterstitialAdHandler implements AdViewHandler {
  public final InterstitialAdvertise advertise;

  public final InterstitialAdBridgeListener listener;

  public InterstitialAdHandler(String adUnitId, int slotId) {
    this.advertise = (new AdFormat.Interstitial(adUnitId)).createAdvertise();
    this.listener = new InterstitialAdBridgeListener(slotId);
    // The listener is attached in the constructor, so it hears events from the very first load.
    this.advertise.setListener(this.listener);
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public boolean handleFlag(boolean track) {
    // The track flag is passed straight into the advertise's readiness check.
    return this.advertise.isReady$advertise_release(track);
  }

  public final InterstitialAdvertise getAdvertise() {
    return this.advertise;
  }

  public final InterstitialAdBridgeListener getListener() {
    return this.listener;
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public void release() {
    this.advertise.release();
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public void reset() {
    // A reset starts a new load on the same advertise instead of clearing it.
    this.advertise.load();
  }

  @Override
  public void pageClick(Map<String, ? extends Object> map) {
    this.advertise.pageClick(map);
  }

  @Override
  public void loadToShow(Activity activity, Map<String, ? extends Object> map) {
    this.advertise.loadToShow(activity, map);
  }

  @Override
  public void pageShowIn(ViewGroup group, JSONObject object) {
    // This ends in the empty map overload below, so a JSON call here has no effect either.
    pageShowIn(group, AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public void pageShow(JSONObject object) {
    pageShow(AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public void loadToShow(Activity activity, JSONObject object) {
    loadToShow(activity, AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public void pageClick(JSONObject object) {
    pageClick(AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public void pageShow(Map<String, ? extends Object> map) {
    this.advertise.pageShow(map);
  }

  @Override
  public boolean showIn(ViewGroup group, JSONObject object) {
    // This ends in the map overload, which returns false.
    return showIn(group, AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public boolean show(Map<String, ? extends Object> map) {
    return this.advertise.show(map);
  }

  @Override
  public boolean show(JSONObject object) {
    return show(AdViewHandler.JsonParams.toMap(this, object));
  }

  @Override
  public boolean showIn(ViewGroup group, Map<String, ? extends Object> map) {
    // Never shows inside a container; full-screen shows go through show.
    return false;
  }

  @Override
  public void pageShowIn(ViewGroup group, Map<String, ? extends Object> map) {}
}
