/*
 * A one-argument function object that casts its argument to a class descriptor builder and checks
 * that it is not null. It returns Unit without adding anything, so applying it leaves the builder
 * empty.
 */
package app.descriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DescriptorBuilderAction extends Lambda implements Function1 {

   public static final DescriptorBuilderAction INSTANCE = new DescriptorBuilderAction(1);

   public DescriptorBuilderAction(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object builder) {
      // An argument of any other type fails here with a ClassCastException.
      ClassSerialDescriptorBuilder descriptorBuilder = (ClassSerialDescriptorBuilder) builder;
      Intrinsics.checkNotNullParameter(descriptorBuilder, "$this$null");
      return Unit.INSTANCE;
   }

}
