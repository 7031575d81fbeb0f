/*
 * Holds one permission name string, built on the app package.
 */
package com.melvitix.shiny.jewels;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.melvitix.shiny.jewels.permission.C2D_MESSAGE";
    }
}
