/*
 * Checks the CSV, SQL, XML and XLSX writers against one fixed pair of rows that holds an
 * apostrophe, a semicolon, double quotes and XML markup characters. Most tests drive a writer
 * through the write helper, which calls beforeSave, saveDataWithHeaders, saveData and afterSave in
 * that order on a file in a temporary folder, and then compare the whole file text. The XLSX test
 * reads the workbook back with Apache POI instead. Separate tests cover an XML file with no rows
 * and write errors on a device that is always full.
 */
package net.sf.melvoza.writers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.melvoza.plugin.exceptions.GenericMelvozaException;
import net.sf.melvoza.plugin.utils.ColumnType;

public class DataWritersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Row two mixes the delimiter, quotes and markup so that each format's escaping shows in one
     * value. Row one holds only an apostrophe, which only the SQL writer escapes.
     */
    private final List<String[]> rows = Arrays.asList(
            new String[]{"1", "O'Brien"},
            new String[]{"2", "a;b \"q\" <x> & y"});

    private String write(DataWriter writer, String[] headers) throws Exception {
        File file = new File(folder.getRoot(), "out");
        writer.setFileName(file.getPath());
        writer.beforeSave();
        writer.saveDataWithHeaders(rows, headers);
        // This call writes row one again without headers, so every expected output ends with that
        // row in its headerless form.
        writer.saveData(rows.subList(0, 1));
        writer.afterSave();
        // Line ends are turned into \n so that the expected strings hold even where a writer emits
        // \r\n.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r\n", "\n");
    }

    @Test
    public void csvJoinsValuesAndQuotesSpecialOnes() throws Exception {
        // Only the second name is quoted, because it holds the delimiter and double quotes. Each
        // inner quote is doubled, so "q" becomes ""q"".
        assertEquals("id;name\n"
                + "1;O'Brien\n"
                + "2;\"a;b \"\"q\"\" <x> & y\"\n"
                + "1;O'Brien\n",
                write(new CSVDataFileWriter(";"), new String[]{"id", "name"}));
    }

    @Test
    public void sqlQuotesTextColumnsAndEscapesQuotes() throws Exception {
        // Number columns go in bare, and text columns go in single quotes with inner single quotes
        // doubled. Double quotes, semicolons and markup pass through unchanged. The headerless row
        // gets no column list.
        assertEquals("INSERT INTO people(id, name) VALUES (1,'O''Brien');\n"
                + "INSERT INTO people(id, name) VALUES (2,'a;b \"q\" <x> & y');\n"
                + "INSERT INTO people VALUES (1,'O''Brien');\n",
                write(new SQLDataFileWriter("people", new ColumnType[]{ColumnType.NUMBER, ColumnType.TEXT}),
                        new String[]{"id", "name"}));
    }

    @Test
    public void xmlWrapsEntriesAndEscapesMarkup() throws Exception {
        // Header names become the element tags, and the headerless row falls back to element0 and
        // element1 by position. Only <, > and & are escaped, while quotes and apostrophes stay
        // literal.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<list>\n"
                + "<entry>\n<id>1</id>\n<name>O'Brien</name>\n</entry>\n"
                + "<entry>\n<id>2</id>\n<name>a;b \"q\" &lt;x&gt; &amp; y</name>\n</entry>\n"
                + "<entry>\n<element0>1</element0>\n<element1>O'Brien</element1>\n</entry>\n"
                + "</list>",
                write(new XMLDataFileWriter(), new String[]{"id", "name"}));
    }

    @Test
    public void xmlOfNoRowsHoldsNoEntries() throws Exception {
        File file = new File(folder.getRoot(), "out");
        XMLDataFileWriter writer = new XMLDataFileWriter();
        writer.setFileName(file.getPath());
        writer.beforeSave();
        // Both save calls get empty lists and must add nothing, leaving only the declaration and
        // an empty list element.
        writer.saveData(Collections.<String[]>emptyList());
        writer.saveDataWithHeaders(Collections.<String[]>emptyList(), new String[]{"id"});
        writer.afterSave();
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<list>\n</list>",
                new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r\n", "\n"));
    }

    /**
     * The rows stay in the writer's buffer until close, which fails on a full disk.
     */
    @Test
    public void failedFlushOnCloseIsReported() {
        // The test runs only where /dev/full exists and is writable, as on Linux. Elsewhere it is
        // skipped rather than failed.
        assumeTrue(new File("/dev/full").canWrite());
        final SQLDataFileWriter sql = new SQLDataFileWriter("people", new ColumnType[]{ColumnType.NUMBER, ColumnType.TEXT});
        final XMLDataFileWriter xml = new XMLDataFileWriter();
        sql.setFileName("/dev/full");
        xml.setFileName("/dev/full");
        // These calls skip beforeSave. The test expects saveData to report the failure as an
        // IOException, but expects the XML writer's beforeSave and afterSave to report it as a
        // GenericMelvozaException.
        assertThrows(IOException.class, () -> sql.saveData(rows));
        assertThrows(IOException.class, () -> xml.saveData(rows));
        assertThrows(GenericMelvozaException.class, xml::beforeSave);
        assertThrows(GenericMelvozaException.class, xml::afterSave);
    }

    @Test
    public void xlsxHoldsHeaderAndRowsAsTextCells() throws Exception {
        write(new XLSDataFileWriter(), new String[]{"id", "name"});
        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(new File(folder.getRoot(), "out")))) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero-based, so 3 means four rows: the header at 0, the two rows at
            // 1 and 2, and the headerless repeat of row one at 3.
            assertEquals(3, sheet.getLastRowNum());
            assertEquals("name", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals("a;b \"q\" <x> & y", sheet.getRow(2).getCell(1).getStringCellValue());
            // The id is read with getStringCellValue, so numbers must be stored as text cells
            // rather than numeric cells.
            assertEquals("1", sheet.getRow(3).getCell(0).getStringCellValue());
        }
    }
}
