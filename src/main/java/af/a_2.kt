package af

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 存储数据的代理类
 */
abstract class a_2<V>(initValue:V): ReadWriteProperty<Any?, V> {

    private var a = initValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return a
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.a
        // When d returns false the old value is kept and c is never called.
        if (!d(property, oldValue, value)) {
            return
        }
        this.a = value
        // c runs only after the new value is stored, so reading the property inside it returns the
        // new value.
        c(property, oldValue, value)
    }

    open fun d(property: KProperty<*>, oldValue: V, newValue: V): Boolean  = true

    open fun c(property: KProperty<*>, oldValue: V, newValue: V) {

    }


}
