/*
 * Holds an object's metadata. Builder parses the JSON text returned by the server for the string
 * fields, size and custom key-value pairs, while bucket and path come from the StorageReference
 * rather than the JSON; build() copies every field into a FileMetadata. The no-argument
 * constructor and the setters let callers fill an instance by hand.
 */
package com.huawei.agconnect.cloud.storage.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件的元数据信息。
 */
public class FileMetadata {
    /**
     * JSON key names in the server's metadata response, read by Builder.parse.
     */
    public static final String CUSTOM_META_DATA = "metadata";
    public static final String UPDATE_TIME = "updateTime";
    public static final String CREATE_TIME = "createTime";
    public static final String OBJECT_NAME = "name";
    public static final String FILE_SIZE = "size";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CONTENT_DISPOSITION = "contentDisposition";
    public static final String CONTENT_LANGUAGE = "contentLanguage";
    public static final String CACHE_CONTROL = "cacheControl";
    public static final String CONTENT_ENCODING = "contentEncoding";
    public static final String BUCKET_NAME = "bucket";
    public static final String FILE_SHA256 = "sha256";

    public StorageReference storageReference;

    public String bucket;

    public String name;

    public String path;

    public String createTime;

    public String updateTime;

    public String cacheControl;

    public String contentDisposition;

    public String contentEncoding;

    public String contentLanguage;

    public String contentType;

    public Long size;

    public String sha256;

    /**
     * Custom key-value pairs; an instance from Builder always has a map (possibly empty), while
     * the no-argument constructor leaves it null.
     */
    public Map<String, String> metadata;

    public static class Builder {
        public StorageReference storageReference;

        public String bucket;

        public String name;

        public String path;

        public String createTime;

        public String updateTime;

        public String cacheControl;

        public String contentDisposition;

        public String contentEncoding;

        public String contentLanguage;

        public String contentType;

        public Long size;

        public String sha256;

        public Map<String, String> metadata;

        /**
         * Parsing happens in the constructor, so malformed text surfaces here as JSONException.
         */
        public Builder(StorageReference reference, String metaResponseText) throws JSONException {
            // Created before parsing so a response without custom metadata yields an empty map
            // rather than null.
            metadata = new HashMap<>();

            parse(reference, metaResponseText);
        }

        private void parse(StorageReference reference, String metaResponseText) throws JSONException {
            // Throws JSONException when the text is not a JSON object.
            JSONObject jsonObject = new JSONObject(metaResponseText);
            storageReference = reference;
            bucket = reference.getBucket();
            path = reference.getPath();
            // optString returns an empty string for absent keys, so missing string fields become
            // "" rather than null.
            cacheControl = jsonObject.optString(CACHE_CONTROL);
            contentType = jsonObject.optString(CONTENT_TYPE);
            contentDisposition = jsonObject.optString(CONTENT_DISPOSITION);
            contentEncoding = jsonObject.optString(CONTENT_ENCODING);
            contentLanguage = jsonObject.optString(CONTENT_LANGUAGE);
            createTime = jsonObject.optString(CREATE_TIME);
            updateTime = jsonObject.optString(UPDATE_TIME);
            // The value is read as text and converted: a size of 1024 becomes "1024" and then
            // 1024L; an absent key gives "", which Long.valueOf rejects with
            // NumberFormatException, not JSONException.
            size = Long.valueOf(jsonObject.optString(FILE_SIZE));
            sha256 = jsonObject.optString(FILE_SHA256);
            name = jsonObject.optString(OBJECT_NAME);
            // Both checks are needed: a key present with a JSON null value leaves the map empty
            // instead of failing in getJSONObject.
            if (jsonObject.has(CUSTOM_META_DATA) && !jsonObject.isNull(CUSTOM_META_DATA)) {
                JSONObject metas = jsonObject.getJSONObject(CUSTOM_META_DATA);
                Iterator<String> keys = metas.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    metadata.put(key, metas.getString(key));
                }
            }
        }

        public FileMetadata build() {
            return new FileMetadata(this);
        }
    }

    /**
     * Leaves every field null, including the custom metadata map.
     */
    public FileMetadata() {
    }

    /**
     * Fields are assigned by reference, so the metadata map is the same object the Builder filled.
     */
    public FileMetadata(Builder builder) {
        storageReference = builder.storageReference;
        bucket = builder.bucket;
        path = builder.path;
        cacheControl = builder.cacheControl;
        contentType = builder.contentType;
        contentDisposition = builder.contentDisposition;
        contentEncoding = builder.contentEncoding;
        contentLanguage = builder.contentLanguage;
        createTime = builder.createTime;
        updateTime = builder.updateTime;
        size = builder.size;
        sha256 = builder.sha256;
        name = builder.name;
        metadata = builder.metadata;
    }

    /**
     * @return 返回文件的CacheControl
     */
    public String getCacheControl() {
        return cacheControl;
    }

    /**
     * @return 返回文件的ContentDisposition
     */
    public String getContentDisposition() {
        return contentDisposition;
    }

    /**
     * @return 返回文件的ContentEncoding
     */
    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * @return 返回文件的ContentLanguage
     */
    public String getContentLanguage() {
        return contentLanguage;
    }

    /**
     * @return 返回文件的ContentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return 返回文件创建时间
     */
    public String getCTime() {
        return createTime;
    }

    /**
     * @return 返回文件的自定义属性，以Key-Value的形式体现
     */
    public Map<String, String> getCustomMetadata() {
        // Returns the stored map itself, so changes made by the caller show up in this object.
        return metadata;
    }

    /**
     * @return 返回文件最后更新时间
     */
    public String getMTime() {
        return updateTime;
    }

    /**
     * @return 获取文件的SHA256值
     */
    public String getSHA256Hash() {
        return sha256;
    }

    /**
     * @return 获取文件的大小
     */
    public Long getSize() {
        return size;
    }

    /**
     * @return 获取文件的桶名信息
     */
    public String getBucket() {
        return bucket;
    }

    /**
     * @return 返回文件的存储引用
     */
    public StorageReference getStorageReference() {
        return storageReference;
    }

    /**
     * @return 获取文件的相对路径
     */
    public String getPath() {
        return path;
    }

    /**
     * @return 返回文件的名字
     */
    public String getName() {
        return name;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Keeps the given map itself, not a copy of its entries.
     */
    public void setCustomMetadata(Map<String, String> metaMap) {
        metadata = metaMap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSHA256Hash(String sha256) {
        this.sha256 = sha256;
    }

    public void setStorageReference(StorageReference storageReference) {
        this.storageReference = storageReference;
    }
}
