/*
 * Part of the backend stand-in (see BackendServer): the stream endpoints.
 */
package backend;

class StreamApi {

    static void register(BackendServer server) {
    }
}
