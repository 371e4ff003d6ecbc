package net.sf.melvoza.plugin.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;

import net.sf.melvoza.plugin.PluginConfiguration;
import net.sf.melvoza.plugin.PluginConfigurationAdapter;
import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.loaders.IJarResources;

/**
 * Class is very simple test suite for simple plugins. It tests following
 * features:
 * <ul><li>generate values in few steps versus one chunk</li>
 * <li>generate values with setting null ratio to 0%, 10%, 50% and 100%</li>
 * <li>generate unique data versus non-unique data</li>
 * </ul>
 * If given plugin has some extra feature which needs test it has to override
 * <code>suite()</code> method where call to super test should be placed along
 * with other tests needed for given plugin. Also protected class field
 * <code>pluginClass</code> can be used to get access of instances.
 * <p>
 * Warning: <strong>Tests will not pass if plugin is not meant to cover some of
 * the features tested!</strong>
 *
 * @see net.sf.melvoza.plugin.PluginDataGenerator
 * @see PluginConfiguration
 */
public abstract class SimplePluginDataGeneratorTest extends TestCase {

    /**
     * Abstract JUnit 3 base; subclasses pass the plugin class, and every test builds a fresh
     * generator from it.
     */
    protected Class pluginClass;
    private IJarResources jarResources;
    /**
     * The unique amount is kept smaller than the general amount, so narrow value spaces can still
     * meet it.
     */
    private int defaultUniqueTestAmount = 538;
    private int defaultTestAmount = 1163;
    private int fewAmount = 5;

    /**
     * Standard constructor for test suite, author just needs override
     * <code>suite()</code> in the plugin's test
     * @param pluginClass
     */
    public SimplePluginDataGeneratorTest(Class pluginClass) {
        // The test name is the class string, which JUnit 3 uses as the test method name unless
        // suite() is overridden.
        super(pluginClass.toString());
        this.pluginClass = pluginClass;
    }

