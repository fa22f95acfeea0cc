/*
 * Stand-in for the rxbonjour library, which no registry serves: only the members BonjourUtils
 * calls. The discovery itself is done by JmDNS, bound to the loopback address only, so that
 * nothing is multicast onto a real network. Discovery ends when the subscription is disposed, on an
 * I/O thread, as JmDNS takes a while to close.
 */
package rxbonjour;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import rxbonjour.model.BonjourEvent;
import rxbonjour.model.BonjourService;

public final class RxBonjour {

    private RxBonjour() {
    }

    /**
     * @param type a service type such as "_workstation._tcp"; ".local." is added where it is missing
     */
    public static Observable<BonjourEvent> newDiscovery(Context context, String type) {
        String fullType = type.endsWith(".") ? type : type + ".local.";
        return Observable.<BonjourEvent>create(emitter -> {
            JmDNS jmdns = JmDNS.create(InetAddress.getLoopbackAddress(), "rxbonjour");
            ServiceListener listener = new ServiceListener() {
                @Override
                public void serviceAdded(ServiceEvent event) {
                    jmdns.requestServiceInfo(event.getType(), event.getName(), true);
                }

                @Override
                public void serviceRemoved(ServiceEvent event) {
                    emit(BonjourEvent.Type.REMOVED, event.getInfo());
                }

                @Override
                public void serviceResolved(ServiceEvent event) {
                    emit(BonjourEvent.Type.ADDED, event.getInfo());
                }

                private void emit(BonjourEvent.Type eventType, ServiceInfo info) {
                    for (Inet4Address address : info.getInet4Addresses()) {
                        try {
                            // without a host name, so toString() gives "/a.b.c.d"
                            Inet4Address host = (Inet4Address) InetAddress.getByAddress(address.getAddress());
                            emitter.onNext(new BonjourEvent(eventType, new BonjourService(info.getName(), host)));
                        } catch (IOException e) {
                            emitter.tryOnError(e);
                        }
                    }
                }
            };
            emitter.setCancellable(() -> {
                jmdns.removeServiceListener(fullType, listener);
                jmdns.close();
            });
            jmdns.addServiceListener(fullType, listener);
        }).unsubscribeOn(Schedulers.io());
    }
}
