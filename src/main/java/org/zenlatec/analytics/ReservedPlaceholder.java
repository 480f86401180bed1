/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package org.zenlatec.analytics;

public class ReservedPlaceholder {
}
