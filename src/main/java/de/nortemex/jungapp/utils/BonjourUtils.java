/*
 * Searches the local network over Bonjour for workstation services whose name contains
 * "sv-server", collects their IPv4 hosts and saves the latest as an http URL through
 * ConnectionUtils. The constructor injects ConnectionUtils. findSvServer can be called again at
 * any time, and each call replaces the running discovery. Failures are not returned but posted on
 * the default EventBus as BonjourResolveError.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;

import de.nortemex.jungapp.JungApplication;
import de.nortemex.jungapp.events.BonjourResolveError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rxbonjour.RxBonjour;
import rxbonjour.model.BonjourEvent;

public class BonjourUtils {

    /**
     * Matched case-insensitively, since the service name is lowercased before contains is checked.
     */
    private static final String SV_SERVER = "sv-server";
    private static final String BONJOUR_PROTOCOL = "_workstation._tcp";
    @Inject
    ConnectionUtils connectionUtils;

    private static final String HTTP = "http://";
    /**
     * Public and kept across searches with no duplicates; nothing here ever removes an entry.
     */
    public ArrayList<String> ipAddresses = new ArrayList<>();
    private Disposable discovery;

    public BonjourUtils(JungApplication application) {
        // Must fill connectionUtils before any discovery event can arrive, or saveResolvedIp would
        // hit a null field.
        application.getDefaultApplicationComponent().inject(this);
    }

    public void findSvServer(Context context) {

        // One discovery runs at a time: a new search ends the previous one. Found addresses stay.
        if (discovery != null) {
            discovery.dispose();
        }
        // Discovery runs on the io scheduler, but events are handled on the main thread, so
        // ipAddresses and the preference are only changed there.
        discovery = RxBonjour.newDiscovery(context, BONJOUR_PROTOCOL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bonjourEvent -> {
                    // Only ADDED events pass, so a service that disappears stays in ipAddresses.
                    if (!bonjourEvent.getType().equals(BonjourEvent.Type.ADDED) ||
                            !bonjourEvent.getService().getName().toLowerCase().contains(SV_SERVER)) {
                        return;
                    }

                    // strip the leading '/' of the InetAddress string
                    String host = bonjourEvent.getService().getV4Host().toString();
                    // Drops only the first character, which leaves the bare address text.
                    host = host.substring(1);

                    if (!ipAddresses.contains(host)) {
                        ipAddresses.add(host);
                    }

                    // Runs on every match, even for a host already listed, so with two servers the
                    // preference holds whichever was reported last.
                    connectionUtils.saveResolvedIp(HTTP + host);
                }, throwable -> EventBus.getDefault().post(new BonjourResolveError()));
    }
}
