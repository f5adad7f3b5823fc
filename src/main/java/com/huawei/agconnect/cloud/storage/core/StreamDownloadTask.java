/*
 * Downloads a stored object as a stream on a background executor, retrying from the byte offset
 * already reached. run sends a ranged DownloadRequest, and writeToStream wraps the response in a
 * StreamProgressWrapper buffered into inputStream. It either hands that stream to the
 * StreamHandler or, with no handler, marks the task succeeded so the caller reads it from the
 * result. After a read error the wrapper reopens the response through constructDownloadStream, and
 * each counted byte calls recordDownloadedBytes, which advances offset and throttles progress
 * events. offset, fileSize, mETagCheck and inputStream are shared by the task loop, the wrapper
 * and the result snapshots.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.DownloadRequest;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.retry.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.check.Preconditions;
import com.huawei.agconnect.cloud.storage.internal.common.executor.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Represents a stream download task.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.StreamDownloadResult> {
    public static final String TAG = "StreamDownloadTask";

    /**
     * Byte position the next request starts from; recordDownloadedBytes advances it and each new
     * DownloadRequest in run reads it, so a retry resumes after bytes already delivered.
     */
    public long offset;

    /**
     * Total length taken from the first response's content length; stays -1 until a response has
     * been opened.
     */
    public long fileSize;

    public HttpURLConnectionFactory factory;

    /**
     * Time in milliseconds of the last progress event, used to limit setInProgress calls to one
     * per 100 ms.
     */
    public long time;

    // stream returned to the user.
    public InputStream inputStream;

    public StreamHandler streamHandler;

    /**
     * ETag of the previously opened response, compared with the next one to detect that the object
     * changed between reopens.
     */
    public String mETagCheck = null;

    /**
     * Set when no handler was given; tells run to leave the connection open and return, because
     * the caller still reads from it.
     */
    public boolean withoutStreamHandler = false;

    public RequestConfig builder;

    public String token;

    /**
     * When above zero, run builds size-limited requests, and stopping at exactly this offset
     * counts as success; zero selects the token-based request.
     */
    public long maxDownloadSize;

    /**
     * Trace id of the latest request, attached to every exception this task raises.
     */
    public String requestId;

    /**
     * Create the download tasks.
     *
     * @param storageReference
     * @param factory
     * @param offset
     * @param token
     */
    public StreamDownloadTask(StorageReference storageReference, HttpURLConnectionFactory factory, Long offset,
        String token) {
        // Fails before any field is set when there is no Context, which the RequestConfig.Builder
        // below is given.
        Context context = storageReference.getAGConnectInstance().getContext();
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = storageReference;
        this.factory = factory;
        this.fileSize = -1;
        // A null or negative offset starts the download at byte 0; for example -5 becomes 0.
        this.offset = (offset == null || offset < 0) ? 0 : offset;
        this.token = token;
        this.builder = new RequestConfig.Builder(context)
                .setRequestTimeout((int) storageReference.getStorage().getMaxRequestTimeout())
                .setDownloadTimeout((int) storageReference.getStorage().getMaxDownloadTimeout())
                .setEnableRetry(true)
                .setReferenceConfig(referenceConfig.create(storageReference, storageReference.getStorageUri())).build();
        // Retry count from the storage settings; run seeds its RetryPolicy from it.
        this.retryTimes = storageReference.getStorage().getRetryTimes();
        this.maxDownloadSize = 0;
    }

    public StreamDownloadTask(StorageReference storageReference, HttpURLConnectionFactory factory, Long offset,
        long maxSize) {
        Context context = storageReference.getAGConnectInstance().getContext();
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = storageReference;
        this.factory = factory;
        this.fileSize = -1;
        this.offset = (offset == null || offset < 0) ? 0 : offset;
        this.builder = new RequestConfig.Builder(context)
                .setRequestTimeout((int) storageReference.getStorage().getMaxRequestTimeout())
                .setDownloadTimeout((int) storageReference.getStorage().getMaxDownloadTimeout())
                .setEnableRetry(true)
                .setReferenceConfig(referenceConfig.create(storageReference, storageReference.getStorageUri()))
                .build();
        this.retryTimes = storageReference.getStorage().getRetryTimes();

        // A positive maxSize makes run send size-limited requests; this constructor leaves token
        // at its default null.
        this.maxDownloadSize = maxSize;
    }

    /**
     * Interface to write stream to a user.
     */
    public interface StreamHandler {
        /**
         * Define the interface to handle stream.
         *
         * @param streamDownloadResult Stream download results
         * @param inputStream Input stream of file data
         * @throws IOException Exception when I/O occurred
         */
        void readStream(StreamDownloadResult streamDownloadResult, InputStream inputStream)
            throws IOException;
    }

    /**
     * Get the reference.
     *
     * @return Reference
     */
    @Override
    public StorageReference getStorage() {
        return reference;
    }

    /**
     * Get total byte counts.
     *
     * @return the length of file
     */
    public long getTotalBytes() {
        return fileSize;
    }

    /**
     * This task does not support pause operation.
     *
     * @return boolean
     */
    @Override
    public boolean pause() {
        throw new UnsupportedOperationException("this operation is not supported on StreamDownloadTask.");
    }

    /**
     * This task does not support resume operation.
     *
     * @return boolean
     */
    @Override
    public boolean resume() {
        throw new UnsupportedOperationException("this operation is not supported on StreamDownloadTask.");
    }

    @Override
    public void schedule() {
        // Hands the task's runnable to the shared TaskExecutor instead of running it on the
        // caller's thread.
        TaskExecutor.getInstance().execute(getRunnable());
    }

    /**
     * Left empty because progress is raised from recordDownloadedBytes as bytes are counted.
     */
    @Override
    public void onProgress() {
    }

    @Override
    public void onCanceled() {
        // Cancellation is reported as a failure carrying the last request's trace id.
        setException(StorageException.fromErrorAndRequestId(11010, requestId));
    }

    /**
     * Set the StreamHandler to read/save the file's content.
     *
     * @param streamHandler Get stream from a user
     * @return StreamDownloadTask
     */
    public StreamDownloadTask setStreamHandler(@NonNull final StreamHandler streamHandler) {
        // Rejects a null handler before storing it; returns this for chaining.
        Preconditions.checkNotNull(streamHandler, "StreamHandler must not null!");
        this.streamHandler = streamHandler;
        return this;
    }

    /**
     * Called by the wrapper each time it opens or reopens the stream. When the new response has an
     * ETag that differs from the stored one, the task records a conflict (409) exception but the
     * stream is still returned.
     */
    private InputStream constructDownloadStream(final HttpClient client) throws IOException {
        String currentETag = client.getHeaderValueByKey("ETag");
        if (!TextUtils.isEmpty(currentETag) && mETagCheck != null && !mETagCheck.equals(currentETag)) {
            Log.e(TAG, "The file on the server been changed.");
            setException(StorageException.fromHttpCodeAndRequestId(HttpsURLConnection.HTTP_CONFLICT, 0, requestId));
        }

        // Stores this response's ETag, whatever its value, as what the next reopen compares
        // against.
        mETagCheck = currentETag;
        // Only the first opened response sets fileSize; later reopens keep that value.
        if (fileSize == -1) {
            fileSize = client.getContentLength();
        }
        return client.getStream();
    }

    /**
     * InputStream that opens the download lazily through a Callable, reopens it after an
     * IOException if more data arrived since the previous failure, and counts bytes both locally
     * and on the task.
     */
    public static class StreamProgressWrapper extends InputStream {
        public InputStream mWrappedStream;
        public IOException mException;
        public long mDownloadedBytes;
        public StreamDownloadTask mTask;
        public Callable<InputStream> mInputStreamCallable;
        /**
         * Value of mDownloadedBytes at the previous failure; a new failure at the same count means
         * no progress and ends retrying.
         */
        public long mLastExceptionPosition;
        /**
         * Set by close; every later operation fails in ensureStream.
         */
        public boolean mStreamClosed;

        public StreamProgressWrapper(Callable<InputStream> inputStreamCallable, StreamDownloadTask task) {
            mTask = task;
            mInputStreamCallable = inputStreamCallable;
        }

        private void checkCancel() throws CancelException {
            // do cancellation status check; 16 is the canceled state.
            if (mTask != null && mTask.getCurrentState() == 16) {
                throw new CancelException();
            }
        }

        /**
         * Readies mWrappedStream for a read and returns false only when a recorded exception
         * should be rethrown. Example: a first failure after 500 bytes moves
         * mLastExceptionPosition from 0 to 500 and reopens; a second failure still at 500 returns
         * false. A failure before any byte arrives aborts at once, since 0 equals 0.
         */
        private boolean ensureStream() throws IOException {
            checkCancel();
            if (mException != null) {
                try {
                    if (mWrappedStream != null) {
                        mWrappedStream.close();
                    }
                } catch (IOException e) {
                    // Don't propagate exception generated on closing the stream. We have already
                    // recorded an exception that we know about.
                    Log.e(TAG, "an I/O error occurs when close stream.");
                }
                // Clearing the stream makes the Callable below open a fresh response.
                mWrappedStream = null;
                // only attempt to retry if more data was read from the stream.
                if (mLastExceptionPosition == mDownloadedBytes) {
                    Log.i(TAG, "exception during stream operation. Aborting.", mException);
                    return false;
                } else {
                    Log.i(TAG, "exception during stream operation. Retrying at " + mDownloadedBytes, mException);
                    mLastExceptionPosition = mDownloadedBytes;
                }
                mException = null;
            }
            // should only occur if close was called and the stream was responsive up until now.
            if (mStreamClosed) {
                throw new IOException("Can't perform operation on closed stream");
            }

            if (mWrappedStream == null) {
                try {
                    // Any failure from the Callable, including constructDownloadStream, is
                    // rethrown as an IOException keeping only its message.
                    mWrappedStream = mInputStreamCallable.call();
                } catch (Exception e) {
                    throw new IOException(e.getMessage());
                }
            }
            return true;
        }

        private void recordDownloadedBytes(long bytesDownloaded) {
            if (mTask != null) {
                mTask.recordDownloadedBytes(bytesDownloaded);
            }
            // The task count drives offset and progress; the local count drives the retry decision
            // in ensureStream.
            mDownloadedBytes += bytesDownloaded;
        }

        @Override
        public void close() throws IOException {
            if (mWrappedStream != null) {
                mWrappedStream.close();
            }
            mStreamClosed = true;
            // Cancellation is checked after closing, so a canceled task's stream is still closed
            // before CancelException is thrown.
            checkCancel();
        }

        @Override
        public int read() throws IOException {
            // An IOException is stored and the loop lets ensureStream reopen; the loop ends by
            // returning a byte or when ensureStream gives up, and then the stored exception is
            // thrown.
            while (ensureStream()) {
                try {
                    int ret = mWrappedStream.read();
                    if (ret != -1) {
                        recordDownloadedBytes(1);
                    }
                    // End of stream (-1) is returned without being counted.
                    return ret;
                } catch (IOException e) {
                    mException = e;
                }
            }
            throw mException;
        }

        @Override
        public int read(@NonNull byte[] b, int off, int len) throws IOException {
            // Keeps reading until len bytes are filled, the stream ends, or ensureStream gives up;
            // bytes copied before a reopen stay in b. Example: len 100, a read of 60, an error,
            // then 40 after the reopen returns 100.
            int totalCount = 0;
            while (ensureStream()) {
                if (len > 0) {
                    try {
                        int ret = mWrappedStream.read(b, off, len);
                        if (ret == -1) {
                            // At end of stream returns the bytes gathered so far, or -1 if none
                            // were.
                            return totalCount != 0 ? totalCount : -1;
                        } else {
                            off += ret;
                            totalCount += ret;
                            len -= ret;
                            recordDownloadedBytes(ret);
                            // Checks cancellation after every chunk so a long read stops promptly.
                            if (mTask != null && mTask.isCanceled()) {
                                throw new CancelException();
                            }
                        }
                    } catch (IOException e) {
                        mException = e;
                    }
                }
                // A call with len 0 opens the stream and returns 0.
                if (len == 0) {
                    return totalCount;
                }
            }
            // Reached only when ensureStream returned false after a repeated failure at the same
            // position.
            throw mException;
        }
    }

    /**
     * Opens the response stream and hands it to the stream handler, if one is set.
     */
    private void writeToStream(final HttpClient client) {
        // The Callable defers opening, so ensureStream can repeat it for each reopen.
        StreamProgressWrapper progressStream =
            new StreamProgressWrapper(new Callable<InputStream>() {
                @Override
                public InputStream call() throws Exception {
                    return constructDownloadStream(client);
                }
            }, StreamDownloadTask.this);

        inputStream = new BufferedInputStream(progressStream);
        // Starts the progress throttle clock for this pass.
        time = System.currentTimeMillis();
        try {
            // Opens the response immediately so a failing first open fails the task here rather
            // than at the caller's first read.
            progressStream.ensureStream();
        } catch (IOException e) {
            Log.e(TAG, "Initial opening of Stream failed", e);
            setException(e);
            return;
        }

        // Without a handler the task succeeds at once and the caller reads inputStream from the
        // result; run then returns without disconnecting.
        if (streamHandler == null) {
            withoutStreamHandler = true;
            setInSucceed();
            return;
        }
        withoutStreamHandler = false;
        try {
            // The handler reads on the task thread; anything it throws fails the task.
            streamHandler.readStream(timePointState(), inputStream);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred calling readStream.", e);
            setException(e);
        }
    }

    /**
     * Increase the offset
     */
    public void recordDownloadedBytes(long byteCount) {
        // Raises offset and fires a progress event when at least 100 ms have passed or offset
        // equals fileSize; for example chunks arriving every 30 ms raise an event at 120 ms, about
        // every fourth chunk.
        this.offset += byteCount;
        if ((System.currentTimeMillis() - time >= 100) || (this.offset == fileSize)) {
            time = System.currentTimeMillis();
            setInProgress();
        }
    }

    @Override
    public void run() {
        // One retry budget is shared by all passes of the loop below.
        RetryPolicy retryPolicy = new RetryPolicy(reference, retryTimes);

        do {
            // Each attempt asks from the current offset, so a retry goes on after the bytes
            // already read.
            HttpClient downloadRequest;
            // A positive size limit takes precedence over the token.
            if (maxDownloadSize > 0) {
                downloadRequest = new DownloadRequest(factory, builder, offset, maxDownloadSize);
            } else {
                downloadRequest = new DownloadRequest(factory, builder, offset, token);
            }
            try {
                downloadRequest.call(retryPolicy);
                requestId = downloadRequest.getTraceId();
                if (downloadRequest.isSuccess()) {
                    writeToStream(downloadRequest);
                    // A canceled task leaves the loop without success; onCanceled supplies its
                    // failure.
                    if (this.isCanceled()) {
                        Log.i(TAG, "download task run isCanceled");
                        break;
                    }
                } else {
                    Log.e(TAG, "request failed. code:" + downloadRequest.getErrorCode());
                    // errors that are not retried, or no retries left
                    if (downloadRequest.getErrorCode() == 131017
                        || downloadRequest.getStatusCode() == 429
                        || downloadRequest.getStatusCode() == HttpsURLConnection.HTTP_NOT_FOUND
                        || retryPolicy.remainingRetries <= 1) {
                        // The exception carries both the HTTP status and the service error code
                        // along with the trace id.
                        setException(StorageException.fromHttpCodeAndRequestId(downloadRequest.getStatusCode(),
                            downloadRequest.getErrorCode(), requestId));
                        break;
                    }
                }
            } catch (IOException e) {
                // An IOException from the request is only logged; the success and offset check
                // below then decides whether to retry.
                Log.e(TAG, "failed to output stream");
            } finally {
                // The connection stays open when no handler was set, because the returned stream
                // still reads from it.
                if (!withoutStreamHandler) {
                    downloadRequest.disconnect();
                }
            }

            // writeToStream has already marked success for this case.
            if (withoutStreamHandler) {
                return;
            }

            Log.e(
                "[AGC CloudStorage Demo]",
                String.format("offset=%s, fileSize=%s, maxDownloadSize=%s", offset, fileSize,
                    maxDownloadSize));

            // A failed request or a short read retries until the budget runs out. The exception is
            // a size-limited download that reached exactly maxDownloadSize with no error: with
            // fileSize 1000 and maxDownloadSize 400, offset 400 succeeds. After a successful
            // request an unknown size (-1) also counts as done.
            if (!downloadRequest.isSuccess() || offset < fileSize) {
                if (maxDownloadSize <= 0 || offset != maxDownloadSize || getException() != null) {
                    // Each failed or short pass uses one retry; with remainingRetries at 3, two
                    // passes continue and the third reaches 0 and ends the loop.
                    if (--retryPolicy.remainingRetries <= 0) {
                        // Leaves the loop without setting success. The task keeps the exception
                        // already set, or fails with a general one.
                        if (getException() == null) {
                            setException(StorageException.fromErrorAndRequestId(11001, requestId));
                        }
                        break;
                    }
                    continue;
                }
            }

            // Reached when the request succeeded and offset reached fileSize, or exactly
            // maxDownloadSize without an error.
            setInSucceed();
            return;
        } while (true);

    }

    @Override
    public StreamDownloadTask.StreamDownloadResult timePointStateImpl() {
        // Snapshot of the current exception and offset, taken when the result is requested.
        return new StreamDownloadResult(this.getException(), this.offset);
    }

    /**
     * Download result.
     */
    public class StreamDownloadResult extends StorageTask<StreamDownloadResult>.TimePointStateBase {
        /**
         * Fixed at snapshot time, while getStream and getTotalByteCount read the task's live
         * fields.
         */
        public final long bytesDownloaded;

        public StreamDownloadResult(Exception exception, long bytesDownloaded) {
            super(exception);
            this.bytesDownloaded = bytesDownloaded;
        }

        /**
         * Get downloaded byte counts.
         *
         * @return the length of file
         */
        public long getBytesTransferred() {
            return bytesDownloaded;
        }

        /**
         * Get the stream for reading.
         *
         * @return {@link InputStream}
         */
        public InputStream getStream() {
            // Returns the task's current buffered stream, which writeToStream replaces on every
            // request pass.
            return inputStream;
        }

        /**
         * Get total byte counts.
         *
         * @return the length of file
         */
        public long getTotalByteCount() {
            return getTotalBytes();
        }
    }
}
