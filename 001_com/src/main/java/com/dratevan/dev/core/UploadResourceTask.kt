/*
 * Uploads one local file to a storage bucket and reports the outcome both through an RxJava
 * Observable and through an optional callback. run first checks that the file exists. When the
 * Observable is subscribed, it requests an upload token from QiNiuApi for the file's extension,
 * posts the file as a multipart form with Ion, and turns the JSON reply into a
 * FileMode.FileUploadMode wrapped in an UploadResult. Most failures reach the callback as
 * onComplete followed by onError with a code, and success arrives as onComplete then onSuccess.
 * upload maps each result to an UploadedImage with its url.
 */
package com.dratevan.dev.core

import android.content.Context
import android.text.TextUtils
import com.koushikdutta.ion.Ion
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.modular.FileMode
import com.dratevan.dev.network.api.QiNiuApi
import com.dratevan.dev.network.bean.QiNiuTokenResponse
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.LNUrlUtil
import io.reactivex.Observable
import java.io.File

/**
 * Upload resource task implementation, require needed parameters in constructor
 *
 */
class UploadResourceTask(val context: Context, val resource: Uploadable, val callback: UploadResourceTask.UploadResourceCallback? = null) : Completable<UploadResult> {

    /**
     * Callback to notify status during execution
     */
    interface UploadResourceCallback : CompleteCallback {

        /**
         * Fed by Ion's upload progress with the bytes sent so far and the total.
         */
        fun onProgress(receivedBytes: Long, totalBytes: Long)

        fun onSuccess(result: UploadResult)

        /**
         * Codes used: -1 for a missing local file, 2003 for no usable extension, 2001 for an empty
         * token list or upload host, 2002 for a failed token request, and 1000 for a failed upload
         * or an unparsable reply.
         */
        fun onError(errorCode: Int)
    }

