/*
 * Defines a component hook whose default transform returns its input unchanged.
 */
package app.component

interface Transformer : Matcher2, ComponentListener {
    fun transform(data: Any?): Any? = data
}
