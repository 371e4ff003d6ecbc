package net.sf.melvoza.plugin.utils;

/**
 * Holder for plugin's categories, new categories should be defined HERE.
 * Value of static fields can be used as return value in
 * {@link net.sf.melvoza.plugin.PluginDataGenerator#getCategory() getCategory()}
 * method of plugin.
 */
public class PluginCategory {
    /**
     * Category strings are compared as values, so DATEANDTIME differs from its field name: "DATE
     * AND TIME".
     */
    public static final String MATHEMATICS = "MATHEMATICS";
    public static final String DATEANDTIME = "DATE AND TIME";
    public static final String NUMERICAL = "NUMERICAL";
    public static final String TEXT = "TEXT";
    public static final String PASSWORD = "PASSWORD";
}
