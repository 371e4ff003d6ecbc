package net.sf.melvoza.writers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import net.sf.melvoza.plugin.exceptions.GenericMelvozaException;

/**
 * Class to save data to XML file like that :
 *
 * <list>
 *  <entry>
 *       <element0>value</element0>
 *       <element1>value</element1>
 *       ...
 *  </entry>
 *  <entry>
 *       ...
 *  </entry>
 * </list>
 *
 *
 */
public class XMLDataFileWriter implements DataWriter{

    /**
     * XML writer whose file is opened three times in append mode: beforeSave writes the prolog and
     * opening tag, save writes the entries, and afterSave writes the closing tag, so all three
     * must be called in that order.
     */
    private String fileName;
    private String headerName = "list"; //<list> & </list> tag name
    private String elementName = "element";
    private String entryName = "entry";

    @Override
    public void saveData(List <String[]> data) throws IOException {
        // An empty list writes no entries.
        if (data.isEmpty()) {
            return;
        }
        // Element count comes from the first row, and every row is assumed to have this length.
        String[] elementsNames = generateElementsNames(null, data.get(0).length);
        save(data, elementsNames);
    }

    @Override
    public void saveDataWithHeaders(List <String[]> data, String[] headersNames) throws IOException {
        if (data.isEmpty()) {
            return;
        }
        String[] elementsNames = generateElementsNames(headersNames, data.get(0).length);
        save(data, elementsNames);
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    private String[] generateElementsNames(String[] columnNames, int len){
        String[] names = new String[len];

        if (columnNames == null){
            for(int i=0; i<len; i++){
                names[i] = elementName + i;
            }
        } else {
            // With more headers than the first row has values this throws, and with fewer headers
            // the remaining names stay null and appear as "null" tags.
            for (int i = 0; i < columnNames.length; i++) {
                names[i] = columnNames[i];
            }
        }
        return names;
    }

    /**
     * Generate template for an entry
     * <pre>
     * <entry>
     * <element></element>
     * <element></element>
     * ...
     * </entry>
     * </pre>
     * @return template for one entry
     */
    private String buildEntryTemplate(String[] elementNames){
        StringBuilder sb = new StringBuilder();

        sb.append("<").append(entryName).append(">").append("\n");

        int counter = 0;
        for(String elName : elementNames){
            sb.append("<").append(elName).append(">");
            // Each placeholder is the column index, so {0} is filled by escaped[0]. In
            // MessageFormat a single quote in this template would start a quoted section, so a
            // quote in a column name would change the output.
            sb.append("{"+counter+"}");
            sb.append("</").append(elName).append(">").append("\n");
            counter++;
        }

        sb.append("</").append(entryName).append(">");

        return sb.toString();
    }

    /**
     * Escape XML markup characters in a value
     */
    private String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" is replaced first, because otherwise the "&" produced by "&lt;" and "&gt;" would be
        // escaped again. Quotes are not escaped, which is acceptable only because values appear as
        // element text, never in attributes.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Do the main job.
     * @param data data to save
     * @param elementNames names of elements (like column names)
     * @throws IOException
     */
    private void save(List <String[]> data, String[] elementNames) throws IOException {

        String template = buildEntryTemplate(elementNames);

        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {



            for(String[] array : data){
               String[] escaped = new String[array.length];
               for (int i = 0; i < array.length; i++) {
                   escaped[i] = escapeXml(array[i]);
               }
               // Passing a value as a format argument rather than inserting it into the pattern
               // keeps braces and quotes inside data from being parsed. A null value is written as
               // "null".
               String toFile =  MessageFormat.format(template, (Object[]) escaped);
               bufferedWriter.write(toFile);
               bufferedWriter.newLine();
            }

        }
    }

    @Override
    public void beforeSave() throws GenericMelvozaException {
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {
            bufferedWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
            bufferedWriter.newLine();
            bufferedWriter.write("<"+headerName+">");
            bufferedWriter.newLine();
        } catch (IOException ex){
            // Only the message is kept, so the original exception and its stack trace are lost.
            throw new GenericMelvozaException(ex.getMessage());
        }
    }

    @Override
    public void afterSave() throws GenericMelvozaException{
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {
            bufferedWriter.write("</"+headerName+">");
        } catch (IOException ex){
            throw new GenericMelvozaException(ex.getMessage());
        }
    }
}
