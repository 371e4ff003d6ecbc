/*
 * Checks plugin loading from plugins/RandomNumberGenerator.jar, relative to the working directory:
 * the jar class loader and its resources, and the instances PluginHolder hands out.
 */
package net.sf.melvoza.plugin.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.utils.PluginHolder;

public class PluginLoadingTest {

    @Test
    public void jarClassLoaderDefinesPluginClassAndSharesTheProgramsTypes() throws Exception {
        JarClassLoader loader = new JarClassLoader("plugins/RandomNumberGenerator.jar");
        Class<?> plugin = loader.loadClass("net.sf.melvoza.plugin.RandomNumberGenerator", true);

        // The plugin class is defined by the jar loader itself, and a second load returns the
        // cached class.
        assertSame(loader, plugin.getClassLoader());
        assertSame(plugin, loader.loadClass("net.sf.melvoza.plugin.RandomNumberGenerator", false));
        assertTrue(PluginDataGenerator.class.isAssignableFrom(plugin));
        // PluginDataGenerator comes from the parent loader, so the plugin implements the program's
        // own interface and can be cast to it.
        assertSame(PluginDataGenerator.class, loader.loadClass(PluginDataGenerator.class.getName(), false));
        assertNotNull(loader.getJarResources().getResource("RandomNumberGenerator.properties"));
        // Missing entries give null.
        assertNull(loader.getJarResources().getResource("missing.properties"));
    }

    @Test(expected = ClassNotFoundException.class)
    public void classMissingFromJarIsNotFound() throws Exception {
        // Found neither by the parent nor in the jar.
        new JarClassLoader("plugins/RandomNumberGenerator.jar").loadClass("net.sf.melvoza.plugin.Missing", true);
    }

    @Test
    public void pluginHolderGivesFreshInstancesSharingJarResources() throws Exception {
        PluginHolder holder = PluginHolder.getInstance();
        holder.loadPlugins();
        PluginDataGenerator registered = holder.getPlugin("Random number");
        PluginDataGenerator fresh = holder.getNewPluginsInstance("Random number");

        assertEquals("RandomNumberGenerator.jar", holder.getPluginsFileNames().get("Random number"));
        // Each call gives a new object, but of the same class and sharing one JarResources.
        assertNotSame(registered, fresh);
        assertSame(registered.getClass(), fresh.getClass());
        assertSame(registered.getJarResources(), fresh.getJarResources());
    }
}
