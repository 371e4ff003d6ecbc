package net.sf.melvoza.writers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Write data to CSV file, one line per row, values joined by the separator.
 * A value holding the separator, a double quote or a line break is put in
 * double quotes, with its double quotes doubled.
 */
public class CSVDataFileWriter implements DataWriter {

    /**
     * Must be set before the first save.
     */
    private String fileName;
    private String separator;

    public CSVDataFileWriter(String separator) {
        this.separator = separator;
    }

    @Override
    public void saveData(List<String[]> data) throws IOException {
        save(data, null);
    }

    @Override
    public void saveDataWithHeaders(List<String[]> data, String[] headersNames) throws IOException {
        save(data, headersNames);
    }

    /**
     * Nothing to prepare, because each save opens and closes the file itself.
     */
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

    private String buildLine(String[] values) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                stringBuilder.append(separator);
            }
            stringBuilder.append(quote(values[i]));
        }
        return stringBuilder.toString();
    }

    private String quote(String value) {
        // With separator , the value a"b is written as "a""b" and the value a,b as "a,b". A null
        // value is not quoted.
        if (value != null && (value.contains(separator) || value.contains("\"")
                || value.contains("\n") || value.contains("\r"))) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * do the saving job, appending to the file
     */
    private void save(List<String[]> data, String[] headersNames) throws IOException {
        // The file is opened in append mode on every call, so each step's batch adds to the file.
        // Existing content is kept.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {
            // Headers are written ahead of this batch only.
            if (headersNames != null) {
                bufferedWriter.write(buildLine(headersNames));
                bufferedWriter.newLine();
            }
            for (String[] row : data) {
                bufferedWriter.write(buildLine(row));
                bufferedWriter.newLine();
            }
        }
    }
}
