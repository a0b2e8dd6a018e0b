package app.news.reward

interface OverlayController {

  fun addListener(listener: OverlayListener)
  fun removeListener(listener: OverlayListener)

  val isRunning: Boolean

  val position: Long

  fun setSpeed(speed: Float)
  fun pause()
  fun resume()

  fun setScale(scale: Float)
  /** The timers here start their count on pause() (see Timer); start() has nothing to add. */
  fun start() = Unit
  fun stop()
  /** Stops the count and drops it. */
  fun reset()

  fun filterTicks(filter: (Long) -> Boolean): (Long) -> Boolean

  /**
   * Every callback defaults to a no-op, so implementers override only the events they need.
   */
  interface OverlayListener {

    fun onStart(
        value: Float,
        min: Float,
        max: Float,
        id: String
    ) = Unit

    fun onProgress(
        value: Float,
        min: Float,
        max: Float,
        id: String
    ) = Unit

    fun onCancel(
        value: Float,
        max: Float,
        id: String
    ) = Unit

    fun onFinish(
        value: Float,
        max: Float,
        id: String
    ) = Unit
  }

  companion object Units {
    /** The companion itself, as the callers name it. */
    val units get() = this

    /** A timer position (ticks) in seconds. */
    fun toSeconds(value: Float): Double = scale(value).toDouble()

    /** A timer position (ticks) in seconds. */
    fun normalize(value: Float): Float = scale(value)

    /**
     * Divides by 40, e.g. scale(2f) gives 0.05f.
     */
    fun scale(scale: Float): Float = scale / 40f
  }
}
