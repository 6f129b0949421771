/*
 * An image view that outlines OCR text boxes over a picture and lets the user select words by
 * dragging a translucent highlighter stroke across them. It takes boxes from one of two sources:
 * word annotations with four-vertex polygons (reDraw) or per-character rectangles with matching
 * strings (setOcrData). Touch hit-testing uses the character boxes whenever they are set, while
 * onDraw prefers non-empty annotations. Every touch event adds the boxes under the finger to the
 * selection, rebuilds the selected text in index order and reports it to MarkListener. A new
 * touch-down first drops the previous stroke and selection. Source coordinates are multiplied by
 * ratio for display, and touch points are divided by it.
 */
package ai.dunno.dict.camera.view;

import ai.dunno.dict.R;
import ai.dunno.dict.camera.model.BoundingPoly;
import ai.dunno.dict.camera.model.TextAnnotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarkWordImageView extends AppCompatImageView {

    /**
     * Minimum movement in pixels along either axis before the stroke is extended, so tiny finger
     * movements add no segments.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private float mX, mY;
    private List<TextAnnotations> textAnnotations = new ArrayList<>();
    /**
     * Scale from source image coordinates to view pixels; a box at x 50 with ratio 2 is drawn at x
     * 100.
     */
    private float ratio = 1;
    /**
     * Indexes into textAnnotations crossed by the current stroke; contains keeps them unique and
     * sorted.
     */
    private List<Integer> pointsSelected = new ArrayList<>();
    private Paint paintLine, paint, paintSelected;
    /**
     * Strokes drawn under the box outlines; undo moves the last one into undoPaths, and startTouch
     * empties undoPaths.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undoPaths = new ArrayList<>();
    private Path mPath;
    private MarkListener listener;
    /**
     * Indexes into charBoundingBoxes touched by the stroke; being a set, a box touched many times
     * is counted once.
     */
    private Set<Integer> setBoundingBoxes = new HashSet<>();
    private String textTran;
    /**
     * Parallel to characters: the box at index i belongs to the string at index i.
     */
    private List<Rect> charBoundingBoxes;
    private List<String> characters;
    private String ocrFulltext;

    public MarkWordImageView(Context context) {
        super(context);
        initPaint();
    }

    public MarkWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MarkWordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void reDraw(List<TextAnnotations> annotations, float ratio) {
        this.ratio = ratio;
        this.textAnnotations = annotations;
        // The new annotations replace the old ones and strokes and selections are cleared.
        pointsSelected.clear();
        paths.clear();
        mPath.reset();
        invalidate();
    }

    public void setOnMarkChangeListener(MarkListener listener) {
        this.listener = listener;
    }

    /**
     * Called by every constructor, so the paints and mPath exist before onDraw, reDraw or clear
     * use them.
     */
    private void initPaint() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setAntiAlias(true);
        paintLine.setDither(true);
        paintLine.setColor(Color.YELLOW);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeJoin(Paint.Join.ROUND);
        paintLine.setStrokeCap(Paint.Cap.ROUND);
        paintLine.setStrokeWidth(25);
        // Alpha is set after the color because setColor replaces it; 50 of 255 makes the highlight
        // translucent.
        paintLine.setAlpha(50);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.color_not_detect));
        paint.setStrokeWidth(4);
        paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected.setColor(getResources().getColor(R.color.color_detect));
        paintSelected.setStrokeWidth(4);
        mPath = new Path();
    }

    /**
     * Strokes are drawn first, so the box outlines stay visible on top of the highlight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path p : paths) {
            canvas.drawPath(p, paintLine);
        }
        if (textAnnotations != null && textAnnotations.size() > 0) {
            for (int i = 0; i < textAnnotations.size(); i++) {
                drawRect(canvas, i, paint);
            }
            // Selected annotations are drawn a second time in the selected color, over their
            // default outline.
            if (pointsSelected != null && pointsSelected.size() > 0) {
                for (int i = 0; i < pointsSelected.size(); i++) {
                    drawRect(canvas, pointsSelected.get(i), paintSelected);
                }
            }
        } else if (charBoundingBoxes != null && charBoundingBoxes.size() > 0) {
            for (int i = 0; i < charBoundingBoxes.size(); i++) {
                try {
                    // Only boxes with a non-blank character are outlined; if characters is shorter
                    // than the box list, the index error is caught and that box is skipped.
                    if (characters.get(i) != null && !characters.get(i).trim().isEmpty()) {
                        drawRect(canvas, charBoundingBoxes.get(i), paint);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each corner is nudged 2 units and then scaled. For example, left 10 and bottom 50 with ratio
     * 2 give the first corner (16, 96).
     */
    private void drawRect(Canvas canvas, Rect rect, Paint paint) {
        int x1 = rect.left - 2;
        int y1 = rect.bottom - 2;
        int x2 = rect.left + 2;
        int y2 = rect.top - 2;
        int x3 = rect.right + 2;
        int y3 = rect.top + 2;
        int x4 = rect.right - 2;
        int y4 = rect.bottom + 2;
        canvas.drawLine(x1 * ratio, y1 * ratio, x2 * ratio, y2 * ratio, paint);
        canvas.drawLine(x2 * ratio, y2 * ratio, x3 * ratio, y3 * ratio, paint);
        canvas.drawLine(x3 * ratio, y3 * ratio, x4 * ratio, y4 * ratio, paint);
        canvas.drawLine(x4 * ratio, y4 * ratio, x1 * ratio, y1 * ratio, paint);
    }

    /**
     * Vertices 0 to 3 are taken as top-left, top-right, bottom-right and bottom-left, and each is
     * pushed 2 units outward so the outline sits just outside the text. The polygon needs at least
     * four vertices.
     */
    private void drawRect(Canvas canvas, int i, Paint paint) {
        List<BoundingPoly.Vertex> vertices = textAnnotations.get(i).getBoundingPoly().getVertices();
        int x1 = vertices.get(0).getX() - 2;
        int y1 = vertices.get(0).getY() - 2;
        int x2 = vertices.get(1).getX() + 2;
        int y2 = vertices.get(1).getY() - 2;
        int x3 = vertices.get(2).getX() + 2;
        int y3 = vertices.get(2).getY() + 2;
        int x4 = vertices.get(3).getX() - 2;
        int y4 = vertices.get(3).getY() + 2;
        canvas.drawLine(x1 * ratio, y1 * ratio, x2 * ratio, y2 * ratio, paint);
        canvas.drawLine(x2 * ratio, y2 * ratio, x3 * ratio, y3 * ratio, paint);
        canvas.drawLine(x3 * ratio, y3 * ratio, x4 * ratio, y4 * ratio, paint);
        canvas.drawLine(x4 * ratio, y4 * ratio, x1 * ratio, y1 * ratio, paint);
    }

    private void startTouch(float x, float y) {
        undoPaths.clear();
        // A new Path object is made instead of reusing mPath, so strokes already in paths keep
        // their shape.
        mPath = new Path();
        paths.add(mPath);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void moveTouch(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The curve ends at the midpoint, with the last point as control, which smooths the
            // stroke. From (0, 0), a move to (10, 0) passes the tolerance and curves to (5, 0).
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }

    private void upTouch() {
        // quadTo stops at a midpoint, so this closes the stroke up to the last accepted point.
        mPath.lineTo(mX, mY);
    }

    /**
     * The selection is cleared even when there is no stroke to remove; the redraw happens only
     * when a stroke was removed.
     */
    public void undo() {
        if (paths.size() > 0) {
            undoPaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
        setBoundingBoxes.clear();
        pointsSelected.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textTran = "";
                // Undoing before the new stroke starts leaves at most one stroke and one selection
                // at a time.
                undo();
                startTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                upTouch();
                invalidate();
                break;
        }
        // Runs for every action, including the touch-down, so the starting point also selects;
        // isUp is true only on release. Returning true keeps move and up events coming.
        contains(new Point((int) x, (int) y), event.getAction() == MotionEvent.ACTION_UP);
        return true;
    }

    public void contains(Point testPt, Boolean isUp) {
        if (charBoundingBoxes != null) {
            for (int c = 0; c < charBoundingBoxes.size(); c++) {
                // The touch point is mapped back to source coordinates; touch (200, 100) with
                // ratio 2 tests (100, 50).
                if (charBoundingBoxes.get(c).contains((int) (testPt.x / ratio), (int) (testPt.y / ratio))) {
                    setBoundingBoxes.add(c);
                }
            }
            // Sorting makes the text follow list order rather than touch order; characters are
            // joined without separators and indexes past the end of characters are skipped.
            List<Integer> list = new ArrayList<>(setBoundingBoxes);
            Collections.sort(list);
            if (characters != null && listener != null){
                StringBuilder builder = new StringBuilder();
                for (int i : list) {
                    if (i < characters.size()) {
                        builder.append(characters.get(i));
                    }
                }
                textTran = builder.toString();
                if (isUp) {
                    listener.onMarkChange(textTran.trim());
                } else {
                    listener.onMarkSelected(textTran.trim());
                }
            }
        } else {
            // Annotation mode builds the polygon in view pixels, expanded by 4 units before
            // scaling, so the raw touch point is compared directly.
            if (textAnnotations != null && textAnnotations.size() > 0) {
                for (int i = 0; i < textAnnotations.size(); i++) {
                    Point[] polygon = {getTextPoint(i, 0, -4, -4),getTextPoint(i, 1, 4, -4),getTextPoint(i, 2, 4, 4), getTextPoint(i, 3, -4, 4)};
                    // ray casting: an odd number of edge crossings means the point is inside
                    int counter = 0;
                    // j trails k, so each pair is one edge, starting with the closing edge from
                    // vertex 3 to vertex 0.
                    for (int k = 0, j = 3; k < 4; j = k++) {
                        // The first test requires the edge to straddle the point's horizontal
                        // line, which also keeps the divisor non-zero; the crossing x uses integer
                        // arithmetic.
                        if ((polygon[k].y > testPt.y) != (polygon[j].y > testPt.y)
                                && testPt.x < (polygon[j].x - polygon[k].x) * (testPt.y - polygon[k].y)
                                / (polygon[j].y - polygon[k].y) + polygon[k].x) {
                            counter ^= 1;
                        }
                    }
                    if (counter != 0) {
                        // An index is added only if it is not already selected.
                        int count = 0;
                        for (int s = 0; s < pointsSelected.size(); s++) {
                            if (pointsSelected.get(s).equals(i)) {
                                count = 1;
                            }
                        }
                        if (count == 0) {
                            pointsSelected.add(i);
                        }
                    }
                }
            }
            // Sorting makes words join in annotation order; each word gets a leading space, and
            // the final trim removes the first one.
            Collections.sort(pointsSelected);

            if (listener != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < pointsSelected.size(); i++) {
                    builder.append(" ").append(textAnnotations.get(pointsSelected.get(i)).getDescription());
                }
                textTran = builder.toString();
                if (isUp) {
                    listener.onMarkChange(textTran.trim());
                } else {
                    listener.onMarkSelected(textTran.trim());
                }
            }
        }
    }

    /**
     * The offset is added before scaling. For example, x 100 with offsetX -4 and ratio 2 gives 192.
     */
    private Point getTextPoint(int i, int index, int offsetX, int offsetY) {
        return new Point((int) ((textAnnotations.get(i).getBoundingPoly().getVertices().get(index).getX() + offsetX) * ratio),
                (int) ((textAnnotations.get(i).getBoundingPoly().getVertices().get(index).getY() + offsetY) * ratio));
    }

    /**
     * The result is delivered only through the listener. OCR full text wins when set; otherwise
     * annotation descriptions are joined, each followed by a space, including the last.
     */
    public void getFullText() {
        if (ocrFulltext != null && listener != null) {
            listener.onGetFullTextSuccess(ocrFulltext);
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; textAnnotations != null && i < textAnnotations.size(); i++) {
            builder.append(textAnnotations.get(i).getDescription()).append(" ");
        }
        if (listener != null) {
            listener.onGetFullTextSuccess(builder.toString());
        }
    }

    /**
     * Once charBoundingBoxes is non-null, contains uses character boxes even when annotations
     * exist; passing null restores annotation hit-testing.
     */
    public void setOcrData(List<Rect> charBoundingBoxes, List<String> characters, String ocrFulltext) {
        this.charBoundingBoxes = charBoundingBoxes;
        this.characters = characters;
        this.ocrFulltext = ocrFulltext;
        invalidate();
    }

    public void clear() {
        pointsSelected.clear();
        // With annotations null, onDraw falls back to character boxes if any are set. Strokes are
        // discarded rather than moved to undoPaths.
        textAnnotations = null;
        paths.clear();
        mPath.reset();
        invalidate();
    }

    /**
     * onMarkSelected fires during a stroke and onMarkChange on release, both with trimmed text;
     * onGetFullTextSuccess answers getFullText.
     */
    public interface MarkListener {
        void onMarkChange(String text);

        void onMarkSelected(String text);

        void onGetFullTextSuccess(String text);
    }
}
