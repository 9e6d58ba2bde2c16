/*
 * Builds one attribution event through chained put calls of typed values or a Bundle, plus an
 * optional revenue with its currency; commit() finishes it.
 */
package com.android.content.core.attribute;

import android.os.Bundle;

/** An event for the attribution service. */
public interface AttributeEvent {
    AttributeEvent put(String key, String value);

    AttributeEvent put(String key, long value);

    AttributeEvent put(String key, int value);

    AttributeEvent put(String key, double value);

    AttributeEvent put(String key, boolean value);

    AttributeEvent put(String key, Object value);

    AttributeEvent put(Bundle bundle);

    AttributeEvent setRevenue(double revenue, String currency);

    void commit();
}
