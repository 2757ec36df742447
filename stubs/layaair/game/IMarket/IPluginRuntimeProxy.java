/*
 * Stand-in for the LayaAir engine's runtime-proxy interface (the engine can't be had here). The
 * project calls none of its members, so it declares none.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
