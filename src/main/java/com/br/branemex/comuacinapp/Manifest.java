/*
 * Holds two custom permission name constants, each prefixed with the app's package name.
 */
package com.br.branemex.comuacinapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.br.branemex.comuacinapp.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.br.branemex.comuacinapp.permission.RECEIVE_ADM_MESSAGE";
    }
}
