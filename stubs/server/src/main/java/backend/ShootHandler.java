/* The stand-in server's routes for one part of the app (see StandInServer). */
package backend;

class ShootHandler {
    static void register() {
    }
}
