// Stand-in for the CN368 pulse oximeter ("MD300CN368R-mibest", UART-style service 6e400001): a plain stand-in, not its firmware.
package devices;

/**
 * The C218R oximeter's layout and frames under the CN368's advertised name (the app's CN368 screens
 * find it by that name and the 6e400001 service).
 */
public class Cn368Oximeter extends C218ROximeter {
    public Cn368Oximeter(String mac) {
        super("MD300CN368R-mibest", mac);
    }
}
