// Stand-in for FlexibleAdapter's filterable item: whether the item matches a search text.
package eu.davidea.flexibleadapter.items;

public interface IFilterable {
    boolean filter(String constraint);
}
