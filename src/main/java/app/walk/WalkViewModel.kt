/*
 * Backs a walking screen: DataApi callbacks and timed background coroutines post results into
 * LiveData fields for the UI to observe. Gold rows are fetched into a queue and handed out one at
 * a time after delays. countdownMillis serves both as the tick interval and as the flag that a
 * countdown is running.
 */
package app.walk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.coroutine.launchThisOnBackground as launchInBackground
import app.factory.DataItem
import app.factory.Item
import app.news.items.WalkTaskItem
import com.zx.zhuanqian.data.DataApi
import kotlinx.coroutines.delay
import news.iface.models.WalkGoldRow

class WalkViewModel : ViewModel() {
    val rewardResult by lazy { MutableLiveData<Int>() }
    val signResult by lazy { MutableLiveData<Int>() }
    private var countdownMillis = 0L

    //倒计时
    val countdownLiveData by lazy { MutableLiveData<Long>() }
    val taskLiveData by lazy { MutableLiveData<List<Item>>() }
    val goldLiveData by lazy { MutableLiveData<WalkGoldRow>() }



    /**
     * Queue of pending rows; releaseGoldRowAfter posts the head and then removes it.
     */
    val goldRows = arrayListOf<WalkGoldRow>()

    fun applyWalkGold(gold: Int) {
        DataApi.applyWalkGold (gold) {
            rewardResult.postValue(it)
        }
    }

    fun refreshGoldRows(
        baseMillis: Long,
        reQuest: Boolean = false
    ) {
        // A fetch happens only when the queue is empty and reQuest is true; otherwise one queued
        // row is released after baseMillis. With baseMillis 1000, a fetch schedules releases at
        // 1000, 3000 and 5000 ms, so at most three rows are posted.
        if (goldRows.isEmpty()) {
            if (reQuest) {
                goldRows.clear()
                DataApi.getWalkGoldRows {
                    // A null, disabled or empty response adds nothing, so the three scheduled
                    // releases then do nothing.
                    if (it != null && it.enabled && !it.items.isNullOrEmpty()) {
                        it.items?.forEach { goldRows.add(it) }
                    }
                    releaseGoldRowAfter(baseMillis)
                    releaseGoldRowAfter(baseMillis + 2000)
                    releaseGoldRowAfter(baseMillis + 4000)
                }
            }
        } else {
            releaseGoldRowAfter(baseMillis)
        }
    }

     fun loadTaskRows() {
        DataApi.getWalkTaskRows { result ->
            if(result != null && result.enabled){
                if(!result.items.isNullOrEmpty()){
                    taskLiveData.postValue(DataItem.wrapAll(result.items!!.asList(),WalkTaskItem()))
                }
            }
        }
    }

    private fun releaseGoldRowAfter(millis: Long) {
        if (goldRows.isNotEmpty()) {
            launchInBackground {
                delay(millis)
                // Checked again after the delay because other releases may have emptied the queue
                // in the meantime.
                if (goldRows.isNotEmpty()) {
                    goldLiveData.postValue(goldRows[0])
                    goldRows.removeAt(0)
                }
            }
        }
    }

    fun signIn() {
        DataApi.dailySignIn(false, SignInCallback(this))
    }

    fun startCountdown(millis: Long) {
        // A second start is ignored while a countdown is running.
        if (countdownMillis > 0) {
            return
        }
        countdownMillis = millis
        var second = 0L
        launchInBackground {
            while (countdownMillis > 0) {
                countdownLiveData.postValue(second)
                // Each tick waits for the current countdownMillis. With millis 1000, the values 0,
                // 1, 2 and so on are posted once per second.
                delay(countdownMillis)
                second++
            }
        }
    }

    fun finishCountdown() {
        // Setting countdownMillis to 0 stops the loop after its current wait. The final 0 is
        // posted after one more interval, or after 1000 ms when no countdown was running.
        var delayMillis = countdownMillis
        if (delayMillis <= 0) {
            delayMillis = 1000L
        }
        countdownMillis = 0
        launchInBackground {
            delay(delayMillis)
            countdownLiveData.postValue(0)
        }
    }
}
