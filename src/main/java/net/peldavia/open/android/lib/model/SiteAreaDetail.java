package net.peldavia.open.android.lib.model;

/**
 * Details of one site area.
 */
public class SiteAreaDetail {
}
