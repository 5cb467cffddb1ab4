/*
 * Shows a splash screen with a logo, title and key prompt as soon as it is constructed. It
 * switches the display to the calendar canvas after five seconds, or earlier on any key or pointer
 * press. The timer is started each time the canvas is shown and cancelled when it is hidden or
 * dismissed. The calendar canvas also serves as the command listener, so the Ok command is handled
 * there.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    /**
     * A single static command shared by every splash instance.
     */
    private static Command okCommand = new Command("Ok",Command.CANCEL,1);

    private Display display;

    private Image logo;
    private Font titleFont,smallFont;

    private Timer timer;

    private IslamicCalendarCanvas listener;

    public SplashCanvas(Display display,IslamicCalendarCanvas listener) {
        this.display = display;
        this.listener = listener;
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        try {
            // If loading fails the exception is ignored and logo stays null.
            logo = Image.createImage("/img/Yaali.png");
        } catch (IOException ex) {
        }
        this.addCommand(okCommand);
        setCommandListener(listener);
        // Making the canvas current makes it shown, which calls showNotify and starts the timer.
        display.setCurrent(this);
    }

    protected final void keyPressed( int keyCode ) {
        dismiss();
    }

    /*
     * Display the Splash Canvas: logo, title, subtitle and a key prompt at the bottom.
     */
    protected final void paint( Graphics g ) {
        int width = getWidth();
        int height = getHeight();
        int y = 0;

        g.setGrayScale( 0xFF );
        g.fillRect( 0, 0, width, height );

        g.setGrayScale( 0 );
        g.drawImage( logo, width / 2, y, Graphics.TOP | Graphics.HCENTER );
        y += logo.getHeight() + 2;
        g.setFont( titleFont );
        g.setColor(0xFF00E5);
        g.drawString( "Alvi Calendar 1.0", width/2, y, Graphics.TOP | Graphics.HCENTER );
        y += titleFont.getHeight();
        g.setFont( smallFont );
        g.drawString("SHIYA ISLAMIC CALENDAR", width/2, y, Graphics.TOP | Graphics.HCENTER );
        // Pushes the prompt to the bottom edge unless that would overlap the text above: height
        // 160 with a 12 pixel font gives y=144.
        y = (height -(smallFont.getHeight()+4)) > y ? (height -(smallFont.getHeight()+4)) : y;
        g.setColor(0);

        g.setFont( smallFont );
        g.drawString( "Press Any Key", width/2, y, Graphics.TOP | Graphics.HCENTER );
    }

    protected final void pointerPressed(int x, int y) {
        dismiss();
    }

    /**
     * Set the timer to dismiss the splash screen after a fixed time interval.
     */
    protected final void showNotify() {
        // A cancelled Timer cannot schedule again, so a new one is made each time the canvas is
        // shown.
        timer = new Timer();
        timer.schedule( new DismissTask(this), 5000 );
    }

    /**
     * The Ok command leaves through the calendar's listener: stop the timer then too.
     */
    protected final void hideNotify() {
        timer.cancel();
    }

    private void dismiss() {
        // Reached from key or pointer presses and from DismissTask on the timer thread.
        timer.cancel();
        display.setCurrent(listener);

    }

    /**
     * Lets DismissTask reach the private dismiss method.
     */
    static void dismissCanvas(SplashCanvas canvas) {
        canvas.dismiss();
    }
}
