/*
 * Server status text and its detail; only the status string is exposed.
 */
package de.nortemex.jungapp.model;

public class StatusInfo {
  private String status;
  private String statusDetail;

  public String getStatus() {
    return status;
  }
}
