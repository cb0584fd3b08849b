/*
 * Single-method callback that receives an over-scroll distance as an int.
 */
package net.peldavia.widget.pullrecyclerview.listener;

public interface OverScrollListener {
    void overScrollBy(int distance);
}
