package app.main;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Objects;

/**
 * Realm数据库  数据迁移类
 */
public class DbMigration implements RealmMigration {

    /**
     * @param realm      the current Realm instance
     * @param oldVersion the version of the Realm instance before update
     * @param newVersion the new version to migrate to
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        Log.e("hhc", "oldVersion=" + oldVersion);
        Log.e("hhc", "newVersion=" + newVersion);

        // Only an exact step from 0 to 1 changes anything. Any other version pair leaves the
        // schema as it is.
        if (oldVersion == 0 && newVersion == 1) {  //从 version 0 迁移到 version 1
            // Runs only when schema.get returns null for DailyBean. requireNonNull throws if
            // schema.create returns null, and the exception leaves the migration.
            if (schema.get("DailyBean") == null) {
                Objects.requireNonNull(schema.create("DailyBean"))
                        .addField("createMillis", long.class)//对象的创建时间戳
                        .addField("title", String.class)//描述对象的标题
                        .addField("description", String.class)//描述对象的自定义内容
                        .addField("startTime", long.class)//事件的开始时间
                        .addField("advanceMinutes", int.class)//提前量
                        .addField("frequency", String.class)//频率
                        .addField("isOpen", boolean.class);//是否启用
            }
        }
    }

}
