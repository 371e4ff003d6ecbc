package net.sf.melvoza.plugin;

/**
 * Provides generic ways to obtain parameters passed to the plugin. Additionally
 * plugin can manage those parameters itself by using {@link #setParameter(java.lang.String, java.lang.Object)}
 * <p/>
 * Plugin manage can also use keys predefined in this interface.
 * Currently are: {@link #UNIQUE} and {@link #NULL_RATIO}
 * @see PluginConfigurationAdapter
 */
public interface PluginConfiguration {
    /**
     * boolean indicates if generated data should be unique, in other
     * words, generator cannot generate same value more than once
     */
    public static final String UNIQUE = "UNIQUE";
    /**
     * integer, value 0-100 indicates ratio of number of null
     * values to the total number of generated values,
     * value 0 means no null values will be generated at all,
     * value 100 means all generated values will be nulls (very
     * funny case for generator :)
     */
    public static final String NULL_RATIO = "NULL_RATIO";

    /**
     * Retrieves parameter as String. Value taken from map is forced
     * to be an instance of a java.lang.String type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.String
     * @param key on which parameter is mapped
     * @return String casted parameter value or null if no parameter found
     * for a given key
     */
    String getString(String key);

    /**
     * Retrieves parameter as String. Value taken from map is forced
     * to be an instance of a java.lang.String type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.String
     * @param key on which parameter is mapped
     * @param defaultValue is returned if no value found for a given key in a map
     * @return String casted parameter value or defaultValue if no parameter found
     * for a given key
     */
    String getString(String key, String defaultValue);

    /**
     * Retrieves parameter as Int. Value taken from map is forced
     * to be an instance of a java.lang.Integer type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Integer
     * @param key on which parameter is mapped
     * @return Int casted parameter value or 0 if no parameter found
     * for a given key
     */
    int getInt(String key);

    /**
     * Retrieves parameter as Int. Value taken from map is forced
     * to be an instance of a java.lang.Integer type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Integer
     * @param key on which parameter is mapped
     * @param defaultValue is returned if no value found for a given key in a map
     * @return Int casted parameter value or defaultValue if no parameter found
     * for a given key
     */
    int getInt(String key, int defaultValue);

    /**
     * Retrieves parameter as Double. Value taken from map is forced
     * to be an instance of a java.lang.Double type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Double
     * @param key on which parameter is mapped
     * @return Double casted parameter value or 0 if no parameter found
     * for a given key
     */
    double getDouble(String key);

    /**
     * Retrieves parameter as Double. Value taken from map is forced
     * to be an instance of a java.lang.Double type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Double
     * @param key on which parameter is mapped
     * @param defaultValue is returned if no value found for a given key in a map
     * @return Double casted parameter value or defaultValue if no parameter found
     * for a given key
     */
    double getDouble(String key, double defaultValue);

    /**
     * Retrieves parameter as Boolean. Value taken from map is forced
     * to be an instance of a java.lang.Boolean type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Boolean
     * @param key on which parameter is mapped
     * @return Boolean casted parameter value or false if no parameter found
     * for a given key
     */
    boolean getBoolean(String key);

    /**
     * Retrieves parameter as Boolean. Value taken from map is forced
     * to be an instance of a java.lang.Boolean type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Boolean
     * @param key on which parameter is mapped
     * @param defaultValue is returned if no value found for a given key in a map
     * @return Boolean casted parameter value or defaultValue if no parameter found
     * for a given key
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * Retrieves parameter as Long. Value taken from map is forced
     * to be an instance of a java.lang.Long type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Long
     * @param key on which parameter is mapped
     * @return Long casted parameter value or 0 if no parameter found
     * for a given key
     */
    long getLong(String key);

    /**
     * Retrieves parameter as Long. Value taken from map is forced
     * to be an instance of a java.lang.Long type
     *
     * @throws ClassCastException if value found in a map is not instance
     * of a java.lang.Long
     * @param key on which parameter is mapped
     * @param defaultValue is returned if no value found for a given key in a map
     * @return Long casted parameter value or defaultValue if no parameter found
     * for a given key
     */
    long getLong(String key, long defaultValue);

    /**
     * Retrieves mapped parameter and returns it as raw Object.
     *
     * @param key on which parameter is mapped
     * @return parameter mapped on a given key or null if no mapping found
     */
    Object getObject(String key);

    /**
     * Retrieves mapped parameter and returns it as raw Object.
     *
     * @param key on which parameter is mapped
     * @param defaultValue to be returned if no mapping found for a given key
     * @return parameter mapped on a given key or defaultValue if no mapping found
     */
    Object getObject(String key, Object defaultValue);

    /**
     * Allows for storing simple evaluated parameters on a given key
     *
     * @param key for which value should be mapped
     * @param value parameter to be stored
     */
    public void setParameter(String key, Object value);
}
