package net.peldavia.view.search.bean;

/**
 * A line of the voice search chat: the text, an optional tip, and whether it is recognised speech
 * (shown on the right) or a prompt or failure (shown on the left).
 */
public class SearchResult {

    private String content;
    private String tip;
    private boolean isSuccess;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
