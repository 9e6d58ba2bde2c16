/*
 * Builds one ad queue from three entries of the events map and hands it to a SerialAdLoader. The
 * controller holds the readiness flag, binder and callback that the other methods read or set.
 * Entries are appended in a fixed order: the first group, then the second, then the priced group
 * sorted.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class MergedAdLoader implements AdLoadStrategy {

    /**
     * isReady, cancel, setListener and setCallback all read or write this controller's fields.
     */
    public final SerialAdLoader controller = new SerialAdLoader();

    @Override
    public boolean isReady() {
        return controller.ready;
    }

    @Override
    public void cancel() {
        // The callback field stays null after cancel until setCallback is called again.
        controller.listener = null;
        controller.stop();
    }

    @Override
    public boolean load(AdFormat format, Map<String, ? extends List<? extends BaseAd>> events) {
        // Null or empty groups are skipped, so a map lacking all three keys leaves this empty.
        ArrayList<BaseAd> drain = new ArrayList<>();

        List<? extends BaseAd> firstGroup = events.get(StringDecoder2.decode(new byte[]{},
                new byte[]{}));
        if(firstGroup != null && !firstGroup.isEmpty()) {
            drain.addAll(firstGroup);
        }

        byte[] bs = {};
        StringFogImpl fog = StringDecoder2.IMPL;
        List<? extends BaseAd> secondGroup = events.get(fog.decrypt(bs,
                new byte[]{}));
        if(secondGroup != null && !secondGroup.isEmpty()) {
            drain.addAll(secondGroup);
        }

        // this group is ordered by price, highest first
        List<? extends BaseAd> pricedGroup = events.get(fog.decrypt(new byte[]{}, new byte[]{}));
        if(pricedGroup != null && !pricedGroup.isEmpty()) {
            drain.addAll(CollectionsKt.sortedWith(pricedGroup, new PriceComparator()));
        }

        // load returns true even when nothing was queued and performLoad was never called.
        if(!drain.isEmpty()) {
            controller.performLoad(format, drain);
        }

        return true;
    }

    @Override
    public AdLoadStrategy setListener(AdBinder listener) {
        // The binder is stored in controller.config and the callback in controller.listener; both
        // setters return this for chaining.
        controller.config = listener;
        return this;
    }

    @Override
    public AdLoadStrategy setCallback(AdListener2 callback) {
        controller.listener = callback;
        return this;
    }
}
