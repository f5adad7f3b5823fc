/*
 * Realm implements these realmGet$ and realmSet$ pairs on managed DailyBean objects, reading and
 * writing the stored row directly. A field missing here is a field Realm does not store.
 */
package io.realm;

/**
 * The accessors of DailyBean's stored fields.
 */
public interface com_selvatra_zwxg_i7k_bean_DailyBeanRealmProxyInterface {
    long realmGet$createMillis();

    void realmSet$createMillis(long createMillis);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$description();

    void realmSet$description(String description);

    long realmGet$startTime();

    void realmSet$startTime(long startTime);

    int realmGet$advanceMinutes();

    void realmSet$advanceMinutes(int advanceMinutes);

    String realmGet$frequency();

    void realmSet$frequency(String frequency);

    boolean realmGet$isOpen();

    void realmSet$isOpen(boolean isOpen);
}
