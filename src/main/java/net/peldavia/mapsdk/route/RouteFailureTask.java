/*
 * Runnable that hands a stored failure message to the owning planner's listener through onFailure
 * when it runs.
 */
package net.peldavia.mapsdk.route;

final class RouteFailureTask implements Runnable {
    final RoutePlanner.RouteTask task;
    final String msg;

    RouteFailureTask(RoutePlanner.RouteTask task, String msg) {
        this.task = task;
        this.msg = msg;
    }

    public void run() {
        task.planner.listener.onFailure(msg);
    }
}
