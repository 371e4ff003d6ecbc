package net.sf.melvoza.plugin.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A class containing some common features for plugins
 */
public class PluginUtils {
    /**
     * This method creates array of unique indexes to be filled with null data.
     * Indexes are random and have range between 0 to numOfRecords. Array of
     * indexes is sorted in ascending order.
     *
     * @param numOfRecords exact number of records for plugin to be generated, the step number doesn't matter.
     * @param nullPercent percent of total numOfRecords which will be NULL record
     * @return array of unique null indexes, nullPercent percent of numOfRecords long
     */
    public static int[] getNullIndexes(int numOfRecords, int nullPercent) {
        // Truncates toward zero: 1163 records at 10% gives 116.3, so 116 indexes.
        final int numOfNull = (int) (((double) nullPercent / 100) * numOfRecords);
        int[] nullIndexes = new int[numOfNull];
        Map<Integer, Boolean> repetitionMap = new HashMap<Integer, Boolean>();
        Random rand = new Random();
        int randNumber = -1;

        for (int i = 0; i < numOfNull; i++) {
            // Drawn by rejection sampling; at 100% the last picks can take many retries. Indexes
            // lie in 0..numOfRecords-1.
            randNumber = rand.nextInt(numOfRecords);
            while (repetitionMap.containsKey(randNumber)) {
                randNumber = rand.nextInt(numOfRecords);
            }
            repetitionMap.put(randNumber, true);
            nullIndexes[i] = randNumber;
        }
        // Sorted so callers can walk records and indexes together in one pass.
        Arrays.sort(nullIndexes);
        return nullIndexes;
    }

    /**
     * This method creates array of nullPercent/100 boolean flags where null
     * values are set to true and other to false e.g. nullPercent=40 will
     * create array with 40% true. Values are randomly distributed along whole
     * array.
     *
     * @param numOfRecords exact number of records for plugin to be generated, the step number doesn't matter.
     * @param nullPercent percent of total numOfRecords which will be NULL record
     * @return array of booleans where total nullPercent of array is true
     */
    public static boolean[] getNullsDistribution(int numOfRecords, int nullPercent) {
        Random rand = new Random();
        int targetBits;
        int numOfNull = PluginUtils.getNumOfNullRecords(numOfRecords, nullPercent);
        boolean targetBitFlag;
        boolean[] records = new boolean[numOfRecords];

        // Above 50% it starts all true and clears the minority, so the random loop flips at most
        // half the array and stays short.
        if (nullPercent > 50) {
            Arrays.fill(records, true);
            targetBitFlag = false;
            // Example: 10 records at 70% gives 7 nulls, so 3 entries are flipped to false.
            targetBits = numOfRecords - numOfNull;
        } else {
            Arrays.fill(records, false);
            targetBitFlag = true;
            targetBits = numOfNull;
        }
        // Each flip counts only when it changes a bit still at the starting value, so exactly
        // targetBits distinct entries end up flipped.
        while (targetBits != 0) {
            int index = rand.nextInt(numOfRecords);
            if (records[index] != targetBitFlag) {
                records[index] = !records[index];
                //toggle
                targetBits--;
            }
        }
        return records;
    }

    /**
     * Returns absolute number of records which should be null for given number
     * of records and given nullPercent.
     *
     * @param numOfRecords exact number of records for plugin to be generated, the step number doesn't matter.
     * @param nullPercent percent of total numOfRecords which will be NULL record
     * @return absolute number of records which should be null
     */
    public static int getNumOfNullRecords(int numOfRecords, int nullPercent) {
        // Floors the product, so the result is never more than the exact percentage: 538 at 50%
        // gives 269.
        return (int) (((double) nullPercent / 100) * numOfRecords);
    }

    /**
     * Returns string representation of byte array, just byte parsed to string
     * appended to the total String.
     *
     * @param arr Array of bytes to be parsed
     * @return String representation of byte bytes
     */
    public static String byteToString(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : arr) {
            // Bytes are joined as signed decimals with no separator, so different arrays can give
            // the same string, e.g. {1,23} and {12,3}.
            sb.append(b);
        }
        return sb.toString();
    }

    /**
     * Gregorian algorithm to  determine if year is leap year or not. Works for
     * all years, irregulars taken care of.
     *
     * @param year to be checked
     * @return boolean leap year or not
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 2000 is a leap year, 1900 is not.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }
}
