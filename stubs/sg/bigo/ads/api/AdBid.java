// Stand-in for Bigo's bid of a loaded ad (not rebuilt): its price and the win/loss notices received.
package sg.bigo.ads.api;

public class AdBid {
    private final double price;
    /** The last notice: "win" or "loss". */
    public String result;

    public AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        result = "win";
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        result = "loss";
    }
}
