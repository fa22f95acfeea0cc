/*
 * Platform info; the displayname and pfid JSON keys fill its two fields.
 */
package de.nortemex.jungapp.model;

import com.google.gson.annotations.SerializedName;

public class Plattform {
  @SerializedName("displayname") private String displayName;
  @SerializedName("pfid") private String plattformId;
}
