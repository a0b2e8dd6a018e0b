package com.wj.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment {
    var isInit = false
    lateinit var content_view :View
    constructor() : super()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout id comes from setContentView(); the view is not attached to container here.
        content_view=inflater.inflate(setContentView(), container, false)
        return content_view
    }

    abstract fun setContentView(): Int
    abstract fun init()

    override fun onStart() {
        super.onStart()
        // init() runs on the first onStart for each content view; isInit is reset in
        // onDestroyView so a recreated view is initialised again.
        if (!isInit) {
            isInit = true
            init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInit = false
    }
}
