/*
 * Wrapper around the devices list; the getter returns the field itself, not a copy.
 */
package de.nortemex.jungapp.model;

import java.util.ArrayList;

public class DeviceList {
  private ArrayList<Device> devices;

  public ArrayList<Device> getDevices() {
    return devices;
  }
}
