/*
 * Realm's per-field access for FocusResult; the tests write rows through the setters, such as
 * realmSet$focusDuration.
 */
package io.realm;

/**
 * The accessors of FocusResult's stored fields.
 */
public interface com_selvatra_zwxg_i7k_bean_FocusResultRealmProxyInterface {
    String realmGet$focusTarget();

    void realmSet$focusTarget(String focusTarget);

    long realmGet$focusDate();

    void realmSet$focusDate(long focusDate);

    long realmGet$focusDuration();

    void realmSet$focusDuration(long focusDuration);
}
