/*
 * Part of the backend stand-in (see SpotServer): home, news, comments, posts and diaries.
 */
package server;

class Posts {

    static void register(SpotServer server) {
    }
}
