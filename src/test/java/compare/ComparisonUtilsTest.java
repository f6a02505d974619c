/*
 * Checks that ComparisonUtils.compare puts null before any value and gives 0 for equal values or
 * two nulls.
 */
package compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparisonUtilsTest {

    @Test
    public void nullsFirst() {
        assertEquals(0, ComparisonUtils.compare(null, null));
        assertEquals(0, ComparisonUtils.compare("a", "a"));
        assertTrue(ComparisonUtils.compare(null, "a") < 0);
        assertTrue(ComparisonUtils.compare("a", null) > 0);
        // Here 2 sorts before 10, so numbers compare by value, not as text.
        assertTrue(ComparisonUtils.compare(2, 10) < 0);
    }
}
