package io.SelveNor.Mobile.charting.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import io.SelveNor.Mobile.charting.interfaces.datasets.IScatterDataSet;
import io.SelveNor.Mobile.charting.utils.ViewPortHandler;

/**
 * Draws one scatter point as a shape. The data set supplies shape settings, the view port handler
 * the current view state, and posX and posY place the point.
 */
public interface IShapeRenderer {

    /**
     * Renders the provided ScatterDataSet with a shape.
     *
     * @param c                 Canvas object for all drawing operations.
     * @param dataSet           The DataSet to be drawn.
     * @param viewPortHandler   Contains information about the current state of the view.
     * @param posX              The position on the x-axis relative to the chart minimum.
     * @param posY              The position on the y-axis relative to the chart minimum.
     * @param renderPaint       The Paint object used to render the shape.
     */
    void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
        float posX, float posY, Paint renderPaint);
}
