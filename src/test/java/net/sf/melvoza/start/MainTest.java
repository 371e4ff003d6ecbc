/*
 * Runs the program's main entry with no arguments, waits for the GeneratorRunner threads it
 * started, and checks that generatedData/generatedData.csv then holds exactly 100 lines, each made
 * of two digit runs joined by a semicolon.
 */
package net.sf.melvoza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import net.sf.melvoza.GeneratorRunner;

public class MainTest {

    @Test
    public void writesHundredRowsOfTwoNumbersFromThePluginJar() throws Exception {
        File out = new File("generatedData/generatedData.csv");
        out.getParentFile().mkdirs();
        // Deleting the old output first keeps a file left by an earlier run from passing the test.
        out.delete();

        Main.main(new String[0]);
        // Only threads still alive appear in this map, so runners that already finished are simply
        // not joined.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GeneratorRunner) {
                thread.join();
            }
        }

        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(100, lines.size());
        for (String line : lines) {
            assertTrue(line, line.matches("\\d+;\\d+"));
        }
    }
}
