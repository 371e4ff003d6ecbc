package net.sf.melvoza;

/**
 * Listener of {@link GeneratorRunner} events
 */
public interface GeneratorRunnerListener {

    /**
     * @param event event that occured
     * @param value percentage done (Integer) for PROGRESS_CHANGE, the Throwable for EXCEPTION,
     * otherwise null
     */
    void eventOccured(GeneratorRunnerEvent event, Object value);
}
