/*
 * Creates a presenter by reflection from the host's generic superclass arguments.
 */
package app.util2;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按页面声明的泛型参数创建 presenter：沿父类找到第一个带两个以上类型参数的父类，
 * 取第 index 个参数的类用无参构造创建。接口或抽象类无法创建，返回 null。
 */
public class PresenterFactory {

    public static Object newInstance(Object host, int index) {
        Class<?> clazz = host.getClass();
        // Walks up from the runtime class. The first parameterized superclass with more than index
        // arguments decides, even when that argument is a type variable; in that case create
        // returns null.
        while (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > index) {
                    // Example: a page extending BaseActivity<FooView, FooPresenter>, called with
                    // index 1, yields a new FooPresenter.
                    return create(args[index]);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    private static Object create(Type type) {
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            return null;
        }
        Class<?> clazz = (Class<?>) type;
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            return null;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible no-arg constructor, or one that throws, ends in
            // IllegalStateException.
            throw new IllegalStateException("cannot create presenter " + clazz.getName(), e);
        }
    }
}
