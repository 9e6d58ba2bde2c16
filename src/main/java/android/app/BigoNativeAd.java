/*
 * Wraps one Bigo native ad slot and renders it into a NativeLayout given at construction. copyWith
 * stores the listener and registers a load listener. onLoaded builds the loader once and requests
 * an ad for slotId. On success the ad gets a BigoNativeInteractionListener and is kept in
 * nativeAd. showIn clears the container, inflates the layout into it, fills the text views,
 * registers the views with the SDK and starts video muted. onDestroy notifies the listener and
 * releases the ad.
 */
package android.app;

import android.content.DensityUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.AdvertiseSdk;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import kotlin.collections.CollectionsKt;

import sg.bigo.ads.R;
import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public final class BigoNativeAd extends BigoBidAd {
   /**
    * May be null. In that case bindViews logs an error, and when logging is enabled it also
    * throws, which showIn reports as onAdDisplayFailed.
    */
   public final NativeLayout layout;
   public final NativeAdLoader.Builder builder;
   public NativeAdLoader loader;
   public NativeAd nativeAd;
   public AdListener2 listener;

   public BigoNativeAd(AdRequestConfig config, NativeLayout layout) {
      super(config.adUnitId, config.tag);
      this.layout = layout;
      this.builder = new NativeAdLoader.Builder();
   }

   /**
    * Static setter for nativeAd. The load callback assigns the field directly instead of calling
    * this.
    */
   public static final void setNativeAd(BigoNativeAd controller, NativeAd nativeAd) {
      controller.nativeAd = nativeAd;
   }

   @Override
   public void onDestroy() {
      if (this.listener != null) {
         this.listener.onAdHidden(this);
      }

      if (this.nativeAd != null) {
         this.nativeAd.destroy();
         this.nativeAd = null;
      }

      if (this.listener != null) {
         this.listener.onAdDismissed();
         this.listener = null;
      }
   }

   @Override
   public Ad getAd() {
      return this.nativeAd;
   }

   @Override
   public void onLoaded(AdFormat format) {
      // Set as soon as the request is issued, before any result arrives. The loader is built once
      // from the builder configured in copyWith.
      this.loaded = true;
      NativeAdLoader loader = this.loader;
      if (loader == null) {
         loader = this.builder.build();
         this.loader = loader;
      }

      loader.loadAd(new NativeAdRequest.Builder()
              .withSlotId(this.slotId)
              .build());
   }

   @Override
   public String getCategory() {
      return StringDecoder.decode(new byte[]{}, new byte[]{});
   }

   @Override
   public boolean showIn(ViewGroup container) {
      NativeAd nativeAd = this.nativeAd;
      if (nativeAd == null) {
         return false;
      }
      // Clearing happens before binding, so a bind that fails partway can leave the container
      // partly filled.
      container.removeAllViews();

      Throwable failure = null;
      try {
         bindViews(nativeAd, container);
      } catch (Throwable e) {
         failure = e;
      }

      if (failure == null) {
         AdListener2 listener = this.listener;
         if (listener != null) {
            listener.onAdDisplayed(this);
         }
      }

      if (failure != null) {
         AdListener2 listener = this.listener;
         if (listener != null) {
            listener.onAdDisplayFailed(902, failure.getMessage());
         }
      }

      return true;
   }

   /**
    * Each view lookup may return null, and a missing view is simply skipped, so a layout can leave
    * out any slot.
    */
   public final void bindViews(NativeAd nativeAd, ViewGroup container) {
      NativeLayout layout = this.layout;
      // Without a layout the ad cannot be rendered; fail loudly when logging is enabled.
      if (layout == null) {
         LogUtil util = LogUtil.INSTANCE;
         String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
         StringFogImpl fog = StringDecoder.decoder;
         util.e(tag,
                 fog.decrypt(new byte[]{}, new byte[]{}) + this.slotId
                 + fog.decrypt(new byte[]{}, new byte[]{}) + this.adUnitId
                 + fog.decrypt(new byte[]{}, new byte[]{}));
         if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            throw new IllegalArgumentException(fog.decrypt(new byte[]{}, new byte[]{}));
         }
         return;
      }

      // With attachToRoot set to true, inflate returns the container itself. The findViewById
      // calls below therefore search the whole container, including any views it held before.
      View view = LayoutInflater.from(container.getContext()).inflate(layout.getId(), container, true);

      ViewGroup labelContainer = (ViewGroup) view.findViewById(layout.getAdvertiserLabelContainerId());
      ImageView labelView = new ImageView(container.getContext());
      labelView.setImageResource(R.drawable.bigo_ad_ic_ad_label);
      ViewGroup.LayoutParams labelParams;
      if (labelContainer != null) {
         labelParams = labelContainer.getLayoutParams();
      } else {
         labelParams = null;
      }
      // Each dimension is chosen separately from the label container's own layout params. A wrap
      // or match size (zero or below) gives the label 24dp, and a fixed positive size gives -1 so
      // the label fills it. For example, a container 40dp wide and wrap_content high gets a label
      // 40dp wide and 24dp high. Without params, both dimensions are -1.
      int labelWidth = labelParams != null && labelParams.width <= 0
              ? DensityUtils.dp2px(24) : -1;
      int labelHeight = labelParams != null && labelParams.height <= 0
              ? DensityUtils.dp2px(24) : -1;
      if (labelContainer != null) {
         labelContainer.addView(labelView, labelWidth, labelHeight);
      }

      ViewGroup mediaContainer = (ViewGroup) view.findViewById(layout.getMediaContainerId());
      MediaView mediaView = new MediaView(container.getContext());
      if (mediaContainer != null) {
         // The media view fills its container in both directions.
         mediaContainer.addView(mediaView, -1, -1);
      }

      // The icon view is passed to the SDK as found, so it may be null.
      ImageView iconView = (ImageView) view.findViewById(layout.getIconImageViewId());

      ViewGroup optionsContainer = (ViewGroup) view.findViewById(layout.getOptionContainerId());
      AdOptionsView optionsView = new AdOptionsView(container.getContext());
      if (optionsContainer != null) {
         optionsContainer.addView(optionsView, -1, -1);
      }

      TextView titleView = (TextView) view.findViewById(layout.getTitleTextViewId());
      if (titleView != null) {
         titleView.setTag(2);
      }
      if (titleView != null) {
         titleView.setText(nativeAd.getTitle());
      }

      TextView descriptionView = (TextView) view.findViewById(layout.getDescriptionTextViewId());
      if (descriptionView != null) {
         descriptionView.setTag(6);
      }
      if (descriptionView != null) {
         descriptionView.setText(nativeAd.getDescription());
      }

      Button actionButton = (Button) view.findViewById(layout.getActionButtonId());
      if (actionButton != null) {
         actionButton.setTag(7);
      }
      if (actionButton != null) {
         actionButton.setText(nativeAd.getCallToAction());
      }

      TextView warningView = (TextView) view.findViewById(layout.getWarningTextViewId());
      if (warningView != null) {
         warningView.setTag(8);
      }
      if (warningView != null) {
         warningView.setText(nativeAd.getWarning());
      }

      TextView advertiserView = (TextView) view.findViewById(layout.getAdvertiserTextViewId());
      if (advertiserView != null) {
         advertiserView.setText(nativeAd.getAdvertiser());
      }

      // The container is the interaction root. Only the title, description and action button are
      // registered as clickable, and listOfNotNull drops any of them that the layout lacks. The
      // warning and advertiser views get text but are not registered.
      nativeAd.registerViewForInteraction(container, mediaView, iconView, optionsView,
              CollectionsKt.listOfNotNull(new TextView[]{titleView, descriptionView, actionButton}));

      // Video creatives start muted and play as soon as binding finishes. Both calls are skipped
      // when the SDK gives no controller.
      if (nativeAd.getCreativeType() == NativeAd.CreativeType.VIDEO) {
         VideoController videoController = nativeAd.getVideoController();
         if (videoController != null) {
            videoController.mute(true);
         }
         if (videoController != null) {
            videoController.play();
         }
      }
   }

   @Override
   public BaseAd copyWith(AdListener2 listener) {
      this.listener = listener;
      this.builder.withAdLoadListener(new AdLoadListener<NativeAd>() {
         @Override
         public void onAdLoaded(NativeAd nativeAd) {
            LogUtil util = LogUtil.INSTANCE;
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder message = new StringBuilder();
            StringFogImpl fog = StringDecoder.decoder;
            message.append(fog.decrypt(new byte[]{}, new byte[]{}));
            AdFormat format = BigoNativeAd.this.format;
            message.append(format != null ? format.getId() : null)
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(BigoNativeAd.this.slotId)
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(BigoNativeAd.this.adUnitId);
            util.v(tag, DecryptAppender.complete(fog, new byte[]{}, new byte[]{}, message));

            // Interaction events go through a separate listener class that is given this ad and
            // the same listener.
            nativeAd.setAdInteractionListener(new BigoNativeInteractionListener(BigoNativeAd.this, listener));
            BigoNativeAd controller = BigoNativeAd.this;
            // Stored before the load is recorded and before onAdLoaded fires, so a listener can
            // call showIn right away.
            controller.nativeAd = nativeAd;
            BaseAd.recordLoadedDefault(controller, null, 1, null);

            if (listener != null) {
               listener.onAdLoaded(BigoNativeAd.this);
            }
         }

         @Override
         public void onError(AdError error) {
            BigoNativeAd controller = BigoNativeAd.this;
            controller.reportError(controller, error.getCode(), error.getMessage(), null, null);

            LogUtil util = LogUtil.INSTANCE;
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder message = new StringBuilder();
            StringFogImpl fog = StringDecoder.decoder;
            message.append(fog.decrypt(new byte[]{}, new byte[]{}));
            AdFormat format = BigoNativeAd.this.format;
            util.v(tag, message.append(format != null ? format.getId() : null)
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(BigoNativeAd.this.slotId)
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(BigoNativeAd.this.adUnitId)
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(error.getCode())
                    .append(fog.decrypt(new byte[]{}, new byte[]{})).append(error.getMessage())
                    .toString());

            if (listener != null) {
               listener.onAdLoadFailed(error.getCode(), error.getMessage());
            }
         }
      });
      return this;
   }
}
