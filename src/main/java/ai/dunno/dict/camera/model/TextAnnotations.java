package ai.dunno.dict.camera.model;

/**
 * One piece of text found in a photo: its text and the four corners around it, in the photo's
 * pixels (the shape of a Cloud Vision "textAnnotations" item).
 */
public class TextAnnotations {
    private String description;
    private BoundingPoly boundingPoly;

    public TextAnnotations(String description, BoundingPoly boundingPoly) {
        this.description = description;
        this.boundingPoly = boundingPoly;
    }

    public String getDescription() {
        return description;
    }

    public BoundingPoly getBoundingPoly() {
        return boundingPoly;
    }
}
