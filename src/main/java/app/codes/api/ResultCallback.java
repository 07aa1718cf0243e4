package app.codes.api;

import com.prinorix.entity.CODESObject;

/**
 * Receives the content a request loaded, or its failure.
 */
public interface ResultCallback<T extends CODESObject> {

    /**
     * Failures arrive here too, and getData throws for them.
     */
    void onResult(DataResponse<T> response);
}
