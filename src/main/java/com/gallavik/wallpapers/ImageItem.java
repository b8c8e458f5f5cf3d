package com.gallavik.wallpapers;

import android.graphics.Bitmap;

/**
 * One grid cell: a thumbnail and its title, the image's asset path.
 */
public class ImageItem {
    private Bitmap image;
    private String title;

    public ImageItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
