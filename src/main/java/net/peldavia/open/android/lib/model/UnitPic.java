package net.peldavia.open.android.lib.model;

/**
 * Pictures of a unit.
 */
public class UnitPic {
}
