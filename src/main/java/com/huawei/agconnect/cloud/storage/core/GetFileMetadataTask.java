/*
 * Fetches an object's metadata. The constructor rejects a reference whose name equals the root's
 * name and builds the request config from the resolved URI; createHttpRequestClient sends it as an
 * UpdateMetadataRequest with a null third argument. scheduleRun reads the response text and turns
 * it into a FileMetadata through FileMetadata.Builder.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.UpdateMetadataRequest;
import com.huawei.agconnect.cloud.storage.core.request.policy.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.task.BaseRequestTask;
import com.huawei.agconnect.cloud.storage.internal.common.util.StringChecker;

import g.g.b.a.k_2;

import org.json.JSONException;

/**
 * 获取文件元数据
 */
public class GetFileMetadataTask extends BaseRequestTask<FileMetadata> {
    public static final String TAG = "GetFileMetadataTask";

    public RequestConfig builder;

    public GetFileMetadataTask(StorageReference reference, HttpURLConnectionFactory factory,
        k_2<FileMetadata> source) {
        super(reference, factory, source);
        // root bucket not support getMetadata operation.
        if (reference.getRoot().getName().equals(reference.getName())) {
            throw new IllegalArgumentException("getMetadata() is not supported at the root bucket.");
        }
        builder = requestBuilder.setUrl(referenceConfig.resolveUri(reference, reference.getStorageUri())).build();
    }

    @Override
    public HttpClient createHttpRequestClient() {
        return new UpdateMetadataRequest(factory, builder, null);
    }

    @Override
    public boolean scheduleRun(HttpClient request, RetryPolicy retry) {
        try {
            request.call(retry);
            requestId = request.getTraceId();
            // Returns false only for a failed request; an empty body or unparsable JSON is
            // reported through taskSource and returns true.
            if (!request.isSuccess()) {
                Log.e(TAG, "request failed. code:" + request.getErrorCode());
                return false;
            }

            request.receiveResponse();
            if (StringChecker.isEmpty(request.getResponseText())) {
                Log.e(TAG, "empty response.");
                taskSource.c(StorageException.fromErrorAndRequestId(11013, requestId));
                return true;
            }
            try {
                // Only JSONException is caught below; other exceptions from parsing, such as a
                // non-numeric size, propagate after the finally block disconnects.
                FileMetadata metadata = new FileMetadata.Builder(reference, request.getResponseText()).build();
                if (taskSource != null) {
                    request.completeTask(taskSource, metadata);
                }
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse text");
                taskSource.c(StorageException.fromException(e));
                return true;
            }
        } finally {
            disConnectClient(request);
        }
    }
}
