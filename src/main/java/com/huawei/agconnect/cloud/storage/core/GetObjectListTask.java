/*
 * Lists one level of objects under the reference's path, one page per request. The constructor
 * cuts the resolved URL down to its first two path segments; scheduleRun then adds the path as
 * prefix, "/" as delimiter, the page marker and the page size as query parameters, sends the
 * request and parses the body into a ListResult. The parsed page is kept in result and the last
 * server error code in errorCode.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.request.HttpClient;
import com.huawei.agconnect.cloud.storage.core.request.ObjectListRequest;
import com.huawei.agconnect.cloud.storage.core.request.RequestConfig;
import com.huawei.agconnect.cloud.storage.core.request.policy.RetryPolicy;
import com.huawei.agconnect.cloud.storage.internal.common.task.BaseRequestTask;
import com.huawei.agconnect.cloud.storage.internal.common.util.PathEncoder;
import com.huawei.agconnect.cloud.storage.internal.common.util.StringChecker;

import g.g.b.a.k_2;

import java.util.List;

import org.json.JSONException;

/**
 * request a list of objects from the upstream storage
 */
public class GetObjectListTask extends BaseRequestTask<ListResult> {
    public static final String TAG = "GetObjectListTask";

    /**
     * Page position, typically from an earlier ListResult.getPageMarker(); null is sent as an
     * empty string.
     */
    public String marker;

    /**
     * Page size, sent as the max-keys parameter.
     */
    public String maxRecords;

    public RequestConfig builder;

    /**
     * Server error code of the latest attempt, stored whether or not it succeeded.
     */
    public int errorCode;

    /**
     * Page from the latest successful parse; stays null until then.
     */
    public ListResult result;

    public GetObjectListTask(StorageReference reference, HttpURLConnectionFactory factory,
        k_2<ListResult> source, String marker, String records) {
        super(reference, factory, source);
        builder = requestBuilder.setUrl(getListUri(referenceConfig.resolveUri(reference, reference.getStorageUri()))).build();
        this.marker = marker;
        this.maxRecords = records;
    }

    /**
     * 获取需要执行list任务的uri
     *
     * @param uri storage url
     * @return 只保留前两段路径的uri
     */
    private Uri getListUri(Uri uri) {
        // Example: a URI with path /p1/p2/dir/file.txt becomes one with path /p1/p2; the object
        // path travels in the prefix parameter instead. The URI needs at least two path segments.
        List<String> uriSegment = uri.getPathSegments();
        return new Uri.Builder().scheme(uri.getScheme())
            .encodedAuthority(uri.getAuthority())
            .appendEncodedPath(uriSegment.get(0))
            .appendEncodedPath(uriSegment.get(1))
            .build();
    }

    @Override
    public HttpClient createHttpRequestClient() {
        return new ObjectListRequest(factory, builder);
    }

    @Override
    public boolean scheduleRun(HttpClient request, RetryPolicy retry) {
        try {
            request.addRequestParams("prefix", PathEncoder.encode(reference.getPath()));
            // With "/" as delimiter the response separates sub-directories (commonPrefixes) from
            // files (contents), which ListResult.Builder reads into separate lists.
            request.addRequestParams("delimiter", "/");
            request.addRequestParams("marker", marker == null ? "" : marker);
            request.addRequestParams("max-keys", String.valueOf(maxRecords));
            request.call(retry);
            requestId = request.getTraceId();
            errorCode = request.getErrorCode();
            // Returns false only for a failed request; an empty body or unparsable JSON is
            // reported through taskSource and returns true.
            if (!request.isSuccess()) {
                Log.e(TAG, "request failed. code:" + errorCode);
                return false;
            }

            request.receiveResponse();
            if (StringChecker.isEmpty(request.getResponseText())) {
                Log.e(TAG, "empty response.");
                taskSource.c(StorageException.fromErrorAndRequestId(11013, requestId));
                return true;
            }
            try {
                result = new ListResult.Builder(reference, request.getResponseText()).build();
                if (taskSource != null) {
                    request.completeTask(taskSource, result);
                }
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse text");
                taskSource.c(StorageException.fromException(e));
                return true;
            }
        } finally {
            // Disconnects on every exit, including the early returns and exceptions from parsing.
            if (request != null) {
                request.disconnect();
            }
        }
    }
}
