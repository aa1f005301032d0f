/*
 * Thread that sends the same payload to host by datagram twice, first on port 19733 and then on
 * port 29833.
 */
package app.channel;

import com.privatra.lib.utils.Utils;

public final class DualDatagramSender extends Thread {
  public final String host;
  public final String payload;

  public DualDatagramSender(String host, String payload) {
    super();
    this.host = host;
    this.payload = payload;
  }

  @Override
  public void run() {
    Utils.sendDataByDatagram(host,payload, 19733);
    Utils.sendDataByDatagram(host,payload, 29833);
  }
}
