/*
 * Part of the backend stand-in (see SpotServer): mall goods and stores, cart, orders, payment and after-sale.
 */
package server;

class Mall {

    static void register(SpotServer server) {
    }
}
