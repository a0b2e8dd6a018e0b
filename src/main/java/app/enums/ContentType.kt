/*
 * Content kinds, article or video; each label mirrors its entry name and is not stored.
 */
package app.enums

enum class ContentType constructor(label: String) {
    Article("Article"),
    Video("Video")
}