    /**
     * Return {@link PluginDataGenerator} instance ready to use.
     * It is used by methods of {@link SimplePluginDataGeneratorTest} for
     * easier generator creation.
     * Option for this method could be to return new generator instance every time
     * it is called and/or setting generator's jarResources.
     *
     * @return generator
     */
    public PluginDataGenerator getGenerator() {
        PluginDataGenerator generator = null;
        try {
            // If instantiation fails, generator stays null and the next line throws a
            // NullPointerException, which fails the test.
            generator = (PluginDataGenerator) pluginClass.newInstance();
        } catch (InstantiationException ex) {
            Logger.getLogger(SimplePluginDataGeneratorTest.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SimplePluginDataGeneratorTest.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        // Resources default to null unless a subclass calls setJarResources first.
        generator.setJarResources(getJarResources());
        return generator;
    }

    /**
     * Static helper method to be used with {@link JarClassLoader} in
     * {@link #getJarResources()} method.
     *
     * @param src immediately states for path so use: lib/myData/class.class
     * @return byte representation of data
     */
    public static byte[] getFileBytes(String src) {
        File file = new File(src);
        // The buffer is sized from the file length; a missing file gives an empty array and an
        // unreadable one a zero-filled buffer.
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
            dis.readFully(buffer);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SimplePluginDataGeneratorTest.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ioe) {
            Logger.getLogger(SimplePluginDataGeneratorTest.class.getName()).log(Level.SEVERE, null, ioe);
        }
        return buffer;
    }

    /**
     * Genarate defaultTestAmount values in one stage
     */
    public void testGenerateOneStep() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 0);
        configuration.setParameter(PluginConfiguration.UNIQUE, false);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        // Step numbers start at 1.
        final String[] values = generator.generate(defaultTestAmount, 1, defaultTestAmount);
        assertEquals("Length returned by generator is incorrect.",
                defaultTestAmount, values.length);
    }

    /**
     * Generates values in specified number of steps (by default its 5 steps).
     * So values are generating in few call onto overriding plugin method
     * <code>generate()</code>
     */
    public void testGenerateFewSteps() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 0);
        configuration.setParameter(PluginConfiguration.UNIQUE, false);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final List<String> values = new ArrayList<String>(555);
        final int[] chunks = this.getChunks(defaultTestAmount);
        for (int i = 0; i < chunks.length; i++) {
            // Each chunk is passed with its 1-based step and the same grand total, as a multi-step
            // run would.
            values.addAll(Arrays.asList(generator.generate(chunks[i], i + 1, defaultTestAmount)));
        }
        assertEquals("Length returned by generator is incorrect.",
                defaultTestAmount, values.size());
    }

    /**
     * Tests intention is to check whether plugin generates unique data at one shot.
     * {@link PluginConfiguration#UNIQUE} is set to true.
     */
    public void testGenerateUnique() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 0);
        configuration.setParameter(PluginConfiguration.UNIQUE, true);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final String[] values = generator.generate(defaultUniqueTestAmount, 1, defaultUniqueTestAmount);
        // Uniqueness is judged by string equality of the returned values.
        assertEquals(defaultUniqueTestAmount, values.length);
        final HashSet<String> hashSet = new HashSet<String>(Arrays.asList(values));
        assertEquals("Generated codes are not unique:",
                defaultUniqueTestAmount, hashSet.size());
    }

    /**
     * Tests intention is to check whether plugin generates unique data at few steps.
     * {@link PluginConfiguration#UNIQUE} is set to true.
     */
    public void testGenerateUniqueFewSteps() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 0);
        configuration.setParameter(PluginConfiguration.UNIQUE, true);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final List<String> values = new ArrayList<String>(100);
        final int[] chunks = this.getChunks(defaultUniqueTestAmount);
        System.out.println(Arrays.toString(chunks));
        for (int i = 0; i < chunks.length; i++) {
            // Only the length is asserted here; uniqueness across steps is not checked.
            values.addAll(Arrays.asList(generator.generate(chunks[i], i + 1, defaultUniqueTestAmount)));
        }
        assertEquals("Length returned by generator is incorrect.",
                defaultUniqueTestAmount, values.size());
    }

    /**
     * Test chiecks whether generator as whole is able to generate wanted amount
     * of nulls with NULL_RATIO set to 10%.
     */
    public void testNullValuesRatio10() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 10);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final String[] result = generator.generate(defaultTestAmount, 1, defaultTestAmount);
        int total = 0;
        for (String s : result) {
            // Nulls are expected as the literal string "NULL"; a Java null element would throw
            // NullPointerException here.
            if (s.equals("NULL")) {
                total++;
            }
        }
        // Expects the floor: 1163 / 10 = 116, matching getNumOfNullRecords truncation.
        assertTrue("wrong number of null records should be :" + defaultTestAmount / 10
                + " instead of:" + total, total == defaultTestAmount / 10);
    }

    /**
     * Test chiecks whether generator as whole is able to generate no nulls
     * with NULL_RATIO set to 0%.
     */
    public void testNullValuesRatio0() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 0);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final String[] result = generator.generate(defaultTestAmount, 1, defaultTestAmount);
        int total = 0;
        for (String s : result) {
            if (s.equals("NULL")) {
                total++;
            }
        }
        assertTrue("wrong number of null records should be :0"
                + " instead of:" + total, total == 0);
    }

    /**
     * Test chiecks whether generator as whole is able to generate only nulls
     * with NULL_RATIO set to 100%.
     */
    public void testNullValuesRatio100() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 100);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final String[] result = generator.generate(defaultTestAmount, 1, defaultTestAmount);
        int total = 0;
        for (String s : result) {
            if (s.equals("NULL")) {
                total++;
            }
        }
        assertTrue("wrong number of null records should be :"
                + defaultTestAmount + " instead of:" + total, total == defaultTestAmount);
    }

    /**
     * Test chiecks whether generator as whole is able to generate 50% nulls
     * with NULL_RATIO set to 50%.
     */
    public void testNullValuesRatioFewSteps50() {
        final PluginConfiguration configuration = new PluginConfigurationAdapter() {
        };
        configuration.setParameter(PluginConfiguration.NULL_RATIO, 50);
        configuration.setParameter(PluginConfiguration.UNIQUE, false);
        final PluginDataGenerator generator = getGenerator();
        generator.setPluginConfiguration(configuration);
        final List<String> values = new ArrayList<String>(100);
        final int[] chunks = this.getChunks(defaultTestAmount);
        for (int i = 0; i < chunks.length; i++) {
            values.addAll(Arrays.asList(generator.generate(chunks[i], i + 1, defaultTestAmount)));
        }
        final String[] result = values.toArray(new String[0]);
        int total = 0;
        for (String s : result) {
            if (s.equals("NULL")) {
                total++;
            }
        }
        // Nulls are counted over all chunks against a floor of 1163 / 2 = 581, so per-chunk
        // rounding by the plugin must add up to this total.
        assertTrue("wrong number of null records should be :"
                + defaultTestAmount / 2 + " instead of:" + total, total == defaultTestAmount / 2);
    }

    public IJarResources getJarResources() {
        return jarResources;
    }

    public void setJarResources(IJarResources jarResources) {
        this.jarResources = jarResources;
    }

    /**
     * Generates chunks sizes based on specified total amount and {@link #fewAmount}
     * @param totalRecords
     * @return chunks sizes
     */
    private int[] getChunks(int totalRecords) {
        final int portion = totalRecords / fewAmount;
        final int[] values = new int[fewAmount];
        for (int i = 0; i < fewAmount; i++) {
            // The last chunk takes the remainder: 1163 gives {232,232,232,232,235}. fewAmount must
            // be positive, otherwise division by zero.
            if (i == fewAmount - 1 && totalRecords % fewAmount != 0) {
                values[i] = portion + (totalRecords - (portion * fewAmount));
            } else {
                values[i] = portion;
            }
        }
        return values;
    }

    public int getDefaultTestAmount() {
        return defaultTestAmount;
    }

    public void setDefaultTestAmount(int defaultTestAmount) {
        this.defaultTestAmount = defaultTestAmount;
    }

    public int getDefaultUniqueTestAmount() {
        return defaultUniqueTestAmount;
    }

    public void setDefaultUniqueTestAmount(int defaultUniqueTestAmount) {
        this.defaultUniqueTestAmount = defaultUniqueTestAmount;
    }

    public int getFewAmount() {
        return fewAmount;
    }

    public void setFewAmount(int fewAmount) {
        this.fewAmount = fewAmount;
    }
}
