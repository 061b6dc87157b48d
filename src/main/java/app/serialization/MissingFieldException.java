/*
 * Serialization error that carries the missingFields list, which is rejected with an exception
 * when null. The message and cause pass up to SerializationException.
 */
package app.serialization;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MissingFieldException extends SerializationException {
    public final ArrayList missingFields;

    public MissingFieldException(ArrayList missingFields, String message, MissingFieldException cause) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(missingFields, "missingFields");
        this.missingFields = missingFields;
    }
}
