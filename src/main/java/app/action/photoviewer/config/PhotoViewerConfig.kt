package app.action.photoviewer.config

/** The looks a [app.action.photoviewer.PhotoViewer] can be given. */
object PhotoViewerConfig {
    /** How the page number shows: as "n/m" text. */
    enum class Indicator { INDICATOR_NUMBER }

    /** How one image gives way to the next: the old one sinks back and fades. */
    enum class Transform { TRANSFORM_DEPTH_PAGE }

    /** The screen orientation while the viewer shows. */
    enum class Orientation(val value: Int) {
        SCREEN_ORIENTATION_PORTRAIT(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
}
