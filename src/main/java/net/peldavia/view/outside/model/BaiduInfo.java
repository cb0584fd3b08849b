/*
 * Holds the summary figures for one route: a title, the number of stations passed, a time cost, a
 * distance and a walking distance, all set once by the constructor.
 */
package net.peldavia.view.outside.model;

public class BaiduInfo {
    public String title;
    public int passStationNum;
    public int costTime;
    public int dis;
    public int walkDis;

    public BaiduInfo(String title, int passStationNum, int costTime, int dis, int walkDis) {
        this.title = title;
        this.passStationNum = passStationNum;
        this.costTime = costTime;
        this.dis = dis;
        this.walkDis = walkDis;
    }
}
