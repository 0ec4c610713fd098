/*
 * Keeps one picker state that every screen reaches through getInstance: the opener's limits and
 * mode, the folder the grid starts on, and the images chosen so far.
 */
package com.library.imagepicker;

import com.library.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Album picker settings and selection, shared by the screen that opens ImagesGridActivity, the
 * grid and the preview. The opener sets the settings before starting the picker and reads
 * selectedImages in its onActivityResult.
 */
public class ImagePicker {
    public static ImagePicker instance;

    /** Most images one pick may hold. */
    public int selectLimit = 9;
    /** false: a confirmed image replaces the earlier selection. */
    public boolean multiMode = true;
    /** Folder the grid shows; 0 is the folder of all images. */
    public int selectedFolderIndex;
    /**
     * Filled by the preview's confirm button and emptied by ImagesGridActivity at each new
     * opening.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * screens read and write one selection.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Relies on the list's contains. ImageItem declares no equals, so an item counts as selected
     * only when that very object is in the list.
     */
    public boolean isSelect(ImageItem imageItem) {
        return selectedImages.contains(imageItem);
    }
}
