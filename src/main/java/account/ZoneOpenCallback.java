/*
 * Receives a zone opened by openZone. Each receiver in this package closes it when done.
 */
package account;

import com.huawei.agconnect.cloud.database.CloudDBZone;

public interface ZoneOpenCallback {
    void onOpened(CloudDBZone zone);
}
