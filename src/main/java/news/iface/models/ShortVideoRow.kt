/*
 * Immutable record for one short video entry; only Id is non-nullable.
 */
package news.iface.models

data class ShortVideoRow(val Id: String, val Title: String?, val CoverImg: String?, val VideoUrl: String?, val AuthorName: String?, val Avatar: String?)
