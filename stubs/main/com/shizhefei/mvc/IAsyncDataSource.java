// Stand-in for MVCHelper's asynchronous data source: loads the first page or the next one.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
