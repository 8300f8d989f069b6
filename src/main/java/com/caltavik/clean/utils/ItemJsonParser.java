/*
 * Turns each JSON object of an array into a FunctionItem. The text fields are copied as they are,
 * and the local resource names are looked up through Resources.getIdentifier in this app's
 * package. The icon is sought first among drawables and then among mipmaps, and useLocal holds
 * only when both the title and icon lookups succeed.
 */
package com.caltavik.clean.utils;

import android.content.Context;

import com.caltavik.clean.CleanerApp;
import com.caltavik.clean.app.ui.main.model.FunctionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the function lists of the remote config. Each object has the keys "function", "title",
 * "iconUrl", "packageName" and "useLocal"; a local item names its resources instead:
 * "titleRes" (a string) and "iconRes" (a drawable or mipmap). A local item whose resources are
 * not found falls back to its title and icon URL.
 */
public class ItemJsonParser {

    public static Collection<FunctionItem> parseItems(JSONArray array) throws JSONException {
        // The application context must already be set, because every resource lookup goes through
        // it.
        Context context = CleanerApp.getContext();
        List<FunctionItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws JSONException, which ends the whole parse.
            JSONObject object = array.getJSONObject(i);
            FunctionItem item = new FunctionItem();
            // optString gives "" for an absent key; iconUrl alone defaults to null instead.
            item.setFunction(object.optString("function"));
            item.setTitle(object.optString("title"));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setPackageName(object.optString("packageName"));
            item.setTitleRes(findResource(context, object.optString("titleRes"), "string"));
            int iconRes = findResource(context, object.optString("iconRes"), "drawable");
            item.setIconRes(iconRes != 0 ? iconRes : findResource(context, object.optString("iconRes"), "mipmap"));
            // E.g. useLocal true with titleRes found but iconRes unknown as both drawable and
            // mipmap gives false.
            item.setUseLocal(object.optBoolean("useLocal") && item.getTitleRes() != 0 && item.getIconRes() != 0);
            items.add(item);
        }
        return items;
    }

    private static int findResource(Context context, String name, String type) {
        if (name.isEmpty()) {
            return 0;
        }
        // getIdentifier returns 0 for an unknown name, the same value that an empty name gets
        // above.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
