package net.sf.melvoza.plugin.exceptions;

/**
 * This exception can be thrown by plugin if it is not able to generate
 * requested amount of unique amount data. This can happen because of many
 * reasons - space of possible correct values is too narrow (like generating
 * 9000 unique numbers between 0 - 8000) or plugin constructed in such way that
 * it will stop after checked number of tries. So this can happen due to design
 * of plugin.
 */
public class UniqueDataGeneratingException extends IllegalStateException {

    /**
     * Unchecked, since it extends IllegalStateException, so generate can throw it without
     * declaring it in its signature.
     */
    public UniqueDataGeneratingException() {
        super();
    }

    public UniqueDataGeneratingException(String message) {
        super(message);
    }
}
