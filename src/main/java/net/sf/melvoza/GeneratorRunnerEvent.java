package net.sf.melvoza;

/**
 * Events fired by {@link GeneratorRunner} to its listeners.
 */
public enum GeneratorRunnerEvent {
    /**
     * Firing order is START, one PROGRESS_CHANGE per step, at most one EXCEPTION, then END.
     */
    START,
    PROGRESS_CHANGE,
    END,
    EXCEPTION
}
