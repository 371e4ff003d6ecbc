/*
 * Collects rows in a streaming XLSX workbook and writes it to fileName in afterSave. beforeSave
 * must run first, since it creates the workbook and sheet that addRow uses, and setFileName must
 * run before afterSave. rowNumber carries on across saveData calls, so each step's rows go below
 * the previous ones.
 */
package net.sf.melvoza.writers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import net.sf.melvoza.plugin.exceptions.GenericMelvozaException;

/**
 * Write data to an XLSX workbook with one sheet, every value as a text cell.
 * The workbook is written to the file in afterSave.
 */
public class XLSDataFileWriter implements DataWriter {

    private String fileName;
    private SXSSFWorkbook workbook;
    private Sheet sheet;
    private int rowNumber;

    @Override
    public void beforeSave() {
        workbook = new SXSSFWorkbook();
        sheet = workbook.createSheet();
        // Resetting here lets one writer produce a new workbook, starting at row 0, on each run.
        rowNumber = 0;
    }

    @Override
    public void afterSave() throws GenericMelvozaException {
        // closing the workbook also deletes its temporary files
        try (SXSSFWorkbook closed = workbook; FileOutputStream out = new FileOutputStream(fileName)) {
            workbook.write(out);
        } catch (IOException ex) {
            // Only the message of the IOException is carried into GenericMelvozaException.
            throw new GenericMelvozaException(ex.getMessage());
        }
    }

    @Override
    public void saveData(List<String[]> data) throws IOException {
        for (String[] values : data) {
            addRow(values);
        }
    }

    @Override
    public void saveDataWithHeaders(List<String[]> data, String[] headersNames) throws IOException {
        if (headersNames != null) {
            addRow(headersNames);
        }
        saveData(data);
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private void addRow(String[] values) {
        // Post-increment: the first row written is row 0.
        Row row = sheet.createRow(rowNumber++);
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i]);
        }
    }
}
