/*
 * Inclusive int range with step 1, built on IntProgression. Every empty range, where first is
 * greater than last, equals every other empty range and hashes to -1. Non-empty ranges compare and
 * hash by first and last. EMPTY is 1..0.
 */
package app.range;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();
    public static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
    }

    public IntRange(int rangeStart, int rangeEnd) {
        super(rangeStart, rangeEnd, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // The bounds are skipped only when both ranges are empty: 5..2 equals 1..0, but 1..0
            // does not equal 1..1.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntRange intRange = (IntRange) other;
                if (this.first != intRange.first || this.last != intRange.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return (this.first * 31) + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        // Empty ranges still print their bounds, so EMPTY prints "1..0".
        return this.first + ".." + this.last;
    }
}
