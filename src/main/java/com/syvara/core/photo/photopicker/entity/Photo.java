package com.syvara.core.photo.photopicker.entity;

/**
 * One image or video file of the device, known by its path.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Photo && path.equals(((Photo) o).path);
    }

    @Override public int hashCode() {
        return path.hashCode();
    }
}
