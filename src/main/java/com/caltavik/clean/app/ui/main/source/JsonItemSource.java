/*
 * Builds three function lists by parsing JSON arrays from AppConfig with ItemJsonParser. The
 * primary list comes from getSecurityFunctions, the secondary from getConfiguredApps and the
 * tertiary from getOptimizeFunctions. Each call reads and parses the configuration again and
 * returns a new list. Malformed JSON is printed as a stack trace and yields an empty list.
 */
package com.caltavik.clean.app.ui.main.source;

import com.caltavik.clean.app.ui.main.contract.FunctionListSource;
import com.caltavik.clean.app.ui.main.model.FunctionItem;
import com.caltavik.clean.utils.ItemJsonParser;
import com.caltavik.clean.utils.firebase.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonItemSource implements FunctionListSource{

    @Override
    public ArrayList<FunctionItem> getPrimaryFunctions() {
        ArrayList<FunctionItem> items = new ArrayList<>();
        String json = AppConfig.getSecurityFunctions();
        try {
            // addAll runs only after parsing succeeds, so a JSONException leaves the list empty
            // rather than partly filled.
            items.addAll(ItemJsonParser.parseItems(new JSONArray(json)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public ArrayList<FunctionItem> getSecondaryFunctions() {
        ArrayList<FunctionItem> items = new ArrayList<>();
        String json = AppConfig.getConfiguredApps();
        try {
            // Same handling as the primary list: an empty list on a parse failure.
            items.addAll(ItemJsonParser.parseItems(new JSONArray(json)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    @Override
    public ArrayList<FunctionItem> getTertiaryFunctions() {
        ArrayList<FunctionItem> items = new ArrayList<>();
        String json = AppConfig.getOptimizeFunctions();
        try {
            // Same handling as the primary list: an empty list on a parse failure.
            items.addAll(ItemJsonParser.parseItems(new JSONArray(json)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
