/*
 * Passes every touch to a ScaleGestureDetector, whose listener scales the image matrix around the
 * pinch focus. The total scale is tracked in zoom and kept between 1 and maxZoom.
 */
package com.obvelia.medical.obvelia.Helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pinch-zooms between its original size and setMaxZoom times that.
 */
public class TouchImageView extends ImageView {

    float maxZoom = 3f;
    float zoom = 1f;
    Matrix matrix = new Matrix();
    ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Each step is clamped so that the product stays in range. Example: at zoom 2.5
                // with maxZoom 3, a gesture factor of 1.5 is cut to 1.2, which gives zoom 3.
                float factor = Math.max(1f / zoom, Math.min(gesture.getScaleFactor(), maxZoom / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, gesture.getFocusX(), gesture.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Lowering the limit below the current zoom doesn't shrink the image at once; the next pinch
     * brings it to at most the new limit.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture's pointer events coming to this
        // view.
        return true;
    }
}
