package android.app;

public final class SlotPair {

    public AdEvents first;

    public AdEvents second;

    public final AdEvents getFirst() {
        return this.first;
    }

    public final void setFirst(AdEvents first) {
        this.first = first;
    }

    public final AdEvents getSecond() {
        return this.second;
    }

    public final void setSecond(AdEvents second) {
        this.second = second;
    }
}
