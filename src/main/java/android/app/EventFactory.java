/*
 * Builds analytics events as Editor objects: each builder asks BasementManager for a base event of
 * its kind, wraps it in a TrackEventWrapper and puts fixed entries into its params map. The 216
 * and 219 builders attach the app id and key from AdManager, and the 219 builder also adds the
 * product id from ConfigSettings. The 512, 513 and 112 builders add a single true flag. init
 * starts FirebaseApp and must run before any Firebase service is used.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.google.firebase.FirebaseApp;

public final class EventFactory {
    /**
     * One shared object, reachable under three field names that all point to the same instance.
     */
    public static final EventFactory instance = new EventFactory();
    public static final EventFactory INSTANCE = instance, a = instance;

    // The editors under the names that the callers use: the ad events are 219 events, the others 512.
    public static Editor editor(String eventPostfix) { return instance.build512Event(eventPostfix); }
    public final Editor createEvent(String eventPostfix) { return build219Event(eventPostfix); }
    public final Editor createPolicyEvent(String eventPostfix) { return build219Event(eventPostfix); }

    /**
     * FirebaseApp.initializeApp takes the application context and must run before Firebase
     * services are used.
     */
    public final void init(Application app) {
        FirebaseApp.initializeApp(app);
    }

    public final Editor build216Event(String eventPostfix) {
        // Keys are decoded on every call; the entries below add a boolean, the integer 21700, two
        // decoded strings and the AdManager credentials, in that order.
        TrackEventWrapper trackEvent = new TrackEventWrapper(
                BasementManager.INSTANCE
                        .create216Event(eventPostfix));
        trackEvent.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object) true);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) 21700);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) AdManager.appId);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) AdManager.appKey);
        return trackEvent;
    }

    public final Editor build219Event(String eventPostfix) {
        TrackEventWrapper trackEvent = new TrackEventWrapper(
                BasementManager.INSTANCE
                        .create219Event(eventPostfix));
        trackEvent.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object) true);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) 21700);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        // This product id entry and the base event kind are the only differences from build216.
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) ConfigSettings.INSTANCE.getPRODUCT_ID());
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) AdManager.appId);
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) AdManager.appKey);
        return trackEvent;
    }

    public final Editor build512Event(String eventPostfix) {
        // Logs the postfix before creating the event; none of the other builders log.
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), LogMessageBuilder.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), eventPostfix));
        TrackEventWrapper trackEvent = new TrackEventWrapper(
                BasementManager.INSTANCE
                        .create512Event(eventPostfix));
        trackEvent.params.put(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), (Object) true);
        return trackEvent;
    }

    public final Editor build513Event(String eventPostfix) {
        TrackEventWrapper trackEvent = new TrackEventWrapper(
                BasementManager.INSTANCE
                        .create513Event(eventPostfix));
        // Same single flag as build512 and build112, on a different base event kind.
        trackEvent.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object) true);
        return trackEvent;
    }

    public final Editor build112Event(String eventPostfix) {
        TrackEventWrapper trackEvent = new TrackEventWrapper(
                BasementManager.INSTANCE
                        .create112Event(eventPostfix));
        trackEvent.params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), (Object) true);
        return trackEvent;
    }
}
