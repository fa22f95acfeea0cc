/*
 * Holds a device's proxy and start URLs; only the proxy URL has a getter.
 */
package de.nortemex.jungapp.model;

public class Links {
  private String proxyUrl;
  private String startUrl;

  public String getProxyUrl() {
      return proxyUrl;
  }
}
