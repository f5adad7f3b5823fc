/*
 * Obtains a download URL for an object. The constructor builds the request config from the
 * reference's resolved URI, createHttpRequestClient wraps it in a GetDownloadUrlRequest, and
 * scheduleRun sends it, reads the JSON array of tokens in the response and appends the last token
 * to the reference's storage URI as the "token" query parameter. The connection is disconnected on
 * every exit from scheduleRun.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.GetDownloadUrlRequest;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.policy.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.task.BaseRequestTask;
import com.huawei.agconnect.cloud.storage.internal.common.util.StringChecker;

import g.g.b.a.k_2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  获取云存文件下载链接
 */
public class GetDownloadUrlTask extends BaseRequestTask<Uri> {
    public static final String TAG = "GetDownloadUrlTask";

    public RequestConfig builder;

    public GetDownloadUrlTask(StorageReference reference, HttpURLConnectionFactory factory, k_2<Uri> source) {
        super(reference, factory, source);
        builder = requestBuilder.setUrl(referenceConfig.resolveUri(reference, reference.getStorageUri())).build();
    }

    /**
     * Example: a response of ["a","b"] gives the storage URI with "?token=b" appended; an empty
     * array yields null, which is then passed on as the result.
     */
    private Uri parseDownloadUrl(String result) throws JSONException {
        JSONArray tokens = new JSONArray(result);
        if (tokens.length() <= 0) {
            return null;
        }
        Uri.Builder uriBuilder = reference.getStorageUri().buildUpon();
        // 取最后一个token拼接到下载地址
        String downloadToken = tokens.get(tokens.length() - 1).toString();
        uriBuilder.appendQueryParameter("token", downloadToken);
        return uriBuilder.build();
    }

    @Override
    public HttpClient createHttpRequestClient() {
        return new GetDownloadUrlRequest(factory, builder);
    }

    @Override
    public boolean scheduleRun(HttpClient request, RetryPolicy retry) {
        try {
            // 执行请求
            request.call(retry);
            // The trace id is stored before the success check so the error paths can attach it.
            requestId = request.getTraceId();
            if (!request.isSuccess()) {
                Log.e(TAG, "request failed. code:" + request.getErrorCode());
                return false;
            }
            // 响应存在
            request.receiveResponse();
            // An empty body is reported with code 11013 and still returns true, so it is not
            // treated as a failed request.
            if (StringChecker.isEmpty(request.getResponseText())) {
                Log.e(TAG, "empty response.");
                taskSource.c(StorageException.fromErrorAndRequestId(11013, requestId));
                return true;
            }
            try {
                Uri downloadUrl = parseDownloadUrl(request.getResponseText());
                if (taskSource != null) {
                    request.completeTask(taskSource, downloadUrl);
                }
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "response error.");
                taskSource.c(StorageException.fromException(e));
                return true;
            }
        } finally {
            disConnectClient(request);
        }
    }
}
