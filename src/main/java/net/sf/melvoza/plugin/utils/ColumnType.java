package net.sf.melvoza.plugin.utils;

/**
 * Currently plugin can inform Melvoza on format of the data which generates.
 * There are two possible to select: NUMBER and TEXT which means that it
 * generates numbers (or data which can be similarly treated) or textual data.
 */
public enum ColumnType {
    /** Data which can be treated as a number, including special data like dates or "numbers" wrapped into String */
    NUMBER,
    /** All textual data (even in case it looks like number, string "1" is not a number ) */
    TEXT,
}
