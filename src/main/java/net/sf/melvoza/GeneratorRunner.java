/*
 * Generates records on its own thread and streams them to a DataWriter. run() first gives each
 * generator that has no configuration an empty one, then calls beforeSave. It then loops in steps
 * of at most STEP_SIZE records: each generator fills one column, the columns are turned into rows
 * for saveData, and a PROGRESS_CHANGE percentage is fired. afterSave follows the loop, and
 * listeners see START first and END last, with EXCEPTION before END if any step throws.
 */
package net.sf.melvoza;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.melvoza.plugin.PluginConfigurationAdapter;
import net.sf.melvoza.plugin.PluginDataGenerator;
import net.sf.melvoza.writers.DataWriter;

/**
 * Thread generating records in steps, one column per generator, and handing the rows to a
 * DataWriter. Interrupting the thread stops it between steps.
 */
public class GeneratorRunner extends Thread {

    /**
     * Maximum number of records generated in one step
     */
    private static final int STEP_SIZE = 1000;
    private DataWriter dataWriter;
    private int numberOfRecords;
    private PluginDataGenerator[] generators;
    /**
     * Listeners are called on the runner thread, in the order they were added.
     */
    private List<GeneratorRunnerListener> listeners = new ArrayList<GeneratorRunnerListener>();

    public GeneratorRunner(DataWriter dataWriter, int numberOfRecords, PluginDataGenerator[] generators) {
        this.dataWriter = dataWriter;
        this.numberOfRecords = numberOfRecords;
        this.generators = generators;
    }

    public void addEventListener(GeneratorRunnerListener listener) {
        listeners.add(listener);
    }

    private void fireEvent(GeneratorRunnerEvent event, Object value) {
        for (GeneratorRunnerListener listener : listeners) {
            listener.eventOccured(event, value);
        }
    }

    @Override
    public void run() {
        fireEvent(GeneratorRunnerEvent.START, null);
        try {
            for (PluginDataGenerator generator : generators) {
                if (generator.getPluginConfiguration() == null) {
                    generator.setPluginConfiguration(new PluginConfigurationAdapter() {
                    });
                }
            }
            dataWriter.beforeSave();
            int done = 0;
            // Interruption is checked before each step, so an interrupt ends the loop only after
            // the current step is saved, and afterSave still runs. With zero records no step runs
            // and no progress is fired.
            for (int step = 1; done < numberOfRecords && !isInterrupted(); step++) {
                // The last step takes the remainder: 2500 records give steps of 1000, 1000 and
                // 500.
                int count = Math.min(STEP_SIZE, numberOfRecords - done);
                String[][] columns = new String[generators.length][];
                for (int i = 0; i < generators.length; i++) {
                    columns[i] = generators[i].generate(count, step, numberOfRecords);
                }
                List<String[]> rows = new ArrayList<String[]>(count);
                for (int r = 0; r < count; r++) {
                    String[] row = new String[generators.length];
                    for (int c = 0; c < generators.length; c++) {
                        // Row r takes element r of every column, so each generator must return at
                        // least count values.
                        row[c] = columns[c][r];
                    }
                    rows.add(row);
                }
                dataWriter.saveData(rows);
                done += count;
                // done is widened to long before multiplying, so done * 100 cannot overflow int;
                // 2500 records report 40, 80 and 100.
                fireEvent(GeneratorRunnerEvent.PROGRESS_CHANGE, (int) ((long) done * 100 / numberOfRecords));
            }
            dataWriter.afterSave();
        } catch (Exception ex) {
            Logger.getLogger(GeneratorRunner.class.getName()).log(Level.SEVERE, null, ex);
            fireEvent(GeneratorRunnerEvent.EXCEPTION, ex);
        } finally {
            fireEvent(GeneratorRunnerEvent.END, null);
        }
    }
}
