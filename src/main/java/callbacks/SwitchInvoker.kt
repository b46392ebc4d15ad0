/*
 * A one-argument function that branches on kind. Kind 0 takes an image-picker result for
 * AddActivity: it loads the picked image or shows the error. Any other kind renders an element for
 * a collection's string form.
 */
package callbacks

import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.calbero.images.R
import com.calbero.images.ui.AddActivity

import app.ui.AdHelper

import dev.ronnie.github.imagepicker.ImageResult

class SwitchInvoker(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val target = target as AddActivity
                val it = p1 as ImageResult<*>
                // On success the URI is loaded as a bitmap resized and center-cropped to 960 by
                // 960 and handed to BitmapUploadTarget, with a progress dialog shown first.
                if (it is ImageResult.Success<*>) {
                    val imageUri = it.value as Uri
                    AdHelper.showProgressDialog(target, target.getString(R.string.pick_loading))
                    Glide.with(target)
                        .asBitmap()
                        .load(imageUri)
                        .override(960, 960)
                        .centerCrop()
                        .into(BitmapUploadTarget(target, imageUri, 0) as Target<Bitmap>)
                } else {
                    // Any result that is not Success is treated as Failure.
                    val errorMessage = (it as ImageResult.Failure).message
                    Toast.makeText(target, errorMessage, Toast.LENGTH_LONG).show()
                }
                return null
            }
            else -> return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
        }
    }
}
