/*
 * Wraps the StatusInfo object reported for a server.
 */
package de.nortemex.jungapp.model;

public class SvServer {
  private StatusInfo statusInfo;

  public StatusInfo getStatusInfo() {
    return statusInfo;
  }
}
