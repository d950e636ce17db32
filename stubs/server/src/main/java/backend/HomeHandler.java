/* The stand-in server's routes for one part of the app (see StandInServer). */
package backend;

class HomeHandler {
    static void register() {
    }
}
