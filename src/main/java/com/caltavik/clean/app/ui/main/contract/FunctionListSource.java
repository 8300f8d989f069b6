/*
 * Declares three getters that each supply a list of function items: primary, secondary and
 * tertiary groups.
 */
package com.caltavik.clean.app.ui.main.contract;

import com.caltavik.clean.app.ui.main.model.FunctionItem;

import java.util.ArrayList;

public interface FunctionListSource {
    ArrayList<FunctionItem> getPrimaryFunctions();
    ArrayList<FunctionItem> getSecondaryFunctions();

    ArrayList<FunctionItem> getTertiaryFunctions();

}
