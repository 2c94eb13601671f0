/*
 * Part of the backend stand-in (see BackendServer): the payment endpoints.
 */
package backend;

class PaymentApi {

    static void register(BackendServer server) {
    }
}
