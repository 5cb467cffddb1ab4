/**
 * A class with three integer values: year, month and day.
 * Also holds a flag telling which leap year rule is used and whether the year is a leap year.
 */
public final class CalendarDate {

    /**
     * Plain fields with package access; IslamicCalendar writes month and day directly and returns
     * this object.
     */
    int day,month,year;
    boolean gregorian;
    boolean leapYear;

    CalendarDate() {
    }

    CalendarDate(int year, int month, int day, boolean gregorian) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.gregorian = gregorian;
        this.leapYear = isLeapYear(year);
    }

    private static boolean isLeapYear(final int year) {
        // Every fourth year, except centuries not divisible by 400: 1900 is not leap, 2000 is.
        return year % 4 == 0 && ( year % 100 != 0 || year % 400 == 0 );
    }

    /**
     * Sets the year and recomputes the leap year flag, using the Gregorian rule
     * or the Islamic 30 year cycle depending on gregorian.
     * @param year the value to store
     */
    public final void setYear(int year) {
        this.year = year;
        // Islamic rule marks 11 of every 30 years: year 2 gives 36%30=6, leap; year 1 gives 25,
        // not.
        leapYear = gregorian ? isLeapYear(year) : (year*11+14)%30 < 11;
    }

    public final String toString() {
        return day+"/"+month+"/"+year;
    }
}
