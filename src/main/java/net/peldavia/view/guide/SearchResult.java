/*
 * Mutable holder for one search hit: a display name, two uuids and a result count text.
 */
package net.peldavia.view.guide;

public class SearchResult {
    private String name;
    private String fUuid;
    private String unitUuid;

    /**
     * Not set by the constructor; null until setResultNum is called.
     */
    private String resultNum;

    public SearchResult(String name, String fUuid, String unitUuid) {
        this.name = name;
        this.fUuid = fUuid;
        this.unitUuid = unitUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitUuid() {
        return unitUuid;
    }

    public void setUnitUuid(String unitUuid) {
        this.unitUuid = unitUuid;
    }

    public String getfUuid() {
        return fUuid;
    }

    public void setfUuid(String fUuid) {
        this.fUuid = fUuid;
    }

    public String getResultNum() {
        return resultNum;
    }

    public void setResultNum(String resultNum) {
        this.resultNum = resultNum;
    }
}
