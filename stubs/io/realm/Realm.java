// Stand-in for Realm (io.realm), which needs Android native code and its bytecode transformer and so
// cannot run here. The rows are the stored objects themselves, so a setter called between
// beginTransaction and commitTransaction changes the row; each commit writes every table to a JSON
// file in the app's files folder, which setDefaultConfiguration reads back after a restart and
// migrates when its schema version is older than the configuration's.
package io.realm;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context context;
    private static RealmConfiguration configuration;
    private static final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private static RealmSchema schema = new RealmSchema();
    private static long storedVersion;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration config) {
        configuration = config;
        tables.clear();
        schema = new RealmSchema();
        storedVersion = config.schemaVersion;
        File file = file();
        if (file.exists()) {
            load(file);
            // A stored version above the configuration's is overwritten below, whereas Realm
            // refuses to open such a file.
            if (storedVersion < config.schemaVersion && config.migration != null) {
                config.migration.migrate(new DynamicRealm(schema), storedVersion, config.schemaVersion);
            }
            storedVersion = config.schemaVersion;
            save();
        }
    }

    public static Realm getDefaultInstance() {
        if (configuration == null) {
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
        return new Realm();
    }

    /**
     * Does nothing in this stub, so a write made outside a transaction still lands, whereas Realm
     * throws IllegalStateException for a write without an open write transaction.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        save();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    /**
     * Returns the very object passed in and stores it as the row, unlike Realm, which returns a
     * new managed copy and leaves the argument unmanaged.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        insert(object);
        return object;
    }

    /**
     * Stores the object itself, so later changes to it change the stored row, whereas Realm copies
     * it and the argument stays unmanaged.
     */
    public void insert(RealmObject object) {
        List<RealmObject> rows = table(object.getClass());
        if (!rows.contains(object)) {
            rows.add(object);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.newInstance();
            insert(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    void delete(RealmObject object) {
        table(object.getClass()).remove(object);
    }

    public void close() {
    }

    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
            if (!schema.contains(clazz.getSimpleName())) {
                RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
                for (Field field : fields(clazz)) {
                    objectSchema.addField(field.getName(), field.getType());
                }
            }
        }
        return rows;
    }

    static Object readField(Object object, String name) {
        try {
            return object.getClass().getField(name).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no field " + name, e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static File file() {
        return new File(context.getFilesDir(), configuration.name + ".json");
    }

    private static void load(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject root = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            storedVersion = root.getLong("version");
            JSONArray classes = root.getJSONArray("schema");
            for (int i = 0; i < classes.length(); i++) {
                schema.create(classes.getString(i));
            }
            JSONObject data = root.getJSONObject("tables");
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> clazz = Class.forName(name);
                List<RealmObject> rows = table(clazz);
                JSONArray array = data.getJSONArray(name);
                for (int i = 0; i < array.length(); i++) {
                    rows.add(fromJson(clazz, array.getJSONObject(i)));
                }
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            Log.e("Realm", "cannot read " + file + ": " + e);
        }
    }

    private static void save() {
        try {
            JSONObject root = new JSONObject();
            root.put("version", storedVersion);
            root.put("schema", new JSONArray(schema.classes.keySet()));
            JSONObject data = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray array = new JSONArray();
                for (RealmObject row : table.getValue()) {
                    JSONObject json = new JSONObject();
                    for (Field field : fields(table.getKey())) {
                        json.put(field.getName(), field.get(row) == null ? JSONObject.NULL : field.get(row));
                    }
                    array.put(json);
                }
                data.put(table.getKey().getName(), array);
            }
            root.put("tables", data);
            try (OutputStream out = new FileOutputStream(file())) {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            Log.e("Realm", "cannot write: " + e);
        }
    }

    private static RealmObject fromJson(Class<?> clazz, JSONObject json) throws ReflectiveOperationException, JSONException {
        RealmObject object = (RealmObject) clazz.newInstance();
        for (Field field : fields(clazz)) {
            if (!json.has(field.getName()) || json.isNull(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            // Only long, int, boolean and String fields are read back; fields of any other type
            // keep their default after a restart, whereas Realm persists all its supported types.
            if (type == long.class) {
                field.setLong(object, json.getLong(field.getName()));
            } else if (type == int.class) {
                field.setInt(object, json.getInt(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(object, json.getBoolean(field.getName()));
            } else if (type == String.class) {
                field.set(object, json.getString(field.getName()));
            }
        }
        return object;
    }
}
