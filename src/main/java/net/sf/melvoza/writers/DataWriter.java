package net.sf.melvoza.writers;

import java.io.IOException;
import java.util.List;

import net.sf.melvoza.plugin.exceptions.GenericMelvozaException;

/**
 * Interface for data writers
 * Implement to add new type of file / data source
 */
public interface DataWriter {

    /**
     * Executed before save
     * Implement this if you wish do some actions before saving data
     */
    void beforeSave() throws GenericMelvozaException;

    /**
     * Executed after save
     * Implement this if you wish do some actions after saving data
     */
    void afterSave() throws GenericMelvozaException;

    /**
     * Save data to file or any other source
     * @param data values to be saved
     * @throws java.io.IOException
     */
    void saveData(List <String[]> data) throws IOException;

    /**
     * Save data with headers. If column names is unnecessary - set to null
     * @param data values to be saved
     * @param headersNames headers names
     * @throws java.io.IOException
     */
    void saveDataWithHeaders(List <String[]> data,String[] headersNames)  throws IOException;

    /**
     * Set file name - directory and file name to save
     * @param fileName
     */
    void setFileName(String fileName);
}
