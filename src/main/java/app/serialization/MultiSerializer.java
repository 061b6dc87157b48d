/*
 * Contextual Serializer for a KClass plus a list of fallback serializers. Its descriptor has the
 * contextual kind, the fixed name kotlinx.serialization.ContextualSerializer and no element
 * descriptors, and ContextualDescriptor wraps it together with the type. Neither direction
 * produces a value, because each ends in serializerNotRegistered.
 */
package app.serialization;

import app.descriptor.ContextualDescriptor;
import app.descriptor.DescriptorBuilderAction;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Serializer for a type chosen from context. Both directions pass the type and the fallback
 * serializers to the module's getContextual before calling serializerNotRegistered on the type.
 */
public final class MultiSerializer implements Serializer {
    public final KClass type;
    public final List serializers;
    public final ContextualDescriptor descriptor;

    public MultiSerializer(KClass type, Serializer[] serializers) {
        this.type = type;
        // The fallback array is viewed as a List, the form getContextual takes.
        this.serializers = ArraysKt.asList(serializers);
        SerialDescriptor serialDescriptor = SerialDescriptorsKt.buildSerialDescriptor("kotlinx.serialization.ContextualSerializer", SerialKind.CONTEXTUAL.INSTANCE, new SerialDescriptor[0], DescriptorBuilderAction.INSTANCE);
        this.descriptor = new ContextualDescriptor(serialDescriptor, type);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerializersModule module = decoder.getSerializersModule();
        KClass type = this.type;
        module.getContextual(type, this.serializers);
        // serializerNotRegistered throws a SerializationException naming the type, so the throw
        // null after it is never reached. It only gives the method a terminating statement.
        Platform_commonKt.serializerNotRegistered(type);
        throw null;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A null value is rejected before any lookup.
        Intrinsics.checkNotNullParameter(value, "value");
        SerializersModule module = encoder.getSerializersModule();
        KClass type = this.type;
        module.getContextual(type, this.serializers);
        Platform_commonKt.serializerNotRegistered(type);
        throw null;
    }
}
