package net.sf.melvoza.plugin.exceptions;

/**
 * Checked exception carrying only a detail message; callers must declare or catch it.
 */
public class GenericMelvozaException extends Exception {

    /**
     * Constructs an instance of
     * <code>GenericMelvozaException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public GenericMelvozaException(String msg) {
        super(msg);
    }
}
