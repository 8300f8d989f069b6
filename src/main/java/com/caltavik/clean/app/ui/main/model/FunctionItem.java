/*
 * Plain data holder for one home-screen function, read by FunctionAdapter. useLocal selects which
 * fields are shown: titleRes and iconRes when true, title and iconUrl when false. A non-empty
 * packageName makes a click open another app; otherwise the function key picks an in-app screen.
 * Fields keep the Java defaults of null, zero and false until set.
 */
package com.caltavik.clean.app.ui.main.model;

/**
 * 功能首页对应的功能
 */

public class FunctionItem {
    private String title;
    /**
     * Must match a key in FunctionAdapter's switch, such as largefile, to open a screen; a key
     * with no match does nothing on click.
     */
    private String function; // 该功能对应的功能描述
    private String iconUrl;  // icon以url形式下发
    private String packageName; // 使用第三方的apk功能

    private int iconRes;     // icon以资源id形式下发
    private int titleRes;    // 标题以资源id形式下发
    private boolean useLocal;// 是否使用本地资源

    public String getFunction() {
        return function;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setFunction(final String function) {
        this.function = function;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    @Override
    public String toString() {
        return "Function{" +
                "title='" + title + '\'' +
                ", function='" + function + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", iconRes=" + iconRes +
                ", titleRes=" + titleRes +
                ", useLocal=" + useLocal +
                '}';
    }
}
