/*
 * Holds the Maps receive permission name as a constant for code to reference.
 */
package com.project.tupai;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="your.package.name.permission.MAPS_RECEIVE";
    }
}
