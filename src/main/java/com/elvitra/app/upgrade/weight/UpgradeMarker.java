/*
 * Empty marker interface with no methods; implementing it only adds a type tag.
 */
package com.elvitra.app.upgrade.weight;

public interface UpgradeMarker {
}
