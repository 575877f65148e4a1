/*
 * Stand-in for LitePal (org.litepal, not served by the registries this project reaches):
 * LitePalDB names a database and the classes mapped into it.
 */
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    final String dbName;
    final int version;
    final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        // The version is never read here, unlike LitePal, which upgrades the tables when the
        // version rises.
        this.dbName = dbName;
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }
}
