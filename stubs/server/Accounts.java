/*
 * Part of the backend stand-in (see SpotServer): system and account services: update check, ads, sign-in, SMS codes, sign-up, sign-out, user info, password reset, third-party sign-in; and the image uploads.
 */
package server;

class Accounts {

    static void register(SpotServer server) {
    }

    /** Answers a multipart upload of UploadAsk as an Abs of Upload. */
    static Object upload(SpotServer server, String contentType, byte[] body) {
        throw new SpotServer.Fail("not yet");
    }
}
