package app.serialization;

import A2.X;
import A2.c0_2;

import N2.l;

import java.util.List;

/**
 * Serializer for a type chosen from context. Both directions pass the type and the fallback
 * serializers to the module's k before calling c0_2.g on the type.
 */
public final class MultiSerializer implements Serializer {
    public final e2.d_2 type;
    public final List serializers;
    public final y2.b_2 descriptor;

    public MultiSerializer(e2.d_2 type, Serializer[] serializers) {
        this.type = type;
        // The array is kept as a List, and both directions hand this list to the module lookup.
        this.serializers = T1.f_2.Y(serializers);
        // The descriptor uses the kotlinx.serialization contextual serializer name as its serial
        // name. It is built once and returned unchanged by getDescriptor.
        y2.h_2 serialDescriptor = l.g("kotlinx.serialization.ContextualSerializer", y2.j_2.e, new y2.g_2[0], new X(this, 12));
        this.descriptor = new y2.b_2(serialDescriptor, type);
    }

    @Override
    public Object deserialize(z2.c_2 decoder) {
        D0.f_2 module = decoder.a();
        e2.d_2 type = this.type;
        module.k(type, this.serializers);
        c0_2.g(type);
        throw null;
    }

    @Override
    public y2.g_2 getDescriptor() {
        return this.descriptor;
    }

    @Override
    public void serialize(z2.d_2 encoder, Object value) {
        // Only serialize checks its value argument, under the name "value". deserialize has no
        // such check.
        e2.h_2.e(value, "value");
        D0.f_2 module = encoder.a();
        e2.d_2 type = this.type;
        module.k(type, this.serializers);
        c0_2.g(type);
        throw null;
    }
}
