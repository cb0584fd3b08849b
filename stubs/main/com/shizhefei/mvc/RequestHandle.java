// Stand-in for MVCHelper's handle of a running request.
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancel();

    boolean isRunning();
}
