package app.serialization;

import A2.c0_2;
import A2.j0_2;

import N2.l;

/**
 * One-argument class lookup. Id 0 returns the serializer as found. Other ids pass a found
 * serializer through l.x and return null when none is found.
 */
public final class SerializerLookup extends e2.i_2 implements d2.c_2 {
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
                    l2.b_2 clazz = (l2.b_2) obj;
                    e2.h_2.e(clazz, "it");
                    // c0_2.d is tried first. j0_2.a is consulted only when that yields null, so it
                    // acts as the fallback.
                    Serializer serializer = c0_2.d(clazz);
                    return serializer == null ? (Serializer) j0_2.a.get(clazz) : serializer;
                }
            default:
                {
                    l2.b_2 clazz = (l2.b_2) obj;
                    e2.h_2.e(clazz, "it");
                    Serializer serializer = c0_2.d(clazz);
                    if (serializer == null) {
                        serializer = (Serializer) j0_2.a.get(clazz);
                    }
                    if (serializer != null) {
                        return l.x(serializer);
                    }
                    return null;
                }
        }
    }
}
