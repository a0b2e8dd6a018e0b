package app.action.photoviewer.listener

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity

/** A tap on the image at [position] of the viewer. */
interface ImageClickListener {
    fun onImageClick(activity: FragmentActivity, view: ImageView, position: Int, url: Any)
}
