/**
 * Converts dates to Julian day numbers and Julian day numbers to Islamic dates.
 */
public final class IslamicCalendar {

    /**
     * Epoch day numbers parsed from decimal strings; the .5 fraction is carried through every sum
     * built on them.
     */
    private JulianDay gregorianEpoch = new JulianDay("1721424.5");
    private JulianDay islamicEpoch = new JulianDay("1948439.5");

    /**
     * dateSum is written by toJulianDay and read by toIslamicDate, so toJulianDay must be called
     * first for the same date.
     */
    private JulianDay dateSum = new JulianDay();
    private JulianDay dateAcc = new JulianDay();

    /**
     * Scratch values reused across calls; work3 is used only inside jdFromDate, so calling it in
     * the middle of toIslamicDate leaves work and work2 intact.
     */
    private JulianDay work = new JulianDay();
    private JulianDay work2 = new JulianDay();
    private JulianDay work3 = new JulianDay();
    private JulianDay result = new JulianDay();

    /**
     * The same object is returned by every toIslamicDate call; its gregorian flag stays false, so
     * setYear applies the 30 year cycle.
     */
    private CalendarDate date = new CalendarDate();

    public final void toJulianDay(CalendarDate cd) {
        int yy = cd.year;
        int mm = cd.month;

        if(cd.gregorian)
        {
            // days of the preceding years, corrected for leap days, plus days of the preceding months
            dateSum.copyFrom(gregorianEpoch);
            work.setInt(yy-1);
            work.multiplyInt(365);
            dateSum.add(work);

            work.setInt(yy-1);
            work.divideInt(4);
            work.floor();
            dateSum.add(work);

            work.setInt(yy-1);
            work.divideInt(100);
            work.floor();
            dateSum.subtract(work);

            work.setInt(yy-1);
            work.divideInt(400);
            work.floor();

            dateSum.add(work);
            // Month offset floor((367*mm-362)/12): mm=1 gives 0, mm=2 gives 31, mm=3 gives
            // floor(739/12)=61, two more than January plus February; toIslamicDate subtracts that
            // surplus.
            work.setInt(mm);
            work.multiplyInt(367);
            work.subtractInt(362);
            work.divideInt(12);
            work.floor();
            dateSum.add(work);
        }
        else
        {
            // No day is added here; toIslamicDate adds the day minus one.
            dateAcc.copyFrom(islamicEpoch);
            work.setInt(yy);     // current year
            work.multiplyInt(11);     // multiply it by 11
            work.addInt(3);      // + 3
            work.divideInt(30);     // and divide by 30
            work.floor();       // and drop whatever after the dot
            dateAcc.add(work);
            work.setInt(yy-1);

            work.multiplyInt(354);    // 354 days per year
            dateAcc.add(work);
            work.parse("29.5"); // length of a lunar month
            work.multiplyInt(mm-1);
            work.ceil();
            dateAcc.add(work);
            dateSum.copyFrom(dateAcc);
        }
    }

    private JulianDay jdFromDate(int yy, int mm, int dd)
    {
        JulianDay jd = new JulianDay();

        jd.copyFrom(islamicEpoch);

        work3.setInt(yy);
        work3.multiplyInt(11);
        work3.addInt(3);
        work3.divideInt(30);
        work3.floor();
        jd.add(work3);

        work3.setInt(yy-1);
        work3.multiplyInt(354);
        jd.add(work3);

        work3.parse("29.5");
        work3.multiplyInt(mm-1);
        work3.ceil();
        jd.add(work3);

        jd.addInt(0);
        return jd;
    }

    // converts the accumulated day count plus the given date into an Islamic date
    public final CalendarDate toIslamicDate(CalendarDate cd)
    {
        result.copyFrom(dateSum);

        // For Gregorian months after February, subtract 2 (or 1 in a leap year) to undo the
        // surplus of the month formula; Islamic dates subtract 1 because the first-of-month sum
        // already counts day 1.
        result.addInt(cd.day+(!cd.gregorian ? -1 : (cd.month<=2) ? 0 : (cd.leapYear ? -1:-2)));

        work.copyFrom(result);
        work.subtract(islamicEpoch);
        // Year is floor((30*(jd-epoch)+10646)/10631); at jd equal to the epoch this gives
        // floor(1.0014)=1.
        work.multiplyInt(30);
        work.addInt(10646);
        work.divideInt(10631);
        work.floor();
        date.setYear(work.intValue());

        work.copyFrom(jdFromDate(date.year,1,1));
        work.addInt(29);

        // Month is ceil((jd-(first of year+29))/29.5)+1: on the first of the year ceil(-0.98)=0,
        // so month 1; the result is capped at 12.
        work2.copyFrom(result);
        work2.subtract(work);
        work.parse("29.5");
        work2.divide(work);
        work2.ceil();
        work2.addInt(1);

        date.month = Math.min(12, work2.intValue());
        // Day is the distance from the first of the computed month plus one.
        work.copyFrom(result);
        work2.copyFrom(jdFromDate(date.year,date.month,1));
        work.subtract(work2);
        work.addInt(1);
        date.day = work.intValue();

        return date;
    }
}
