/*
 * Checks integer ranges and stepped progressions: which values they yield, where they stop, and
 * how they compare. Empty ones compare equal regardless of their bounds and hash to -1. Iterators
 * throw once they have passed the end.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {

    /**
     * Collects values through the Iterable interface, so iteration is what gets tested.
     */
    private static List<Integer> values(Iterable<Integer> progression) {
        List<Integer> out = new ArrayList<>();
        for (int value : progression) {
            out.add(value);
        }
        return out;
    }

    @Test
    public void rangesAndProgressionsYieldTheirValuesUpToTheLastReachedOne() {
        assertEquals(Arrays.asList(2, 3, 4, 5), values(new IntRange(2, 5)));
        IntProgression odd = new IntProgression(1, 6, 2);
        // The last value is the final one reached by stepping, not the end bound: 1, 3, 5, and
        // then 7 would pass 6.
        assertEquals(5, odd.last);
        assertEquals(Arrays.asList(1, 3, 5), values(odd));
        // With a negative step the values count down, and 0 would fall below 1.
        assertEquals(Arrays.asList(6, 4, 2), values(new IntProgression(6, 1, -2)));
        assertEquals("2..5", new IntRange(2, 5).toString());
    }

    @Test
    public void emptyRangesAreEqualWhateverTheirBoundsAndHashMinusOne() {
        assertEquals(IntRange.EMPTY, new IntRange(5, 3));
        assertEquals(new IntRange(5, 3), new IntRange(9, -9));
        assertEquals(-1, new IntRange(5, 3).hashCode());
        assertEquals(new IntRange(2, 5), new IntRange(2, 5));
        // A non-empty range hashes to first * 31 + last, here 2 * 31 + 5 = 67.
        assertEquals(2 * 31 + 5, new IntRange(2, 5).hashCode());
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        // 0..0 holds one value, so it is not empty.
        assertNotEquals(IntRange.EMPTY, new IntRange(0, 0));
        // Both are empty, yet a range and a progression are not equal to each other.
        assertFalse(new IntRange(1, 0).equals(new IntProgression(1, 0, 1)));
        assertEquals(new ArrayList<Integer>(), values(new IntRange(5, 3)));
        // A negative step from 1 up to 6 yields nothing.
        assertEquals(new ArrayList<Integer>(), values(new IntProgression(1, 6, -1)));
    }

    @Test
    public void aStepPastTheEndThrows() {
        IntProgressionIterator single = new IntProgressionIterator(4, 4, 1);
        assertEquals(4, single.nextInt());
        assertFalse(single.hasNext());
        assertThrows(NoSuchElementException.class, single::nextInt);
        // An iterator over the empty range 1..0 throws on its first call.
        assertThrows(NoSuchElementException.class, new IntProgressionIterator(1, 0, 1)::nextInt);
    }
}
