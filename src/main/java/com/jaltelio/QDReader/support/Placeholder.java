/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.jaltelio.QDReader.support;

public final class Placeholder {
}
