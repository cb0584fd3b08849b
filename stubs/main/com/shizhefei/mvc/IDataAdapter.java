// Stand-in for MVCHelper's data adapter: takes each page of data.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();
}
