/*
 * Base for lambdas that carry their arity and render their text through
 * ReflectionSupport.renderLambdaToString.
 */
package reflection

import java.io.Serializable

public abstract class Lambda<out R : Any>(override val arity: Int) : ArityFunction<R>, Serializable {
    override fun toString(): String = ReflectionSupport.renderLambdaToString(this)
}
