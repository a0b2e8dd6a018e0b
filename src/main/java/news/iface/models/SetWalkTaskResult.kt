/*
 * Result of setting a walk task; every field may be null.
 */
package news.iface.models

data class SetWalkTaskResult(val id: Long?, val type : Int?, val golds : Int?)
