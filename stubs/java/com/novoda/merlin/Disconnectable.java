/*
 * Stand-in for Merlin's callback type (com.novoda:merlin is not served): called when the network
 * goes away while a Merlin is bound.
 */
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
