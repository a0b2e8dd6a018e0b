package com.zx.zhuanqian.data

/** A block to post, with the data it hands on. */
class Callback<T>(val data: T, private val block: () -> Unit) : () -> Unit {
    override fun invoke() = block()
}
