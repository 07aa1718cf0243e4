/*
 * Builds a multipart form body from the inherited params map plus one file part. When a progress
 * listener is set, it wraps that body so each chunk written to the network is counted and
 * reported. body() reads mimeType, file, partName and fileName, so they are set before it is
 * called.
 */
package lib.app.network.request;

import app.core.api.request.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request that sends a file as a multipart form, with its parameters as the other parts, and
 * reports how much of it has gone out.
 */
public class MultipartUpload extends ApiRequest {

    public String mimeType;
    public ProgressListener progressListener;
    public File file;
    public String partName;
    public String fileName;

    public MultipartUpload(String url, String method, Map<String, String> headers) {
        super(url, method, headers);
    }

    public RequestBody body() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        // The file part is added after all the parameter parts, so it is the last part of the
        // form.
        builder.addFormDataPart(partName, fileName, RequestBody.create(MediaType.parse(mimeType), file));
        RequestBody body = builder.build();
        return progressListener == null ? body : new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        // sent is a running sum of the chunk sizes, so for a 20000-byte body it
                        // might report 8192, then 16384, then 20000.
                        sent += byteCount;
                        progressListener.onProgress(sent, total);
                    }
                });
                body.writeTo(counting);
                // Okio.buffer holds bytes back, so the flush pushes the tail through the counting
                // sink, and without it the last report would stay below the total.
                counting.flush();
            }
        };
    }

    public interface ProgressListener {

        /**
         * Called on the sending thread.
         */
        void onProgress(long sent, long total);
    }
}
