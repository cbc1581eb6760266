package unnamed;

/**
 * All four fields are final and set once here, so a record's references never change after
 * construction.
 */
public class KeyedRecord {

    public final String name, label;
    public final long timestamp;
    public final Object payload;

    /**
     * Package-private, so only this package creates records; timestamp is a primitive long and
     * skips the check the three references get.
     */
    KeyedRecord(String name, String label, long timestamp, Object payload) {
        Checks.checkNotNull(name);
        Checks.checkNotNull(label);
        Checks.checkNotNull(payload);
        this.name = name;
        this.label = label;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
