/*
 * Adds no keys of its own; only the inherited paging setters apply.
 */
package net.peldavia.open.android.lib.model.builder;

public class BigUnitTypeBuilder extends BaseBuilder {

	public BigUnitTypeBuilder() {

	}
	
}
