/*
 * A Long value fixed at a constant and settable only within the class.
 */
package app.news.reward

class TimeValue {
    var value: Long = 10203040506708090L
        private set
}
