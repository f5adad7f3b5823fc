/*
 * Sends one metadata-update request for a storage reference and builds a FileMetadata from the
 * JSON response. The base task calls createHttpRequestClient to build an UpdateMetadataRequest
 * from the metadata passed at construction, then scheduleRun executes it under a RetryPolicy.
 * scheduleRun returns true whenever the request succeeded, even if the body was empty or failed to
 * parse, and false otherwise; the client is disconnected in every case.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.UpdateMetadataRequest;
import com.huawei.agconnect.cloud.storage.core.request.retry.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.task.BaseRequestTask;
import com.huawei.agconnect.cloud.storage.internal.common.text.StringChecker;

import g.g.b.a.k_2;

import org.json.JSONException;

/**
 * Represents a task to update a file's metadata.
 */
public class UpdateFileMetadataTask extends BaseRequestTask<FileMetadata> {
    public static final String TAG = "UpdateFileMetadataTask";

    public RequestConfig builder;

    /**
     * Server's result after a successful parse; srcMetadata holds the caller's input.
     */
    public FileMetadata metadata;

    public FileMetadata srcMetadata;

    public UpdateFileMetadataTask(StorageReference ref, HttpURLConnectionFactory factory, FileMetadata metadata,
            k_2<FileMetadata> taskSource) {
        super(ref, factory, taskSource);
        // The request configuration is built once from the inherited requestBuilder and reused by
        // every client this task creates.
        this.builder = requestBuilder.setReferenceConfig(referenceConfig.create(ref, ref.getStorageUri()))
                .build();
        this.srcMetadata = metadata;
    }

    @Override
    public HttpClient createHttpRequestClient() {
        return new UpdateMetadataRequest(factory, builder, srcMetadata);
    }

    @Override
    public boolean scheduleRun(HttpClient updateRequest, RetryPolicy retryPolicy) {
        try {
            updateRequest.call(retryPolicy);
            // The trace id is saved before the success check so later error reports can carry it.
            requestId = updateRequest.getTraceId();
            if (updateRequest.isSuccess()) {
                updateRequest.receiveResponse();

                // An empty body is reported through taskSource with its own error code, yet the
                // method still returns true.
                if (StringChecker.isEmpty(updateRequest.getResponseText())) {
                    Log.e(TAG, "empty response.");
                    taskSource.c(StorageException.fromErrorAndRequestId(11013, requestId));
                } else {
                    try {
                        metadata = new FileMetadata.Builder(reference,
                                updateRequest.getResponseText()).build();
                        if (taskSource != null) {
                            // The parsed metadata completes the task only when a task source was
                            // supplied.
                            updateRequest.completeTask(taskSource, metadata);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to parse text");
                        taskSource.c(StorageException.fromException(e));
                    }
                }

                return true;
            } else {
                Log.e(TAG, "request failed. code:" + updateRequest.getErrorCode());
            }
        } finally {
            // Runs on success, on failure and when call throws, so no connection is left open.
            disConnectClient(updateRequest);
        }

        return false;
    }
}
