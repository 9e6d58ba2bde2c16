/*
 * Adapts an MBridge native ad to the app's BaseAd life cycle. A lazily created
 * MBridgeNativeHandler, in bidding or direct mode, does the SDK work. onLoaded installs a
 * NativeAdListener on it and starts loading; the listener keeps the first returned Campaign,
 * records load, impression and click events, and forwards them to the AdListener2 set by copyWith.
 * showIn then inflates the NativeLayout into a parent, fills it from the stored campaign and
 * registers the views with the handler for tracking. onDestroy reports hiding, releases the
 * handler and drops the callback.
 */
package android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class MBridgeNativeAd extends MBridgeBidAd {
  /**
   * When null, bindAdView returns at once, so showIn still returns true and reports the ad as
   * displayed.
   */
  public final NativeLayout layout;

  /**
   * Set by copyWith and cleared by onDestroy; each callback reads it at call time and skips a null
   * value.
   */
  public AdListener2 callback;

  /**
   * First campaign of the last load; showIn returns false while it is null.
   */
  public Campaign campaign;

  /**
   * Creates the handler on first getController call, so isBidding is read then and not in the
   * constructor.
   */
  public final Lazy controller$delegate;

  public MBridgeNativeAd(AdRequestConfig config, Context context, NativeLayout layout) {
    super(config.adUnitId, config.tag);
    this.layout = layout;
    this.controller$delegate = LazyKt.lazy(() -> createController$lambda$0(config, this, context));
  }

  public static final AdListener2 getCallback(MBridgeNativeAd wrapper) {
    return wrapper.callback;
  }

  public final MBridgeNativeHandler getController() {
    return (MBridgeNativeHandler) controller$delegate.getValue();
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public void onLoaded(AdFormat format) {
    loaded = true;
    getController().setAdListener(new NativeListener.NativeAdListener() {
          @Override
          public void onAdLoaded(List<Campaign> campaigns, int type) {
            // Only the first campaign is kept; a null or empty list leaves campaign null, yet the
            // load is still recorded and reported as successful.
            MBridgeNativeAd.this.campaign = (campaigns == null) ? null : CollectionsKt.getOrNull(campaigns, 0);
            BaseAd.recordLoadedDefault(MBridgeNativeAd.this, null, 1, null);
            StringFogImpl stringFog = StringDecoder.stringFog;
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[0], new byte[0]), StringFogAppender.build(stringFog, new byte[0], new byte[0], new StringBuilder().append(stringFog.decrypt(new byte[0], new byte[0])).append(format.getId()).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.adUnitId).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.tag)));
            AdListener2 adListener2 = MBridgeNativeAd.this.callback;
            if (adListener2 != null) {
              adListener2.onAdLoaded(MBridgeNativeAd.this);
            }
          }
          
          @Override
          public void onAdLoadError(String errorMsg) {
            // 801 is used both for the error report and for the callback's load-failed code.
            MBridgeNativeAd.this.reportError(MBridgeNativeAd.this, 801, errorMsg, null, null);
            StringFogImpl stringFog = StringDecoder.stringFog;
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[0], new byte[0]), LogMessageBuilder.build(stringFog, new byte[0], new byte[0], new StringBuilder().append(stringFog.decrypt(new byte[0], new byte[0])).append(format.getId()).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.adUnitId).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.tag), errorMsg));
            AdListener2 adListener2 = MBridgeNativeAd.this.callback;
            if (adListener2 != null) {
              adListener2.onAdLoadFailed(801, errorMsg);
            }
          }
          
          @Override
          public void onLoggingImpression(int type) {
            // Impressions are recorded and logged only; AdListener2 gets no call here.
            BaseAd.recordImpressionDefault(MBridgeNativeAd.this, null, 1, null);
            StringFogImpl stringFog = StringDecoder.stringFog;
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[0], new byte[0]), StringFogAppender.build(stringFog, new byte[0], new byte[0], new StringBuilder().append(stringFog.decrypt(new byte[0], new byte[0])).append(format.getId()).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.adUnitId).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.tag)));
          }
          
          @Override
          public void onAdClick(Campaign campaign) {
            MBridgeNativeAd.this.reportClick(MBridgeNativeAd.this, null);
            StringFogImpl stringFog = StringDecoder.stringFog;
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[0], new byte[0]), StringFogAppender.build(stringFog, new byte[0], new byte[0], new StringBuilder().append(stringFog.decrypt(new byte[0], new byte[0])).append(format.getId()).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.adUnitId).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.tag)));
            AdListener2 adListener2 = MBridgeNativeAd.this.callback;
            if (adListener2 != null) {
              adListener2.onAdClicked(MBridgeNativeAd.this);
            }
          }
          
          @Override
          public void onAdFramesLoaded(List<Frame> frames) {
            // Frame loads are only logged.
            StringFogImpl stringFog = StringDecoder.stringFog;
            LogUtil.INSTANCE.v(StringDecoder.decode(new byte[0], new byte[0]), StringFogAppender.build(stringFog, new byte[0], new byte[0], new StringBuilder().append(stringFog.decrypt(new byte[0], new byte[0])).append(format.getId()).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.adUnitId).append(stringFog.decrypt(new byte[0], new byte[0])).append(MBridgeNativeAd.this.tag)));
          }
        });
    getController().load();
  }

  public static final void setCampaign(MBridgeNativeAd wrapper, Campaign campaign) {
    wrapper.campaign = campaign;
  }

  public static final MBridgeNativeHandler createController$lambda$0(AdRequestConfig $config, MBridgeNativeAd this$0, Context $context) {
    // The config's payload string goes in as the handler's placementId argument and adUnitId as
    // its unitId.
    return new MBridgeNativeHandler(JsonUtils.getPayloadString($config), this$0.adUnitId, $context, this$0.isBidding());
  }

  public final void bindAdView(Campaign campaign, ViewGroup parent) {
    NativeLayout layout = this.layout;
    if (layout == null)
      return; 
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // With attachToRoot true, inflate returns the parent itself, so every findViewById below
    // searches the whole parent.
    View convertView = inflater.inflate(layout.getId(), parent, true);
    ViewGroup adChoiceContainer = (ViewGroup)convertView.findViewById(layout.getAdvertiserLabelContainerId());
    MBAdChoice adChoice = new MBAdChoice(parent.getContext());
    adChoice.setCampaign(campaign);
    ViewGroup.LayoutParams adchoiceContainerLayoutParams = (adChoiceContainer == null) ? null : adChoiceContainer.getLayoutParams();
    int adChoiceWidth;
    // A container size of 0 or below, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), takes the
    // campaign's AdChoice size, while a fixed size becomes -1 (MATCH_PARENT); for example width -2
    // and height 30 with a campaign width of 50 give addView(adChoice, 50, -1).
    if (adchoiceContainerLayoutParams != null && adchoiceContainerLayoutParams.width <= 0) {
      adChoiceWidth = campaign.getAdchoiceSizeWidth();
    } else {
      adChoiceWidth = -1;
    } 
    int adChoiceHeight;
    if (adchoiceContainerLayoutParams != null && adchoiceContainerLayoutParams.height <= 0) {
      adChoiceHeight = campaign.getAdchoiceSizeHeight();
    } else {
      adChoiceHeight = -1;
    } 
    // If either chosen size is 0, the AdChoice view is added with default layout params; with no
    // container it is not added at all.
    if (adChoiceWidth != 0 && adChoiceHeight != 0) {
      if (adChoiceContainer != null)
        adChoiceContainer.addView(adChoice, adChoiceWidth, adChoiceHeight); 
    } else if (adChoiceContainer != null) {
      adChoiceContainer.addView(adChoice);
    } 
    ViewGroup mediaContainer = (ViewGroup)convertView.findViewById(layout.getMediaContainerId());
    MBMediaView mediaView = new MBMediaView(parent.getContext());
    mediaView.setNativeAd(campaign);
    if (mediaContainer != null)
      mediaContainer.addView(mediaView, -1, -1); 
    String iconUrl = campaign.getIconUrl();
    if (iconUrl != null && iconUrl.length() != 0) {
      ImageView ivIcon = (ImageView)convertView.findViewById(layout.getIconImageViewId());
      AdManager.INSTANCE.load(ivIcon, iconUrl);
      MBridgeNativeHandler nativeAdLoader2 = getController();
      nativeAdLoader2.registerView(convertView, campaign);
    } 
    TextView tvTitle = (TextView)convertView.findViewById(layout.getTitleTextViewId());
    if (tvTitle != null)
      tvTitle.setText(campaign.getAppName()); 
    TextView tvDesc = (TextView)convertView.findViewById(layout.getDescriptionTextViewId());
    if (tvDesc != null)
      tvDesc.setText(campaign.getAppDesc()); 
    CharSequence charSequence = null;
    Button btnAction = (Button)convertView.findViewById(layout.getActionButtonId());
    if (btnAction != null)
      charSequence = btnAction.getText(); 
    // The campaign's call-to-action text is never set, so the button is hidden (8 is View.GONE)
    // when the layout gives it no text.
    if (btnAction != null && (charSequence == null || charSequence.length() == 0))
      btnAction.setVisibility(8); 
    // The warning, option and advertiser views are always hidden with View.GONE.
    View vWarning = convertView.findViewById(layout.getWarningTextViewId());
    if (vWarning != null)
      vWarning.setVisibility(8); 
    View vOption = convertView.findViewById(layout.getOptionContainerId());
    if (vOption != null)
      vOption.setVisibility(8); 
    View vAdvertiser = convertView.findViewById(layout.getAdvertiserTextViewId());
    if (vAdvertiser != null)
      vAdvertiser.setVisibility(8); 
    MBridgeNativeHandler nativeAdLoader2 = getController();
    View[] arrayOfView = new View[3];
    arrayOfView[0] = convertView;
    arrayOfView[1] = tvTitle;
    View view2 = btnAction;
    arrayOfView[2] = view2;
    // listOfNotNull drops a missing title or button, so the list holds one to three views, always
    // including the root.
    List<View> list = CollectionsKt.listOfNotNull(arrayOfView);
    nativeAdLoader2.registerViewWithClickables(convertView, list, campaign);
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public boolean showIn(ViewGroup parent) {
    // Returns false only when no campaign is loaded; once binding starts it returns true even if
    // binding threw.
    Throwable error = null;
    Campaign campaign = this.campaign;
    if (campaign == null)
      return false; 
    // Cleared first because inflate attaches the layout to this parent.
    parent.removeAllViews();
    try {
      bindAdView(campaign, parent);
    } catch (Throwable throwable) {
      error = throwable;
    } 
    if (error == null) {
      AdListener2 adListener2 = this.callback;
      if (adListener2 != null)
        adListener2.onAdDisplayed(this); 
    } 
    if (error != null) {
      AdListener2 adListener2 = this.callback;
      if (adListener2 != null)
        adListener2.onAdDisplayFailed(902, error.getMessage()); 
    } 
    return true;
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public BidResponsed getBidResponse() {
    // The price behind getBaseValue comes from this response; the call creates the handler if it
    // does not exist yet.
    return getController().bidResponse;
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public void onDestroy() {
    // Order is onAdHidden, handler release, then onAdDismissed, after which the callback is
    // cleared.
    AdListener2 adListener2 = this.callback;
    if (adListener2 != null)
      adListener2.onAdHidden(this); 
    getController().release();
    AdListener2 adListener = this.callback;
    if (adListener != null) {
      adListener.onAdDismissed();
      this.callback = null;
    } 
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public String getCategory() {
    return StringDecoder.decode(new byte[0], new byte[0]);
  }

  /**
   * {@inheritDoc}
  */
  @Override
  public BaseAd copyWith(AdListener2 listener) {
    // Sets the listener on this instance and returns it, so any earlier callback is replaced.
    this.callback = listener;
    return this;
  }
}
