/*
 * Keeps the video placement rules but starts at loadingCount 2 with step 2 to 4.
 */
package app.ad.strategy

class NewsFeedAdStrategy : VideoAdStrategy() {
    init {
        nextTarget = 2
        hitCount = 0
        step = (3 * Math.random()).toInt() + 2
    }

    override fun reset() {
        super.reset()
        nextTarget = 2
    }
}
