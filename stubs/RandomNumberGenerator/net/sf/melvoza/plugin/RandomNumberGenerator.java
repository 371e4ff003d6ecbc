/*
 * Replacement plugin, a stand-in written for this project because no generator plugin can be
 * had. The build compiles it against the program's classes and jars it, with the properties
 * file and help page beside it, into plugins/RandomNumberGenerator.jar, where it loads as any
 * plugin does. It generates random whole numbers in a range.
 */
package net.sf.melvoza.plugin;

import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.sf.melvoza.plugin.exceptions.UniqueDataGeneratingException;
import net.sf.melvoza.plugin.loaders.IJarResources;
import net.sf.melvoza.plugin.utils.PluginCategory;
import net.sf.melvoza.plugin.utils.PluginUtils;

public class RandomNumberGenerator implements PluginDataGenerator {

    /** long, smallest number generated */
    public static final String MIN = "MIN";
    /** long, greatest number generated */
    public static final String MAX = "MAX";
    private PluginConfiguration pluginConfiguration;
    private IJarResources jarResources;
    private Properties defaults;
    private JPanel configPanel;
    private JSpinner minSpinner;
    private JSpinner maxSpinner;
    private JSpinner nullRatioSpinner;
    private JCheckBox uniqueCheckBox;
    /** numbers already given in this run, kept while UNIQUE is set */
    private Set<Long> usedValues = new HashSet<Long>();
    private Random random = new Random();

    @Override
    public String[] generate(int numberOfRecords, int step, long totalRecordsToGenerate) {
        long min = pluginConfiguration.getLong(MIN, getDefault("min"));
        long max = pluginConfiguration.getLong(MAX, getDefault("max"));
        int nullRatio = pluginConfiguration.getInt(PluginConfiguration.NULL_RATIO);
        boolean unique = pluginConfiguration.getBoolean(PluginConfiguration.UNIQUE);
        if (step == 1) {
            usedValues.clear();
        }
        long range = max - min + 1;
        int wanted = usedValues.size() + numberOfRecords - PluginUtils.getNumOfNullRecords(numberOfRecords, nullRatio);
        if (unique && wanted > range) {
            throw new UniqueDataGeneratingException("Cannot generate " + wanted + " unique numbers between "
                    + min + " and " + max);
        }
        boolean[] nulls = PluginUtils.getNullsDistribution(numberOfRecords, nullRatio);
        String[] values = new String[numberOfRecords];
        for (int i = 0; i < numberOfRecords; i++) {
            if (nulls[i]) {
                values[i] = "NULL";
            } else {
                long value;
                do {
                    value = min + Math.floorMod(random.nextLong(), range);
                } while (unique && !usedValues.add(value));
                values[i] = String.valueOf(value);
            }
        }
        return values;
    }

    /**
     * Reads a range default from RandomNumberGenerator.properties in the plugin's jar
     */
    private long getDefault(String key) {
        if (defaults == null) {
            defaults = new Properties();
            try {
                defaults.load(new ByteArrayInputStream(jarResources.getResource("RandomNumberGenerator.properties")));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return Long.parseLong(defaults.getProperty(key));
    }

    @Override
    public String getAuthor() {
        return "Melvoza Team";
    }

    @Override
    public String getName() {
        return "Random number";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getAboutInfo() {
        return "Random whole numbers in a range";
    }

    @Override
    public String getCategory() {
        return PluginCategory.NUMERICAL;
    }

    @Override
    public void setPluginConfiguration(PluginConfiguration pluginConfiguration) {
        this.pluginConfiguration = pluginConfiguration;
    }

    @Override
    public PluginConfiguration getPluginConfiguration() {
        return pluginConfiguration;
    }

    @Override
    public String getHelpPagePath() {
        return "RandomNumberGenerator.html";
    }

    /**
     * Puts the values of the configuration panel into the configuration
     */
    @Override
    public void readConfigParameters() {
        getConfigPanel();
        if (pluginConfiguration == null) {
            pluginConfiguration = new PluginConfigurationAdapter() {
            };
        }
        pluginConfiguration.setParameter(MIN, minSpinner.getValue());
        pluginConfiguration.setParameter(MAX, maxSpinner.getValue());
        pluginConfiguration.setParameter(PluginConfiguration.NULL_RATIO, nullRatioSpinner.getValue());
        pluginConfiguration.setParameter(PluginConfiguration.UNIQUE, uniqueCheckBox.isSelected());
    }

    @Override
    public JPanel getConfigPanel() {
        if (configPanel == null) {
            minSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(getDefault("min")), null, null, Long.valueOf(1)));
            maxSpinner = new JSpinner(new SpinnerNumberModel(Long.valueOf(getDefault("max")), null, null, Long.valueOf(1)));
            nullRatioSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
            uniqueCheckBox = new JCheckBox();
            configPanel = new JPanel(new GridLayout(4, 2, 5, 5));
            configPanel.add(new JLabel("Minimum"));
            configPanel.add(minSpinner);
            configPanel.add(new JLabel("Maximum"));
            configPanel.add(maxSpinner);
            configPanel.add(new JLabel("Null ratio (%)"));
            configPanel.add(nullRatioSpinner);
            configPanel.add(new JLabel("Unique"));
            configPanel.add(uniqueCheckBox);
        }
        return configPanel;
    }

    @Override
    public void setJarResources(IJarResources jarResources) {
        this.jarResources = jarResources;
    }

    @Override
    public IJarResources getJarResources() {
        return jarResources;
    }
}
