package app.serialization;

/**
 * Contract for every serializer here: decode a value, encode a value, and expose a descriptor.
 */
public interface Serializer {
    Object deserialize(z2.c_2 decoder);

    y2.g_2 getDescriptor();

    void serialize(z2.d_2 encoder, Object value);
}
