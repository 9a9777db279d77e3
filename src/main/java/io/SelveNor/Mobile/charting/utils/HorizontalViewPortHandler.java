/*
 * An empty subclass that inherits all of ViewPortHandler's behaviour unchanged.
 */
package io.SelveNor.Mobile.charting.utils;

public class HorizontalViewPortHandler extends ViewPortHandler {

}
