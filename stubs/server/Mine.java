/*
 * Part of the backend stand-in (see SpotServer): addresses, coupons, points and messages.
 */
package server;

class Mine {

    static void register(SpotServer server) {
    }
}
