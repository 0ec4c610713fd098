/*
 * Plain holder that pairs a folder name with its images; the list starts empty, not null, so items
 * can be added at once.
 */
package app.bean;

import com.library.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * A folder of the album picker and the images it holds.
 */
public class ImageFolder {
    public String name;
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
}
