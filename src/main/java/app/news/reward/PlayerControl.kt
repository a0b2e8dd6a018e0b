/*
 * Reward player lifecycle driven by the presenter: start() begins playback and destroy() releases
 * it.
 */
package app.news.reward

interface PlayerControl {
  fun start()
  fun destroy()
}
