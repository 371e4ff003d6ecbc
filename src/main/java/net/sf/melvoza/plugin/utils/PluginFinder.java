package net.sf.melvoza.plugin.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.loaders.JarClassLoader;
import net.sf.melvoza.start.StartGUI;

/**
 * PluginFinder finds plugins form plugins directory
 *
 * This class is used by Melvoza
 */
public class PluginFinder {

    /**
     * Method returns list of plugins in plugins directory
     * @return list
     */
    public static List<PluginDataGenerator> getPluginsList(String directory) {
        return new ArrayList<PluginDataGenerator>(PluginFinder.getPluginsMap(directory).values());
    }

    /**
     * Method returns map of plugins in plugins directory
     * @return map, or null if the given path is not a directory
     */
    public static Map<String, PluginDataGenerator> getPluginsMap(String directory) {
        File dir = new File(directory);
        // Callers must check for null; an empty directory gives an empty map instead.
        if (!dir.isDirectory()) {
            return null;
        }
        // Suffix check is case sensitive, so ".JAR" files are skipped.
        String[] jarFiles = dir.list(new FilenameFilter() {

            @Override
            public boolean accept(File file, String name) {
                return name.endsWith(".jar");
            }
        });
        // LinkedHashMap keeps the order of dir.list, which the file system decides.
        Map<String, PluginDataGenerator> plugins = new LinkedHashMap<String, PluginDataGenerator>();

        for (String s : jarFiles) {
            // Each jar is loaded from the directory that was scanned.
            JarClassLoader jarClassLoader = new JarClassLoader(new File(dir, s).getPath());
            try {
                // plugin class name is the jar name up to the first '-' or '.'
                String className = s;
                // Example: "Dates-1.2.jar" loads class net.sf.melvoza.plugin.Dates, and
                // "Dates.jar" also loads Dates.
                if (s.contains("-")) {
                    className = s.substring(0, s.indexOf("-"));
                } else {
                    className = s.substring(0, s.indexOf("."));
                }
                Class<PluginDataGenerator> plugin = (Class<PluginDataGenerator>) jarClassLoader.loadClass("net.sf.melvoza.plugin." + className, true);

                // Each jar gets its own loader, so the same class name in two jars gives two
                // distinct classes.
                final PluginDataGenerator plg = plugin.newInstance();
                StartGUI.showInfoOnSplash("Loading " + s);
                // The resources are kept so that later copies of the plugin can be created with
                // the same jar data.
                plg.setJarResources(jarClassLoader.getJarResources());
                plugins.put(s, plg);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return plugins;
    }
}
