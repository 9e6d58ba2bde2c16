/*
 * Wraps another request body and gzip-compresses its bytes as they are written, keeping the inner
 * content type.
 */
package android.content;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipRequestBody extends RequestBody {
    final RequestBody body;

    GzipRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // -1 marks the length unknown, since the compressed size exists only after writing.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing finishes the gzip stream by writing its trailer; without it the receiver would
        // get a truncated body.
        gzipSink.close();
    }
}
