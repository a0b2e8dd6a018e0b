/*
 * Holds one app task row; every field, including Size, is a string.
 */
package news.iface.models

data class AppTaskRow(val Id : String,val Name : String, val Pkg : String, val Icon : String, val Desc : String,
                      val Size : String, val DownloadUrl : String)
