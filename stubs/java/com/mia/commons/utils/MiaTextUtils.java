// Stand-in for MiaTextUtils of company UI library com.mia.commons; written for this project from its callers, not the original.
package com.mia.commons.utils;

public final class MiaTextUtils {

    public static String getString(int resId) {
        return UIUtils.getContext().getString(resId);
    }
}
