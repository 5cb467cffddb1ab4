/*
 * Drives the calendar MIDlet end to end inside MicroEmulator's headless host, as a user would,
 * with key presses, pointer presses and command selections. Before each test, start launches the
 * MIDlet and waits for the splash canvas. Every action ends in shown, which polls the current
 * screen through the event queue until it has the expected class and paints canvases into the
 * shared screen image. The assertions read that image's pixels, the View form's title and text, or
 * the canvas's header fields through reflection. Expected titles come from
 * IslamicCalendarTest.hijri applied to the same Gregorian date.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Each job from the MIDlet's start, in MicroEmulator's headless host, driven as a user would.
 */
public class CalendarMidletTest {

    /**
     * Index 0 is empty so that Hijri month numbers 1 to 12 can index the array directly.
     */
    private static final String[] MONTHS = { "", "Muharram", "Safar", "Rabil'al Awwal", "Rabil'al Athani",
            "Jamaada'al Ula", "Jamaada'al Athani", "Rajab", "Sha'ban", "Ramadhan", "Shawaal", "Dhu l Qa'dah",
            "Dhu al Hajjah" };

    /**
     * JUnit creates a new instance for each test, so now and today are fixed when that test
     * starts.
     */
    private final Calendar now = Calendar.getInstance();
    private final int today = now.get(Calendar.DAY_OF_MONTH);
    /**
     * This is replaced on every poll in shown that finds a Canvas, so it reflects the most recent
     * shown call.
     */
    private Image screen;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] { "CalendarMidlet" });
        shown("SplashCanvas");
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Runs the action in the host's event queue, after all that was sent before it. */
    private static void serially(Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially queues the action behind the events already sent, so the latch opens only
        // after those events have been handled.
        display().getDisplay().callSerially(() -> {
            try {
                action.run();
            } finally {
                // Counting down in finally releases the wait even if the action throws.
                done.countDown();
            }
        });
        // The test fails if the queue has not run the action within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** Waits until the named screen is shown, paints it as the phone would and returns it. */
    private Displayable shown(String name) throws InterruptedException {
        // A one-element array lets the lambda hand the current screen back, because a lambda can
        // only capture effectively final locals.
        Displayable[] d = new Displayable[1];
        // This makes at most 100 polls, 10 ms apart. Names are compared fully qualified, so the
        // MIDlet's own classes appear bare and lcdui classes appear with their package.
        for (int i = 0; i < 100 && (d[0] == null || !name.equals(d[0].getClass().getName())); i++) {
            serially(() -> {
                d[0] = display().getCurrent();
                if (d[0] instanceof Canvas) {
                    // Painting inside the serial call captures the canvas as it is after the
                    // queued events.
                    screen = Image.createImage(d[0].getWidth(), d[0].getHeight());
                    display().paint(screen.getGraphics());
                }
            });
            Thread.sleep(10);
        }
        assertEquals(name, d[0].getClass().getName());
        return d[0];
    }

    private Displayable key(int code, String next) throws InterruptedException {
        display().keyPressed(code);
        display().keyReleased(code);
        return shown(next);
    }

    private void keys(int code, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            key(code, "IslamicCalendarCanvas");
        }
    }

    /**
     * Game actions such as LEFT and FIRE have device-specific key codes, unlike KEY_NUM constants,
     * so they are looked up on the current screen. That screen must be a Canvas.
     */
    private int game(int action) {
        return ((Canvas) display().getCurrent()).getKeyCode(action);
    }

    private Displayable command(String label, String next) throws InterruptedException {
        // Searches the commands the emulator shows for the current screen; the first one whose
        // label matches is used.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                Displayable d = display().getCurrent();
                // The screen is captured before queueing, so the command is delivered to the
                // screen it was found on.
                serially(() -> display().commandAction(c, d));
                return shown(next);
            }
        }
        throw new AssertionError("no command " + label);
    }

    private void leaveSplash() throws InterruptedException {
        key(Canvas.KEY_POUND, "IslamicCalendarCanvas");
    }

    /** The View form's "title|text". */
    private static String event(Displayable form) {
        return form.getTitle() + "|" + ((StringItem) ((Form) form).get(0)).getText();
    }

    /** Opens the selected day by key 5, returns "title|text" and goes back. */
    private String view() throws InterruptedException {
        String shown = event(key(Canvas.KEY_NUM5, "javax.microedition.lcdui.Form"));
        command("Back", "IslamicCalendarCanvas");
        return shown;
    }

    /** The View form's title for a Gregorian date, by the engine (tested on its own). */
    private static String title(int y, int m, int d) {
        // hijri gives year/month/day, so for example 1446/1/9 becomes 9-Muharram.
        String[] h = IslamicCalendarTest.hijri(y, m, d).split("/");
        return h[2] + "-" + MONTHS[Integer.parseInt(h[1])];
    }

    private String todayTitle() {
        return title(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, today);
    }

    private String selectedTitle() throws InterruptedException {
        // The pipe has to be escaped because split takes a regular expression.
        return view().split("\\|")[0];
    }

    private static int daysIn(int y, int m) {
        Calendar c = Calendar.getInstance();
        // Day 1 avoids rollover when the current date is, say, the 31st and month m is shorter.
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Goes from today's month to the given one with 4/6 and LEFT/RIGHT. */
    private void goTo(int y, int m) throws InterruptedException {
        // Both differences may be negative. For example, if the current month index is 2 and m is
        // 7, then months is 7-1-2=4, so RIGHT is pressed four times.
        int years = y - now.get(Calendar.YEAR);
        int months = m - 1 - now.get(Calendar.MONTH);
        keys(years < 0 ? Canvas.KEY_NUM4 : Canvas.KEY_NUM6, Math.abs(years));
        keys(game(months < 0 ? Canvas.LEFT : Canvas.RIGHT), Math.abs(months));
    }

    private int rowHeight() {
        // This is the row height the assertions assume: the height of the small bold system font
        // plus 2 pixels.
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight() + 2;
    }

    private int visibleRows() {
        // The header takes 2*rowHeight-6 pixels. With a row height of 14 and a screen height of
        // 200, that gives (200-22)/14 = 12 rows.
        return (screen.getHeight() - (2 * rowHeight() - 6)) / rowHeight();
    }

    /** The first line of the highlighted row, then the colours painted in that row. */
    private String selectedRowColours() {
        int w = screen.getWidth();
        int[] px = new int[w * screen.getHeight()];
        screen.getRGB(px, 0, w, 0, 0, w, screen.getHeight());
        int top = 0;
        // Scans column x=2 downward for the first pixel of colour 00FAFA, which the assertions
        // treat as the highlight; the mask drops alpha. If no such pixel exists, top ends at the
        // screen height and no colours are collected.
        while (top < screen.getHeight() && (px[top * w + 2] & 0xFFFFFF) != 0x00FAFA) {
            top++;
        }
        TreeSet<String> colours = new TreeSet<>();
        for (int i = top * w; i < Math.min(top + rowHeight() - 1, screen.getHeight()) * w; i++) {
            colours.add(Integer.toHexString(px[i] & 0xFFFFFF));
        }
        // toHexString has no padding, so black is "0". The sorted set and the space-padded join
        // let callers search for whole tokens such as " 0 " and compare two results exactly.
        return top + ": " + String.join(" ", colours) + " ";
    }

    /** The Hijri months and year(s) of the month table's header. */
    private String header() throws Exception {
        Object canvas = display().getCurrent();
        String header = "";
        // Throws NoSuchFieldException if the current canvas class declares no field with that
        // name.
        for (String name : new String[] { "monthTitle", "yearTitle" }) {
            Field field = canvas.getClass().getDeclaredField(name);
            field.setAccessible(true);
            header += " " + field.get(canvas);
        }
        return header.trim();
    }

    @Test
    public void splashLeavesOnAnyKeyPointerOkAndAfterFiveSecondsShown() throws Exception {
        // Each relaunch checks one way out of the splash: the pound key, a pointer press, the Ok
        // command, and the five-second timer.
        leaveSplash();
        start();
        display().pointerPressed(10, 10);
        shown("IslamicCalendarCanvas");
        start();
        command("Ok", "IslamicCalendarCanvas");
        command("Help", "javax.microedition.lcdui.Form");
        // Waiting 5.5 s checks that the splash timer does not replace the Help form the user
        // opened.
        Thread.sleep(5500);
        shown("javax.microedition.lcdui.Form");
        start();
        Displayable splash = display().getCurrent();
        // Another screen replaces the splash, as an incoming call would, and the splash is then
        // restored; its timer must still lead to the month table.
        serially(() -> display().getDisplay().setCurrent(new Form("Call")));
        shown("javax.microedition.lcdui.Form");
        serially(() -> display().getDisplay().setCurrent(splash));
        shown("SplashCanvas");
        Thread.sleep(5500);
        shown("IslamicCalendarCanvas");
    }

    @Test
    public void monthTableOpensOnTodaysRowSelected() throws Exception {
        leaveSplash();
        assertEquals(todayTitle(), selectedTitle());
        // Today's row is day-1, capped at the last visible row; with today 20 and 12 visible rows,
        // that gives row 11.
        int row = Math.min(today - 1, visibleRows() - 1);
        // The row's first pixel line is the header height, plus row times the row height, plus 1.
        // With a row height of 14 and row 3, that is 22+42+1 = 65.
        assertTrue(selectedRowColours().startsWith(2 * rowHeight() - 6 + row * rowHeight() + 1 + ": "));
        goTo(2024, 7);
        // IslamicCalendarTest places the Hijri year end inside this Gregorian month, so the header
        // shows two months and two years.
        assertEquals("Zlhj-Muh 1445-1446", header());
        keys(game(Canvas.RIGHT), 1);
        assertEquals("Muh-Saf 1446", header());
    }

    @Test
    public void upDownAndPagingCrossTheMonthEnds() throws Exception {
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH) + 1;
        leaveSplash();
        // today-1 presses reach day 1, and one more crosses into the last day of the previous
        // month.
        keys(game(Canvas.UP), today);
        // January wraps to December of the previous year.
        int py = m == 1 ? y - 1 : y;
        int pm = m == 1 ? 12 : m - 1;
        assertEquals(title(py, pm, daysIn(py, pm)), selectedTitle());
        keys(game(Canvas.DOWN), 1);
        assertEquals(title(y, m, 1), selectedTitle());
        // From day 1, one page down is expected to land on day visibleRows, for example day 12
        // with 12 rows.
        keys(Canvas.KEY_NUM8, 1);
        assertEquals(title(y, m, visibleRows()), selectedTitle());
        keys(Canvas.KEY_NUM2, 2);
        // With 12 rows and a 31-day previous month, this expects day 31-12+1 = 20.
        assertEquals(title(py, pm, daysIn(py, pm) - visibleRows() + 1), selectedTitle());
    }

    @Test
    public void leftAndRightChangeTheMonth() throws Exception {
        leaveSplash();
        keys(game(Canvas.RIGHT), 1);
        keys(game(Canvas.LEFT), 1);
        keys(game(Canvas.RIGHT), 1);
        Calendar next = Calendar.getInstance();
        // Setting day 1 before adding a month stops the 31st rolling over two months. The expected
        // day is clamped, so today 31 with a 30-day next month gives 30.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        int y = next.get(Calendar.YEAR);
        int m = next.get(Calendar.MONTH) + 1;
        assertEquals(title(y, m, Math.min(today, daysIn(y, m))), selectedTitle());
    }

    @Test
    public void keys4And6ChangeTheYear() throws Exception {
        leaveSplash();
        keys(Canvas.KEY_NUM4, 1);
        keys(Canvas.KEY_NUM6, 1);
        keys(Canvas.KEY_NUM4, 1);
        int y = now.get(Calendar.YEAR) - 1;
        int m = now.get(Calendar.MONTH) + 1;
        // Clamping covers a 29th of February today, which becomes the 28th one year back.
        assertEquals(title(y, m, Math.min(today, daysIn(y, m))), selectedTitle());
    }

    @Test
    public void viewShowsTheSelectedDaysEventInItsColour() throws Exception {
        leaveSplash();
        // Moves the selection to day 1 first, so five DOWN presses after goTo land on day 6.
        keys(game(Canvas.UP), today - 1);
        goTo(2025, 7);
        keys(game(Canvas.DOWN), 5);
        String ashoora = "10-Muharram|Ashoora-e-Muharram/Martyrdom: Imam Hussain (AS)";
        assertEquals(ashoora, view());
        // A day with an event is expected to use colour 0 and not 550080; the plain day below
        // expects the reverse.
        assertTrue(selectedRowColours().contains(" 0 "));
        assertFalse(selectedRowColours().contains(" 550080 "));
        // FIRE and the View command are both expected to open the same form.
        key(game(Canvas.FIRE), "javax.microedition.lcdui.Form");
        command("Back", "IslamicCalendarCanvas");
        assertEquals(ashoora, event(command("View", "javax.microedition.lcdui.Form")));
        command("Back", "IslamicCalendarCanvas");
        keys(Canvas.KEY_NUM4, 1);
        keys(game(Canvas.LEFT), 4);
        // Day 6 is kept through the year and month changes, so this reaches day 11, which
        // IslamicCalendarTest gives as 1 Ramadhan with no event text.
        keys(game(Canvas.DOWN), 5);
        assertEquals("1-Ramadhan|", view());
        assertTrue(selectedRowColours().contains(" 550080 "));
        assertFalse(selectedRowColours().contains(" 0 "));
    }

    @Test
    public void goTodayReturnsToTodaysRow() throws Exception {
        leaveSplash();
        // The year, month and day are all moved away, so Go Today has to reset all three.
        keys(Canvas.KEY_NUM6, 1);
        keys(game(Canvas.RIGHT), 1);
        keys(game(Canvas.DOWN), 1);
        command("Go Today", "IslamicCalendarCanvas");
        assertEquals(todayTitle(), selectedTitle());
    }

    @Test
    public void helpShowsImageAndTwoItems() throws Exception {
        leaveSplash();
        Form help = (Form) command("Help", "javax.microedition.lcdui.Form");
        assertEquals("Help", help.getTitle());
        assertEquals(3, help.size());
        assertNotNull(((ImageItem) help.get(0)).getImage());
        assertEquals("TO SCROLL TABLE ", help.get(1).getLabel());
        assertEquals("TO CHANGE MONTH,YEAR ", help.get(2).getLabel());
        command("Back", "IslamicCalendarCanvas");
    }

    @Test
    public void aboutShowsTextAndImage() throws Exception {
        leaveSplash();
        Alert about = (Alert) command("About", "javax.microedition.lcdui.Alert");
        assertEquals("About", about.getTitle());
        assertTrue(about.getString().startsWith("Application uses mathematical Calculations"));
        assertNotNull(about.getImage());
        command("OK", "IslamicCalendarCanvas");
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        leaveSplash();
        // After Exit, the emulator returns to its launcher List.
        command("Exit", "javax.microedition.lcdui.List");
        assertEquals("org.microemu.app.launcher.Launcher", MIDletBridge.getCurrentMIDlet().getClass().getName());
    }

    @Test
    public void aKeyThatMapsToNothingChangesNothing() throws Exception {
        leaveSplash();
        // Both the highlight position and its colours must be unchanged after key 1.
        String before = selectedRowColours();
        keys(Canvas.KEY_NUM1, 1);
        assertEquals(before, selectedRowColours());
        assertEquals(todayTitle(), selectedTitle());
    }
}
