/**
 * A decimal number used by IslamicCalendar to count Julian days.
 * Every operation changes the value in place.
 */
public final class JulianDay {

    /**
     * The value is a plain double, so fractions are kept; only floor, ceil or intValue turn it
     * into a whole day count.
     */
    private double value;

    JulianDay() {
    }

    JulianDay(String text) {
        parse(text);
    }

    public final void parse(String text) {
        // Throws NumberFormatException for text that is not a number.
        value = Double.parseDouble(text);
    }

    public final void setInt(int i) {
        value = i;
    }

    public final void copyFrom(JulianDay other) {
        value = other.value;
    }

    public final void add(JulianDay other) {
        value += other.value;
    }

    public final void subtract(JulianDay other) {
        value -= other.value;
    }

    public final void divide(JulianDay other) {
        // This is double arithmetic, so a zero divisor gives infinity or NaN instead of an
        // exception.
        value /= other.value;
    }

    public final void addInt(int i) {
        value += i;
    }

    public final void subtractInt(int i) {
        value -= i;
    }

    public final void multiplyInt(int i) {
        value *= i;
    }

    public final void divideInt(int i) {
        value /= i;
    }

    public final void floor() {
        value = Math.floor(value);
    }

    public final void ceil() {
        value = Math.ceil(value);
    }

    public final int intValue() {
        // The cast truncates toward zero, so -1.5 gives -1; call floor first when rounding down is
        // needed.
        return (int) value;
    }
}
