package com.yy.iheima.testing;

import com.facebook.imagepipeline.core.ImagePipelineExperiments;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host for Fresco's image pipeline: the host has none of Fresco's native code (memory
 * chunks, JPEG transcoder), so the pipeline the app's start sets up (UiCommonInitAction) takes
 * Fresco's own no-native-code path: downloads kept in Java memory (BUFFER_MEMORY) and pictures
 * transcoded in Java (SimpleImageTranscoderFactory), as on a device without those libraries.
 * Registered for every test in robolectric.properties.
 */
@Implements(ImagePipelineExperiments.class)
public class ShadowImagePipelineExperiments {

    @Implementation
    protected boolean isNativeCodeDisabled() {
        return true;
    }
}
