/*
 * Holds one lazily created live Int value for observers to watch.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IntCounterViewModel : ViewModel() {
    val intLiveData by lazy {
        MutableLiveData<Int>()
    }
}
