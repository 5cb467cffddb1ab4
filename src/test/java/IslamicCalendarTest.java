import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Gregorian to Hijri conversion, driven the way the canvas drives it,
 * against known dates of the tabular Islamic calendar (30 year cycle).
 */
public class IslamicCalendarTest {

    /** Converts y-m-d; the result reads "Hijri year/month/day". */
    static String hijri(int y, int m, int d) {
        IslamicCalendar engine = new IslamicCalendar();
        // true marks Gregorian input; false, below, marks a Hijri date.
        CalendarDate date = new CalendarDate(y, m, 1, true);
        // As the canvas does, the Julian day is set for the month's first day, and only then is
        // the day changed before converting.
        date.day = 1;
        engine.toJulianDay(date);
        date.day = d;
        CalendarDate h = engine.toIslamicDate(date);
        return h.year + "/" + h.month + "/" + h.day;
    }

    @Test
    public void convertsWithGregorianLeapRuleAfterFebruary() {
        // 2000 is a leap year by the 400 rule; 11 March 2024 follows 29 February.
        assertEquals("1420/9/24", hijri(2000, 1, 1));
        assertEquals("1445/9/1", hijri(2024, 3, 11));
        assertEquals("1444/8/8", hijri(2023, 3, 1));
    }

    @Test
    public void convertsAcrossTheHijriYearEnd() {
        assertEquals("1445/12/30", hijri(2024, 7, 7));
        assertEquals("1446/1/1", hijri(2024, 7, 8));
        assertEquals("1446/1/9", hijri(2024, 7, 16));
    }

    @Test
    public void convertsAnIslamicDateBackToItself() {
        for (int[] d : new int[][] { { 1446, 1, 1 }, { 1445, 12, 30 }, { 1445, 9, 1 } }) {
            IslamicCalendar engine = new IslamicCalendar();
            CalendarDate date = new CalendarDate(d[0], d[1], d[2], false);
            // Going to a Julian day and back must give the same Hijri date, including a month's
            // day 30.
            engine.toJulianDay(date);
            assertEquals(date.toString(), engine.toIslamicDate(date).toString());
        }
    }
}
