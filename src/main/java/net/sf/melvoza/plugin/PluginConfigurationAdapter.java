/*
 * Stores plugin parameters in a HashMap and serves them through typed getters. The class declares
 * no abstract methods, so an empty anonymous subclass makes a usable instance, as GeneratorRunner
 * does for generators lacking a configuration.
 */
package net.sf.melvoza.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link PluginConfiguration} keeping parameters in a map.
 */
public abstract class PluginConfigurationAdapter implements PluginConfiguration {

    private Map<String, Object> parameters = new HashMap<String, Object>();

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Each typed getter casts the stored object, so a value of another type, such as a Long
        // read with getInt, throws ClassCastException.
        return (String) getObject(key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return (Integer) getObject(key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return getDouble(key, 0);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return (Double) getObject(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) getObject(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        // The 0 becomes a boxed Long through the long parameter, so the cast in getLong succeeds
        // for missing keys.
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return (Long) getObject(key, defaultValue);
    }

    @Override
    public Object getObject(String key) {
        return parameters.get(key);
    }

    @Override
    public Object getObject(String key, Object defaultValue) {
        // containsKey separates a missing key, which gives the default, from a key stored with
        // null, which gives null; the primitive getters then throw NullPointerException on
        // unboxing.
        return parameters.containsKey(key) ? parameters.get(key) : defaultValue;
    }

    @Override
    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }
}
