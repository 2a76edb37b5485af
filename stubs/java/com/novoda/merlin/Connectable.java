/*
 * Stand-in for Merlin's callback type (com.novoda:merlin is not served): called when the network
 * comes back while a Merlin is bound.
 */
package com.novoda.merlin;

public interface Connectable {
    void onConnect();
}
