/*
 * Lists the ".floor" files in dbPath, sorts them by the integer in their names and appends one
 * MapInfo per file to the caller's list in that order. Each MapInfo gets the floor uuid and name
 * from the header, plus the absolute paths of the floor file and its route file.
 */
package net.peldavia.mapsdk.net.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import net.peldavia.mapsdk.model.MapInfo;

/**
 * Finds the floors of an unpacked building map. The folder is flat: floor n (0 = lowest) is
 * "n.floor", whose first line is "FLOOR\t&lt;floor uuid&gt;\t&lt;floor name&gt;", and its route
 * graph is "n.route".
 */
public final class MapFileScanner {

    private MapFileScanner() {
    }

    public static void loadMapInfos(String dbPath, String mapId, ArrayList<MapInfo> mapInfos) {
        File[] files = new File(dbPath).listFiles((dir, name) -> name.endsWith(".floor"));
        // listFiles returns null when dbPath is missing or is not a folder; the list is then left
        // unchanged.
        if (files == null) {
            return;
        }
        // Numeric order, so "10.floor" comes after "9.floor" rather than after "1.floor".
        Arrays.sort(files, Comparator.comparingInt(MapFileScanner::order));
        for (File file : files) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String[] header = reader.readLine().split("\t");
                String route = file.getAbsolutePath().replaceAll("\\.floor$", ".route");
                mapInfos.add(new MapInfo(header[1], header[2], file.getAbsolutePath(), route));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static int order(File file) {
        String name = file.getName();
        return Integer.parseInt(name.substring(0, name.length() - ".floor".length()));
    }
}
