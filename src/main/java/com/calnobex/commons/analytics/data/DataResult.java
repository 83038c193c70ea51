package com.calnobex.commons.analytics.data;

/**
 * Marker interface for data results.
 */
public interface DataResult {
}
