/*
 * Part of the backend stand-in (see BackendServer): the catalog endpoints.
 */
package backend;

class CatalogApi {

    static void register(BackendServer server) {
    }
}
