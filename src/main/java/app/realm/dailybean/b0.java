package app.realm.dailybean;

/**
 * The accessors of FocusResult's stored fields.
 */
public interface b0 {
    String realmGet$focusTarget();

    void realmSet$focusTarget(String focusTarget);

    long realmGet$focusDate();

    void realmSet$focusDate(long focusDate);

    long realmGet$focusDuration();

    void realmSet$focusDuration(long focusDuration);
}
