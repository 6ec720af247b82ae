// Stand-in for the chart library's RangeCategorySeries: only used as a field type, holds nothing.
package org.achartengine.model;

public class RangeCategorySeries {
}
