/*
 * A callback that takes the position of the photo to open.
 */
package com.mivorio.dev678369.app768919;

public interface OnPhotoClickListener {
    void openPhoto(int index);
}
