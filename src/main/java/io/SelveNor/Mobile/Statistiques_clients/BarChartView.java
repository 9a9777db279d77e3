/*
 * Draws one bar per value across the view's width. The bar heights are scaled so that the largest
 * value fills the space between a text line reserved at the top and one at the bottom. setBarres
 * replaces the two lists and requests a redraw; onDraw pairs labels and values by index.
 */
package io.SelveNor.Mobile.Statistiques_clients;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bars with their label below and their value above, scaled to the largest value.
 */
public class BarChartView extends View {

    private List<String> labels = new ArrayList<>();
    private List<Double> values = new ArrayList<>();
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#0.###");

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
        // The text size is 12sp converted to pixels, and the reserved top and bottom bands are
        // computed from it.
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setBarres(List<String> labels, List<Double> values) {
        this.labels = labels;
        this.values = values;
        // The view keeps the given lists themselves, and invalidate schedules onDraw with them.
        invalidate();
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Double> getValues() {
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no values nothing is drawn, not even the baseline.
        if (values.isEmpty()) return;
        double max = 0;
        // max starts at 0, so when every value is 0 or less the scale is 0 and all bars are flat.
        for (double v : values) max = Math.max(max, v);
        float line = text.getTextSize() * 1.5f;
        float top = line, bottom = getHeight() - line;
        // Each value gets an equal slot, and the bar covers the middle 60% of it; with a width of
        // 600 and 4 values, slots are 150 wide and the first bar runs from 30 to 120.
        float slot = (float) getWidth() / values.size();
        canvas.drawLine(0, bottom, getWidth(), bottom, text);
        for (int i = 0; i < values.size(); i++) {
            // Worked example: with max 200, value 50 and 400 pixels between top and bottom, the
            // bar is 100 pixels tall.
            float h = max <= 0 ? 0 : (float) (values.get(i) / max) * (bottom - top);
            float x = slot * i;
            canvas.drawRect(x + slot * 0.2f, bottom - h, x + slot * 0.8f, bottom, bar);
            // The value is written 6 pixels above the top of its bar, and the label is written in
            // the bottom band.
            canvas.drawText(format.format(values.get(i)), x + slot / 2, bottom - h - 6, text);
            canvas.drawText(labels.get(i), x + slot / 2, getHeight() - line / 4, text);
        }
    }
}
