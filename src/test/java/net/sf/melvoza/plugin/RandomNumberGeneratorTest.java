package net.sf.melvoza.plugin;

import net.sf.melvoza.plugin.utils.PluginFinder;
import net.sf.melvoza.plugin.utils.SimplePluginDataGeneratorTest;

/**
 * The plugin authors' test suite, run against the replacement plugin loaded from plugins/
 */
public class RandomNumberGeneratorTest extends SimplePluginDataGeneratorTest {

    /**
     * Looked up by jar file name under plugins. If the jar is missing, PLUGIN is null and the
     * constructor fails.
     */
    private static final PluginDataGenerator PLUGIN =
            PluginFinder.getPluginsMap("plugins").get("RandomNumberGenerator.jar");

    public RandomNumberGeneratorTest() {
        super(PLUGIN.getClass());
        setJarResources(PLUGIN.getJarResources());
    }
}
