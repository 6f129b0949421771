package ai.dunno.dict.camera.model;

import java.util.List;

/**
 * Corners of a text box, clockwise from the top left.
 */
public class BoundingPoly {
    private List<Vertex> vertices;

    public BoundingPoly(List<Vertex> vertices) {
        this.vertices = vertices;
    }

    public List<Vertex> getVertices() {
        return vertices;
    }

    public static class Vertex {
        private int x;
        private int y;

        public Vertex(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
