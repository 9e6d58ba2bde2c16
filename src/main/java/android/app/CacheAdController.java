/*
 * Wraps a MergedAdLoader as an AdLoadStrategy that skips loading when AdManager's ad store already
 * holds ads for the requested format. Cancel, readiness, listener and callback go straight to the
 * wrapped loader, and the setters return this for chaining. With logging on, hasCachedAd also logs
 * each stored group's key, ad count and ad ids through appendGroups.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class CacheAdController implements AdLoadStrategy {

    public final MergedAdLoader controller = new MergedAdLoader();

    public final boolean hasCachedAd(AdFormat format) {
        Map groups = AdManager.INSTANCE.adStore.getAdGroups(format.getId(), 1);
        // 调试日志：输出各分组的广告
        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            Set keys = groups != null ? groups.keySet() : null;
            // The keys are read before the lambda is built, so a null map gives appendGroups null
            // keys.
            LogUtil.INSTANCE.v(StringDecoder.decrypt(new byte[]{},
                    new byte[]{}), builder -> appendGroups(format, keys, groups, builder));
        }
        // A null or empty map both count as no cached ad.
        return !(groups == null || groups.isEmpty());
    }

    @Override
    public void cancel() {
        controller.cancel();
    }

    // 拼接每个分组的广告数量与广告id
    public static final Unit appendGroups(AdFormat format, Set keys, Map groups, StringBuilder builder) {
        String prefix = StringDecoder.decrypt(new byte[]{},
                new byte[]{});
        String id = format.getId();
        byte[] bs = {};
        StringFogImpl impl = StringDecoder.impl;
        builder.append(prefix + id + impl.decrypt(bs, new byte[]{}));
        String suffix;
        // With no keys, only the header and a closing text are appended.
        if (keys != null && !keys.isEmpty()) {
            for (String key : (Set<String>) keys) {
                List list = (List) groups.get(key);
                // Key "a" holding two ads writes "a_2(" then "id1,id2,", with a comma after every
                // id including the last; a key with no list writes "a_null(".
                builder.append(new StringBuilder().append(key).append('_')
                        .append(list != null ? Integer.valueOf(list.size()) : null).append('(').toString());
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // An element that is not a BaseAd throws ClassCastException here.
                        builder.append(((BaseAd) iterator.next()).getAdId() + ",");
                    }
                }
                byte[] bs1 = {};
                builder.append(StringDecoder.impl.decrypt(bs1, new byte[]{}));
            }
            byte[] bs1 = {};
            suffix = StringDecoder.impl.decrypt(bs1, new byte[]{});
        } else {
            suffix = impl.decrypt(new byte[]{}, new byte[]{});
        }
        builder.append(suffix);
        // Returning Unit lets this method be the body of the Kotlin-typed logging lambda.
        return Unit.INSTANCE;
    }

    @Override
    public boolean isReady() {
        return controller.isReady();
    }

    @Override
    public boolean load(AdFormat format, Map<String, ? extends List<? extends BaseAd>> groups) {
        // The check reads the ad store, not the groups argument, so cached ads make load return
        // false without calling the loader.
        if (hasCachedAd(format)) {
            return false;
        }
        return controller.load(format, groups);
    }

    @Override
    public AdLoadStrategy setListener(AdBinder listener) {
        controller.setListener(listener);
        return this;
    }

    @Override
    public AdLoadStrategy setCallback(AdListener2 callback) {
        controller.setCallback(callback);
        return this;
    }
}
