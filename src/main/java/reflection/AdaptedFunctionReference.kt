/*
 * Builds FunctionRef instances from an explicit arity, owner class, name and signature. Each
 * constructor passes its values straight to the FunctionRef constructor.
 */
package reflection

import annotations.SinceVersion
import kotlin.jvm.internal.CallableReference
import reflect.DeclarationContainer
import reflect.ReflectClass

/**
 * Function reference created with an explicit owner, name, signature and flags.
 */
open class AdaptedFunctionReference : FunctionRef {
    /**
     * With no receiver, CallableReference.Y fills the slot where the next constructor passes its
     * receiver.
     */
    @SinceVersion(version = "1.4")
    constructor(
        arity: Int,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int) :
            super(
                arity,
                CallableReference.Y,
                owner,
                name,
                signature,
                flags
            )

    @SinceVersion(version = "1.4")
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int) :
            super(
                arity,
                receiver,
                owner,
                name,
                signature,
                flags
            )

    /**
     * f must be a ClassContainer, or the cast throws ClassCastException. flags becomes 0 when f is
     * a ReflectClass and 1 for any other container.
     */
    constructor(
        arity: Int,
        f: DeclarationContainer,
        name: String,
        signature: String) :
            super(
                arity,
                CallableReference.Y,
                (f as ClassContainer).ownerClass,
                name,
                signature,
                if (f is ReflectClass) 0 else 1
            )
}
