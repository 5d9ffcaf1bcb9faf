package elroro.binding3

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageBindings {

    /**
     * Loads image from a uri into an ImageView via Glide.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, url : String) {
        // The load is tied to the view's context lifecycle, and later loads into this view replace
        // it.
        Glide.with(imageView.context).load(url).into(imageView)
    }

}
