// Stands in for esafirm ImagePicker (not served by the registry): a picked image file.
package com.esafirm.imagepicker.model;

/**
 * Holds only a path; the library's Image also carries an id and a name.
 */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
