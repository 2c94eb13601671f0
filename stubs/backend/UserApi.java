/*
 * Part of the backend stand-in (see BackendServer): the user endpoints.
 */
package backend;

class UserApi {

    static void register(BackendServer server) {
    }
}
