package app.coroutine

import java.io.Serializable

/**
 * LazyValue是一个抽象类，用于实现延迟初始化的机制
 * 它继承自Lazy和Serializable接口，意味着这个类的实例可以被延迟初始化
 * 并且可以被序列化，具体的初始化逻辑需要在子类中实现
 *
 * @param <T> 这个泛型参数T表示被延迟初始化的值的类型
 */
abstract class LazyValue<T> : Lazy<T>, Serializable {
    // 覆盖Lazy接口的value属性，用于返回实际的值
    override abstract val value: T

    // 覆盖Lazy接口的isInitialized方法，用于检查值是否已经被初始化
    override abstract fun isInitialized(): Boolean
}
