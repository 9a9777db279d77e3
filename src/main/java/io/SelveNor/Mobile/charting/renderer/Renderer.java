package io.SelveNor.Mobile.charting.renderer;

import io.SelveNor.Mobile.charting.utils.ViewPortHandler;

/**
 * Abstract baseclass of all Renderers.
 */
public abstract class Renderer {

    /**
     * the component that handles the drawing area of the chart and it's offsets
     */
    protected ViewPortHandler mViewPortHandler;

    /**
     * Keeps the view port handler that every subclass reads the drawing area and offsets from.
     */
    public Renderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
