/*
 * Base for property references. Equality and hashing use y0, name and A0, and equality also checks
 * x0. isConst, isLateinit and toString defer to z0 or v0.
 */
package reflection

import annotations.SinceVersion
import kotlin.jvm.internal.CallableReference
import reflect.ReflectProperty

abstract class PropertyReferenceBase : CallableReference, ReflectProperty {
    constructor() {}

    @SinceVersion(version = "1.1")
    constructor(receiver: Any?) : super(receiver) {}

    /**
     * flags and 1 == 1 parses as (flags and 1) == 1, so only the lowest bit counts: flags 3 gives
     * true and flags 2 gives false.
     */
    @SinceVersion(version = "1.4")
    constructor(
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(
        receiver, owner, name, signature, flags and 1 == 1
    ) {
    }

    @SinceVersion(version = "1.1")
    override fun z0(): ReflectProperty {
        // The cast throws ClassCastException if super.z0() is not a ReflectProperty, so isLateinit
        // and isConst fail the same way.
        return super.z0() as ReflectProperty
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is PropertyReferenceBase) {
            return y0() == other.y0()
                    && name == other.name
                    && A0() == other.A0()
                    && x0() == other.x0()
        }
        // Any other ReflectProperty is compared against v0(), so a reference can equal the object
        // v0 returns.
        return if (other is ReflectProperty) {
            other == v0()
        } else false
    }

    override fun hashCode(): Int {
        // Leaving x0 out still keeps equal PropertyReferenceBase objects at equal hashes, since
        // equals checks these same fields and more.
        return (y0().hashCode() * 31
                + name.hashCode()) * 31 + A0().hashCode()
    }

    @SinceVersion(version = "1.1")
    override val isLateinit: Boolean
        get() = z0().isLateinit

    override fun toString(): String {
        val f = v0()
        return if (f !== this) {
            f.toString()
        } else "property " + name + " (Kotlin reflection is not available)"
    }

    @SinceVersion(version = "1.1")
    override val isConst: Boolean
        get() = z0().isConst
}
