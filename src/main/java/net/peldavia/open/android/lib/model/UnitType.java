package net.peldavia.open.android.lib.model;

/**
 * One unit type.
 */
public class UnitType {
}
