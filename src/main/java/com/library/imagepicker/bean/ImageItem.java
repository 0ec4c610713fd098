package com.library.imagepicker.bean;

/**
 * One image of the device's media store.
 */
public class ImageItem {
    /** Absolute file path. */
    public String path;
    /** File name shown to the user. */
    public String name;
}
