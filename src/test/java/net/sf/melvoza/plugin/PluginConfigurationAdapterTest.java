/*
 * Checks the defaults, typed reads and type mismatch of PluginConfigurationAdapter. JUnit creates
 * a new test object per method, so each test starts with an empty configuration.
 */
package net.sf.melvoza.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PluginConfigurationAdapterTest {

    /**
     * An empty anonymous subclass, since the adapter is abstract.
     */
    private final PluginConfiguration configuration = new PluginConfigurationAdapter() {
    };

    @Test
    public void missingKeysGiveTheStatedDefaults() {
        assertNull(configuration.getString("k"));
        assertEquals("d", configuration.getString("k", "d"));
        assertEquals(0, configuration.getInt("k"));
        assertEquals(7, configuration.getInt("k", 7));
        assertEquals(0, configuration.getLong("k"));
        assertEquals(0.0, configuration.getDouble("k"), 0);
        assertFalse(configuration.getBoolean("k"));
        assertTrue(configuration.getBoolean("k", true));
        assertEquals("o", configuration.getObject("k", "o"));
    }

    @Test
    public void storedValuesComeBackTyped() {
        // 40 is boxed to Integer, the type getInt casts to.
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 40);
        configuration.setParameter(PluginConfiguration.UNIQUE, true);
        configuration.setParameter("MAX", 5L);
        assertEquals(40, configuration.getInt(PluginConfiguration.NULL_RATIO, 1));
        assertTrue(configuration.getBoolean(PluginConfiguration.UNIQUE));
        // The default 1 is unused because MAX is present.
        assertEquals(5L, configuration.getLong("MAX", 1));
    }

    @Test(expected = ClassCastException.class)
    public void valueOfAnotherTypeIsRefused() {
        configuration.setParameter("MAX", 5L);
        // The stored Long cannot be cast to Integer.
        configuration.getInt("MAX");
    }
}
