/*
 * Part of the backend stand-in (see SpotServer): spots and audio, beacons and gift packets, sport, feedback and settings.
 */
package server;

class Spots {

    static void register(SpotServer server) {
    }
}
