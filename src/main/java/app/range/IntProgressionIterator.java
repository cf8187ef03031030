/*
 * Yields ints from first toward last by step, with last as the final value. The constructor marks
 * the progression empty when step points away from last. nextInt returns the current value and
 * then advances, and clears hasRemaining once end is returned. It never checks for overshoot, so
 * last must be reachable from first in whole steps: 1, 7, 3 yields 1, 4, 7.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasNext = true;
        if (step > 0 ? first > last : first < last) {
            hasNext = false;
        }
        this.hasRemaining = hasNext;
        // For an empty progression next is set to end, so nextInt takes the end branch and throws
        // instead of returning a value.
        this.next = !hasNext ? last : first;
    }

    @Override
    public final int nextInt() {
        boolean hasNext = this.hasRemaining;
        int current = this.next;
        if (current == this.end) {
            if (hasNext) {
                this.hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            // The step is added only when the current value is not end, so end is returned once
            // and is never passed.
            this.next = this.step + current;
        }
        return current;
    }

    @Override
    public final boolean hasNext() {
        return this.hasRemaining;
    }
}
