package net.peldavia.open.android.lib.model;

/**
 * One top-level building type.
 */
public class BigBuildingType {
}
