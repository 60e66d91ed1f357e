package app.model;

/**
 * A tile with a title and a drawable icon.
 */
public class DashboardItem {
    private String title;
    public int iconRes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }
}
