package com.amap.api.mapcore.util;

/**
 * The SDK's reporter for errors in its background work; it logs as ErrorReporter does.
 */
public class ExceptionReporter extends ErrorReporter {
}
