package net.peldavia.open.android.lib.model;

/**
 * A predicted indoor position.
 */
public class PredictLoc {
}
