package io.SelveNor.Mobile.charting.interfaces.datasets;

/**
 * Stand-in for the chart library's IScatterDataSet (MPAndroidChart, Apache-2.0), which the copied
 * charting files name as a type only.
 */
public interface IScatterDataSet {
}
