package com.dratevan.dev.upload

/**
 * The name the community screens give the upload buckets ([com.dratevan.dev.core.QiniuBucket]).
 */
typealias UploadBucket = com.dratevan.dev.core.QiniuBucket
