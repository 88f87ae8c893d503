/*
 * Declares an empty class with no fields or methods.
 */
package com.dratevan.dev.persistence.type;

public class DrawSomeThingType {
}
