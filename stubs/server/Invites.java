/*
 * Part of the backend stand-in (see SpotServer): activities and official activities.
 */
package server;

class Invites {

    static void register(SpotServer server) {
    }
}
