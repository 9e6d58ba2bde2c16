/*
 * OkHttp interceptor that compresses a request body only when a request header, checked under two
 * names, matches a set value. A matching request gets another header set and its body replaced by
 * a gzip-compressed copy held in memory. All other requests pass on unchanged.
 */
package android.content;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

public class GzipRequestInterceptor implements Interceptor {
    /**
     * Writes the body out once into a buffer so the length is known up front. snapshot lets
     * writeTo replay the same bytes if OkHttp writes the body more than once.
     */
    private RequestBody copyBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody wrapGzip(final RequestBody body) {
        return new GzipRequestBody(body);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String encodingContent = request.header(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(encodingContent)) {
            // The second header name is read only when the first is absent or empty.
            encodingContent = request.header(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}));
        }
        // Requests without a body, or whose header value differs, go on untouched.
        if (request.body() == null || !TextUtils.equals(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}), encodingContent)) {
            return chain.proceed(request);
        }

        // Compression happens here, eagerly: copyBody drives GzipRequestBody.writeTo into its
        // buffer before the request is sent.
        request = request.newBuilder()
                .header(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}), StringFogDecoder.decrypt(new byte[]{}, new byte[]{}))
                .method(request.method(), copyBody(wrapGzip(request.body())))
                .build();
        return chain.proceed(request);
    }
}
