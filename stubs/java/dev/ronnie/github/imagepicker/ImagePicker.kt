// Stand-in for the dev.ronnie.github.imagepicker library (not the real library): ImagePicker opens the
// system content picker (ACTION_GET_CONTENT, image/*) through the activity's result registry and
// hands the chosen picture back as ImageResult.Success(uri), or ImageResult.Failure(message).
package dev.ronnie.github.imagepicker

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

sealed class ImageResult<out T> {
    class Success<out T>(val value: T) : ImageResult<T>()

    class Failure(val errorString: String) : ImageResult<Nothing>() {
        val message: String get() = errorString
    }
}

/** Create it before the activity is started (e.g. in onCreate), as the result registry requires. */
class ImagePicker(activity: ComponentActivity) {
    private var callback: ((ImageResult<Uri>) -> Any?)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val cb = callback
        callback = null
        cb?.invoke(if (uri != null) ImageResult.Success(uri) else ImageResult.Failure("No image selected"))
    }

    fun pickFromStorage(callback: (ImageResult<Uri>) -> Any?) {
        this.callback = callback
        try {
            launcher.launch("image/*")
        } catch (e: RuntimeException) {
            this.callback = null
            callback(ImageResult.Failure(e.message ?: "No picker available"))
        }
    }
}
