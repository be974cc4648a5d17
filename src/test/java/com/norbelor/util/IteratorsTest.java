/*
 * Checks a lookahead iterator that can peek several elements ahead, and a merging iterator that
 * walks sorted lists side by side.
 */
package com.norbelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IteratorsTest {

    @Test
    public void lookaheadServesPeekedValuesFirst() {
        LookaheadIterator<String> it = new LookaheadIterator<>(Arrays.asList("a", "b", "c").iterator());

        // Each lookaheadNext peeks one element further without consuming, so after two peeks next
        // still starts at a.
        assertEquals("a", it.lookaheadNext());
        assertEquals("b", it.lookaheadNext());
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        assertEquals("c", it.next());
        assertFalse(it.hasNext());
    }

    @Test(expected = IllegalStateException.class)
    public void lookaheadRefusesRemoveWhilePeeked() {
        LookaheadIterator<String> it = new LookaheadIterator<>(new ArrayList<>(Arrays.asList("a", "b")).iterator());
        it.next();
        it.lookaheadNext();
        // The backing list is a mutable ArrayList, so the expected IllegalStateException comes
        // from the peek rather than from an unsupported remove.
        it.remove();
    }

    @Test
    public void mergingIteratorLinesUpEqualValues() {
        MergingIterator<Integer> it = new MergingIterator<>(Integer.class, Arrays.asList(1, 3), Arrays.asList(1, 2));

        List<Integer[]> rows = new ArrayList<>();
        while (it.hasNext()) {
            rows.add(it.next());
        }

        assertEquals(3, rows.size());
        assertArrayEquals(new Integer[] {1, 1}, rows.get(0));
        // Trace: both heads are 1, giving {1,1}; 2 is smaller than 3, so only the second list
        // contributes; then 3 is left alone in the first list.
        assertArrayEquals(new Integer[] {null, 2}, rows.get(1));
        assertArrayEquals(new Integer[] {3, null}, rows.get(2));
        assertTrue(MergingIterator.coalesce(null, 5, 6) == 5);
    }
}
