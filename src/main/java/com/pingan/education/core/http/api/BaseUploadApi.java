/*
 * Builds a multipart upload from the base class's text parts plus one file part, whose body is
 * wrapped so that every write into the request reports bytes sent and total to an optional
 * listener. getRequestBodyMap picks the MIME type from the file's extension and reads the listener
 * at that moment, so setOnProgressListener has to be called before the request is built. Progress
 * callbacks are posted to the main looper rather than run on the thread that writes the body.
 */
package com.pingan.education.core.http.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.pingan.education.core.http.api.listener.OnProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** A request that uploads one file as a multipart part next to its text parameters. */
public abstract class BaseUploadApi<T> extends BaseApi<T> {

    private final String mPartName;
    private final String mFilePath;
    private OnProgressListener mOnProgressListener;

    public BaseUploadApi(String partName, String filePath) {
        mPartName = partName;
        mFilePath = filePath;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    @Override
    protected Map<String, RequestBody> getRequestBodyMap() {
        Map<String, RequestBody> parts = super.getRequestBodyMap();
        File file = new File(mFilePath);
        // @PartMap writes name="<key>", so the key carries the file name as well
        parts.put(mPartName + "\"; filename=\"" + file.getName(),
                new ProgressRequestBody(RequestBody.create(mediaTypeOf(file), file), mOnProgressListener));
        return parts;
    }

    /**
     * Takes the extension after the last dot, lowercased, and looks it up in MimeTypeMap, so
     * "Scan.JPG" gives "jpg". A name with no dot, or an unknown extension, falls back to
     * application/octet-stream.
     */
    private static MediaType mediaTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    /** Counts the bytes written and reports them on the main thread. */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody mDelegate;
        private final OnProgressListener mListener;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        ProgressRequestBody(RequestBody delegate, OnProgressListener listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // A new counting sink is made per call, so mWritten starts at zero each time the body
            // is written. With writes of 8192, 8192 and 3616 bytes of a 20000-byte file, the
            // listener sees 8192, 16384 and 20000, with done true only on the last.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    final long written = mWritten;
                    if (mListener != null) {
                        mMainHandler.post(() -> mListener.update(written, total, written >= total));
                    }
                }
            });
            mDelegate.writeTo(counting);
            // Flushing pushes bytes still held in the wrapping buffer through the counting sink,
            // so they are sent and counted before writeTo returns.
            counting.flush();
        }
    }
}
