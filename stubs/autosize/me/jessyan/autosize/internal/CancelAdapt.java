/*
 * Stand-in for AndroidAutoSize 1.x's CancelAdapt (written from this project's callers): the marker
 * an activity implements to keep its density unadapted. Nothing adapts density here, so it has no
 * members.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
