// Stand-in for Huawei AGConnect Cloud DB (com.huawei.agconnect.cloud.database), a server that cannot
// be had: a small working replacement that keeps each zone's objects on this device.
// A zone keeps its objects in a preferences file of its own, one JSON object per type, keyed by the
// values of the type's primary keys.
package com.huawei.agconnect.cloud.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;
import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;
import com.huawei.hmf.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudDBZone {
    private final SharedPreferences store;
    private final Set<Class<? extends CloudDBZoneObject>> objectTypes;
    boolean open = true;

    CloudDBZone(Context context, CloudDBZoneConfig config, Set<Class<? extends CloudDBZoneObject>> objectTypes) {
        this.store = context.getSharedPreferences("clouddb_" + config.getCloudDBZoneName(), Context.MODE_PRIVATE);
        this.objectTypes = objectTypes;
    }

    public <T extends CloudDBZoneObject> Task<CloudDBZoneSnapshot<T>> executeQuery(CloudDBZoneQuery<T> query,
                                                                                  CloudDBZoneQuery.CloudDBZoneQueryPolicy policy) {
        try {
            List<T> found = new ArrayList<>();
            JSONObject rows = rows(query.getObjectType());
            for (Iterator<String> keys = rows.keys(); keys.hasNext(); ) {
                JSONObject row = rows.getJSONObject(keys.next());
                if (matches(row, query.getEqualTo())) {
                    found.add(fromJson(query.getObjectType(), row));
                }
            }
            return Task.forResult(new CloudDBZoneSnapshot<>(found));
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public Task<Integer> executeUpsert(CloudDBZoneObject object) {
        try {
            JSONObject rows = rows(object.getObjectType());
            rows.put(primaryKey(object), toJson(object));
            save(object.getObjectType(), rows);
            return Task.forResult(1);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public Task<Integer> executeDelete(CloudDBZoneObject object) {
        try {
            JSONObject rows = rows(object.getObjectType());
            int deleted = rows.remove(primaryKey(object)) == null ? 0 : 1;
            save(object.getObjectType(), rows);
            return Task.forResult(deleted);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    private JSONObject rows(Class<?> type) throws AGConnectCloudDBException, JSONException {
        if (!open) {
            throw new AGConnectCloudDBException("zone is closed");
        }
        if (!objectTypes.contains(type)) {
            throw new AGConnectCloudDBException("object type not created: " + type.getSimpleName());
        }
        return new JSONObject(store.getString(type.getName(), "{}"));
    }

    private void save(Class<?> type, JSONObject rows) {
        store.edit().putString(type.getName(), rows.toString()).apply();
    }

    private static boolean matches(JSONObject row, Map<String, String> equalTo) {
        for (Map.Entry<String, String> condition : equalTo.entrySet()) {
            if (!row.has(condition.getKey()) || !String.valueOf(condition.getValue()).equals(row.optString(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static String primaryKey(CloudDBZoneObject object) throws Exception {
        PrimaryKeys keys = object.getObjectType().getAnnotation(PrimaryKeys.class);
        if (keys == null) {
            throw new AGConnectCloudDBException("no primary key: " + object.getObjectType().getSimpleName());
        }
        StringBuilder key = new StringBuilder();
        for (String name : keys.value()) {
            Object value = object.getObjectType().getField(name).get(object);
            if (value == null) {
                throw new AGConnectCloudDBException("primary key " + name + " is null");
            }
            key.append(value).append('\u0001');
        }
        return key.toString();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object object) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : fields(object.getClass())) {
            Object value = field.get(object);
            if (value instanceof Date) {
                json.put(field.getName(), ((Date) value).getTime());
            } else if (value instanceof Text) {
                json.put(field.getName(), ((Text) value).get());
            } else if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }

    private static <T> T fromJson(Class<T> type, JSONObject json) throws Exception {
        T object = type.newInstance();
        for (Field field : fields(type)) {
            if (!json.has(field.getName())) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (fieldType == Date.class) {
                field.set(object, new Date(json.getLong(field.getName())));
            } else if (fieldType == Text.class) {
                field.set(object, new Text(json.getString(field.getName())));
            } else if (fieldType == String.class) {
                field.set(object, json.getString(field.getName()));
            } else if (fieldType == long.class || fieldType == Long.class) {
                field.set(object, json.getLong(field.getName()));
            } else if (fieldType == int.class || fieldType == Integer.class) {
                field.set(object, json.getInt(field.getName()));
            } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                field.set(object, json.getBoolean(field.getName()));
            }
        }
        return object;
    }
}
