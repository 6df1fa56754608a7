/*
 * Empty abstract base type; it declares no fields or methods for subclasses to inherit.
 */
package com.ixreza.api.model;

public abstract class ApiObject {
}
