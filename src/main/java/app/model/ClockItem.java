package app.model;

/**
 * One icon in a clock face's icon row: a drawable of this app (iconRes), or the icon of another
 * package's notification (packageName and packageIconRes).
 */
public class ClockItem {
    private int iconRes;
    private String packageName;
    private int packageIconRes;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageIconRes() {
        return packageIconRes;
    }

    public void setPackageIconRes(int packageIconRes) {
        this.packageIconRes = packageIconRes;
    }
}
