/*
 * Maps Java classes, types and function or property references to the reflect interfaces. Every
 * method is open, so a subclass can replace the defaults. The class lookups all return a
 * ClassReference and ignore moduleName. The type methods rebuild a TypeReference with one part
 * changed, and the as methods return their argument unchanged.
 */
package reflection

import annotations.SinceVersion
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.TypeParameterReference
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KVariance
import reflect.DeclarationContainer
import reflect.ReflectClass
import reflect.ReflectClassifier
import reflect.ReflectFunction
import reflect.ReflectMutableProperty0
import reflect.ReflectMutableProperty1
import reflect.ReflectMutableProperty2
import reflect.ReflectProperty0
import reflect.ReflectProperty1
import reflect.ReflectProperty2
import reflect.ReflectType
import reflect.ReflectTypeParameter
import reflect.ReflectTypeProjection

/**
 * Creates class, type and callable reflection objects.
 */
open class ReflectionFactory {
    companion object {
        private const val functionPrefix = "kotlin.jvm.functions."
    }

    open fun kotlinClass(c: Class<*>): ReflectClass {
        return ClassReference(c)
    }

    open fun kotlinClassWithModule(c: Class<*>, moduleName: String): ReflectClass {
        return ClassReference(c)
    }

    open fun kotlinPackage(c: Class<*>): ReflectClass {
        return ClassReference(c)
    }

    open fun kotlinPackageWithModule(c: Class<*>, moduleName: String): ReflectClass {
        return ClassReference(c)
    }

    open fun propertyReference(c: Class<*>, name: String): DeclarationContainer {
        // Wraps the class and name in a new PackageContainer on every call.
        return PackageContainer(c, name)
    }

    @SinceVersion(version = "1.6")
    open fun withNullableFlag(type: ReflectType): ReflectType {
        // The cast throws ClassCastException for any ReflectType that is not a TypeReference.
        // Otherwise classifier, arguments and u() are copied and 2 is ORed into s(): an s() of 4
        // becomes 6, and a value already holding 2 stays the same.
        val typeImpl = type as TypeReference
        return TypeReference(type.classifier, type.arguments, typeImpl.u(), typeImpl.s() or 2)
    }

    @SinceVersion(version = "1.6")
    open fun withSuspendFlag(type: ReflectType): ReflectType {
        // Same copy as withNullableFlag with 4 ORed in, so both flags can be set in either order,
        // giving 6 from 0.
        val typeImpl = type as TypeReference
        return TypeReference(type.classifier, type.arguments, typeImpl.u(), typeImpl.s() or 4)
    }

    @SinceVersion(version = "1.6")
    open fun withReturnType(type: ReflectType, returnType: ReflectType): ReflectType {
        // Keeps classifier, arguments and s(), but puts returnType in the third argument position,
        // where the flag methods copy u().
        return TypeReference(
            type.classifier, type.arguments, returnType, (type as TypeReference).s())
    }

    @SinceVersion(version = "1.3")
    open fun getFunctionName(f: ArityFunction<*>): String {
        // Reads only the first generic interface, so a class with none throws
        // ArrayIndexOutOfBoundsException. A parameterized name such as
        // kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> becomes
        // Function1<java.lang.String, kotlin.Unit>. A non-generic interface renders as "interface
        // ..." and is returned whole.
        val typeName: String = f.javaClass.genericInterfaces[0].toString()
        if (typeName.startsWith(functionPrefix)) {
            return typeName.substring(functionPrefix.length)
        }
        return typeName
    }

    @SinceVersion(version = "1.1")
    open fun renderLambdaName(p: Lambda<*>): String {
        return getFunctionName(p)
    }

    /**
     * Casts to TypeParameterReference, throwing ClassCastException for other implementations, and
     * hands the arguments to it through b.
     */
    @SinceVersion(version = "1.4")
    open fun setTypeArguments(type: ReflectTypeParameter, arguments: List<ReflectType>) {
        (type as TypeParameterReference).b(arguments)
    }

    @SinceVersion(version = "1.4")
    open fun createType(classifier: ReflectClassifier, arguments: List<ReflectTypeProjection>, isMarkedNullable: Boolean): ReflectType {
        return TypeReference(
            classifier,
            arguments,
            isMarkedNullable
        )
    }

    @SinceVersion(version = "1.4")
    open fun createTypeParameter(
        container: Any?,
        name: String,
        variance: KVariance,
        isReified: Boolean
    ): ReflectTypeParameter {
        return TypeParameterReference(container, name, variance, isReified)
    }


    open fun asKFunction(function: FunctionRef): ReflectFunction {
        // Returns its argument as is, since FunctionRef already implements ReflectFunction, just
        // as each parameter type below implements its return type.
        return function
    }

    open fun asKProperty0(property: PropertyRef0): ReflectProperty0 {
        return property
    }

    open fun asKProperty1(property: PropertyRef1): ReflectProperty1 {
        return property
    }

    open fun asKProperty2(property: PropertyRef2): ReflectProperty2 {
        return property
    }

    open fun asKType(type: MutablePropertyRef0): ReflectMutableProperty0 {
        return type
    }

    open fun asKMutableProperty1(property: MutablePropertyRef1): ReflectMutableProperty1 {
        return property
    }

    open fun asKMutableProperty2(property: MutablePropertyRef2): ReflectMutableProperty2 {
        return property
    }
}
