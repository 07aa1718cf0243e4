package app.codes.api;

import com.prinorix.entity.CODESObject;
import com.prinorix.network.content.DataContent;
import com.prinorix.network.exception.DataRequestException;

/**
 * The content a request loaded, or the reason it has none.
 */
public class DataResponse<T extends CODESObject> {

    /**
     * Either field may be null; getData checks error first, so an error wins over any content.
     */
    private final DataContent data;
    private final Exception error;

    public DataResponse(DataContent data, Exception error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Throws when the request failed, or when the server answered with an error.
     */
    @SuppressWarnings("unchecked")
    public DataContent<T> getData() throws DataRequestException {
        if (error != null) {
            throw new DataRequestException(error.getMessage(), error);
        }
        // Content that is missing or that reports an error also fails, and such a failure carries
        // no cause exception.
        if (data == null || data.hasError()) {
            throw new DataRequestException(data == null ? "no content" : data.getErrorDetails().getMessage(), null);
        }
        return data;
    }
}
