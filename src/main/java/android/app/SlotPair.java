/*
 * Mutable holder for two BaseAd references. Both fields are public and start as null, so callers
 * can bypass the getters and setters.
 */
package android.app;

public final class SlotPair {

    public BaseAd first;

    public BaseAd second;

    public final BaseAd getFirst() {
        return this.first;
    }

    public final void setFirst(BaseAd first) {
        this.first = first;
    }

    public final BaseAd getSecond() {
        return this.second;
    }

    public final void setSecond(BaseAd second) {
        this.second = second;
    }
}
