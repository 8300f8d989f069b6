/*
 * Holds one result card's title, content, icon resource, button action type and view type. There
 * are no setters, so the constructor's values stay fixed.
 */
package com.caltavik.clean.app.ui.cleanresult;

public class CleanResultItem {


    public CleanResultItem(int viewType){
        this.viewType = viewType;
    }

    /**
     * Leaves every field zero or null, so the adapter shows such an item as an ad slot (view type
     * 0).
     */
    public CleanResultItem(){

    }

    private String title;
    private String content;
    private int iconRes;
    private int actionType;
    private int viewType;

    public CleanResultItem(String title, int viewType, int iconRes, String content, int actionType){
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.actionType = actionType;
        this.viewType = viewType;
    }

    public int getActionType(){
        return actionType;
    }

    public String getContent(){
        return content;
    }

    public int getViewType(){
        return viewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle(){
        return title;
    }

}
