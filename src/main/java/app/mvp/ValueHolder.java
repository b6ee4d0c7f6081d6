/*
 * Abstract base that keeps one value in a public mutable field set by the constructor.
 */
package app.mvp;

/**
 * 保存值的抽象包装器。
 */
public abstract class ValueHolder<T> {

    /**
     * 要包装的值
     */
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
