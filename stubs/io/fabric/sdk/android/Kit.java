// Stand-in for the Fabric crash-reporting host: the base of the kits that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * No abstract methods, unlike Fabric's Kit.
 */
public abstract class Kit {
}
