// Stand-in for the Baidu search SDK's result base: its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS_2CITY, ST_EN_TOO_NEAR
    }
}