    override fun run(): Observable<UploadResult> {
        // Ion timeout in milliseconds: 30 seconds, raised to 60 for video.
        var uploadTimeout = 30000
        if (resource.resourceType() == ResourceType.VIDEO) {
            uploadTimeout = 60000
        }

        // This check runs eagerly when run is called, before any subscriber exists, so the
        // callback fires at once and the returned Observable only carries the error.
        if (!resource.isFileExist()) {
            callback?.onComplete()
            callback?.onError(-1)
            return Observable.error(Throwable("本地文件不存在"))
        }

        // Everything below runs only when the Observable is subscribed, and each subscription
        // requests a new token and uploads again.
        return Observable.create<UploadResult>({ emitter ->
            val uploadedBucketValue = resource.bucket().value
            val localPath = resource.localPath()
            // The extension starts after the last dot. For example, "/a/b.c.jpg" sends "jpg".
            // Paths with no dot or ending in a dot fail with 2003.
            val position: Int = localPath.lastIndexOf(".")
            if (position != -1 && position != localPath.length - 1) {
                QiNiuApi.getUploadToken(uploadedBucketValue, localPath.substring(position + 1))
                        .subscribe({ response ->
                            val tokens: List<QiNiuTokenResponse.QiNiuToken>? = response.getTokens()
                            val upUrlTemp = response.upHost
                            // Only the first token and its key are used; an empty list or a blank
                            // upload host ends with 2001.
                            if (tokens != null && tokens.size > 0 && !TextUtils.isEmpty(upUrlTemp)) {
                                val token = tokens[0].token
                                // The key names the object in the bucket and later becomes the
                                // result's name.
                                val key = tokens[0].key
                                val upHost = UrlHelper.getHttpsUrl(upUrlTemp, key)
                                val ion = Ion.with(context).load(upHost)
                                        .uploadProgress({ loaded, total ->
                                            callback?.onProgress(loaded, total)
                                        })
                                        .setTimeout(uploadTimeout)
                                        .setMultipartParameter("token", token)
                                        .setMultipartParameter("key", key)
                                // The file is read again from localPath at this point, separately
                                // from the earlier existence check.
                                ion.setMultipartFile("file", File(resource.localPath()))
                                        .asJsonObject().withResponse()
                                        .setCallback({ e, result ->
                                            // Response code 612 is accepted as a finished upload
                                            if (e != null && result != null && result.headers.code() != 612) {
                                                // An exception with no response skips this branch;
                                                // the null result then fails the check below and
                                                // ends as a parse failure with 1000.
                                                callback?.onComplete()
                                                callback?.onError(1000)
                                                emitter.onError(e)
                                                return@setCallback
                                            }

                                            val jsonElement: JsonObject? = result?.result
                                            var federImage: FileMode.FileUploadMode? = Gson().fromJson(jsonElement, FileMode.FileUploadMode::class.java)
                                            // Accepted when the parsed reply has no error, or when
                                            // the code is 612 even if the body did not parse;
                                            // anything else ends with code 1000.
                                            if (result != null && (federImage != null && federImage!!.error == null || result?.headers?.code() == 612)) {
                                                if (federImage != null && federImage!!.error == null) {
                                                    val path = resource.localPath()
                                                    federImage!!.setName(key)
                                                    // For images, if the reply's width, height or size
                                                    // is zero or less, all three are measured from the
                                                    // local file instead. For example, a reply with
                                                    // width 0 and height 480 is replaced by the bitmap's
                                                    // own size.
                                                    if (LNUrlUtil.isImage(path) &&
                                                            (federImage!!.height <= 0 || federImage!!.width <= 0 || federImage!!.size <= 0L)) {
                                                        val size = ImageUtils.getBitmapSize(path)
                                                        federImage!!.width = size[0]
                                                        federImage!!.height = size[1]
                                                        federImage!!.size = java.lang.Math.round(FileUtils.getFileOrFilesSize(path,
                                                                1).toDouble())
                                                    }
                                                } else {
                                                    // A 612 reply without a usable body gets a new
                                                    // record named by the key; only images get measured
                                                    // sizes, and other files keep the record's defaults.
                                                    federImage = FileMode.FileUploadMode()
                                                    federImage.name=(key)
                                                    val path = resource.localPath()
                                                    if (LNUrlUtil.isImage(path)) {
                                                        val size = ImageUtils.getBitmapSize(path)
                                                        federImage.width=(size[0])
                                                        federImage.height=(size[1])
                                                        federImage.size=(java.lang.Math.round(FileUtils.getFileOrFilesSize(path,
                                                                1).toDouble()))
                                                    }
                                                }

                                                val host = resource.bucket().host()
                                                val destUrl = UrlHelper.getUrl(host, key)
                                                // federImage is non-null on both paths above, so the
                                                // assertion holds.
                                                val image = UploadResult(resource, federImage!!)

                                                // The Observable completes before the callback hears
                                                // of success.
                                                emitter.onNext(image)
                                                emitter.onComplete()
                                                callback?.onComplete()
                                                callback?.onSuccess(image)
                                            } else {
                                                emitter.onError(Throwable("解析失败"))
                                                callback?.onError(1000)
                                            }

                                        })
                            } else {
                                emitter.onError(Throwable("获取Token失败01"))
                                callback?.onComplete()
                                callback?.onError(2001)
                            }
                        }) { emitter.onError(Throwable("获取Token失败02")) //得到token回调失败
                            callback?.onComplete()
                            callback?.onError(2002)
                        }
            } else {
                emitter.onError(Throwable("解析上传文件路径失败"))
                callback?.onComplete()
                callback?.onError(2003)
            }
        })
    }

    /** Uploads the resource; emits the upload with its url from the bucket host and the stored key. */
    fun upload(): Observable<UploadedImage> = run().map {
        // Each emitted UploadResult becomes one UploadedImage; the url joins the result's host and
        // name through UrlHelper.getUrl.
        UploadedImage(UrlHelper.getUrl(it.host(), it.name()), it.host(), it.name(), it.width(), it.height(), it.result)
    }
}
