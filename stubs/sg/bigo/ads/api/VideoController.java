// Stand-in for Bigo's video controller (not rebuilt): records mute and play.
package sg.bigo.ads.api;

public class VideoController {
    private boolean muted;
    private boolean playing;

    public void mute(boolean muted) {
        this.muted = muted;
    }

    public void play() {
        playing = true;
    }
}
