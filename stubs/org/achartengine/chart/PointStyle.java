// Small working replacement for the chart library's PointStyle: only circle markers.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
