package net.peldavia.db.model;

/**
 * A visited place; besides the Collection fields it keeps the hospital grade and the building logo.
 */
public class History extends Collection {

    private String grade;
    private String mainLogo;

    public History(String uuid, int type) {
        super(uuid, type);
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMainLogo() {
        return mainLogo;
    }

    public void setMainLogo(String mainLogo) {
        this.mainLogo = mainLogo;
    }
}
