/*
 * Passes the chosen chapter, its verse list and a verse position from one screen to the next
 * through static fields. Nothing is copied or cleared, so readers get whatever was set last, or
 * null and 0 before any set. The setters must therefore run before PagerItemActivity starts.
 */
package com.renlenix.sm.urdu.util;

import com.renlenix.sm.urdu.entity.Data;
import com.renlenix.sm.urdu.entity.Main;

import java.util.ArrayList;

public class ClassGetSet {

    private static Main main;
    private static ArrayList<Data> dataList;
    private static int currentItem;

    public static Main getMain() {
        return main;
    }

    public static void setMain(Main main) {
        ClassGetSet.main = main;
    }

    public static ArrayList<Data> getDataList() {
        return dataList;
    }

    public static void setDataList(ArrayList<Data> dataList) {
        ClassGetSet.dataList = dataList;
    }

    public static int getCurrentItem() {
        return currentItem;
    }

    public static void setCurrentItem(int currentItem) {
        ClassGetSet.currentItem = currentItem;
    }
}
