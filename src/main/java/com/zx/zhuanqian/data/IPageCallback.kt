package com.zx.zhuanqian.data

/** A result with one part, or a failure with its code and message. */
interface IPageCallback1<T> {
    fun onSuccess(data: T)
    fun onFail(code: Int, msg: String?)
}

/** A result with two parts (a page and its extra), or a failure. */
interface IPageCallback2<T1, T2> {
    fun onSuccess(p1: T1, p2: T2)
    fun onFail(code: Int, msg: String?)
}

/** A result with three parts (a page and two counts), or a failure. */
interface IPageCallback3<T1, T2, T3> {
    fun onSuccess(p1: T1, p2: T2, p3: T3)
    fun onFail(code: Int, msg: String?)
}
