/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): a marker drawn over the chart at a tapped entry. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Where the marker's top-left corner sits relative to the entry's point. */
    MPPointF getOffset();

    /** Fills the marker's content for the entry before it is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the entry at (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
