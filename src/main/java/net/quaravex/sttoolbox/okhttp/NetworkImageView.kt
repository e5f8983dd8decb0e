package net.quaravex.sttoolbox.okhttp

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * image view class that load image via http.
 */
class NetworkImageView : ImageView {

    private val mainLooperHandler = Handler(Looper.getMainLooper())
    private var call: Call? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun setImage(client: OkHttpClient, url: String) {
        // Replaces any earlier request, and the view stays blank until the new bitmap arrives.
        call?.cancel()
        clearImage()

        val request = Request.Builder()
            .url(url)
            .build()
        call = client.newCall(request).apply {
            enqueue(object: Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) {
                    // onResponse runs on an OkHttp worker thread, so decoding happens here and
                    // only setImageBitmap is posted to the main thread. An undecodable body gives
                    // a null bitmap. Failures leave the transparent placeholder. The bitmap of a call
                    // that a later setImage cancelled is not shown.
                    response.use {
                        it.body?.also { body ->
                            val bitmap = BitmapFactory.decodeStream(body.byteStream())
                            mainLooperHandler.post { if (!call.isCanceled()) setImageBitmap(bitmap) }
                        }
                    }
                }
            })
        }
    }

    fun clearImage() {
        setImageResource(android.R.color.transparent)
    }
}
