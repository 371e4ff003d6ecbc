/*
 * Checks PluginUtils' null-count arithmetic, null placement, leap years and byte formatting.
 */
package net.sf.melvoza.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PluginUtilsTest {

    private static int countTrue(boolean[] flags) {
        int count = 0;
        for (boolean flag : flags) {
            if (flag) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void nullCountIsTheFlooredPercentage() {
        // 1163 at 10 percent is 116.3, floored to 116; 9 at 10 percent is 0.9, giving 0.
        assertEquals(116, PluginUtils.getNumOfNullRecords(1163, 10));
        assertEquals(269, PluginUtils.getNumOfNullRecords(538, 50));
        assertEquals(0, PluginUtils.getNumOfNullRecords(9, 10));
    }

    @Test
    public void nullsDistributionHoldsExactlyThatManyNullsOnBothSidesOfHalf() {
        assertEquals(116, countTrue(PluginUtils.getNullsDistribution(1163, 10)));
        // 10 records at 70 percent give 7 true flags; the cases cover ratios below and above 50,
        // plus 0 and 100.
        assertEquals(7, countTrue(PluginUtils.getNullsDistribution(10, 70)));
        assertEquals(0, countTrue(PluginUtils.getNullsDistribution(50, 0)));
        assertEquals(50, countTrue(PluginUtils.getNullsDistribution(50, 100)));
    }

    @Test
    public void nullIndexesAreSortedDistinctAndInRange() {
        int[] indexes = PluginUtils.getNullIndexes(40, 75);
        // 40 records at 75 percent give 30 indexes; strictly rising values are also distinct.
        assertEquals(30, indexes.length);
        for (int i = 1; i < indexes.length; i++) {
            assertTrue(indexes[i - 1] < indexes[i]);
        }
        assertTrue(indexes[0] >= 0 && indexes[indexes.length - 1] < 40);
    }

    @Test
    public void leapYearsFollowTheGregorianRule() {
        // A year is a leap year if divisible by 4, except century years not divisible by 400.
        assertTrue(PluginUtils.isLeapYear(2000));
        assertTrue(PluginUtils.isLeapYear(2024));
        assertFalse(PluginUtils.isLeapYear(1900));
        assertFalse(PluginUtils.isLeapYear(2023));
    }

    @Test
    public void bytesAreJoinedAsSignedDecimals() {
        // Values are concatenated with no separator: 1, -2 and 3 become 1-23.
        assertEquals("1-23", PluginUtils.byteToString(new byte[]{1, -2, 3}));
    }
}
