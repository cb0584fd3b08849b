// Stand-in for MVCHelper's answer channel: a data source sends a page or an error through it.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
