/*
 * Describes a file to upload: its remote key, target bucket, local path and resource type. Every
 * companion factory delegates to ofFile, which returns an anonymous implementation holding the
 * given arguments.
 */
package com.dratevan.dev.core

interface Uploadable {
    fun uploadKey(): String
    fun bucket(): QiniuBucket
    fun localPath(): String
    fun resourceType(): ResourceType

    companion object {
        @JvmOverloads fun ofImage(path: String, bucket: QiniuBucket = QiniuBucket.BUCKET): Uploadable = ofFile(path, ResourceType.IMAGE, bucket)

        @JvmOverloads fun create(path: String, type: ResourceType = ResourceType.IMAGE, bucket: QiniuBucket = QiniuBucket.BUCKET): Uploadable = ofFile(path, type, bucket)

        fun create(path: String, bucket: QiniuBucket): Uploadable = ofFile(path, ResourceType.IMAGE, bucket)

        @JvmOverloads fun ofFile(path: String, type: ResourceType, bucket: QiniuBucket = QiniuBucket.BUCKET): Uploadable = object : Uploadable {
            // Computed once at construction, so every uploadKey() call on this object returns the
            // same key.
            val key = type.generateRandomUploadKeyWithPath(path)
            override fun uploadKey(): String = key
            override fun bucket(): QiniuBucket = bucket
            override fun resourceType(): ResourceType = type
            override fun localPath(): String = path
        }
    }
}
