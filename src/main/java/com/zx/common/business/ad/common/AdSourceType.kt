/*
 * Defines a fixed set of ad layout kinds, each identified by a string tag and created only through
 * a private register function that records it once in a shared list. Equality and hashing use the
 * tag alone, so two instances with the same tag are treated as the same kind.
 */
package com.zx.common.business.ad.common

import androidx.annotation.Keep

@Keep
class AdSourceType private constructor(val tag: String) {
    companion object {
        const val SINGLE = "单图"
        const val THREE = "三图"

        /**
         * This list must be declared before TYPE_SINGLE and TYPE_THREE, because register runs
         * while the companion initializes and would find the list still null.
         */
        private val list = ArrayList<AdSourceType>()

        private fun register(tag: String): AdSourceType {
            val adSourceType = AdSourceType(tag)
            // The check uses the tag-based equals, so registering an existing tag again returns a
            // new instance but does not add it to the list.
            if (!list.contains(adSourceType)) {
                list.add(adSourceType)
            }
            return adSourceType
        }

        val TYPE_SINGLE = register(SINGLE)
        val TYPE_THREE = register(THREE)

        fun getSingle(): AdSourceType {
            return TYPE_SINGLE
        }

        fun getThree(): AdSourceType {
            return TYPE_THREE
        }

        /**
         * This returns the live mutable list rather than a copy; AbsAdRepository iterates it to
         * remove an ad from every kind.
         */
        fun getList(): ArrayList<AdSourceType> {
            return list
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AdSourceType
        return tag == other.tag
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "AdSourceType(tag='$tag')"
    }

}
