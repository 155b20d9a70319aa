package com.amazon.dcp.messaging;

/**
 * OdotContract defines the interface between OdotProvider
 * and the rest of the world. It allows the data to be separated
 * into subsets of data called "tables".
 *
 */
public final class OdotContract {
    /**
     * constructor wrapped in private constructor,
     * so no one can cause an instantiate
     * of this contract class.
     */
    private OdotContract() {}
}
