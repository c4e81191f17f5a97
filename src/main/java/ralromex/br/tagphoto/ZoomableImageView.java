/*
 * Applies pinch gestures to the displayed picture. Touch events go to a ScaleGestureDetector,
 * whose onScale callback multiplies a copy of the current image matrix by that step's scale factor
 * around the pinch focus and installs the result.
 */
package ralromex.br.tagphoto;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that scales its picture with a two-finger pinch, around the pinch's focus.
 */
public class ZoomableImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Starts from the matrix in use, so the first pinch scales the picture as it shows.
                Matrix matrix = new Matrix(getImageMatrix());
                // postScale composes with the existing matrix, so successive steps multiply:
                // factors 2 then 1.5 give three times the starting scale.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                // In MATRIX scale type the view draws with the matrix set next instead of
                // computing its own fit.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, and its result is returned, so this view gives
        // single-finger touches no click or drag handling of its own.
        return scaleDetector.onTouchEvent(event);
    }
}
