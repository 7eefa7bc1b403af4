/* Stand-in for MPAndroidChart 3.0.x (written from this project's callers): the chart's description text (none is set here, so nothing is drawn). */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
