/*
 * One online page entry, holding a key, a name and a data URL, all of them nullable.
 */
package app.model

data class AppOnlinePage constructor(
    val PageKey:String?,
    val PageName:String?,
    val DataUrl:String?
)
