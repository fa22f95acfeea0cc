/*
 * Device record whose SerializedName annotations map the lower-case JSON keys onto camel-case
 * fields.
 */
package de.nortemex.jungapp.model;

import com.google.gson.annotations.SerializedName;

public class Device {
  @SerializedName("deviceuuid") private String deviceUUID;
  @SerializedName("displayname") private String displayName;
  @SerializedName("registrationtime") private String registrationTime;
  private Plattform plattform;
  private Links links;
  private Connection connection;

  /**
   * Reads through the nested connection object, so connection must be set before this is called.
   */
  public Boolean isConnected(){
    return connection.isConnected();
  }

  public String getDisplayName() {
    return displayName;
  }

  public Links getLinks() {
    return links;
  }
}
