/*
 * Runnable that passes a finished route map, which may be null when no path was traced, to the
 * planner's listener via onRoute.
 */
package net.peldavia.mapsdk.route;

import java.util.Map;

final class RouteSuccessTask implements Runnable {
    final RoutePlanner.RouteTask task;
    final Map result;

    RouteSuccessTask(RoutePlanner.RouteTask task, Map result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.planner.listener.onRoute(result);
    }
}
