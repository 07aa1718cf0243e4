package core.common.network;

/**
 * Content that finishes itself once parsed, such as numbering its items.
 */
public interface Preprocessable {

    /**
     * Called once, right after Gson reads the object and before the caller gets it.
     */
    void preprocess();
}
