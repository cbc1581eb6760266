package unnamed;

/**
 * Argument checks shared by the project's own classes.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Throws NullPointerException when the value is null.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            // The exception carries no message, only the stack trace.
            throw new NullPointerException();
        }
    }
}
