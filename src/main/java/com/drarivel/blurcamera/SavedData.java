/*
 * Holds process-wide static strings, a string map and fixed string arrays. Every member is public,
 * static and mutable, so any code in the process reads and changes the same values, with no
 * locking and nothing saved to disk.
 */
package com.drarivel.blurcamera;

import java.util.HashMap;

public class SavedData {

    public static String ALLDATA = "";
    public static String PsdData = "";
    public static String PsdTitle = "";
    public static HashMap<String, String> AllData = new HashMap<>();
    /**
     * The arrays have different lengths (5, 5, 9, 12 and 19 entries), so an index that is valid
     * for one array can be out of range for another.
     */
    public static String[] gameType = {"Casual", "Arcade", "Puzzle", "3D Game", "Strategy"};
    public static String[] gameHesh = {"#action", "#card", "#time killer", "#gold", "#free"};
    public static String[] gameSize = {"7.5M", "12.5M", "6.2M", "10M", "14M", "11.8M", "20M", "16M", "9.6M"};
    public static String[] gameRate = {"4.0", "4.1", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9", "5.0", "3.9", "3.8"};
    public static String[] appDownload = {"15052", "26203", "456546", "452132", "45654", "1623", "100", "4566", "45667", "9845", "4425", "456456", "878", "545", "48899", "5696", "10", "8986", "656556"};
    /**
     * Holds 39 entries. Ver.3.8 and Ver.3.9 each appear twice, so a value does not map to a single
     * index.
     */
    public static String[] appVer = {"Ver.4.0", "Ver.4.1", "Ver.4.3", "Ver.4.4", "Ver.4.5", "Ver.4.6", "Ver.4.7", "Ver.4.8", "Ver.4.9", "Ver.5.0",
            "Ver.3.9", "Ver.3.8", "Ver.1.0", "Ver.1.1", "Ver.1.3", "Ver.1.4", "Ver.1.5", "Ver.1.6", "Ver.1.7", "Ver.1.8", "Ver.1.9",
            "Ver.2.0", "Ver.2.1", "Ver.2.3", "Ver.2.4", "Ver.2.5", "Ver.2.6", "Ver.2.7", "Ver.2.8", "Ver.2.9",
            "Ver.3.0", "Ver.3.1", "Ver.3.3", "Ver.3.4", "Ver.3.5", "Ver.3.6", "Ver.3.7", "Ver.3.8", "Ver.3.9",
    };
}
