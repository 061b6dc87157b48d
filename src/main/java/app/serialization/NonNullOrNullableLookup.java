package app.serialization;

import N2.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-argument lookup from a class and its type arguments to a serializer. Id 0 returns the result
 * as found. Any other id passes a found serializer through l.x and leaves null as null.
 */
public final class NonNullOrNullableLookup extends e2.i_2 implements d2.e {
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
                    l2.b_2 clazz = (l2.b_2) obj;
                    List types = (List) obj2;
                    e2.h_2.e(clazz, "clazz");
                    e2.h_2.e(types, "types");
                    // Serializers for the type arguments are resolved first. The result must be
                    // non-null before the class lookup receives it alongside the raw types.
                    ArrayList typeSerializers = N0.b_2.A0(D2.a_2.a, types, true);
                    e2.h_2.b(typeSerializers);
                    return N0.b_2.o0(clazz, types, typeSerializers);
                }
            default:
                {
                    l2.b_2 clazz = (l2.b_2) obj;
                    List types = (List) obj2;
                    e2.h_2.e(clazz, "clazz");
                    e2.h_2.e(types, "types");
                    ArrayList typeSerializers = N0.b_2.A0(D2.a_2.a, types, true);
                    e2.h_2.b(typeSerializers);
                    Serializer serializer = N0.b_2.o0(clazz, types, typeSerializers);
                    if (serializer != null) {
                        return l.x(serializer);
                    }
                    return null;
                }
        }
    }
}
