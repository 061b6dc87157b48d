/*
 * IllegalArgumentException subtype for serialization errors, with message-only and
 * message-plus-cause constructors.
 */
package app.serialization;

public class SerializationException extends IllegalArgumentException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
