/*
 * Declares what a host app supplies for theming: relative paths for the header background and the
 * branded image directory, a website URL, a license flag and two image lookups. Only the image
 * lookups have default bodies, so an implementer must supply the rest.
 */
package com.brivitra.patientengagement.core.session.theme

import android.graphics.Bitmap

import com.brivitra.patientengagement.core.images.ImageLoader

/**
 * Interface to provide whitelabeled assets.
 */
interface IBrandedAssetsProvider {

    /**
     * Returns the url to retrieve a banner (header bar) background
     */
    fun getRelativeHeaderBackgroundImageUrl(): String

    /**
     * Returns the relative directory for branded images.
     */
    fun getRelativeBaseImageDirectory(): String

    /**
     * Ask the branded image source for a specific image for a specific key
     * @param key The key to get a specific image for
     * @param loadedImage The loading listener to use for tracking when the image is loaded and if there is any failure case.
     */
    fun getImageForKey(key: String?, loadedImage: ImageLoader.ILoadingListener) {
        // The default reports failure at once, so a provider that does not override this never
        // delivers an image.
        loadedImage.onFailure()
    }

    /**
     * Returns the image which has its local resource attached
     * @param key is the name of the local resource
     */
    fun getImageForKeyFromLocal(key: String?) : Bitmap? {
        // The default has no local images, so every key yields null.
        return null
    }

    /**
     * Returns the website url.
     */
    fun getWebsiteUrl(): String

    /**
     * Returns whether the initializing App has an Acordex license.
     */
    fun hasAcordexLicense(): Boolean
}
