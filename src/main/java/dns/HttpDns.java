package dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The client's Dns: a host given as an IP address is used as it is, any other name is resolved
 * by the system.
 */
public class HttpDns implements Dns {
    public Context context;

    public HttpDns(Context context) {
        this.context = context;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Throws UnknownHostException when the system cannot resolve the name, and OkHttp then
        // fails the call.
        return Dns.SYSTEM.lookup(hostname);
    }
}
