// Stand-in for the Fabric SDK (crash reporting service, not rebuilt): a kit Fabric.with can take.
package io.fabric.sdk.android;

public abstract class Kit {
}
