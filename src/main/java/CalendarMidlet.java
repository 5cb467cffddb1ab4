import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet entry point. It creates a splash screen and changes it to
 * the IslamicCalendarCanvas after a fixed time interval.
 */
public class CalendarMidlet extends MIDlet {

    private Display display;

    /**
     * this do nothing
     */
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        this.notifyDestroyed();
    }

    /**
     * Start the MIDlet by creating the widget tree and add it to the current
     * display.
     */
    protected void startApp() {
        // startApp can run again after a pause; the guard builds the screens only once.
        if ( display == null ) {
            this.display = Display.getDisplay( this );
            IslamicCalendarCanvas ic = new IslamicCalendarCanvas( this, display );
            // The splash makes itself current in its constructor and the display keeps it, so the
            // reference is not stored.
            new SplashCanvas( display, ic );
        }
    }
}
