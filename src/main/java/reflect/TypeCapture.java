package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用匿名子类捕获泛型类型：new TypeCapture&lt;List&lt;X&gt;&gt;() {}.getType()。
 */
public abstract class TypeCapture<T> {

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
