package com.dratevan.dev.core

/**
 * An implementation of callback whose methods do nothing
 */
class SimpleUploadCallback : UploadResourceTask.UploadResourceCallback {
    /**
     * Every method is empty, so only the overrides a subclass writes take effect.
     */
    override fun onComplete() {
    }

    override fun onSuccess(result: UploadResult) {
    }

    override fun onError(errorCode: Int) {
    }

    override fun onProgress(receivedBytes: Long, totalBytes: Long) {
    }
}
