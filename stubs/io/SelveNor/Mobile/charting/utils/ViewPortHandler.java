package io.SelveNor.Mobile.charting.utils;

/**
 * Stand-in for the chart library's ViewPortHandler (MPAndroidChart, Apache-2.0), which the copied
 * charting files name but the app never uses: a class with a no-argument constructor, nothing more.
 */
public class ViewPortHandler {
}
