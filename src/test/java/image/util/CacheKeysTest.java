/*
 * Checks that a cache key appends width x height to the name, and that the size comparator treats
 * keys that differ only in size as equal.
 */
package image.util;

import static org.junit.Assert.*;

import java.util.Comparator;

import app.image.loader.core.model.Size;
import org.junit.Test;

public class CacheKeysTest {
    @Test
    public void keyCarriesSizeAndComparatorIgnoresIt() {
        String key = CacheKeys.keyFor("a_b", new Size(100, 50));
        assertEquals("a_b_100x50", key);
        Comparator<String> comparator = CacheKeys.sizeComparator();
        // Same name "a_b" with sizes 100x50 and 20x20 compares as 0.
        assertEquals(0, comparator.compare(key, CacheKeys.keyFor("a_b", new Size(20, 20))));
        assertNotEquals(0, comparator.compare(key, CacheKeys.keyFor("a_c", new Size(100, 50))));
    }
}
