/*
 * Stand-in for rxbonjour's service (see rxbonjour.RxBonjour): its name and IPv4 address.
 */
package rxbonjour.model;

import java.net.Inet4Address;

public final class BonjourService {

    private final String name;
    private final Inet4Address v4Host;

    public BonjourService(String name, Inet4Address v4Host) {
        this.name = name;
        this.v4Host = v4Host;
    }

    public String getName() {
        return name;
    }

    public Inet4Address getV4Host() {
        return v4Host;
    }
}
