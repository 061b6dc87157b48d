/*
 * Annotation kept at runtime that names a class through with, defaulting to Serializer.class.
 */
package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedWith {
    Class with() default Serializer.class;
}
