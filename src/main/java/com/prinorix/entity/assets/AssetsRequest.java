/*
 * Serializable pair of an AssetsRowDefinition and a type string with read-only access; the
 * definition field is read through getRowDefinition rather than a getter named after it.
 */
package com.prinorix.entity.assets;

import core.codes.data.request.AssetsRowDefinition;

import java.io.Serializable;

public class AssetsRequest implements Serializable {
  private AssetsRowDefinition definition;
  private String type;

  public AssetsRowDefinition getRowDefinition() {
    return definition;
  }

  public String getType() {
    return type;
  }
}
