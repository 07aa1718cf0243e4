package app.core.player.ads.dai;

/**
 * Provides the nonces that dynamic ad insertion requests carry.
 */
public interface NonceProvider {
}
