/*
 * Downloads a cloud storage object into a local file, resumes from a byte offset and retries
 * failed attempts. The constructor checks that the target file agrees with the start offset and
 * builds the request settings. Each pass of run() sends a DownloadRequest starting at offset,
 * compares the response ETag with the one seen before, learns the total size through
 * parseFileSize, and hands the body to writeToFile, which advances offset. offset, fileSize and
 * mETagCheck persist across passes and are read by timePointStateImpl for progress. A changed ETag
 * resets them and schedules the task again through the TaskExecutor.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.DownloadRequest;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.policy.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.executor.TaskExecutor;
import com.huawei.agconnect.cloud.storage.internal.common.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends StorageTask<DownloadTask.DownloadResult> {
    public static final String TAG = "DownloadTask";

    public Context mContext;
    public HttpURLConnectionFactory factory;
    public File outputFile;
    /**
     * Bytes already written to the output file; it is also the start of the next request and the
     * value reported as bytes downloaded.
     */
    public long offset;
    /**
     * Total object size, -1 until a response reveals it; parseFileSize only fills it while it is
     * still negative.
     */
    public long fileSize;
    /**
     * The eTag given to the constructor, passed to every DownloadRequest in run.
     */
    public String token;

    /**
     * ETag of the last successful response; null before the first one, so the first response is
     * never treated as a change.
     */
    public String mETagCheck = null;

    /**
     * Trace id of the latest request, attached to the exceptions this task reports.
     */
    public String requestId;

    /**
     * Settings built once in the constructor; run builds a fresh config with refreshBuilder for
     * each attempt instead.
     */
    public RequestConfig builder;

    /**
     * Snapshot holding the exception and the bytes downloaded at one moment; the total is read
     * live from the task, so it is -1 until the size is known.
     */
    public class DownloadResult extends TimePointStateBase {
        public final long bytesDownloaded;

        public DownloadResult(Exception exception, long bytesDownloaded) {
            super(exception);
            this.bytesDownloaded = bytesDownloaded;
        }

        public long getBytesTransferred() {
            return bytesDownloaded;
        }

        /**
         * 获取要传输的总字节数。
         *
         * @return 传输总字节数
         */
        public long getTotalByteCount() {
            return DownloadTask.this.getTotalBytes();
        }
    }

    /**
     * 下载任务
     *
     * @param reference 云存文件引用
     * @param connFactory HTTP请求
     * @param toFile 从agc下载的数文件，当前支持uri
     * @param startPos 数据接收的起始点
     * @param eTag 下载请求使用的令牌
     * @throws IOException
     */
    public DownloadTask(StorageReference reference, HttpURLConnectionFactory connFactory, Uri toFile, Long startPos,
        String eTag) throws IOException {
        mContext = reference.getAGConnectInstance().getContext();
        if (mContext == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = reference;
        this.factory = connFactory;

        fileSize = -1;
        // A null or negative start position means downloading from the first byte.
        offset = (startPos == null || startPos < 0) ? 0 : startPos;

        token = eTag;
        builder = new RequestConfig.Builder(mContext).setRequestTimeout((int) reference.getStorage().getMaxRequestTimeout())
            .setDownloadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
            .setAutoRetry(true)
            .setUrl(referenceConfig.resolveUri(reference, reference.getStorageUri())).build();
        // This count seeds the RetryPolicy that bounds the attempts in run.
        retryTimes = reference.getStorage().getRetryTimes();
        outputFile = new File(toFile.getPath());
        // The file and offset must agree: an existing file must hold exactly offset bytes (offset
        // 4096 needs length 4096); a missing file is accepted only with offset 0, and then an
        // empty file is created.
        if (outputFile.exists()) {
            if (offset != outputFile.length()) {
                Log.e(TAG, "offset error.");
                throw new IllegalArgumentException("offset error.");
            }
        } else if (offset > 0) {
            Log.e(TAG, "the target file has been deleted. offset:" + startPos);
            throw new IllegalArgumentException("the target file has been deleted. offset:" + startPos);
        } else if (!outputFile.createNewFile()) {
            Log.e(TAG, "The file already exists.");
            throw new IllegalArgumentException("The file already exists.");
        }
    }

    /**
     * Sets fileSize from the first response that carries it: a 200 gives Content-Length, a 206
     * gives the text after the slash in Content-Range. For "bytes 100-199/1000" the split yields
     * "bytes 100-199" and "1000", so fileSize becomes 1000. Other status codes, a missing header,
     * or a header without exactly one slash leave it at -1.
     */
    private void parseFileSize(HttpClient request) {
        if (fileSize >= 0) {
            return;
        }
        if (request.getStatusCode() == HttpURLConnection.HTTP_OK) {
            fileSize = request.getContentLength();
        }
        if (request.getStatusCode() == HttpURLConnection.HTTP_PARTIAL) {
            String range = request.getHeaderValueByKey("Content-Range");
            if (range == null) {
                return;
            }
            String[] headerParts = range.split("/");
            if (headerParts.length != 2) { // 判断拿到length/ranges
                Log.e(TAG, "failed to read response");
                return;
            }
            String len = headerParts[1];
            fileSize = Long.parseLong(len.substring(0, len.length()));
        }
    }

    /**
     * Rebuilds the same settings as the constructor, so each attempt in run starts with a new
     * RequestConfig.
     */
    private RequestConfig refreshBuilder() {
        return new RequestConfig.Builder(mContext).setRequestTimeout((int) reference.getStorage().getMaxRequestTimeout())
            .setDownloadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
            .setAutoRetry(true)
            .setUrl(referenceConfig.resolveUri(reference, reference.getStorageUri()))
            .build();
    }

    /**
     * Copies at most Content-Length bytes, or the whole body when the length is unknown, and
     * advances offset by each chunk, so a later attempt resumes after the last written byte.
     * Progress is reported at most every 100 ms and once more when the body is used up.
     */
    private void writeToFile(HttpClient request, FileOutputStream is) throws IOException {
        InputStream inputStream = null;
        // A negative Content-Length means the length is unknown, so only the end of the stream
        // stops the loop.
        long remainBytes = request.getContentLength() < 0 ? Long.MAX_VALUE : request.getContentLength();
        byte[] buffer = new byte[1024 * 8];
        try {
            // 获取字节流
            inputStream = request.getStream();
            if (inputStream == null) {
                // no body, nothing more to do
                return;
            }
            long lastNotifyData = System.currentTimeMillis();
            int readSize;
            while (remainBytes > 0 && (readSize = inputStream.read(buffer)) != -1) {
                int count = readSize;
                is.write(buffer, 0, count);
                remainBytes -= count;
                // offset grows right after each write, so after a stop or an exception it equals
                // the bytes written so far and the next attempt asks for the rest.
                offset += count;

                // Checked after the write, so the chunk just read is kept and counted before
                // returning.
                if (isStopState()) {
                    // a pause or cancel event has happened during read
                    // from the server
                    return;
                }
                // remainBytes reaching 0 forces a last report even when less than 100 ms have
                // passed since the previous one.
                if ((System.currentTimeMillis() - lastNotifyData) >= 100 || remainBytes <= 0) {
                    lastNotifyData = System.currentTimeMillis();
                    setInProgress();
                }
            }
        } finally {
            // Runs on every exit, including the stop return and a read or write exception.
            request.close(inputStream);
        }
    }

    /**
     * -1 until the first response with a size has been parsed.
     */
    public long getTotalBytes() {
        return fileSize;
    }

    @Override
    public void onCanceled() {
        // Cancellation is turned into an exception with code 11010 carrying the last trace id.
        setException(StorageException.fromErrorAndRequestId(11010, requestId));
    }

    @Override
    public void onPaused() {
        setInPaused();
    }

    @Override
    public void resetState() {
        // Clears the error and the state machine but keeps offset, fileSize and mETagCheck, so a
        // new run continues from the bytes already on disk.
        mException = null;
        currentState.set(0); // 内部状态机状态
    }

    @Override
    public DownloadResult timePointStateImpl() {
        // Bytes downloaded is the current offset, which includes bytes written by earlier runs
        // when resuming.
        return new DownloadResult(getException(), offset);
    }

    @Override
    public void schedule() {
        TaskExecutor.getInstance().execute(getRunnable());
    }

    @Override
    public void run() {
        boolean done;
        // One policy serves the whole run: its retryCount is passed to each request.call and
        // counted down by the loop condition.
        RetryPolicy retry = new RetryPolicy(reference, retryTimes);
        do {
            // Each pass asks for data from offset on, so after a partial write the next attempt
            // continues where the file ends.
            DownloadRequest request = new DownloadRequest(factory, refreshBuilder(), offset, token);
            FileOutputStream fos = null;
            done = false;
            try {
                request.call(retry); // 请求服务器
                requestId = request.getTraceId();
                if (!request.isSuccess()) {
                    Log.e(TAG, "request failed. code:" + request.getErrorCode());
                    // Stops at once with an exception built from the HTTP status and server error
                    // code when the error code is 131017, the status is 429, or retryCount is 1 or
                    // below; other failures fall through to the loop condition for another pass.
                    if (request.getErrorCode() == 131017 ||
                        request.getStatusCode() == 429 ||
                        retry.retryCount <= 1) {
                        setException(
                            StorageException.fromHttpCodeAndRequestId(request.getStatusCode(), request.getErrorCode(),
                                requestId));
                        return;
                    }
                } else {
                    retry.reset(); // 服务器请求成功
                    // Validate that the file remains unchanged.
                    String etag = request.getHeaderValueByKey("ETag");
                    // A change is only detected when both the new and the stored ETag are present;
                    // a response without an ETag skips the check and then replaces the stored
                    // value.
                    if (!TextUtils.isEmpty(etag) && mETagCheck != null && !mETagCheck.equals(etag)) {
                        Log.e(TAG, "The file at the server has changed.  Restarting from the beginning.");
                        offset = 0;
                        fileSize = -1;
                        mETagCheck = null;
                        // This run ends here and a new one starts from offset 0, whose first write
                        // truncates the file.
                        schedule();
                        return;
                    }
                    mETagCheck = etag;

                    parseFileSize(request);
                    // A 200 answer holds the whole object even when a range was asked for, so it
                    // replaces the partial file.
                    if (request.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        offset = 0;
                    }
                    // Appends when resuming and truncates when starting at 0, so a restart
                    // overwrites the old bytes.
                    fos = offset > 0 ? new FileOutputStream(outputFile, true) : new FileOutputStream(outputFile);

                    writeToFile(request, fos);
                    // A pause or cancel leaves the loop with done false, and the check after the
                    // loop then reports no failure because the task is in a stop state.
                    if (isStopState()) {
                        break;
                    } else if (offset >= fileSize) {
                        done = true;
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "failed to open file" + e);
                // An I/O error still counts as done if the file already holds the whole object,
                // which an unknown size (-1) cannot tell.
                done = fileSize >= 0 && offset >= fileSize;
            } finally {
                IoUtils.closeQuietly(fos);
                request.close(fos); // 关闭请求连接
                request.disconnect();
            }
            // A pass only counts as done if the request itself also succeeded.
            done = done && request.isSuccess();
        } while (!done && (--retry.retryCount) > 0);
        if (done) {
            setInSucceed();
        } else if (!isStopState()) {
            // Every attempt failed, so the task fails instead of never finishing.
            setException(StorageException.fromErrorAndRequestId(11001, requestId));
        }
    }
}
