package app.serialization;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PlatformKt;
import kotlinx.serialization.internal.PrimitivesKt;

/**
 * One-argument class lookup. Id 0 returns the serializer as found. Other ids pass a found
 * serializer through getNullable and return null when none is found.
 */
public final class SerializerLookup extends Lambda implements Function1 {
    public static final SerializerLookup nonNullLookup = new SerializerLookup(1, 0);
    public static final SerializerLookup nullableLookup = new SerializerLookup(1, 1);
    public final int id;

    public SerializerLookup(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                {
                    KClass clazz = (KClass) obj;
                    Intrinsics.checkNotNullParameter(clazz, "it");
                    // The compiled serializer is tried first. The built-in one is consulted only
                    // when that yields null, so it acts as the fallback.
                    KSerializer serializer = PlatformKt.compiledSerializerImpl(clazz);
                    return serializer == null ? PrimitivesKt.builtinSerializerOrNull(clazz) : serializer;
                }
            default:
                {
                    KClass clazz = (KClass) obj;
                    Intrinsics.checkNotNullParameter(clazz, "it");
                    KSerializer serializer = PlatformKt.compiledSerializerImpl(clazz);
                    if (serializer == null) {
                        serializer = PrimitivesKt.builtinSerializerOrNull(clazz);
                    }
                    if (serializer != null) {
                        return BuiltinSerializersKt.getNullable(serializer);
                    }
                    return null;
                }
        }
    }
}
