/*
 * Holds two lazily created live values, one Int and one Long, for observers to watch.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CounterViewModel : ViewModel() {
    val intLiveData by lazy {
        MutableLiveData<Int>()
    }
    val longLiveData by lazy {
        MutableLiveData<Long>()
    }
}
