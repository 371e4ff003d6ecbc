/*
 * Checks extension parsing, extension acceptance and the per-type file filter.
 */
package net.sf.melvoza.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FileFilterUtilsTest {

    @Test
    public void extensionIsTheLowerCasedTextAfterTheNamesLastDot() {
        // Only the last dot counts, and the result is lower-cased.
        assertEquals("xlsx", FileFilterUtils.getExtension(new File("/tmp/data.v2.XLSX")));
        // The dot in the directory name is ignored because only the file name is examined.
        assertEquals("csv", FileFilterUtils.getExtension("/tmp/dir.d/out.csv"));
        assertNull(FileFilterUtils.getExtension("/tmp/dir.d/out"));
        // A trailing dot gives null: the dot must be neither the first nor the last character.
        assertNull(FileFilterUtils.getExtension("/tmp/out."));
    }

    @Test
    public void onlyTheFourOutputTypesAreAccepted() {
        assertTrue(FileFilterUtils.acceptExtension("sql"));
        assertTrue(FileFilterUtils.acceptExtension("XML"));
        assertFalse(FileFilterUtils.acceptExtension("txt"));
        // equalsIgnoreCase returns false for null, so null is refused.
        assertFalse(FileFilterUtils.acceptExtension(null));
    }

    @Test
    public void filterAcceptsDirectoriesAndItsOwnExtension() {
        MelvozaFileFilter filter = new MelvozaFileFilter(FileFilterUtils.FileTypes.CSV);
        // target is expected to be an existing directory in the working directory.
        assertTrue(filter.accept(new File("target")));
        assertTrue(filter.accept(new File("out.CSV")));
        assertFalse(filter.accept(new File("out.sql")));
        assertEquals("CSV", filter.getDescription());
    }
}
