/*
 * Turns one format's ItemData request into groups of network ads, and picks among ads already held
 * in AdManager's store. loadAds is the entry point. It stores the request and gates it with
 * checkLoadable (interval, show cap, running strategy). buildAdMap then builds one ad per usable
 * item through that network's AdNetworkAdapter, and filterAds lets adapters that implement
 * AdGrouper regroup the result. A refusal or an empty result becomes an SdkException code.
 * startStrategy creates the AdLoadStrategy kept in strategy, and checkLoadable refuses while that
 * strategy reports ready, until cancelStrategy clears it. pickAd passes the last stored request to
 * each resolver in order.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AdLoadManager {

    /**
     * Fixed per manager; every store lookup, counter and log here uses its id.
     */
    public final AdFormat format;

    // 已集成的拉取处理器
    public final List<Resolver> resolvers = CollectionsKt.listOf(new Resolver[]{
            new AdResultMerger(),
            new AdListMerger()
    });

    // 广告策略
    public AdLoadStrategy strategy;

    // 请求参数
    public ItemData request;

    public AdLoadManager(AdFormat format) {
        this.format = format;
    }

    public final SlotPair pickAd() {
        var groups = AdManager.INSTANCE.adStore.getAdGroups(format.getId(), -4);
        // Resolvers are asked in list order, AdResultMerger first. One that accepts but returns
        // null lets the next one try, and AdListMerger accepts every request, so it is the
        // fallback.
        for (var r : resolvers) {
            if (r.accepts(request)) {
                var result = r.resolve(format.getId(), groups);
                if (result == null) continue;
                // The first non-null list is dispatched for the format and its result returned.
                return AdManager.INSTANCE.adRequester.dispatch(
                        format.getId(), result);
            }
        }
        // Reached when no resolver produced a list, for example when the store holds no ads of the
        // format.
        return null;
    }

    public final void cancelStrategy() {
        // With no strategy this only clears the field.
        if (strategy != null) {
            strategy.cancel();
        }
        strategy = null;
    }

    /**
     * For each item this looks up the adapter registered for its adId and turns adUrl into a type
     * bit. It keeps the item only if that bit is in the adapter's getMaxCount mask, then creates
     * the ad with the factory method that fits the format. Groups keep the order their names first
     * appear in. No items gives an empty map.
     */
    public final Map<String, List<BaseAd>> buildAdMap(AdFormat format, ItemData data) {
        var ads = data.items;
        if (ads == null || ads.isEmpty()) return MapsKt.emptyMap();

        var map = new LinkedHashMap<String, List<BaseAd>>();

        for (var it : ads) {

            // 找不到处理器
            var loader = AdManager.INSTANCE.getRegisteredAd(it.adId);
            // An item whose network has no registered adapter is logged and skipped.
            if (loader == null) {
                StringFogImpl impl = StringDecoder.impl;
                LogUtil.INSTANCE.w(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        DecryptAppender.build(impl, new byte[]{}, new byte[]{},
                                new StringBuilder().append(impl.decrypt(new byte[]{},
                                        new byte[]{})).append(it.adId)));
                continue;
            }

            // 检查广告类型数组与处理器支持的类型是否匹配，不匹配跳过
            String groupName = it.adUrl;
            Integer result;
            if (groupName != null) {
                // A string switch: the hash narrows the name to one candidate, and equals confirms
                // it. The three known names map to 2, 4 and 1; any other name, including a hash
                // collision, gives null.
                int hashCode = groupName.hashCode();
                if (hashCode == -1389262348) {
                    result = groupName.equals(StringDecoder.decrypt(new byte[]{},
                            new byte[]{})) ? Integer.valueOf(2) : null;
                } else if (hashCode == -576325388) {
                    result = groupName.equals(StringDecoder.decrypt(new byte[]{},
                            new byte[]{})) ? Integer.valueOf(4) : null;
                } else if (hashCode == 2141401336) {
                    result = groupName.equals(StringDecoder.decrypt(new byte[]{},
                            new byte[]{})) ? Integer.valueOf(1) : null;
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
            // An item with no group name or an unknown one is logged and skipped.
            if (groupName == null || result == null) {
                StringFogImpl impl = StringDecoder.impl;
                LogUtil.INSTANCE.w(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        DecryptAppender.build(impl, new byte[]{}, new byte[]{},
                                StringFogAppender.append(impl, new byte[]{}, new byte[]{},
                                        new StringBuilder(), groupName)));
                continue;
            }
            // A bitmask test. With AppLovinAdapter's getMaxCount of 1, a group value of 4 gives 4
            // & 1 = 0 and the item is skipped, while a value of 1 gives 1 and passes.
            if ((result & loader.getMaxCount()) == 0) {
                StringFogImpl impl = StringDecoder.impl;
                LogUtil.INSTANCE.w(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        DecryptAppender.build(impl, new byte[]{}, new byte[]{},
                                StringFogAppender.append(impl, new byte[]{}, new byte[]{},
                                        new StringBuilder().append(it.adId), groupName)));
                continue;
            }
            // The item reaches the adapter before the slot check, so setConfig runs even for an
            // item that yields no ad.
            loader.setConfig(it);

            // 按类型分组
            var list = map.get(groupName);
            // The group is registered before the slot check, so it stays in the map even when none
            // of its items yields an ad.
            if (list == null) {
                list = new ArrayList<>();
                map.put(groupName, list);
            }

            // 广告位不能为null/空字符串
            String slot = it.adName;
            // An item with no slot name is skipped without a log.
            if (slot == null || slot.length() == 0) continue;

            // The slot name becomes the ad unit. The group name becomes the tag, the item supplies
            // extras, and the request's options travel along.
            final AdRequestConfig config = new AdRequestConfig(format, slot);
            config.tag = groupName;
            config.extras = it.extras;
            config.config = data.options;

            // 按广告格式创建广告
            BaseAd group;
            // The format's subclass selects the factory. In AppLovinAdapter these are app-open,
            // banner, interstitial, native and rewarded in this order. Any other subclass throws.
            if (format instanceof AdFormat.Splash) {
                group = loader.preloadAd(config);
            } else if (format instanceof AdFormat.Banner) {
                group = loader.findAd(config);
            } else if (format instanceof AdFormat.Interstitial) {
                group = loader.createAd(config);
            } else if (format instanceof AdFormat.Native) {
                group = loader.showAd(config);
            } else if (format instanceof AdFormat.Reward) {
                group = loader.loadAd(config);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // An adapter that returns no ad is logged and the item skipped.
            if (group == null) {
                StringFogImpl impl = StringDecoder.impl;
                LogUtil.INSTANCE.w(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                        DecryptAppender.build(impl, new byte[]{}, new byte[]{},
                                new StringBuilder().append(it.adId).append(impl.decrypt(new byte[]{},
                                        new byte[]{})).append(format.getLabel())));
                continue;
            }

            // Stamps the item's price, scene (adType), the format and the whole request onto the
            // ad before it joins its group.
            group.price = it.price;
            group.format = format;
            group.request = data;
            group.scene = it.adType;

            list.add(group);
        }

        return map;
    }

    /**
     * Flattens all groups only to find each ad's adapter. If none implements AdGrouper, the map is
     * returned untouched. Otherwise each distinct grouper rewrites the whole map in turn, each
     * taking the previous one's output, and flag is passed to every one. The casts only change the
     * declared element type.
     */
    public final Map<String, List<BaseAd>> filterAds(Map<String, ? extends List<? extends BaseAd>> map,
                                                     ItemData request, int flag) {
        if (map.isEmpty()) return (Map<String, List<BaseAd>>) (Map) map;
        var flat = new ArrayList<BaseAd>();
        // 扁平化到一维数组
        for (var h : map.entrySet()) {
            flat.addAll(h.getValue());
        }
        // 获取有重写AdGrouper的对象
        var grouper = new ArrayList<AdNetworkAdapter.AdGrouper>();
        for (var it : flat) {
            var fetcher = AdManager.INSTANCE.getRegisteredAd(it.getAdId());
            if (fetcher instanceof AdNetworkAdapter.AdGrouper) {
                grouper.add((AdNetworkAdapter.AdGrouper) fetcher);
            }
        }
        // 没有重写的就当普通广告直接用
        if (grouper.isEmpty()) return (Map<String, List<BaseAd>>) (Map) map;
        // 逐个执行分组处理
        for (var u : CollectionsKt.toSet(grouper)) {
            map = u.groupByType(map, request, flag);
        }
        return (Map<String, List<BaseAd>>) (Map) map;
    }

    /**
     * A cacheable request gets a SessionLoadStrategy with the options' mode, any other request a
     * CacheAdController. The new strategy replaces the field and is also returned.
     */
    public final AdLoadStrategy startStrategy(int flag, ItemData request) {
        StringFogImpl impl = StringDecoder.impl;
        LogUtil.INSTANCE.d(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                "(" + format.getId() + impl.decrypt(new byte[]{}, new byte[]{}) + format.getLabel()
                        + impl.decrypt(new byte[]{}, new byte[]{}) + request.options.cacheable);
        ConfigParams options = request.options;
        final AdLoadStrategy strategy;
        if (options.cacheable) {
            strategy = new SessionLoadStrategy(options.getMode());
        } else {
            strategy = new CacheAdController();
        }
        this.strategy = strategy;
        return strategy;
    }

    /**
     * Returns 0 to allow the load or a refusal code: 812 while the interval has not passed, 813
     * once the show cap is reached, 815 while the strategy is ready. The checks apply only when
     * count is exactly 1; a null count or any other count returns 0 at once.
     */
    public final int checkLoadable(AdFormat format, ItemData request) {
        Integer c = request.count;
        LogUtil util = LogUtil.INSTANCE;
        StringFogImpl impl = StringDecoder.impl;
        // 请求广告数量为1的时候校验，一次请求多个广告的时候跳过这个校验
        util.d(StringDecoder.decrypt(new byte[]{}, new byte[]{}),
                new StringBuilder("(").append(format.getId())
                        .append(impl.decrypt(new byte[]{}, new byte[]{})).append(format.getLabel())
                        .append(impl.decrypt(new byte[]{}, new byte[]{}))
                        .append(c != null && c == 1).toString());
        if (c == null || c != 1) return 0;
        // 时间间隔
        ConfigParams options = request.options;
        long now = System.currentTimeMillis();
        long delay = options.delay;
        var storage = AppConfig.storage;
        // Compared against now plus the options' delay, so it holds a time in milliseconds. With a
        // time of 10,000, a delay of 30,000 and now at 35,000, 35,000 < 40,000 and the result is
        // 812.
        long time = storage.getCounter(format.getId());
        util.d(impl.decrypt(new byte[]{}, new byte[]{}),
                "(" + format.getId() + impl.decrypt(new byte[]{}, new byte[]{})
                        + format.getLabel() + impl.decrypt(new byte[]{}, new byte[]{}) + delay / 1000
                        + impl.decrypt(new byte[]{}, new byte[]{}) + TimeFormat.formatMillis(time)
                        + impl.decrypt(new byte[]{}, new byte[]{})
                        + TimeFormat.formatMillis(now) + "]");
        if (now < (time + delay)) return 812;
        // 展示次数
        int showed = storage.getIntValueFor(format.getId());
        int limit = options.showLimit;
        StringBuilder builder = new StringBuilder("(").append(format.getId())
                .append(impl.decrypt(new byte[]{}, new byte[]{}))
                .append(format.getLabel())
                .append(impl.decrypt(new byte[]{}, new byte[]{})).append(limit);
        util.d(impl.decrypt(new byte[]{}, new byte[]{}),
                DecryptIntAppender.append(impl, new byte[]{}, new byte[]{}, builder, showed)
                        .append(']').toString());
        if (limit <= showed) return 813;
        // 策略处于空闲状态才能加载
        AdLoadStrategy strategy = this.strategy;
        // No strategy counts as not ready, so the load is allowed.
        boolean ready = strategy != null && strategy.isReady();
        util.d(impl.decrypt(new byte[]{}, new byte[]{}),
                "(" + format.getId()
                        + impl.decrypt(new byte[]{}, new byte[]{})
                        + format.getLabel() + impl.decrypt(new byte[]{}, new byte[]{}) + ready);
        if (ready) return 815;
        return 0;
    }

    public final Map<String, List<BaseAd>> loadAds(int flag, ItemData request) throws SdkException {
        // Stored before the checks, so pickAd sees this request even when the load is refused.
        this.request = request;
        // 检查是否可以拉取对应类型的广告
        int code = checkLoadable(format, request);
        // The refusal code becomes the exception's code.
        if (code != 0) throw SdkException.Companion.fromCode(code);
        // 构造的广告组
        var result = buildAdMap(format, request);
        // 执行分组
        result = filterAds(result, request, flag);
        // 为空操作失败
        if (result.isEmpty()) throw SdkException.Companion.fromCode(809);
        return result;
    }

}
