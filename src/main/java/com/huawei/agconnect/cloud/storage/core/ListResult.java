/*
 * One page of a listing: sub-directory references, file references, and the marker for the next
 * page. Builder either parses the server's JSON, turning each commonPrefixes entry and each
 * contents key into a StorageReference through the reference's storage, or takes ready-made lists.
 * build() passes the lists to ListResult without copying them.
 */
package com.huawei.agconnect.cloud.storage.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResult {
    /**
     * JSON keys of the listing response, matched case-insensitively by Builder.parse.
     */
    public static final String NEXT_MARKER = "nextMarker";
    public static final String COMMON_PREFIXES = "commonPrefixes";
    public static final String CONTENT_PREFIXES = "contents";
    public static final String COMMON_KEY = "prefix";
    public static final String CONTENT_KEY = "key";

    public static class Builder {
        public String nextMarker;
        public List<StorageReference> fileList;
        public List<StorageReference> dirList;

        public Builder(StorageReference reference, String jsonStr) throws JSONException {
            fileList = new ArrayList<>();
            dirList = new ArrayList<>();
            parse(reference, jsonStr);
        }

        /**
         * Stores the given lists and marker as they are; nulls stay null.
         */
        public Builder(List<StorageReference> dirList, List<StorageReference> fileList, String nextMaker) {
            this.dirList = dirList;
            this.fileList = fileList;
            this.nextMarker = nextMaker;
        }

        private void parse(StorageReference reference, String jsonStr) throws JSONException {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Unrecognised keys are ignored, and a response without nextMarker leaves it null.
            Iterator<String> ketSet = jsonObject.keys();
            while (ketSet.hasNext()) {
                String key = ketSet.next();
                if (COMMON_PREFIXES.equalsIgnoreCase(key)) {
                    // The array is read as text and parsed again, and so is each entry, so every
                    // entry must be an object with a "prefix" field.
                    String commons = jsonObject.getString(key);
                    // 该层的子目录
                    JSONArray dirArray = new JSONArray(commons);
                    for (int x = 0, len = dirArray.length(); x < len; x++) {
                        // commonPrefixes 数组里的每个 item为一个 JSONObject
                        String dirIter = dirArray.getString(x);
                        JSONObject dirObject = new JSONObject(dirIter);
                        StorageReference storageDirReference =
                            reference.getStorage().getStorageReference(dirObject.getString(COMMON_KEY));
                        dirList.add(storageDirReference);
                    }
                } else if (CONTENT_PREFIXES.equalsIgnoreCase(key)) {
                    String conts = jsonObject.getString(key);
                    JSONArray fileArray = new JSONArray(conts);
                    for (int y = 0, len = fileArray.length(); y < len; y++) {
                        // contents 数组里的每个item为一个JSONObject对象,代表一个文件
                        String fileIter = fileArray.getString(y);
                        JSONObject fileObject = new JSONObject(fileIter);
                        String currentKey = fileObject.getString(CONTENT_KEY);
                        // 以/结尾且被当前路径包含的key视为目录
                        if (reference.getPath().contains(currentKey) && "/".equals(
                            String.valueOf(currentKey.charAt(currentKey.length() - 1)))) {
                            StorageReference storageDirReference =
                                reference.getStorage().getStorageReference(fileObject.getString(CONTENT_KEY));
                            dirList.add(storageDirReference);
                        } else {
                            StorageReference storageDirReference =
                                reference.getStorage().getStorageReference(fileObject.getString(CONTENT_KEY));
                            fileList.add(storageDirReference);
                        }
                    }
                } else if (NEXT_MARKER.equalsIgnoreCase(key)) {
                    nextMarker = jsonObject.getString(key);
                }
            }
        }

        public ListResult build() {
            return new ListResult(this);
        }
    }

    public String nextMarker;
    public List<StorageReference> fileList;
    public List<StorageReference> dirList;

    /**
     * Leaves the lists and the marker null.
     */
    public ListResult() {
    }

    /**
     * Shares the builder's lists rather than copying them.
     */
    public ListResult(Builder builder) {
        this.nextMarker = builder.nextMarker;
        this.fileList = builder.fileList;
        this.dirList = builder.dirList;
    }

    /**
     * 获取这一层级下的目录引用
     *
     * @return 返回子目录列表
     */
    public List<StorageReference> getDirList() {
        return dirList;
    }

    /**
     * 获取这一层级下的文件引用
     *
     * @return 返回文件列表
     */
    public List<StorageReference> getFileList() {
        return fileList;
    }

    /**
     * 获取当前遍历节点
     *
     * @return marker
     */
    public String getPageMarker() {
        // Null when the response carried no nextMarker.
        return nextMarker;
    }
}
