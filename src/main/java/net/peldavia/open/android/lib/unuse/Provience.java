package net.peldavia.open.android.lib.unuse;

/**
 * One province.
 */
public class Provience {
}
