/*
 * Mutable holder of ad configuration values with getters, setters and a labelled toString, and no
 * validation. Defaults are true for cacheable and active, 31000 for timeout and 999 for showLimit.
 * Other booleans are false, the long fields are 0 and the object fields are null. getMode and
 * getKind read timeout, not a field of their own, so setTimeout changes all three values.
 * getGroupingEnabled returns the enabled flag.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class ConfigParams {
    public String apsAppId;
    public String apsSlotId;
    public String url;
    /**
     * Boxed, so null means unset. toString then prints "null".
     */
    public Long startTime;
    public boolean hidden;
    /**
     * Both page configs are null unless set. toString prints them through their own toString.
     */
    public ThrottleConfig rightPage;
    public ThrottleConfig leftPage;
    public boolean pinned;
    public boolean enabled;
    /**
     * duration and delay are plain longs that default to 0. Nothing here sets their unit or range.
     */
    public long duration;
    public long delay;
    public Long endTime;
    public boolean cacheable = true;
    public boolean active = true;
    public boolean closable;
    /**
     * Default 31000. getMode and getKind also read this field.
     */
    public int timeout = 31000;
    /**
     * Defaults to 999. No bounds are enforced.
     */
    public int showLimit = 999;

    public ConfigParams() {
    }

    public final String getApsAppId() {
        return this.apsAppId;
    }

    public final String getApsSlotId() {
        return this.apsSlotId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final Long getStartTime() {
        return this.startTime;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final ThrottleConfig getRightPage() {
        return this.rightPage;
    }

    public final ThrottleConfig getLeftPage() {
        return this.leftPage;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getDelay() {
        return this.delay;
    }

    public final boolean isCacheable() {
        return this.cacheable;
    }

    public final Long getEndTime() {
        return this.endTime;
    }

    public final int getMode() {
        // A timeout of 1 or 2 gives 1. Any other value gives 2, including the default 31000 and 0.
        return (this.timeout == 1 || this.timeout == 2) ? 1 : 2;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isClosable() {
        return this.closable;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final int getShowLimit() {
        return this.showLimit;
    }

    @Override
    public String toString() {
        // Appends a label and value for each of the seventeen fields in a fixed order and closes
        // with ')'. Null fields are printed as "null".
        StringBuilder result = (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.active);
        StringFogImpl decoder = StringDecoder.decoder;
        result = result.append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.startTime).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.showLimit).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.delay).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.endTime).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.cacheable).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(this.duration).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.enabled).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringBuilder builder = result;
        result = builder.append(this.url).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder = result;
        // The result is not reassigned, but append changes the same builder in place, so the next
        // statement continues after the timeout entry.
        builder.append(this.closable).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.timeout).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result = builder.append(this.leftPage).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.rightPage).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.apsAppId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.apsSlotId).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.hidden).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(this.pinned).append(')');
        return result.toString();
    }

    public final void setApsAppId(String apsAppId) {
        this.apsAppId = apsAppId;
    }

    public final void setApsSlotId(String apsSlotId) {
        this.apsSlotId = apsSlotId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setClosable(boolean closable) {
        this.closable = closable;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public final void setLeftPage(ThrottleConfig leftPage) {
        this.leftPage = leftPage;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setRightPage(ThrottleConfig rightPage) {
        this.rightPage = rightPage;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Changes getMode and getKind too. For example, 2 makes both getMode and getKind return 2...
     * getMode 1, getKind 2.
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    /** The config's load kind, as the ad selectors read it. */
    public final int getKind() {
        // Returns timeout itself. Kinds 1 and 2 are exactly the cases where getMode returns 1.
        return this.timeout;
    }

    /**
     * Another name for isEnabled.
     */
    public final boolean getGroupingEnabled() {
        return this.enabled;
    }
}
