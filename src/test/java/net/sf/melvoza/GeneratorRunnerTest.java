/*
 * Runs GeneratorRunner end to end with three "Random number" plugin columns and a comma-separated
 * CSV writer in a temporary folder, recording each event as a string such as "PROGRESS_CHANGE 40".
 * Each test joins the runner before asserting, so the events list is complete.
 */
package net.sf.melvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.plugin.utils.PluginHolder;
import net.sf.melvoza.writers.CSVDataFileWriter;
import net.sf.melvoza.writers.DataWriter;

public class GeneratorRunnerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<String>();

    private GeneratorRunner runner(String fileName, int records) throws Exception {
        PluginHolder holder = PluginHolder.getInstance();
        holder.loadPlugins();
        // Each column gets its own plugin instance from the holder.
        PluginDataGenerator[] generators = {
            holder.getNewPluginsInstance("Random number"),
            holder.getNewPluginsInstance("Random number"),
            holder.getNewPluginsInstance("Random number")
        };
        DataWriter writer = new CSVDataFileWriter(",");
        writer.setFileName(fileName);
        return new GeneratorRunner(writer, records, generators);
    }

    private void record(GeneratorRunner runner) {
        runner.addEventListener(new GeneratorRunnerListener() {
            public void eventOccured(GeneratorRunnerEvent event, Object value) {
                // Events with a null value are recorded as the bare event name.
                events.add(value == null ? event.toString() : event + " " + value);
            }
        });
    }

    @Test
    public void generatesInStepsReportingProgressUntilEnd() throws Exception {
        File out = folder.newFile("out.csv");
        // 2500 records run in steps of 1000, 1000 and 500, giving 40, 80 and 100 percent.
        GeneratorRunner runner = runner(out.getPath(), 2500);
        record(runner);
        runner.start();
        runner.join();

        assertEquals("[START, PROGRESS_CHANGE 40, PROGRESS_CHANGE 80, PROGRESS_CHANGE 100, END]",
                events.toString());
        List<String> lines = Files.readAllLines(out.toPath());
        // saveData writes no header line, so the file holds exactly one line per record.
        assertEquals(2500, lines.size());
        assertTrue(lines.get(0).matches("\\d+,\\d+,\\d+"));
    }

    @Test
    public void stopsOnceInterruptedAndStillEnds() throws Exception {
        File out = folder.newFile("out.csv");
        final GeneratorRunner runner = runner(out.getPath(), 5000);
        runner.addEventListener(new GeneratorRunnerListener() {
            public void eventOccured(GeneratorRunnerEvent event, Object value) {
                if (event == GeneratorRunnerEvent.PROGRESS_CHANGE) {
                    // This listener is added before record, so it runs first. The interrupt is
                    // seen at the next loop check, after the first 1000 of 5000 records, which is
                    // 20 percent.
                    runner.interrupt();
                }
            }
        });
        record(runner);
        runner.start();
        runner.join();

        assertEquals("[START, PROGRESS_CHANGE 20, END]", events.toString());
        assertEquals(1000, Files.readAllLines(out.toPath()).size());
    }

    @Test
    public void failureIsFiredAsExceptionBeforeEnd() throws Exception {
        // The parent directory does not exist, so the CSV writer's FileWriter fails on the first
        // saveData, giving START, EXCEPTION, END.
        GeneratorRunner runner = runner(new File(folder.getRoot(), "missing/out.csv").getPath(), 10);
        record(runner);
        runner.start();
        runner.join();

        assertEquals(3, events.size());
        assertTrue(events.get(1), events.get(1).startsWith("EXCEPTION java.io.FileNotFoundException"));
        assertEquals("END", events.get(2));
    }
}
