package app.range;

import java.util.Iterator;

/**
 * The ints from first towards last in steps of step. last is the final value actually reached,
 * so (1, 6, 2) holds 1, 3, 5 and has last 5.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int rangeStart, int rangeEnd, int step) {
        this.first = rangeStart;
        this.last = lastElement(rangeStart, rangeEnd, step);
        this.step = step;
    }

    // The last value of start + k * step that does not pass end
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    private static int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
