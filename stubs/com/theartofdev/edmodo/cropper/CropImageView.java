// Stand-in for the android-image-cropper library (not served by any registry here): only the
// Guidelines setting the app passes to the crop builder.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
