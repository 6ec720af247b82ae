// Stand-in for the Adam SDK's AdError: the type of a failed-load report.
package net.daum.adam.publisher.impl;

public class AdError {
}
