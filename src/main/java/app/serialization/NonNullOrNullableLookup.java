/*
 * Two shared lambda instances build a serializer for a generic class from the serializers of its
 * type arguments. Both branches resolve the argument serializers against the empty module and call
 * parametrizedSerializerOrNull; they differ only in the nullable wrapping. SerializerCache wraps
 * nonNullLookup in parametrizedSerializerCache.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.modules.SerializersModuleKt;

/**
 * Two-argument lookup from a class and its type arguments to a serializer. Id 0 returns the result
 * as found. Any other id passes a found serializer through getNullable and leaves null as null.
 */
public final class NonNullOrNullableLookup extends Lambda implements Function2 {
    /**
     * Arity 2 matches Function2, and the id picks the branch in invoke.
     */
    public static final NonNullOrNullableLookup nonNullLookup = new NonNullOrNullableLookup(2, 0);
    public static final NonNullOrNullableLookup nullableLookup = new NonNullOrNullableLookup(2, 1);
    public final int id;

    public NonNullOrNullableLookup(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                {
                    KClass clazz = (KClass) obj;
                    List types = (List) obj2;
                    Intrinsics.checkNotNullParameter(clazz, "clazz");
                    Intrinsics.checkNotNullParameter(types, "types");
                    // Each KType in types is resolved against the empty module, so no registered
                    // contextual serializers take part. checkNotNull turns a null list into an
                    // exception before the lookup.
                    List typeSerializers = SerializersKt.serializersForParameters(SerializersModuleKt.getEmptySerializersModule(), types, true);
                    Intrinsics.checkNotNull(typeSerializers);
                    // The lambda returns the first type argument's classifier and runs only if the
                    // library asks for it. For example, List with types [Int] yields a list
                    // serializer over Int's serializer.
                    return SerializersKt.parametrizedSerializerOrNull(clazz, typeSerializers, () -> ((KType) types.get(0)).getClassifier());
                }
            default:
                {
                    KClass clazz = (KClass) obj;
                    List types = (List) obj2;
                    Intrinsics.checkNotNullParameter(clazz, "clazz");
                    Intrinsics.checkNotNullParameter(types, "types");
                    List typeSerializers = SerializersKt.serializersForParameters(SerializersModuleKt.getEmptySerializersModule(), types, true);
                    Intrinsics.checkNotNull(typeSerializers);
                    KSerializer serializer = SerializersKt.parametrizedSerializerOrNull(clazz, typeSerializers, () -> ((KType) types.get(0)).getClassifier());
                    // Wrapping makes the result accept and write null; when no serializer is
                    // found, the result stays null rather than being wrapped.
                    if (serializer != null) {
                        return BuiltinSerializersKt.getNullable(serializer);
                    }
                    return null;
                }
        }
    }
}
