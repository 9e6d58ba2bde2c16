/*
 * Turns the Bigo SDK's interaction callbacks for one native ad into the app's own reporting and
 * logging. Each callback first hands the event to the BigoNativeAd it was built with (a click, a
 * status, an error detail or an impression). It then writes a verbose log line made of decrypted
 * text pieces and the ad's format id, slot id and ad unit id. Only a click is passed on to the
 * AdListener2; the other events stop at reporting and logging, and opening is only logged.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

public final class BigoNativeInteractionListener implements AdInteractionListener {
   /**
    * The ad that receives every report and whose format, slotId and adUnitId fill the log lines;
    * it is passed both as the receiver and as the reported ad.
    */
   public final BigoNativeAd controller;
   /**
    * May be null; onAdClicked is the only callback that reaches it.
    */
   public final AdListener2 listener;

   public BigoNativeInteractionListener(BigoNativeAd controller, AdListener2 listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public void onAdClicked() {
      BigoNativeAd ad = this.controller;
      // The click is reported with no extra data, before it is logged or forwarded.
      ad.reportClick(ad, null);

      LogUtil util = LogUtil.INSTANCE;
      String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
      StringBuilder message = new StringBuilder();
      StringFogImpl fog = StringDecoder.decoder;
      message.append(fog.decrypt(new byte[]{}, new byte[]{}));
      AdFormat format = controller.format;
      // A null format puts the text null into the message rather than throwing.
      message.append(format != null ? format.getId() : null)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.slotId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.adUnitId);
      util.v(tag, DecryptAppender.complete(fog, new byte[]{}, new byte[]{}, message));

      // Read into a local once, so the null check and the call use the same reference.
      AdListener2 listener = this.listener;
      if (listener != null) {
         listener.onAdClicked(this.controller);
      }
   }

   @Override
   public void onAdClosed() {
      BigoNativeAd ad = this.controller;
      // A close is reported as a status event and is not forwarded to the listener.
      ad.reportStatus(ad, null);

      LogUtil util = LogUtil.INSTANCE;
      String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
      StringBuilder message = new StringBuilder();
      StringFogImpl fog = StringDecoder.decoder;
      message.append(fog.decrypt(new byte[]{}, new byte[]{}));
      AdFormat format = controller.format;
      message.append(format != null ? format.getId() : null)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.slotId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.adUnitId);
      util.v(tag, DecryptAppender.complete(fog, new byte[]{}, new byte[]{}, message));
   }

   @Override
   public void onAdError(AdError error) {
      BigoNativeAd ad = this.controller;
      // The Bigo error's code and message are read directly, so the error must be non-null; the
      // other three arguments are left null.
      ad.reportErrorDetail(ad, error.getCode(), error.getMessage(), null, null, null);

      LogUtil util = LogUtil.INSTANCE;
      String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
      StringBuilder message = new StringBuilder();
      StringFogImpl fog = StringDecoder.decoder;
      message.append(fog.decrypt(new byte[]{}, new byte[]{}));
      AdFormat format = controller.format;
      // Unlike the other callbacks, this line also carries the error code and message, and it is
      // finished with toString.
      util.v(tag, message.append(format != null ? format.getId() : null)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.slotId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.adUnitId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(error.getCode())
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(error.getMessage())
              .toString());
   }

   @Override
   public void onAdImpression() {
      // The impression is recorded through BaseAd's static helper for this ad and is not forwarded
      // to the listener.
      BaseAd.recordImpressionDefault(this.controller, null, 1, null);

      LogUtil util = LogUtil.INSTANCE;
      String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
      StringBuilder message = new StringBuilder();
      StringFogImpl fog = StringDecoder.decoder;
      message.append(fog.decrypt(new byte[]{}, new byte[]{}));
      AdFormat format = controller.format;
      message.append(format != null ? format.getId() : null)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.slotId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.adUnitId);
      util.v(tag, DecryptAppender.complete(fog, new byte[]{}, new byte[]{}, message));
   }

   @Override
   public void onAdOpened() {
      // Opening reports nothing and tells no listener; it only logs.
      LogUtil util = LogUtil.INSTANCE;
      String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
      StringBuilder message = new StringBuilder();
      StringFogImpl fog = StringDecoder.decoder;
      message.append(fog.decrypt(new byte[]{}, new byte[]{}));
      AdFormat format = controller.format;
      message.append(format != null ? format.getId() : null)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.slotId)
              .append(fog.decrypt(new byte[]{}, new byte[]{})).append(controller.adUnitId);
      util.v(tag, DecryptAppender.complete(fog, new byte[]{}, new byte[]{}, message));
   }
}
