/*
 * Thread that, once started, sends the payload to host by datagram on port 19733 and then ends.
 */
package app.channel;

import com.privatra.lib.utils.Utils;

public final class DatagramSender extends Thread {
  public final String host;
  public final String payload;

  public DatagramSender(String host, String payload) {
    super();
    this.host = host;
    this.payload = payload;
  }

  @Override
  public void run() {
    Utils.sendDataByDatagram(host,payload, 19733);
  }
}
