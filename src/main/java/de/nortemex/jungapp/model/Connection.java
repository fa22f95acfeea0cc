/*
 * Data holder for a connection's connect and disconnect times and its connected flag.
 */
package de.nortemex.jungapp.model;

public class Connection {
  private String timeConnect;
  private String timeDisconnect;
  private boolean connected;

  public Boolean isConnected() {
    return connected;
  }
}
