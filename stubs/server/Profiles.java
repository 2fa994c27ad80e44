/*
 * Part of the backend stand-in (see SpotServer): profile and follow services: profile edits, follows and fans, bindings.
 */
package server;

class Profiles {

    static void register(SpotServer server) {
    }
}
