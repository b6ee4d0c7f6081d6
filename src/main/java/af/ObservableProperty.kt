/*
 * Property delegate that stores one value and lets subclasses veto or react to writes. setValue
 * asks beforeChange, stores the value only if it returns true, then calls afterChange with the old
 * and new values. Reads return the stored value directly.
 */
package af

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 存储数据的代理类
 */
abstract class ObservableProperty<V>(initialValue:V): ReadWriteProperty<Any?, V> {

    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        // When beforeChange returns false the old value is kept and afterChange is never called.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        // afterChange runs only after the new value is stored, so reading the property inside it
        // returns the new value.
        afterChange(property, oldValue, value)
    }

    /**
     * The default accepts every write, including one equal to the current value.
     */
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean  = true

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {

    }


}
