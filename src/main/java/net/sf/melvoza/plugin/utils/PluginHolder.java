package net.sf.melvoza.plugin.utils;

import java.util.HashMap;
import java.util.Map;

import net.sf.melvoza.plugin.PluginDataGenerator;

/**
 * Singleton for plugin holding, main reason is to not call {@link PluginFinder#getPluginsMap(java.lang.String) PluginFinder.getPluginsMap(String)}
 * every time an instance of plugin is needed since it is time consuming operation.
 */

public class PluginHolder {

    /**
     * Lazy singleton with no synchronization; getInstance is meant to be called from one thread.
     */
    private static PluginHolder pluginHolder;
    private Map<String, PluginDataGenerator> generators = new HashMap<String, PluginDataGenerator>();
    private Map<String, String> pluginsFileNames = new HashMap<String, String>();

    private PluginHolder() {
    }

    public static PluginHolder getInstance() {
        if (pluginHolder == null) {
            pluginHolder = new PluginHolder();
        }
        return pluginHolder;
    }

    /**
     * Loads plugin map
     */
    public void loadPlugins() {
        // A missing plugins directory leaves both maps unchanged and empty.
        Map<String, PluginDataGenerator> plugins = PluginFinder.getPluginsMap("plugins");
        if (plugins == null) {
            return;
        }
        for (String fileName : plugins.keySet()) {
            final PluginDataGenerator plg = plugins.get(fileName);
            // Keyed by display name: two plugins with the same getName keep only the last loaded,
            // and the two maps keep the same key set.
            generators.put(plg.getName(), plg);
            pluginsFileNames.put(plg.getName(), fileName);
        }
    }

    /**
     * Getter for plugin map - name of the plugin as key, instance of plugin as value
     * @return
     */
    public Map<String, PluginDataGenerator> getPlugins() {
        // Returns the live map, not a copy; changes made by callers affect the holder.
        return generators;
    }

    /**
     * Getter for file names of plugins. Name of plugin as key, name of plugin's file as value
     * @return
     */
    public Map<String, String> getPluginsFileNames() {
        return pluginsFileNames;
    }
    /**
     * Returns list of plugin's names in the plugins map
     *
     * @return String array filled with plugin names
     */
    public String[] getPluginsNames() {
        // With no plugins this yields an empty array.
        return generators.keySet().toArray(new String[0]);
    }

    /**
     * Returns selected plugin
     *
     * @param name of the plugin
     * @return Plugin with a given name
     */
    public PluginDataGenerator getPlugin(String name) {
        return generators.get(name);
    }

    /**
     * Creates new plugins instance with respect to plugin's parameterless constructor.
     * Only instances created by this method can be safely used in new threads.
     *
     * @param name of the plugin
     * @return Plugin with a given name
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @see PluginDataGenerator#setJarResources(net.sf.melvoza.plugin.loaders.IJarResources)  setJarResources(IJarResources)
     */
    public PluginDataGenerator getNewPluginsInstance(String name) throws InstantiationException, IllegalAccessException {
        // An unknown name gives null here and then a NullPointerException on getClass.
        PluginDataGenerator plugin = generators.get(name);
        // A new instance is made with the no-argument constructor, so the registered instance's
        // configuration is not carried over, only its jar resources.
        PluginDataGenerator newPlugin = plugin.getClass().newInstance();
        newPlugin.setJarResources(plugin.getJarResources());
        return newPlugin;
    }
}
