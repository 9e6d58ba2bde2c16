// Stand-in for Bigo's loaded-ad base (not rebuilt): the slot, its bid and its interaction listener.
package sg.bigo.ads.api;

public abstract class Ad {
    protected final String slotId;
    protected AdInteractionListener interactionListener;
    private final AdBid bid;
    private boolean destroyed;

    protected Ad(String slotId, double price) {
        this.slotId = slotId;
        this.bid = new AdBid(price);
    }

    public AdBid getBid() {
        return bid;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void destroy() {
        destroyed = true;
        interactionListener = null;
    }
}
