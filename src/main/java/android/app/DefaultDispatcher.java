/*
 * Reduces a list of ads to a SlotPair of its first two entries and then reports that pair back to
 * every ad in the list. dispatch runs handle before applyResults because each ad receives the pair
 * that handle builds. A null list returns null and does nothing, and a list with fewer than two
 * entries gives a pair with null slots. When ConfigSettings enables logging, handle also logs each
 * ad and, through appendDebugInfo, a summary of the chosen pair.
 */
package android.app;

import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class DefaultDispatcher implements EventDispatcher {

    @Override
    public SlotPair dispatch(final String id, final List<? extends BaseAd> events) {
        if (events == null) return null;
        SlotPair loaded = handle(id, events);
        applyResults(id, events, loaded);
        return loaded;
    }

    public final SlotPair handle(final String eventPostfix, final List<? extends BaseAd> events) {
        // getOrNull returns null for a missing index instead of throwing, so lists shorter than
        // two are accepted.
        BaseAd frontSuccess = (BaseAd) CollectionsKt.getOrNull(events, 0);
        BaseAd middleSuccess = (BaseAd) CollectionsKt.getOrNull(events, 1);
        // The logging, string decoding included, runs only when enabled; the pair is built either
        // way.
        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, StringFogAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), eventPostfix)));
            // One line per ad with its name, tag, price and id.
            for (BaseAd event : events) {
                LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), StringFogAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), eventPostfix).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(event.getName()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(event.tag).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(event.getPrice()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(event.id).append(']').toString());
            }

            String serializedByteArray = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

            // The lambda receives a StringBuilder from LogUtil and appends the two-slot summary to
            // it.
            LogUtil.INSTANCE.d(
                    serializedByteArray,
                    out -> appendDebugInfo(eventPostfix, frontSuccess, middleSuccess, out)
            );
        }

        SlotPair pair = new SlotPair();
        pair.first = frontSuccess;
        pair.second = middleSuccess;
        return pair;
    }

    public final void applyResults(final String eventPostfix, final List<? extends BaseAd> events, final SlotPair loaded) {
        int len = events.size();
        // The first entry is reported through logSecond, every other one through logFirst.
        for (int i = 0; i < len; i++) {
            // Every element must also implement MetricEvent; any other BaseAd throws
            // ClassCastException here.
            MetricEvent event = (MetricEvent) events.get(i);

            if (i == 0) event.logSecond(loaded);
            else event.logFirst(loaded);
        }
    }

    /**
     * Writes a header line with the postfix, then one line per slot with id, name, type and price,
     * printing null for an empty slot. It returns Unit so it can serve as a Kotlin function body.
     */
    public static final Unit appendDebugInfo(String eventPostfix, BaseAd frontSuccess, BaseAd middleSuccess, StringBuilder out) {
        out.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + eventPostfix + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        out.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (frontSuccess != null ? frontSuccess.id : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (frontSuccess != null ? frontSuccess.getName() : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (frontSuccess != null ? frontSuccess.getType() : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (frontSuccess != null ? Double.valueOf(frontSuccess.getPrice()) : null) + '\n');
        out.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (middleSuccess != null ? middleSuccess.id : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (middleSuccess != null ? middleSuccess.getName() : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (middleSuccess != null ? middleSuccess.getType() : null) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (middleSuccess != null ? Double.valueOf(middleSuccess.getPrice()) : null) + '\n');

        return Unit.INSTANCE;
    }
}
