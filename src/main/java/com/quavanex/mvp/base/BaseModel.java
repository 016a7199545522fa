/*
 * Marker interface bounding the model type of the base activity and fragment.
 */
package com.quavanex.mvp.base;

public interface BaseModel {
}
