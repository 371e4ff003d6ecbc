package net.sf.melvoza.start;

import java.util.Map;

import net.sf.melvoza.GeneratorRunner;
import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.utils.PluginFinder;
import net.sf.melvoza.writers.CSVDataFileWriter;
import net.sf.melvoza.writers.DataWriter;

/**
 * Command-line entry point that writes 100 rows to a CSV file, using one plugin map loaded from
 * the "plugins" directory.
 */
public class Main {

    public static void main(String[] args) {

        Map <String, PluginDataGenerator> generators = PluginFinder.getPluginsMap("plugins");

        // The map is keyed by jar file name. Both columns come from the same map entry, so they
        // share one generator instance; a missing key puts null into the array.
        PluginDataGenerator[] pluginDataGenerators = {
            generators.get("RandomNumberGenerator.jar"),
            generators.get("RandomNumberGenerator.jar")
        };


        DataWriter dataWriter = new CSVDataFileWriter(";");

        dataWriter.setFileName("generatedData/generatedData.csv");

        GeneratorRunner gr  = new GeneratorRunner(dataWriter, 100, pluginDataGenerators);

        gr.start();
    }
}
