/*
 * Part of the backend stand-in (see BackendServer): the app endpoints.
 */
package backend;

class AppApi {

    static void register(BackendServer server) {
    }
}
