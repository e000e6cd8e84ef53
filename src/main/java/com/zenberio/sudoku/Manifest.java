/*
 * Constant holding the full name of the app's C2D_MESSAGE permission, for use from code.
 */
package com.zenberio.sudoku;

public final class Manifest {
    public static final class permission {
        /**
         * Corresponds to <code>com.zenberio.sudoku.gcm.permission.C2D_MESSAGE</code>
         */
        public static final String C2D_MESSAGE="com.zenberio.sudoku.gcm.permission.C2D_MESSAGE";
    }
}
