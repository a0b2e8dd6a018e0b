package app.coroutine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.CoroutineHelpers.launchOnBackground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 在后台协程作用域中启动一个协程
 *
 * 此函数允许在ViewModelScope中启动一个协程这个协程的目的是
 * 在后台异步执行代码，而不阻塞调用线程在ViewModel作用域中
 * 使用后台协程，可以确保相关操作在ViewModel被清理或销毁时
 * 也会被正确地清理从而避免内存泄漏和其他潜在的问题
 *
 * @param block 委托给协程构建器的协程块，它定义了协程要执行的工作
 *              这个块是一个无返回值的挂起函数，它可以在没有满足条件时合作式挂起自己，这意味着
 *              在 block 内部可以调用suspend函数
 * @return 返回一个job对象，代表启动的协程，通过job对协程的生命周期进行管理
 */
fun ViewModel.launchThisOnBackground(block: suspend CoroutineScope.() -> Unit): Job {
    // Launched through viewModelScope, so clearing the ViewModel cancels it. Cancel the returned
    // job to stop the work sooner.
    val job = viewModelScope.launchOnBackground {
        block()
    }
    return job
}
