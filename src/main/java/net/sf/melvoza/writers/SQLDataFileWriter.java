/*
 * Turns rows of string values into SQL INSERT statements and appends them to a text file, one
 * statement per line. Either public save method first rebuilds the shared insertStatement prefix,
 * with or without a column list, and then save pairs that prefix with a values clause for every
 * row. The column types given to the constructor decide per position whether a value is written
 * bare or as a quoted, escaped string. setFileName must be called before saving; beforeSave and
 * afterSave do nothing.
 */
package net.sf.melvoza.writers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import net.sf.melvoza.plugin.utils.ColumnType;

/**
 * Write data to SQL file. Every  line is new query.
 * Query looks like
 * 
 * INSERT INTO tablename(column1, column2....) VALUES (value1,value2...);
 *
 *
 */
public class SQLDataFileWriter implements DataWriter {

    private String fileName;
    private String tableName;
    private final String insertStatementPart1 = "INSERT INTO ";
    private final String insertStatementPart2 = " VALUES ";
    /**
     * Prefix rebuilt on every saveData or saveDataWithHeaders call and read by save for each row.
     */
    private String insertStatement;
    /**
     * Indexed by column position, so a row may not hold more values than this array has entries.
     */
    private ColumnType[] columnTypes;

    public SQLDataFileWriter(String tableName, ColumnType[] columnsType) {
        this.tableName = tableName;
        this.columnTypes = columnsType;
    }

    @Override
    public void saveData(List<String[]> data) throws IOException {
        // For table "t" this gives "INSERT INTO t VALUES ".
        insertStatement = buildInsertStatement(null);       //column names are unknown
        save(data);
    }

    @Override
    public void saveDataWithHeaders(List<String[]> data, String[] headersNames) throws IOException {
        insertStatement = buildInsertStatement(headersNames);
        save(data);
    }

    @Override
    public void beforeSave() {
    }

    @Override
    public void afterSave() {
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String buildInsertStatement(String[] columnNames) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(insertStatementPart1);
        stringBuilder.append(tableName);
        if (columnNames != null) {
            stringBuilder.append("(");
            // All names but the last get a trailing ", ", so {"a","b"} gives "INSERT INTO t(a, b)
            // VALUES ".
            for (int i = 0; i < columnNames.length - 1; i++) {
                stringBuilder.append(columnNames[i]).append(", ");
            }
            stringBuilder.append(columnNames[columnNames.length - 1]).append(")");
        }
        stringBuilder.append(insertStatementPart2);
        return stringBuilder.toString();
    }

    /**
     * Create string like that: (value1,value2....valueN);
     * Skip comma at end
     * @param values values of one row
     * @return values part of the query
     */
    private String buildValuesStatement(String[] values) {
        StringBuilder stringBuilder = new StringBuilder();        
        stringBuilder.append("(");
        // The last value is appended after the loop so no comma follows it; with types NUMBER,
        // TEXT and values {"5","O'Neil"} the result is (5,'O''Neil');
        for(int i = 0; i < values.length-1; i++){
            if(columnTypes[i] == ColumnType.NUMBER) 
                stringBuilder.append(values[i]).append(",");
            else
                stringBuilder.append("'").append(escapeQuotes(values[i])).append("'").append(",");
            
        }
        //last
         if(columnTypes[values.length-1] == ColumnType.NUMBER)
                stringBuilder.append(values[values.length -1]);
            else
                stringBuilder.append("'").append(escapeQuotes(values[values.length -1])).append("'");
        
        stringBuilder.append(");");
        return stringBuilder.toString();
    }

    /**
     * Double single quotes so the value stays inside its SQL string literal
     */
    private String escapeQuotes(String value) {
        if (value == null) {
            // StringBuilder appends a null as the text null, so a null non-number value becomes
            // 'null'.
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * do the saving job
     * @param data
     * @throws IOException
     */
    private void save(List<String[]> data) throws IOException {
        // The second FileWriter argument opens the file in append mode, so each call adds to
        // existing content instead of replacing it.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {
            for (String[] arr : data) {
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append(insertStatement);
                sqlBuilder.append(buildValuesStatement(arr));

                bufferedWriter.write(sqlBuilder.toString());
                // Ends each statement with the platform line separator, keeping one query per
                // line.
                bufferedWriter.newLine();
            }
        }
    }
}
