import java.util.TimerTask;

/**
 * This timer task is used by the SplashCanvas to dismiss itself.
 */
final class DismissTask extends TimerTask {

    private final SplashCanvas canvas;

    DismissTask( SplashCanvas parent ) {
        this.canvas = parent;
    }

    /**
     * Runs on the Timer thread once the splash delay has passed.
     */
    public final void run() {
        SplashCanvas.dismissCanvas( canvas );
    }

}
