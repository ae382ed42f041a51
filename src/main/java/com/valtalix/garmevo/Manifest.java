package com.valtalix.garmevo;

/**
 * The Class Manifest.
 */
public final class Manifest {
    /**
 * The Class permission.
 */
static public final class permission {
        /** The Constant C2D_MESSAGE. */
        public static final String C2D_MESSAGE = "in.garmevo.app.permission.C2D_MESSAGE";
    }
}
