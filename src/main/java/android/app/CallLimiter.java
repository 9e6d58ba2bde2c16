/*
 * Keeps two counters, one per session and one per calendar day, each in a nullable field that is
 * read lazily from the storage object on first use and written back on every change. Callers check
 * isBlocked and isDailyLimitReached, and record bumps both counters together. The getters also act
 * as expiry checks: an elapsed cooldown clears the session count and a day change clears the day
 * count, so even a read can write to storage.
 */
package android.app;

import com.android.content.log.LogUtil;

/**
 * Counts calls per session and per day, persisting the counters through a {@link ValueStorage}.
 * Once the session count reaches 30 a ten-minute cooldown starts.
 */
public final class CallLimiter {
    public final ValueStorage cache;
    /**
     * Null means not yet read from storage; getSessionCount fills it on first use.
     */
    public Integer sessionCount;
    /**
     * Null means not yet read from storage; getDayCount fills it on first use.
     */
    public Integer dayCount;
    /**
     * Epoch millis of the day the day count belongs to, compared through ExpiryChecker.isSameDay.
     */
    public long dayStart;
    /**
     * Epoch millis when the cooldown ends; zero means no cooldown is set.
     */
    public long blockedUntil;

    public CallLimiter(ValueStorage cache) {
        this.cache = cache;
        // A stored zero means no day start was saved, so the current time begins a fresh day.
        long savedLastTime = this.cache.getDayStart();
        if (savedLastTime != 0) {
            this.dayStart = savedLastTime;
        } else {
            this.dayStart = System.currentTimeMillis();
        }
        // Restoring the cooldown lets a block outlive this instance, while the counters stay null
        // until first read.
        this.blockedUntil = this.cache.getBlockedUntil();
    }

    public final void record() {
        incrementSessionCount();
        incrementDayCount();
    }

    public final void incrementSessionCount() {
        Integer current = this.sessionCount;
        // The fallback getSessionCount loads from storage and clears an elapsed cooldown first;
        // for example a stored 4 becomes 5 in memory and in storage.
        int increaseSessionCount = 1 + (current == null ? getSessionCount() : current.intValue());
        this.sessionCount = Integer.valueOf(increaseSessionCount);
        this.cache.setSessionCount(Integer.valueOf(increaseSessionCount));
    }

    public final void incrementDayCount() {
        Integer previousDayCount = this.dayCount;
        if (previousDayCount == null) {
            previousDayCount = getDayCount();
        }
        boolean sameDay = ExpiryChecker.INSTANCE.isSameDay(System.currentTimeMillis(), this.dayStart);
        // On a new day the count restarts at 1, which counts this call, and the day start moves to
        // now.
        if (!sameDay) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + TimeFormat.formatMillis(this.dayStart) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
            this.dayCount = Integer.valueOf(1);
            this.dayStart = System.currentTimeMillis();
            this.cache.setDayCount(Integer.valueOf(1));
            this.cache.setDayStart(Long.valueOf(this.dayStart));
        } else {
            Integer i = Integer.valueOf(1 + previousDayCount.intValue());
            this.dayCount = i;
            this.cache.setDayCount(i);
            // Stores the time of this call rather than the in-memory dayStart, so a later instance
            // measures the day from the most recent call.
            this.cache.setDayStart(Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Zeroes the in-memory session state and clears the stored session count and cooldown; the day
     * count is untouched.
     */
    public final void resetSession() {
        this.blockedUntil = 0;
        this.sessionCount = 0;
        this.cache.setSessionCount(null);
        this.cache.setBlockedUntil(null);
    }

    /**
     * Returns true only while a cooldown runs. An elapsed cooldown is cleared first, then the
     * session count is compared with 30; for example a count of 30 at time t sets the end to t +
     * 600000 ms, and calls before then see true.
     */
    public final boolean isBlocked() {
        if (this.blockedUntil > System.currentTimeMillis()) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
            return true;
        }
        if (this.blockedUntil != 0) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
            resetSession();
        }
        int count = getSessionCount();

        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptIntAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), count).append(' ').toString());

        if (count < 30) {
            return false;
        }
        // Reaching the limit starts the cooldown; the call that triggers it is still allowed.
        LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, DecryptIntAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), count)));
        this.blockedUntil = System.currentTimeMillis() + 600000L;
        this.cache.setBlockedUntil(Long.valueOf(this.blockedUntil));
        return false;
    }

    /**
     * Changes nothing except through the day rollover in getDayCount; true from a count of 200
     * onward.
     */
    public final boolean isDailyLimitReached() {
        int dayCount = getDayCount();
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + dayCount);
        return dayCount >= 200;
    }

    public final int getSessionCount() {
        Integer sessionCount;
        if (this.sessionCount == null) {
            sessionCount = this.cache.getSessionCount();
            this.sessionCount = sessionCount;
        } else {
            sessionCount = this.sessionCount;
        }
        // Only a cooldown that was set and has now passed resets; zero means none was set.
        if (this.blockedUntil <= System.currentTimeMillis() && this.blockedUntil != 0) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + TimeFormat.formatMillis(this.blockedUntil) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
            resetSession();
            sessionCount = 0;
        }
        return sessionCount;
    }

    public final int getDayCount() {
        Integer dayCount;
        if (this.dayCount == null) {
            dayCount = this.cache.getDayCount();
            this.dayCount = dayCount;
        } else {
            dayCount = this.dayCount;
        }
        // A day change clears both stored values and reports 0, so the next incrementDayCount
        // writes 1.
        if (!ExpiryChecker.INSTANCE.isSameDay(System.currentTimeMillis(), this.dayStart)) {
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + TimeFormat.formatMillis(this.dayStart) + StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
            dayCount = 0;
            this.dayCount = 0;
            this.dayStart = System.currentTimeMillis();
            this.cache.setDayCount(null);
            this.cache.setDayStart(null);
        }
        return dayCount;
    }
}
